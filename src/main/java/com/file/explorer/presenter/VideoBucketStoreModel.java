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
 * Lists the video albums (buckets) of MediaStore as folder-like documents, as
 * ImageBucketStoreModel does for images.
 */
public class VideoBucketStoreModel extends ProviderStoreModel {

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
        return 2;
    }

    @NonNull
    @Override
    public Uri[] getContentUris() {
        return new Uri[]{MediaStore.Video.Media.EXTERNAL_CONTENT_URI};
    }

    @Override
    public String[] getProjection(Uri uri) {
        return ImageBucketStoreModel.BucketQuery.PROJECTION;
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
    public void readRows(@NonNull List<DocumentField> docs, @NonNull Cursor cursor, Uri contentUri) {
        ImageBucketStoreModel.readBuckets(docs, cursor, contentUri);
    }

    /**
     * Deletes every video of the buckets.
     */
    @Override
    public void saveItems(List<DocumentField> documents) {
        deleteRows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.BUCKET_ID, documents);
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
        return ImageBucketStoreModel.bucketInjector(layout);
    }
}
