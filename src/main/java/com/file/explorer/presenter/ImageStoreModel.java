package com.file.explorer.presenter;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.arch.app.components.Resource;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.util.date.DateUtil;
import androidx.arch.util.file.FileUtil;

import com.file.explorer.R;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.view.PictureView;

import java.util.List;

/**
 * Lists the images of one album (bucket), taken from MediaStore rows filtered by bucket id.
 */
public class ImageStoreModel extends ProviderStoreModel {
    public final long bucketId;

    public ImageStoreModel(long bucketId) {
        this.bucketId = bucketId;
    }

    public interface MediaQuery {
        String[] PROJECTION = {
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DATE_MODIFIED,
        };
        /**
         * These indexes must follow the order of PROJECTION above.
         */
        int ID_INDEX = 0;
        int NAME_INDEX = 1;
        int MIME_TYPE_INDEX = 2;
        int SIZE_INDEX = 3;
        int DATA_INDEX = 4;
        int DATE_MODIFIED_INDEX = 5;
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
        return new Uri[]{MediaStore.Images.Media.EXTERNAL_CONTENT_URI};
    }

    @Override
    public String[] getProjection(Uri uri) {
        return MediaQuery.PROJECTION;
    }

    @Override
    public String getSelection(Uri uri) {
        return MediaStore.Images.Media.BUCKET_ID + " = ?";
    }

    @Override
    public String[] getSelectionArgs(Uri uri) {
        return new String[]{String.valueOf(bucketId)};
    }

    @Override
    public void readRows(@NonNull List<DocumentField> docs, @NonNull Cursor cursor, Uri contentUri) {
        readMedia(docs, cursor, contentUri);
    }

    /**
     * One document per row (columns as in MediaQuery), its uri the row's content uri.
     */
    static void readMedia(List<DocumentField> docs, Cursor cursor, Uri contentUri) {
        while (cursor.moveToNext()) {
            long id = cursor.getLong(MediaQuery.ID_INDEX);
            Uri docUri = ContentUris.withAppendedId(contentUri, id);
            // the provider stores seconds, documents use milliseconds
            DocumentField document = new DocumentField(id, null, docUri,
                    cursor.getString(MediaQuery.NAME_INDEX), cursor.getString(MediaQuery.MIME_TYPE_INDEX),
                    cursor.getString(MediaQuery.DATA_INDEX), cursor.getLong(MediaQuery.DATE_MODIFIED_INDEX) * 1000L,
                    5, cursor.getLong(MediaQuery.SIZE_INDEX));
            document.setCount(0);
            docs.add(document);
        }
    }

    @Override
    public void saveItems(List<DocumentField> documents) {
        deleteRows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID, documents);
    }

    @Override
    public int getItemViewType() {
        return 4;
    }

    @Override
    public int getGridItemLayout() {
        return R.layout.explorer_item_file_grid;
    }

    @Override
    public int getListItemLayout() {
        return R.layout.explorer_item_file_list;
    }

    @Override
    public TargetInjector<DocumentField> getInjector(int layout) {
        return mediaInjector(layout, R.mipmap.ic_file_images);
    }

    /**
     * Binds a picture or video: its thumbnail and name, and in the list (layout 0) date and size.
     */
    static TargetInjector<DocumentField> mediaInjector(int layout, int placeholder) {
        return new TargetInjector<DocumentField>() {
            @Override
            public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField doc,
                                         @NonNull ViewTypeHolder holder, List<Object> payloads) {
                ViewFinder finder = holder.getFinder();
                PictureView pictureView = finder.find(R.id.itemIcon);
                pictureView.loadThumbnail(doc.getThumbnailSource(), placeholder);
                finder.label(R.id.itemName, doc.displayName);
                if (layout == 0) {
                    finder.label(R.id.itemSummary, Resource.getString(R.string.date_size_format,
                            DateUtil.formatDate(doc.lastModified), FileUtil.formatFileSize(doc.size)));
                }
            }
        };
    }
}
