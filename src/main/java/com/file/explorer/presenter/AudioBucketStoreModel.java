/*
 * Lists the external media store's audio albums as folder-typed documents and deletes all songs of
 * selected albums. getContentUris, getProjection and a null selection describe one query over
 * every album, and readRows turns each result row into a document carrying the album id, its
 * content URI, name, LAST_YEAR value and song count. getInjector binds those documents into list
 * or grid cells, and saveItems removes the chosen albums' songs.
 */
package com.file.explorer.presenter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.arch.app.components.AppContextLike;
import androidx.arch.app.components.Resource;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.utils.UnitUtils;

import com.file.explorer.R;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.view.PictureView;

import java.util.List;

public class AudioBucketStoreModel extends ProviderStoreModel {
    /**
     * The index constants below must match the order of PROJECTION, since readRows reads columns
     * by position rather than by name.
     */
    public interface AlbumQuery {
        String[] PROJECTION = {
                MediaStore.Audio.Albums._ID,
                MediaStore.Audio.Albums.ALBUM,
                MediaStore.Audio.Albums.NUMBER_OF_SONGS,
                MediaStore.Audio.Albums.LAST_YEAR,
        };

        int ID_INDEX = 0;

        int ALBUM_INDEX = 1;

        int NUM_SONGS_INDEX = 2;

        int MAX_YEAR_INDEX = 3;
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
        return 4;
    }

    @NonNull
    @Override
    public Uri[] getContentUris() {
        return new Uri[]{MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI};
    }

    @Override
    public String[] getProjection(Uri uri) {
        return AlbumQuery.PROJECTION;
    }

    @Override
    public String getSelection(Uri uri) {
        return null;
    }

    @Override
    public String[] getSelectionArgs(Uri uri) {
        return null;
    }

    @Override
    public void readRows(@NonNull List<DocumentField> docs, @NonNull Cursor cursor,
                         Uri contentUri) {
        // Reads from the cursor's current position to its end, so it expects a cursor that has not
        // yet been advanced.
        while (cursor.moveToNext()) {
            final long albumId = cursor.getLong(AlbumQuery.ID_INDEX);
            final String name = cursor.getString(AlbumQuery.ALBUM_INDEX);
            final String normalizedName = normalizeName(name);

            final Uri docUri =
                    ContentUris.withAppendedId(
                            MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, albumId);

            // The LAST_YEAR value goes in the slot where AudioStoreModel puts a modification time,
            // and the song count is stored separately through setCount for the summary line.
            final int year = cursor.getInt(AlbumQuery.MAX_YEAR_INDEX);
            final int count = cursor.getInt(AlbumQuery.NUM_SONGS_INDEX);
            DocumentField doc = new DocumentField(albumId, null, docUri,
                    normalizedName, DocumentsContract.Document.MIME_TYPE_DIR, null, year,
                    53, 0);
            doc.setCount(count);
            docs.add(doc);
        }
    }

    private String normalizeName(String name) {
        if (!MediaStore.UNKNOWN_STRING.equals(name)) {
            return name;
        }
        return name;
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
                MediaStore.Audio.Media.ALBUM_ID + " in " + sb.toString(), null);
    }

    @Override
    public int getItemViewType() {
        return 3;
    }

    @Override
    public int getGridItemLayout() {
        return R.layout.explorer_audio_item_file_grid;
    }

    @Override
    public int getListItemLayout() {
        return R.layout.explorer_audio_item_file_list;
    }

    @Override
    public TargetInjector<DocumentField> getInjector(int layout) {
        // Layout 0 gets the list binder with the folder mipmap as fallback; any other value gets
        // the grid binder with rounded corners and a placeholder drawable.
        if (layout == 0) {
            return new TargetInjector<DocumentField>() {

                @Override
                public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField doc,
                                             @NonNull ViewTypeHolder holder, List<Object> payloads) {
                    ViewFinder finder = holder.getFinder();
                    PictureView pictureView = finder.find(R.id.itemIcon);
                    pictureView.loadImage(doc.uri,
                            R.mipmap.ic_explorer_folder);
                    finder.label(R.id.itemName, doc.displayName);
                    // The count is passed twice, once to pick the plural form and once as the
                    // number shown in the text, so counts of 1 and 12 can select different forms.
                    String countSummary = Resource.getResource().getQuantityString(
                            com.file.explorer.R.plurals.app_media_explorer_summary_format,
                            doc.getCount(), doc.getCount()
                    );
                    finder.label(R.id.itemSummary, countSummary);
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
                    PictureView pictureView = finder.find(R.id.itemIcon);
                    pictureView.loadRoundedImage(doc.uri, radius, R.drawable.ic_folder_placeholder);
                    finder.label(R.id.itemName, doc.displayName);

                    String countSummary = Resource.getResource().getQuantityString(
                            com.file.explorer.R.plurals.app_media_explorer_summary_format,
                            doc.getCount(), doc.getCount()
                    );
                    finder.label(R.id.itemSummary, countSummary);
                }
            };
        }
    }
}
