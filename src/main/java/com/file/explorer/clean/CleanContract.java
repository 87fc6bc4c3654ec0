/*
 * Declares the MVP roles of the clean screen: UI callbacks for scan start, progress, finish, error
 * and the clean animation; a Model that starts, cancels and reports the scan; and a Presenter that
 * binds the list and handles scan and clean requests.
 */
package com.file.explorer.clean;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.foundation.archive.MVP;
import com.file.explorer.foundation.bean.SizeSelector;

import java.util.List;

public interface CleanContract {

    interface UI {
        // 显示扫描初始展示的动画
        void showScanStart();

        Activity getContext();

        void showError();

        void disableItemAnimator();
        void onScanFinished(long totalSize);

        void updateScanProgress(long totalSize, boolean scanning, long size, String path);

        void showCleanAnimation(long totalSize);
    }

    interface Model {

        List<JunkGroup> getGroups();

        List<SizeSelector> getSelectedItems();

        List<String> getPaths();

        void cancel();

        boolean isScanning();

        void start();
    }

    interface Presenter extends MVP.Presenter {

        void bindRecyclerView(RecyclerView recyclerView);

        void release();

        void onScanRequested();

        void onCleanClicked();
    }
}
