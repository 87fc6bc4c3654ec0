package com.file.explorer.presenter;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.arch.app.components.Resource;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.utils.UnitUtils;

import com.file.explorer.R;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.view.PictureView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the image albums (buckets) of MediaStore as folder-like documents. Each document's id is
 * the bucket id, its uri the album's first image (the cover) and its count the number of images.
 */
public class ImageBucketStoreModel extends ProviderStoreModel {
    public interface BucketQuery {
        String[] PROJECTION = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_MODIFIED,
        };

        int ID_INDEX = 0;
        int BUCKET_ID_INDEX = 1;
        int BUCKET_NAME_INDEX = 2;
        int DATE_MODIFIED_INDEX = 3;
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
        return 0;
    }

    @NonNull
    @Override
    public Uri[] getContentUris() {
        return new Uri[]{MediaStore.Images.Media.EXTERNAL_CONTENT_URI};
    }

    @Override
    public String[] getProjection(Uri uri) {
        return BucketQuery.PROJECTION;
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
        readBuckets(docs, cursor, contentUri);
    }

    /**
     * One document per bucket of the rows (columns as in BucketQuery), in the order first met.
     */
    static void readBuckets(List<DocumentField> docs, Cursor cursor, Uri contentUri) {
        Map<Long, DocumentField> buckets = new LinkedHashMap<>();
        while (cursor.moveToNext()) {
            long bucketId = cursor.getLong(BucketQuery.BUCKET_ID_INDEX);
            DocumentField bucket = buckets.get(bucketId);
            if (bucket == null) {
                Uri cover = ContentUris.withAppendedId(contentUri, cursor.getLong(BucketQuery.ID_INDEX));
                // the provider stores seconds, documents use milliseconds
                bucket = new DocumentField(bucketId, null, cover,
                        cursor.getString(BucketQuery.BUCKET_NAME_INDEX),
                        DocumentsContract.Document.MIME_TYPE_DIR, null,
                        cursor.getLong(BucketQuery.DATE_MODIFIED_INDEX) * 1000L, 53, 0);
                bucket.setCount(0);
                buckets.put(bucketId, bucket);
            }
            bucket.setCount(bucket.getCount() + 1);
        }
        docs.addAll(buckets.values());
    }

    /**
     * Deletes every image of the buckets.
     */
    @Override
    public void saveItems(List<DocumentField> documents) {
        deleteRows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.BUCKET_ID, documents);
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
        return bucketInjector(layout);
    }

    /**
     * Binds an album: its cover, name and item count; layout 0 is the list, any other the grid.
     */
    static TargetInjector<DocumentField> bucketInjector(int layout) {
        final int radius = UnitUtils.dp2px(4.0F);
        return new TargetInjector<DocumentField>() {
            @Override
            public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField doc,
                                         @NonNull ViewTypeHolder holder, List<Object> payloads) {
                ViewFinder finder = holder.getFinder();
                PictureView pictureView = finder.find(R.id.itemIcon);
                if (layout == 0) {
                    pictureView.loadThumbnail(doc.uri, R.mipmap.ic_explorer_folder);
                } else {
                    pictureView.loadThumbnail(doc.uri, radius, R.drawable.ic_folder_placeholder);
                }
                finder.label(R.id.itemName, doc.displayName);
                finder.label(R.id.itemSummary, Resource.getResource().getQuantityString(
                        R.plurals.app_media_explorer_summary_format, doc.getCount(), doc.getCount()));
            }
        };
    }
}
