/*
 * Contracts between the store screens' view, model and presenter. The UI opens categories and
 * reports progress and results, the model describes its items, menus and category code, and the
 * presenter adds app actions (uninstall, force stop), removal and a search check.
 */
package com.file.explorer.presenter;

import androidx.annotation.MenuRes;

import com.file.explorer.file.FileContract;
import com.file.explorer.foundation.archive.MVP;
import com.file.explorer.foundation.bean.Cate;
import com.file.explorer.foundation.bean.DocumentField;

public interface FileStoreContract {

    interface UI extends MVP.UI, FileContract.UI {
        void openCategory(Cate cate, DocumentField category);

        /**
         * The presenter passes true with a null throwable on success, and false with the error on
         * failure.
         */
        void showResult(boolean success, Throwable throwable);

        void showProcessing();
    }

    interface OnModelChanged {
        void onDataChanged();
    }

    interface Model extends FileContract.Model {
        boolean hasThumbnail();

        int getItemViewType();

        @MenuRes
        int getOperationMenuRes();

        void clearData();

        int getCategory();
    }

    interface Presenter extends MVP.Presenter, FileContract.Presenter {
        void uninstall(DocumentField documentField);

        void uninstallSelected();

        void forceStop(DocumentField documentField);

        void forceStopSelected();

        void removeItem(DocumentField documentField);

        void removeSelected();

        boolean isSearchable();
    }
}
