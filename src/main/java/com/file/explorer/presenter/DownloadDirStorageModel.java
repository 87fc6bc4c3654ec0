/*
 * Browses the download storage root as a navigable folder tree. The constructor resolves the root
 * from FileExplorerProvider and starts at its node, loadItems moves currentNode and queries that
 * node's children, and search runs a file search under a given node. Both results are sorted by
 * the file order stored for category 8. The injector fills each row's summary, name and icon for
 * either list mode (displayMode 0) or grid mode.
 */
package com.file.explorer.presenter;

import android.annotation.SuppressLint;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.Resource;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.util.date.DateUtil;
import androidx.arch.utils.UnitUtils;

import com.file.explorer.R;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.bean.StorageRoot;
import com.file.explorer.foundation.utils.FileUtils;
import com.file.explorer.foundation.view.PictureView;
import com.file.explorer.provider.FileExplorerContract;
import com.file.explorer.provider.FileExplorerProvider;
import com.file.explorer.trail.TrailNode;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class DownloadDirStorageModel extends BaseStoreModel {
  public final File rootDirectory;
  @NonNull public final TrailNode rootNode;
  /**
   * Holds the folder being shown; loadItems(null) reloads it and a non-null node replaces it.
   */
  public TrailNode currentNode;

  public DownloadDirStorageModel() {
    StorageRoot storageRoot = FileExplorerProvider.getStorageRoot("download");
    rootDirectory = storageRoot.file;
    rootNode = new TrailNode(storageRoot.title, storageRoot.documentId);
    currentNode = rootNode;
  }

  @Override
  public TargetInjector<DocumentField> getInjector(int displayMode) {
    // Computed once when the injector is created and reused by every bind as the corner radius for
    // rounded grid thumbnails.
    int tipRadius = UnitUtils.dp2px(4.0F);
    return new TargetInjector<DocumentField>() {
      @Override
      public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter,
                                   DocumentField data, @NonNull ViewTypeHolder holder,
                                   List<Object> payloads) {
        ViewFinder finder = holder.getFinder();
        TextView itemSummary = finder.tryFind(R.id.itemSummary);
        // Type 0 entries get a child-count summary; every other type gets a size summary.
        if (data.type == 0) {
          String value;
          // List mode adds the formatted modification date; a zero child count uses the empty
          // format, otherwise the count is passed twice, once to choose the plural form and once
          // as a format argument.
          if (displayMode == 0) {
            String date = DateUtil.formatDate(data.lastModified);
            if (data.getChildCount() == 0) {
              value = Resource.getResource()
                      .getString(R.string.app_explorer_summary_empty_format,
                              date);
            } else {
              value = Resource.getResource()
                      .getQuantityString(R.plurals.app_explorer_summary_format,
                              data.getChildCount(),
                              data.getChildCount(), date);
            }
          } else {
            // Grid mode drops the date and shows only the count or an empty-folder label.
            if (data.getChildCount() == 0) {
              value = Resource.getResource()
                      .getString(R.string.app_folder_empty);
            } else {
              value = Resource.getResource()
                      .getQuantityString(R.plurals.app_media_explorer_summary_format,
                              data.getChildCount(),
                              data.getChildCount());
            }
          }
          itemSummary.setText(value);
        } else {
          String value;
          String size = FileUtils.formatFileSize(data.size);
          if (displayMode == 0) {
            String date = DateUtil.formatDate(data.lastModified);
            value = Resource.getResource()
                    .getString(R.string.app_explorer_size_time_format,
                            size, date);
          } else {
            value = size;
          }
          itemSummary.setText(value);
        }

        finder.label(R.id.itemName, data.name);
        PictureView pictureView = finder.find(R.id.itemIcon);
        // Each case sets both the main picture and the tip icon, so a recycled holder keeps
        // nothing from the item it showed before.
        switch (data.type) {
          case 0:
            // In list mode the type's image goes into the main picture and the tip is emptied; in
            // grid mode the main picture is emptied and a grid drawable goes into the tip icon.
            if (displayMode == 0) {   //列表模式
              pictureView.setImageResource(R.mipmap.ic_explorer_folder);
              finder.image(R.id.tipIcon, 0);
            } else {
              pictureView.setImageResource(0);
              finder.image(R.id.tipIcon, R.drawable.ic_explorer_folder);
            }
            break;
          case 4:
            if (displayMode == 0) {
              pictureView.setImageResource(R.mipmap.ic_explorer_audio);
              finder.image(R.id.tipIcon, 0);
            } else {
              pictureView.setImageResource(0);
              finder.image(R.id.tipIcon, R.drawable.ic_music_dowload_grid);
            }
            break;
          case 5:
            if (displayMode == 0) {
              // Types 5 and 3 load a picture from the item's image source together with a resource
              // id, and grid mode rounds its corners with tipRadius.
              pictureView.loadImage(data.getImageSource(), R.mipmap.ic_file_images);
              finder.image(R.id.tipIcon, 0);
            } else {
              pictureView.loadRoundImage(data.getImageSource(),
                      tipRadius,
                      R.drawable.ic_img_placeholder);
              finder.image(R.id.tipIcon, 0);
            }
            break;
          // Only this type keeps a tip icon in both modes, drawing the same tag over the
          // thumbnail.
          case 3:
            if (displayMode == 0) {
              pictureView.loadImage(data.getImageSource(),
                      R.drawable.ic_explorer_video);
              finder.image(R.id.tipIcon, R.mipmap.ic_video_single_tag);
            } else {
              pictureView.loadRoundImage(data.getImageSource(),
                      tipRadius, R.drawable.ic_explorer_video);
              finder.image(R.id.tipIcon, R.mipmap.ic_video_single_tag);
            }
            break;
          case 2:
            if (displayMode == 0) {
              pictureView.setImageResource(R.mipmap.ic_file_apk);
              finder.image(R.id.tipIcon, 0);
            } else {
              pictureView.setImageResource(0);
              finder.image(R.id.tipIcon, R.drawable.ic_apk_grid);
            }
            break;
          case 1:
            if (displayMode == 0) {
              pictureView.setImageResource(R.mipmap.ic_explorer_archives);
              finder.image(R.id.tipIcon, 0);
            } else {
              pictureView.setImageResource(0);
              finder.image(R.id.tipIcon, R.drawable.ic_zip_grid);
            }
            break;
          // Any type not listed above falls back to the generic file icons.
          default:
            if (displayMode == 0) {
              pictureView.setImageResource(R.mipmap.ic_explorer_file);
              finder.image(R.id.tipIcon, 0);
            } else {
              pictureView.setImageResource(0);
              finder.image(R.id.tipIcon, R.drawable.ic_explorer_file_grid);
            }

            break;
        }
      }
    };
  }

  @Override
  public final boolean isSearchable() {
    // Overrides the base default of true.
    return false;
  }


  @SuppressLint("WrongConstant")
  @NonNull
  @Override
  public List<DocumentField> loadItems(@Nullable TrailNode node) {
    // currentNode is updated before the query, so a failed query still leaves the new node current
    // while an empty list is returned.
    try {
      if (node != null) {
        currentNode = node;
      }
      List<DocumentField> items =
              FileExplorerProvider.queryChildren(currentNode.documentId);
      // The stored file order is passed as the sort order here, so the sort follows the user's
      // chosen order.
      Comparators.sortList(items, getFileOrder());
      return items;
    } catch (IOException e) {
      e.printStackTrace();
    }
    // Reached only after an IOException, which is logged and turned into an empty, immutable list.
    return Collections.emptyList();
  }

  @Override
  public int getItemViewType() {
    // Also used by BaseStoreModel as the grid span count, giving three columns.
    return 3;
  }

  @Override
  public int getGridItemLayout() {
    return R.layout.explorer_item_download_file_grid;
  }

  @Override
  public List<DocumentField> search(TrailNode parent, String query) {
    try {
      // parent must be non-null; its document id is turned into a real path for searchFiles, and
      // an IOException yields an empty list instead of propagating.
      List<DocumentField> items =
              FileExplorerProvider.searchFiles(FileExplorerContract.getRealPath(parent.documentId), query);
      Comparators.sortList(items, getFileOrder());
      return items;
    } catch (IOException e) {
      return Collections.emptyList();
    }
  }

  @Override
  public boolean hasThumbnail() {
    return true;
  }

  @Override
  public int getListItemLayout() {
    return R.layout.explorer_item_download_list;
  }

  public File getRootDirectory() {
    return rootDirectory;
  }

  @NonNull
  public TrailNode getRootNode() {
    return rootNode;
  }

  @Override
  public int getMenuRes() {
    return R.menu.explorer_action_file_batch_menu;
  }

  @Override
  public int getOperationMenuRes() {
    return R.menu.explorer_action_file_operation_menu;
  }

  @Override
  public int getCategory() {
    // Category 8 forms the preference suffix ".Media.8", keeping this model's layout mode and file
    // order apart from other categories.
    return 8;
  }
}
