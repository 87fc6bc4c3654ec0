/*
 * Static helpers that build and show the explorer's dialogs: a bottom-sheet list of choices, a
 * folder-name conflict dialog, a bottom sheet of file properties, and a one-line text input
 * dialog. Each method builds its views and shows the dialog. It reports the user's choice through
 * a listener or the nested Callback, passing the dialog along so the receiver can act on it. The
 * two bottom sheets share one layout, a title above a RecyclerView fed by a single-type adapter.
 * The conflict and input dialogs attach the OK handler after show(), so failed validation leaves
 * the dialog open.
 */
package com.file.explorer.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.arch.app.components.Resource;
import androidx.arch.ui.recycler.adapter.DataSetAdapter;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.decoration.LinearDecoration;
import androidx.arch.ui.recycler.generator.SingleType;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.util.date.DateUtil;
import androidx.arch.util.file.FileUtil;
import androidx.arch.util.keyboard.KeyboardUtil;
import androidx.arch.util.view.Direction;
import androidx.arch.util.view.ViewUtil;
import androidx.arch.utils.UnitUtils;
import androidx.arch.utils.attr.AttrUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.R;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.utils.FileUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Holds no state; every call builds a fresh dialog from the Context it is given.
 */
public final class CommonDialogs {

    /**
     * Shows the title and one tappable row per item. A tap passes the row index as which and the
     * sheet itself as the dialog. items must not be null, because it is wrapped with
     * Arrays.asList.
     */
    public static void showBottomSheetList(Context context, String title, String[] items, DialogInterface.OnClickListener listener) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context,R.style.BottomSheetDialogTheme);
        bottomSheetDialog.setContentView(R.layout.explorer_bottom_sheet_common);
        TextView titleTv = bottomSheetDialog.findViewById(R.id.title);
        // findViewById returns null when the layout lacks the view, so the title is only set when
        // the view is present.
        if (titleTv != null) {
            titleTv.setText(title);
        }
        RecyclerView recyclerView = bottomSheetDialog.findViewById(R.id.recycler_view);
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            // Adds a decoration sized 10dp between the rows of the list.
            LinearDecoration linearDecoration = new LinearDecoration.Builder(1).size(UnitUtils.dp2px(10f)).build();
            recyclerView.addItemDecoration(linearDecoration);

            final int left = UnitUtils.dp2px(16f);
            // Each row is a 40dp-high TextView built in code, with 16dp horizontal padding and the
            // theme's selectableItemBackground for touch feedback.
            SingleType.<String>type().layout((adapter, parent) -> {
                TextView textView = new TextView(context);
                textView.setLayoutParams(new RecyclerView.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UnitUtils.dp2px(40f)));
                textView.setPadding(left,0,left,0);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                textView.setTextColor(Color.BLACK);
                Drawable background = AttrUtils.getAttrDrawable(context, R.attr.selectableItemBackground);
                textView.setBackground(background);
                return new ViewTypeHolder(textView);
            }).injector(new TargetInjector<String>() {
                @Override
                public void onBindViewHolder(RecyclerAdapter<String> adapter, String data, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                    ((TextView)holder.itemView).setText(data);
                }
            }).adapt().setItemClickListener((ra, holder, index) -> {
                // index is the adapter position, so tapping the third item reports 2.
                if (listener != null) {
                    listener.onClick(bottomSheetDialog,index);
                }
                // The sheet closes after every tap, even when no listener was given.
                bottomSheetDialog.dismiss();
            }).attachTo(recyclerView).submitData(Arrays.asList(items));
        }
        // The sheet is shown even if the RecyclerView was not found, in which case only the title
        // appears.
        bottomSheetDialog.show();
    }

    /**
     * Precondition: dirParent/fileName must already exist and be a directory. A missing entry or a
     * regular file throws IllegalArgumentException before any view is built.
     */
    public static void showDirConflictDialog(Context context,File dirParent,String fileName,Callback callback) {
        File destFile = new File(dirParent,fileName);
        if (!destFile.exists()) {
            throw new IllegalArgumentException("Dest dir not exist same name file:"+fileName);
        } else if (!destFile.isDirectory()) {
            throw new IllegalArgumentException("Only Dir conflict should confirm.");
        }
        String message = Resource.getString(R.string.app_explorer_conflict_message,fileName);
        View contentView = LayoutInflater.from(context).inflate(R.layout.explorer_dialog_file_conflict,null);
        EditText editText = contentView.findViewById(R.id.new_folder_name);
        RadioGroup radioGroup = contentView.findViewById(R.id.userChoiceGroup);
        TextView messageTv = contentView.findViewById(R.id.message);
        messageTv.setText(message);
        editText.setText(fileName);
        // The whole current name is selected so typing replaces it outright.
        editText.setSelection(0,fileName.length());

        // setCancelable(false) means back and outside taps do not close it; Cancel reports
        // BUTTON_NEGATIVE with null content.
        AlertDialog alertDialog = new MaterialAlertDialogBuilder(context, R.style.ExplorerDialogTheme)
                .setTitle(R.string.app_explorer_file_conflict_title)
                .setView(contentView)
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel,(dialog,which) -> {
                    if (callback != null) {
                        callback.onResult(dialog,DialogInterface.BUTTON_NEGATIVE,null);
                    }
                })
                .setPositiveButton(android.R.string.ok,null)
                .show();

        Button positiveBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // OK stays disabled until one of the radio options has been checked.
        positiveBtn.setEnabled(false);

        final int RENAME = R.id.operation_rename;
        final int MERGE = R.id.operation_merge;
        final int OVERWRITE = R.id.operation_overwrite;
        final int SKIP = R.id.operation_skip;

        // Any choice enables OK. The name field slides in only for rename and slides out for other
        // choices only when it is currently visible.
        radioGroup.setOnCheckedChangeListener((group,checkId) -> {
            positiveBtn.setEnabled(true);
            if (checkId == RENAME) {
                // check it means need to rename
                ViewUtil.slideIn(editText,260,null,true, Direction.TOP_TO_BOTTOM);
            } else {
                if (editText.getVisibility() == View.VISIBLE) {
                    ViewUtil.slideOut(editText,260,null,true, Direction.BOTTOM_TO_TOP);
                }
            }
        });

        positiveBtn.setOnClickListener(v -> {
            int checkedId = radioGroup.getCheckedRadioButtonId();
            // Rename is validated in order: empty text shows an error, an unchanged name is
            // silently ignored, and a name already taken in dirParent shows an error. For example,
            // with fileName "Photos", typing "Photos" does nothing, while typing an unused
            // "Photos2" reports (dialog, 2, "Photos2").
            if (checkedId == RENAME) {
                // check it means need to rename
                Editable editable = editText.getText();
                if (TextUtils.isEmpty(editable)) {
                    editText.setError(Resource.getString(R.string.app_explorer_error_when_folder_name_empty));
                    return;
                }
                String newName = editable.toString();
                if (Objects.equals(newName,fileName)) {
                    // 同名，无效
                    return;
                }
                File tempDest = new File(dirParent,newName);
                if (tempDest.exists()) {
                    editText.setError(Resource.getString(R.string.app_explorer_error_when_folder_exist));
                    return;
                }
                // Unlike the input dialog, this path never dismisses; the dialog stays open unless
                // the callback closes it.
                callback.onResult(alertDialog,2,newName);
            } else if (checkedId == MERGE) {
                // Merge, overwrite and skip report 0, 1 and 3 with null content, matching the
                // codes listed on Callback.
                callback.onResult(alertDialog,0,null);
            } else if (checkedId == OVERWRITE) {
                callback.onResult(alertDialog,1,null);
            } else if (checkedId == SKIP) {
                callback.onResult(alertDialog,3,null);
            }
        });
    }

    /**
     * Titles the sheet with the entry's name and lists label/value rows built from the
     * DocumentField.
     */
    public static void showFileProperties(Context context, DocumentField field) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context,R.style.BottomSheetDialogTheme);
        bottomSheetDialog.setContentView(R.layout.explorer_bottom_sheet_common);
        TextView titleTv = bottomSheetDialog.findViewById(R.id.title);
        if (titleTv != null) {
            titleTv.setText(field.name);
        }
        RecyclerView recyclerView = bottomSheetDialog.findViewById(R.id.recycler_view);
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            LinearDecoration linearDecoration = new LinearDecoration.Builder(1).size(UnitUtils.dp2px(10f)).build();
            recyclerView.addItemDecoration(linearDecoration);

            DataSetAdapter dataSetAdapter = SingleType.<Pair<String,String>>type().layout(R.layout.explorer_item_properties)
                    .injector(new TargetInjector<Pair<String,String>>() {
                        @Override
                        public void onBindViewHolder(RecyclerAdapter<Pair<String,String>> adapter, Pair<String,String> data, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                            ViewFinder finder = holder.getFinder();
                            finder.label(R.id.property, data.first);
                            finder.label(R.id.propertyValue, data.second);
                        }
                    }).adapt().attachTo(recyclerView);
            List<Pair<String,String>> list = new ArrayList<>();
            String pType = Resource.getString(R.string.explorer_file_type);
            // Type codes 0 to 7 each add one type row; any other code adds no type row at all.
            switch (field.type) {
                case 1:
                    list.add(new Pair<>(pType,Resource.getString(R.string.explorer_file_type_archives)));
                    break;
                case 0:
                    list.add(new Pair<>(pType,Resource.getString(R.string.explorer_file_type_dir)));
                    break;
                case 2:
                    list.add(new Pair<>(pType,Resource.getString(R.string.explorer_file_type_apk)));
                    break;
                case 3:
                    list.add(new Pair<>(pType,Resource.getString(R.string.explorer_file_type_video)));
                    break;
                case 4:
                    list.add(new Pair<>(pType,Resource.getString(R.string.explorer_file_type_audio)));
                    break;
                case 5:
                    list.add(new Pair<>(pType,Resource.getString(R.string.explorer_file_type_image)));
                    break;
                case 6:
                    list.add(new Pair<>(pType,Resource.getString(R.string.explorer_file_type_other)));
                    break;
                case 7:
                    list.add(new Pair<>(pType,Resource.getString(R.string.explorer_file_type_app)));
                    break;
            }
            String path = field.path;
            // type 0 is a directory
            if (field.type == 0) {
                long size = 0;
                if (field.isVirtual()) {
                    size = field.size;
                } else {
                    size = (field.path != null) ? FileUtil.getDirSize(new File(field.path)) : 0L;
                    // 返回 > 0 说明路径有效
                    if (size <= 0) {
                        // 可能路径已经失效，则 size = field.size
                        size = field.size;
                    }
                }
                list.add(new Pair<>(Resource.getString(R.string.explorer_file_size),FileUtils.formatFileSize(size)));
                // The content row formats the child count into the explorer_dir_content_format
                // string.
                list.add(new Pair<>(Resource.getString(R.string.explorer_file_content),
                        Resource.getString(R.string.explorer_dir_content_format,field.getChildCount())));
            } else { // file
                list.add(new Pair<>(Resource.getString(R.string.explorer_file_size),FileUtils.formatFileSize(field.size)));
            }
            // Timestamps of 10000 or less, such as an unset 0, get no modified-date row.
            if (field.lastModified > 10000) {
                list.add(new Pair<>(Resource.getString(R.string.explorer_file_lastModified), DateUtil.formatDate(field.lastModified)));
            }
            // The path row appears only when the field has a path, so virtual entries without one
            // show no path.
            if (path != null) {
                list.add(new Pair<>(Resource.getString(R.string.explorer_file_path), path));
            }

            // The list is submitted only after the adapter is attached, so all rows reach the
            // RecyclerView in one batch.
            dataSetAdapter.submitData(list);
        }
        bottomSheetDialog.show();
    }

    /**
     * Plain input dialog with no hint and an empty field.
     */
    public static void showInputDialog(Context context, String title, String errorText, Callback callback) {
        showConfigurableInputDialog(context, title, null, null, errorText, callback);
    }

    /**
     * Same input dialog, with holder placed in the field as editable starting text.
     */
    public static void showInputDialogWithText(Context context, String title, String holder, String errorText, Callback callback) {
        showConfigurableInputDialog(context, title, null, holder, errorText, callback);
    }

    /**
     * The hint is applied only when non-empty. The holder is applied only when non-null, and
     * errorText is shown on the field when OK is pressed with nothing typed.
     */
    public static void showConfigurableInputDialog(Context context, String title, String hint,
                                                   String holder, String errorText, Callback callback) {
        FrameLayout contentView = new FrameLayout(context);
        EditText editText = new EditText(context);
        ViewGroup.MarginLayoutParams contentLp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Side margins follow the theme's dialogPreferredPadding, and the field sits 56dp below
        // the top of the content view.
        contentLp.leftMargin = contentLp.rightMargin = AttrUtils.getAttrDimen(context,R.attr.dialogPreferredPadding);
        contentLp.topMargin = UnitUtils.dp2px(56f);
        editText.setLayoutParams(contentLp);
        editText.setLines(1);
        editText.setPadding(UnitUtils.dp2px(16f),0,0,editText.getPaddingBottom());
        editText.setTextColor(Color.BLACK);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        if (holder != null) {
            editText.setText(holder);
            // Selection stops before the last dot so the extension is left unselected.
            // "report.pdf" selects "report", "archive.tar.gz" selects "archive.tar", and a name
            // without a dot keeps the default cursor.
            if (holder.contains(".")) {
                editText.setSelection(0,holder.lastIndexOf("."));
            }
        }
        contentView.addView(editText);

        AlertDialog dialog = new MaterialAlertDialogBuilder(context,R.style.ExplorerDialogTheme_Input)
                .setTitle(title).setView(contentView).setCancelable(false)
                .setNegativeButton(android.R.string.cancel,null)
                .setPositiveButton(android.R.string.ok,null)
                .show();

        // As in the conflict dialog, the OK handler is replaced after show() so that empty input
        // keeps the dialog open with errorText on the field.
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positive.setOnClickListener(v -> {
            Editable editable = editText.getText();
            // TextUtils.isEmpty checks only length, so input made of spaces is accepted and passed
            // on unchanged.
            if (TextUtils.isEmpty(editable)) {
                editText.setError(errorText);
            } else {
                if (callback != null) {
                    callback.onResult(dialog,DialogInterface.BUTTON_POSITIVE,editable.toString());
                }
                // The dialog is dismissed after the callback returns, so the callback still sees
                // it showing.
                dialog.dismiss();
            }
        });
        // Cancel was given a null listener, so it simply closes the dialog without calling the
        // callback. It is drawn smaller, at 12sp, and faint, black with alpha 64 out of 255.
        Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negative.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        negative.setTextColor(Color.argb(64,0,0,0));
        // Asks for the soft keyboard on the field as soon as the dialog is up, so the user can
        // type without tapping first.
        KeyboardUtil.showKeyboard(editText,false);
    }

    /**
     * which: -2 cancelled, -1 input confirmed;
     * for a folder conflict 0 merge, 1 overwrite, 2 rename (content is the new name), 3 skip.
     */
    public interface Callback {
        /**
         * content is non-null only for confirmed text input and for a rename. Cancel, merge,
         * overwrite and skip all pass null.
         */
        void onResult(DialogInterface dialog, int which, @Nullable String content);
    }

}
