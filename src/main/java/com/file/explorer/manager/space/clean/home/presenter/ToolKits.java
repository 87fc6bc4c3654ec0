/*
 * Declares the contracts for the tool-card screen. The Model computes each card's metrics: junk
 * size, CPU temperature, days since the last security scan, running app count and memory usage.
 * The UI exposes its list and navigation targets. Presenter.stop ends the presenter's work.
 */
package com.file.explorer.manager.space.clean.home.presenter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.foundation.archive.MVP;
import com.file.explorer.manager.space.clean.bean.ToolKit;

import java.util.List;

public interface ToolKits {

    interface Model {

        List<ToolKit> getToolKits();

        long getJunkSize(boolean invalidateCache);

        float getCpuTemperature(boolean zeroDelay);

        int getSecurityScanDays();

        int getRunningAppCount(boolean zeroDelay);

        /**
         * Returns used memory as a whole percentage; zeroDelay picks a quicker value derived from
         * the last reading.
         */
        int getMemoryUsage(boolean zeroDelay);
    }

    interface UI extends MVP.UI {

        Context getContext();

        RecyclerView getListView();

        void showLoading();

        void showContent();

        void openSecurity();

        void openBatterySaver(int total);

        void openPhoneBoost();

        void openClean();

        void openCpuCooler();
    }

    interface Presenter extends MVP.Presenter {

        void stop();
    }
}
