/*
 * Fills one file row or tile from a DocumentField. The row shows an optional summary made of the
 * modification date plus either a folder's child count or a file's formatted size, the name, and
 * an icon chosen by type. Local video, image and APK items load thumbnails or app icons with a
 * fixed fallback, while remote ones use the fixed icon. The tip icon is shown only for type 3
 * items.
 */
package com.file.explorer.file;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.arch.app.components.Resource;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.util.date.DateUtil;

import com.file.explorer.R;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.utils.FileUtils;
import com.file.explorer.foundation.view.PictureView;

import java.util.List;

public final class FileTargetInjector extends TargetInjector<DocumentField> {

    @Override
    public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField data,
                                 @NonNull ViewTypeHolder holder, List<Object> payloads) {
        final ViewFinder finder = holder.getFinder();
        // The summary view is optional in a layout, so binding skips it when absent; the icon
        // below is looked up with find and is expected in every layout.
        final TextView itemSummary = finder.tryFind(R.id.itemSummary);
        if (itemSummary != null) {
            final String timeString = DateUtil.formatDate(data.lastModified);
            final String summary;
            // folders show their child count, other files their size
            if (data.type == 0) {
                // Folders with no children use a separate string, so the plural form only handles
                // counts of one or more.
                if (data.getChildCount() == 0) {
                    summary = Resource.getResource().getString(R.string.app_explorer_summary_empty_format, timeString);
                } else {
                    // The child count is passed twice, first to choose the plural form and then as
                    // the format argument; three children, for example, select the "other" form
                    // and print 3.
                    summary = Resource.getResource().getQuantityString(R.plurals.app_explorer_summary_format, data.getChildCount(), data.getChildCount(), timeString);
                }
            } else {
                final String fileSize = FileUtils.formatFileSize(data.size);
                summary = Resource.getResource().getString(R.string.app_explorer_size_time_format, fileSize, timeString);
            }
            itemSummary.setText(summary);
        }
        finder.label(R.id.itemName, data.name);
        PictureView itemIcon = finder.find(R.id.itemIcon);
        // Type codes map to icons here: 0 folder, 1 archive, 2 APK, 3 video, 4 audio, 5 image, and
        // anything else a generic file.
        switch (data.type) {
            case 1:
                itemIcon.setImageResource(R.mipmap.ic_explorer_archives);
                break;
            case 4:
                itemIcon.setImageResource(R.mipmap.ic_explorer_audio);
                break;
            case 3:
                // Remote items get the static icon because their thumbnail source is not loaded;
                // local ones fall back to the same icon if loading fails.
                if (data.isRemote()) {
                    itemIcon.setImageResource(R.mipmap.ic_file_video);
                } else {
                    itemIcon.loadThumbnail(data.getThumbnailSource(), R.mipmap.ic_file_video);
                }
                break;
            case 5:
                if (data.isRemote()) {
                    itemIcon.setImageResource(R.mipmap.ic_file_images);
                } else {
                    itemIcon.loadThumbnail(data.getThumbnailSource(), R.mipmap.ic_file_images);
                }
                break;
            case 2:
                if (data.isRemote()) {
                    itemIcon.setImageResource(R.mipmap.ic_file_apk);
                } else {
                    // APK icons are read from the local file path rather than a thumbnail source.
                    itemIcon.loadApkIcon(data.path, R.mipmap.ic_file_apk);
                }
                break;
            case 0:
                itemIcon.setImageResource(R.mipmap.ic_explorer_folder);
                break;
            default:
                itemIcon.setImageResource(R.mipmap.ic_explorer_file);
        }
        finder.visibility(R.id.tipIcon, data.type == 3 ? View.VISIBLE : View.GONE);
    }

}
