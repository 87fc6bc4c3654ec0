/*
 * Lists the songs of one album from the external media store and deletes selected songs by id. The
 * album id fixed at construction feeds the selection, the projection fixes which columns readRows
 * reads by position, and each row becomes a document holding the song's URI, file path, MIME type,
 * size and modification time. getInjector shows the name with a date and size summary, and loads a
 * rounded image from the song's URI only in the grid layout.
 */
package com.file.explorer.presenter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.arch.app.components.AppContextLike;
import androidx.arch.app.components.Resource;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.util.date.DateUtil;
import androidx.arch.util.file.FileUtil;
import androidx.arch.utils.UnitUtils;

import com.file.explorer.R;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.view.PictureView;

import java.util.List;

public class AudioStoreModel extends ProviderStoreModel {
    /**
     * The album whose songs are listed; it is the same kind of id that AudioBucketStoreModel
     * stores for each album document.
     */
    public final long albumId;

    public AudioStoreModel(long albumId) {
        this.albumId = albumId;
    }

    @Override
    public int getMenuRes() {
        return R.menu.explorer_action_media_batch_menu;
    }

    @Override
    public int getOperationMenuRes() {
        return R.menu.explorer_menu_media_actions;
    }

    @Override
    public int getCategory() {
        return 1;
    }

    @NonNull
    @Override
    public Uri[] getContentUris() {
        return new Uri[]{MediaStore.Audio.Media.EXTERNAL_CONTENT_URI};
    }

    @Override
    public String[] getProjection(Uri uri) {
        return AudioStoreModel.SongQuery.PROJECTION;
    }

    @Override
    public String getSelection(Uri uri) {
        // The placeholder is bound from getSelectionArgs, so album id 42 gives the clause
        // "album_id = ?" with the argument "42".
        return MediaStore.Audio.Media.ALBUM_ID + " = ?";
    }

    @Override
    public String[] getSelectionArgs(Uri uri) {
        // String.valueOf turns the long album id into the text argument that the query binds.
        return new String[]{String.valueOf(albumId)};
    }

    @Override
    public void readRows(@NonNull List<DocumentField> docs, @NonNull Cursor cursor,
                         Uri contentUri) {
        // Reads from the cursor's current position to its end; each getter uses the SongQuery
        // index that matches PROJECTION.
        while (cursor.moveToNext()) {
            final long id = cursor.getLong(SongQuery.ID_INDEX);
            final String name = cursor.getString(SongQuery.TITLE_INDEX);

            final long size = cursor.getLong(SongQuery.SIZE_INDEX);
            final String mimeType = cursor.getString(SongQuery.MIME_TYPE_INDEX);

            final String data = cursor.getString(SongQuery.DATA_INDEX);
            final long modifiedDate = cursor.getLong(SongQuery.DATE_MODIFIED_INDEX);

            final Uri docUri = ContentUris.withAppendedId(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);

            // the provider stores seconds, documents use milliseconds
            DocumentField document = new DocumentField(id, null, docUri,
                    name, mimeType,
                    data, modifiedDate * 1000L, 5, size);
            // A song document's count is set to 0; album documents use this field for their song
            // count.
            document.setCount(0);
            docs.add(document);
        }
    }

    @Override
    public void saveItems(List<DocumentField> documents) {
        ContentResolver contentResolver = AppContextLike.getAppContext().getContentResolver();
        StringBuilder sb = new StringBuilder();
        sb.append("(")
                .append(documents.get(0).id);
        for (int i = 1; i < documents.size(); i++) {
            DocumentField document = documents.get(i);
            sb.append(",").append(document.id);
        }
        sb.append(")");
        contentResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Media._ID + " in " + sb.toString(), null);
    }

    @Override
    public int getItemViewType() {
        return 3;
    }

    @Override
    public int getGridItemLayout() {
        return R.layout.explorer_audio_sub_item_file_grid;
    }

    @Override
    public int getListItemLayout() {
        return R.layout.explorer_audio_single_item_file_list;
    }

    @Override
    public TargetInjector<DocumentField> getInjector(int layout) {
        // Layout 0 binds text only, with no image loaded; other layouts also load a rounded image
        // from the song's URI.
        if (layout == 0) {
            return new TargetInjector<DocumentField>() {
                @Override
                public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField doc,
                                             @NonNull ViewTypeHolder holder, List<Object> payloads) {
                    ViewFinder finder = holder.getFinder();
                    finder.label(R.id.itemName, doc.displayName);
                    // Combines the formatted modification date and the formatted file size through
                    // the date_size_format string.
                    String summary = Resource.getString(
                            R.string.date_size_format,
                            DateUtil.formatDate(doc.lastModified),
                            FileUtil.formatFileSize(doc.size));
                    finder.label(R.id.itemSummary, summary);
                }
            };
        } else {
            // Converted once per injector rather than on every bind.
            final int radius = UnitUtils.dp2px(4.0F);
            return new TargetInjector<DocumentField>() {
                @Override
                public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField doc,
                                             @NonNull ViewTypeHolder holder, List<Object> payloads) {
                    ViewFinder finder = holder.getFinder();
                    finder.label(R.id.itemName, doc.displayName);
                    PictureView pictureView = finder.find(R.id.itemIcon);
                    pictureView.loadRoundedImage(doc.uri, radius, 0);
                    String summary = Resource.getString(
                            R.string.date_size_format,
                            DateUtil.formatDate(doc.lastModified),
                            FileUtil.formatFileSize(doc.size));
                    finder.label(R.id.itemSummary, summary);
                }
            };
        }
    }

    /**
     * The index constants must follow the order of PROJECTION; adding or moving a column means
     * updating the matching index.
     */
    public interface SongQuery {
        String[] PROJECTION = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.MIME_TYPE,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DATE_MODIFIED,
        };
        int ID_INDEX = 0;
        int TITLE_INDEX = 1;
        int MIME_TYPE_INDEX = 2;
        int SIZE_INDEX = 3;
        int DATA_INDEX = 4;
        int DATE_MODIFIED_INDEX = 5;
    }
}
