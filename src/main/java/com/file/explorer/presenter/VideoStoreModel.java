package com.file.explorer.presenter;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import com.file.explorer.R;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.bean.DocumentField;

import java.util.List;

/**
 * Lists the videos of one album (bucket), taken from MediaStore rows filtered by bucket id.
 */
public class VideoStoreModel extends ProviderStoreModel {
    public final long bucketId;

    public VideoStoreModel(long bucketId) {
        this.bucketId = bucketId;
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
        return 3;
    }

    @NonNull
    @Override
    public Uri[] getContentUris() {
        return new Uri[]{MediaStore.Video.Media.EXTERNAL_CONTENT_URI};
    }

    @Override
    public String[] getProjection(Uri uri) {
        return ImageStoreModel.MediaQuery.PROJECTION;
    }

    @Override
    public String getSelection(Uri uri) {
        return MediaStore.Video.Media.BUCKET_ID + " = ?";
    }

    @Override
    public String[] getSelectionArgs(Uri uri) {
        return new String[]{String.valueOf(bucketId)};
    }

    @Override
    public void readRows(@NonNull List<DocumentField> docs, @NonNull Cursor cursor, Uri contentUri) {
        ImageStoreModel.readMedia(docs, cursor, contentUri);
    }

    @Override
    public void saveItems(List<DocumentField> documents) {
        deleteRows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media._ID, documents);
    }

    @Override
    public int getItemViewType() {
        return 3;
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
        return ImageStoreModel.mediaInjector(layout, R.drawable.ic_explorer_video);
    }
}
