/*
 * Lists and renders the APK (category 7) and archive (category 9) file categories from a
 * content-provider query. The query text comes from getSelection or getSearchSelection together
 * with getSelectionArgs, and readRows turns each cursor row into a DocumentField through
 * loadFiles. The category fixed at construction drives every per-category switch: view type, list
 * and grid layouts, item binding and menus, and for other values most of those switches throw.
 * Inside a trail node that has a document id, items come from the provider's file listing instead
 * of the query.
 */
package com.file.explorer.presenter;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.Resource;
import androidx.arch.ui.drawables.builder.SelectorDrawableBuilder;
import androidx.arch.ui.drawables.builder.ShapeDrawableBuilder;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.ViewTypeCreator;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.ui.recycler.selection.SelectionState;
import androidx.arch.ui.recycler.selection.SelectionViewHolder;
import androidx.arch.util.file.FileUtil;
import androidx.arch.utils.UnitUtils;

import com.file.explorer.R;
import com.file.explorer.archive.Archives;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.view.PictureView;
import com.file.explorer.provider.FileExplorerCore;
import com.file.explorer.provider.FileExplorerProvider;
import com.file.explorer.provider.MimePredicate;
import com.file.explorer.trail.TrailNode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class FileStoreModel extends ProviderStoreModel {

    /**
     * Category code fixed at construction; the presenter's createModel builds this model only for
     * 7 or 9.
     */
    public final int category;

    public FileStoreModel(int category) {
        this.category = category;
    }

    @Override
    public void readRows(@NonNull List<DocumentField> dataSet, @NonNull Cursor cursor, Uri notifyUri) {
        int type;
        // Archives map to document type 1, which makes loadFiles look up an icon path for each
        // row; APK lists use type 2 and skip that lookup.
        if (category == 9) {
            type = 1;
        } else {
            type = 2;
        }
        loadFiles(dataSet, cursor, type);
    }

    /**
     * Reads the cursor from its current position to the end and adds one DocumentField per row
     * whose file still exists. Columns are read by index (0 id, 1 name, 2 MIME type, 3 size, 4
     * path, 5 modification time), so the projection must keep that order.
     */
    public static void loadFiles(@NonNull List<DocumentField> dataSet, @NonNull Cursor cursor, int documentType) {
        while (cursor.moveToNext()) {
            String filePath = cursor.getString(4);
            File file = new File(filePath);

            // Rows whose path no longer exists are skipped, so the list can be shorter than the
            // cursor.
            if (!file.exists()) {
                continue;
            }

            String mime = cursor.getString(2);
            // A negative type means unset and is resolved from the row's MIME type; readRows
            // passes 1 or 2, so it never reaches this branch.
            if (documentType < 0) { // type not set
                documentType = MimePredicate.getType(mime);
            }

            long id = cursor.getLong(0);
            String fileName = cursor.getString(1);

            long fileSize = cursor.getLong(3);
            long lastModified = cursor.getLong(5);

            String bitmap = null;
            if (documentType == 1) {
                // A missing file during the icon lookup leaves the icon path null, and the row is
                // still added.
                try {
                    bitmap = FileExplorerCore.getInstance().getIconPath(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // The item URI is FILES_URI with the row id appended, and the stored modification time
            // is multiplied by 1000, so a stored 5 becomes 5000.
            DocumentField field = new DocumentField(id, bitmap, ContentUris.withAppendedId(FileExplorerCore.FILES_URI, id),
                    fileName, mime, filePath, lastModified * 1000L, 5, fileSize);
            field.setState(0);
            dataSet.add(field);
        }
    }

    @Override
    public boolean hasThumbnail() {
        return true;
    }

    /**
     * This model has no saveItems of its own, so deleting goes through the file operations.
     */
    @Override
    public boolean isSearchable() {
        return false;
    }

    @Override
    public ViewTypeCreator<DocumentField> getViewTypeCreator(int type) {
        // Type 0 and every category except 7 use the inherited holders; only category 7 with a
        // nonzero type gets the holder below, which inflates the grid layout.
        if (type == 0) {
            return super.getViewTypeCreator(type);
        }

        if (this.category != 7) {
            return super.getViewTypeCreator(type);
        }

        return (adapter, parent) -> {
            View view = LayoutInflater.from(parent.getContext()).inflate(getGridItemLayout(), parent, false);
            // The activated state draws a rounded outline (4dp radius, 1dp stroke in the highlight
            // colour) and the normal state has no drawable, so a selected item shows as a border.
            GradientDrawable drawable = ShapeDrawableBuilder.newBuilder().radius(UnitUtils.dp2px(4.0F)).
                    strokeWidth(UnitUtils.dp2px(1.0F)).strokeColor(Resource.getColor(R.color.checkBoxHighLight)).build();
            view.setBackground(SelectorDrawableBuilder.newBuilder().
                    addActivated(drawable).
                    addNormal(0).build());

            return new SelectionViewHolder(view) {
                @Override
                public void onSelectionStateChanged(SelectionState oldSelectionState, SelectionState newSelectionState) {
                    // The icon is looked up with tryFind and may be absent, so both branches guard
                    // it; the activated flag on itemView still follows the selection and switches
                    // the border.
                    PictureView pictureView = getFinder().tryFind(R.id.itemIcon);
                    if (newSelectionState == SelectionState.NONE) {
                        if (pictureView != null) {
                            pictureView.setSelection(false);
                        }
                        itemView.setActivated(false);
                    } else {
                        // Any state other than NONE and SELECTED clears the icon selection and the
                        // border, the same as NONE.
                        boolean selected = newSelectionState == SelectionState.SELECTED;
                        if (pictureView != null) {
                            pictureView.setSelection(selected);
                        }
                        itemView.setActivated(selected);
                    }
                }
            };
        };
    }

    @Override
    public String getSelection(Uri uri) {
        // Archive queries inline the MIME list and need no arguments; the APK query has one
        // placeholder filled by getSelectionArgs, so the two methods must change together.
        switch (category) {
            case 9:
                return "mime_type IN (" + Archives.mimeTypeList() + ")";

            case 7:
                return "mime_type = ? ";

            default: {
                throw new IllegalArgumentException("UnSupport file type:" + category);
            }
        }
    }

    @Override
    public String getSearchSelection(Uri uri, String query) {
        // The search text goes inside a quoted LIKE pattern, so quotes are doubled first:
        // searching it's produces title LIKE '%it''s%'.
        String escaped = escapeQuotes(query);
        switch (category) {
            case 9:
                return "mime_type IN (" + Archives.mimeTypeList() + ") AND title LIKE '%" + escaped + "%'";

            case 7:
                return "mime_type = ? AND title LIKE '%" + escaped + "%'";

            default: {
                throw new IllegalArgumentException("UnSupport file type:" + category);
            }
        }
    }

    // doubles single quotes so the query cannot break out of the SQL string literal
    private static String escapeQuotes(String query) {
        return query == null ? null : query.replace("'", "''");
    }

    @Override
    public String[] getSelectionArgs(Uri uri) {
        // The arguments must match the placeholders of both getSelection and getSearchSelection:
        // none for archives, and the APK MIME type for category 7.
        switch (category) {
            case 9:
                return null;

            case 7:
                return new String[]{"application/vnd.android.package-archive"};
            default: {
                throw new IllegalArgumentException("UnSupport file type:" + category);
            }
        }
    }

    @Override
    public int getItemViewType() {
        // Archives report view type 3 and APKs view type 4; any other category throws.
        switch (category) {
            case 9:
                return 3;
            case 7:
                return 4;
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    public int getGridItemLayout() {
        switch (category) {
            case 9:
                return R.layout.explorer_archive_item_file_grid;
            case 7:
                return R.layout.explorer_apk_item_file_grid;
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    public TargetInjector<DocumentField> getInjector(int type) {
        // Binding is chosen by category, not by the type argument. APK rows load their icon from
        // the file path, with the APK icon as fallback; archive rows set only the name and the
        // formatted size.
        switch (category) {
            case 7:
                return new TargetInjector<DocumentField>() {
                    @Override
                    public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField documentField, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                        ViewFinder viewFinder = holder.getFinder();
                        PictureView icon = viewFinder.find(R.id.itemIcon);
                        icon.loadIcon(documentField.path, R.mipmap.ic_file_apk);
                        viewFinder.label(R.id.itemName, documentField.name);
                        String summary = FileUtil.formatFileSize(documentField.size);
                        viewFinder.label(R.id.itemSummary, summary);
                    }
                };

            case 9:
                return new TargetInjector<DocumentField>() {
                    @Override
                    public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField documentField, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                        ViewFinder viewFinder = holder.getFinder();
                        viewFinder.label(R.id.itemName, documentField.name);
                        String summary = FileUtil.formatFileSize(documentField.size);
                        viewFinder.label(R.id.itemSummary, summary);
                    }
                };

            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    public String[] getProjection(Uri uri) {
        return FileExplorerCore.FileQuery.PROJECTION;
    }

    @Override
    public int getOperationMenuRes() {
        // Only APKs get the file operation menu; every other category, archives included, gets the
        // archive menu, so this method never throws.
        if (category == 7) {
            return R.menu.explorer_action_file_none_root_operation_menu;
        }

        return R.menu.explorer_action_archive_operation_menu;
    }

    @Override
    @NonNull
    public List<DocumentField> loadItems(@Nullable TrailNode parentNode) {
        // With a trail node that has a document id, the children are listed from the provider
        // directly and a read failure yields an empty list; without a node or an id, the inherited
        // query path is used.
        if (parentNode != null) {
            String documentId = parentNode.documentId;
            if (documentId != null) {
                try {
                    return FileExplorerProvider.listFiles(documentId);
                } catch (IOException e) {
                    return Collections.emptyList();
                }
            }
        }
        return super.loadItems(parentNode);
    }

    @Override
    public int defaultLayoutMode() {
        if (category == 7) {
            // APK lists open as a list (0), as the installed apps beside them do.
            return 0;
        }
        return super.defaultLayoutMode();
    }

    @Override
    public int getListItemLayout() {
        switch (category) {
            case 7: {
                return R.layout.explorer_apk_item_file_list;
            }
            case 9: {
                return R.layout.explorer_archive_item_file_list;
            }
            default: {
                throw new IllegalArgumentException();
            }
        }
    }

    @Override
    public int getMenuRes() {
        // Both supported categories share one batch menu; other categories throw, as in the other
        // category switches.
        switch (category) {
            case 9:
            case 7:
                return R.menu.explorer_action_file_none_root_batch_menu;

            default: {
                throw new IllegalArgumentException();
            }
        }
    }

    @Override
    public int getCategory() {
        return category;
    }

    @Override
    @NonNull
    public Uri[] getContentUris() {
        return new Uri[]{FileExplorerCore.FILES_URI};
    }

    @Override
    public final boolean isRootOnly() {
        return false;
    }
}
