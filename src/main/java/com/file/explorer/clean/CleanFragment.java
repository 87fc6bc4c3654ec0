/*
 * Runs the junk scan screen. onViewCreated wires the views, arms a 15 second scan timeout on the
 * header, builds a CleanPresenter and binds the list, and onActivityCreated then starts the
 * presenter. The presenter calls back through the UI methods: showScanStart animates progress to
 * 75 and the header color over SCAN_DURATION, updateScanProgress shows the running size, and
 * onScanFinished either completes the progress or, when nothing was found, opens the result screen
 * once the scan animation has had its time. A clean button click goes to the presenter, whose
 * showCleanAnimation call slides the rows away and then replaces this fragment with
 * CleanResultFragment.
 */
package com.file.explorer.clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.arch.ui.drawables.builder.ShapeDrawableBuilder;
import androidx.arch.utils.UnitUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator;

import com.file.explorer.foundation.base.BasicRxFragment;
import com.file.explorer.foundation.utils.StatisUtils;
import com.file.explorer.foundation.utils.SystemFunctions;
import com.file.explorer.foundation.utils.Utils;

import java.util.HashMap;
import java.util.Locale;

public final class CleanFragment extends BasicRxFragment implements View.OnClickListener, CleanContract.UI {

    /**
     * Length in milliseconds of the first progress stage and the scan color change, and the
     * shortest time the scan animation stays up before an empty result opens.
     */
    public static final long SCAN_DURATION = 3000L;
    public RecyclerView recyclerView;
    public Button oneKeyButton;
    public TextView sizeText;
    public TextView unitText;
    public TextView startScanText;
    public View headerView;

    public CleanContract.Presenter presenter;

    public ProgressBar progressBar;

    public ValueAnimator progressAnimator;
    public ValueAnimator colorAnimator;

    public boolean progressDone = false; // 标志进度条是否已走完
    public long totalSize = 0L; // 总扫描的数据大小
    public String from;
    public String toResultType;
    public long startTime;

    /**
     * Moves the bar from 75 to 100 over 600 ms and unlocks the list and button; because
     * progressDone is set here, later progress updates may enable the button again.
     */
    private void showProgressComplete() {
        recyclerView.setEnabled(true);
        oneKeyButton.setEnabled(true);
        progressDone = true;
        // Ending a running first stage jumps the bar to 75 first, so the final stage does not
        // start from a stale value.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.end();
        }
        progressAnimator = ValueAnimator.ofInt(75, 100);
        progressAnimator.removeAllUpdateListeners();
        progressAnimator.addUpdateListener(animation -> progressBar.setProgress((int) animation.getAnimatedValue()));
        progressAnimator.setDuration(600L);
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animator) {
                onAnimationEnd(animator);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
        progressAnimator.start();
    }

    /**
     * Reads the totalSize field when it runs, so it uses the value stored by onScanFinished and
     * not one captured earlier.
     */
    public final Runnable timeoutRunnable = () -> openResult(totalSize);

    @SuppressLint("RestrictedApi")
    private void animateStatusBar(int from, int to, long duration) {
        // 状态栏颜色更改动画
        if (colorAnimator != null && colorAnimator.isRunning()) {
            // A running color animation is ended before the new one starts, so the two never write
            // colors at the same time.
            colorAnimator.end();
        }
        colorAnimator = ValueAnimator.ofInt(from, to);
        // ArgbEvaluator blends each color channel separately; a plain integer interpolation
        // between two packed colors would pass through unrelated colors.
        colorAnimator.setEvaluator(ArgbEvaluator.getInstance());
        colorAnimator.addUpdateListener(animation -> {
            int colorValue = (int) animation.getAnimatedValue();
            headerView.setBackgroundColor(colorValue);
            // Window.setStatusBarColor exists only from API 21, so older devices change only the
            // header.
            if (Build.VERSION.SDK_INT >= 21) {
                activity.getWindow().setStatusBarColor(colorValue);
            }
        });
        colorAnimator.setDuration(duration);
        colorAnimator.start();

    }

    /**
     * Set only by the scan timeout; onScanFinished reads it to report the end reason.
     */
    public boolean timedOut = false;
    // 扫描超时处理
    public final Runnable scanTimeoutRunnable = () -> {
        // Releasing the model goes through the concrete CleanPresenter, the type onViewCreated
        // assigns to presenter.
        timedOut = true;
        ((CleanPresenter) presenter).releaseModel();
    };

    private void setupToolbar(View v) {
        Toolbar toolbar = v.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.clean_junk_clean);
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        // Without an action bar there is no up button to configure.
        if (actionBar == null) {
            return;
        }
        // 为Home Up Button 显示一个可点击用来返回上级的图标
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
    }

    private void openResult(long size) {
        // Stops the color change so it does not keep writing to the window after this fragment is
        // replaced.
        if (colorAnimator != null) {
            colorAnimator.cancel();
        }

        StatisUtils.logEvent(context, "clean_cleaning_pv", "from", from);
        Fragment fragment = new CleanResultFragment();
        Bundle args = new Bundle();
        args.putLong("size", size);
        args.putString("from", from);
        args.putString("to_result_type", toResultType);
        fragment.setArguments(args);
        // The transaction is skipped when the fragment is no longer attached, and
        // commitAllowingStateLoss lets it commit even after the state has been saved.
        if (isAdded()) {
            getParentFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, fragment
                            , CleanResultFragment.class.getName())
                    .commitAllowingStateLoss();
        }

    }

    @Override
    public void showError() {
        // Marks the screen as failed: the button is disabled with the error text, and the bar
        // still runs to its end and hides.
        Runnable runnable = () -> {
            oneKeyButton.setEnabled(false);
            oneKeyButton.setText(R.string.error_title);
            SystemFunctions.showToast(R.string.error_title);
            showProgressComplete();
        };
        // Nothing is shown when the activity is gone, which matters because this method may be
        // called from a background thread.
        if (!Utils.isActivityAlive(activity)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(runnable);
        } else {
            runnable.run();
        }
    }

    @Override
    public void disableItemAnimator() {
        recyclerView.setItemAnimator(null);
    }

    @Override
    public void updateScanProgress(long totalSize, boolean scanning, long size, String path) {
        String str = getString(R.string.scan_progress);

        // With no size found and no scan running, the button stays disabled; once the progress is
        // complete any result enables it, and before that its state is left as it is.
        boolean hasResult = totalSize > 0L || scanning;
        if (!hasResult) {
            this.oneKeyButton.setEnabled(false);
        } else if (progressDone) { // 已经扫描完成了
            this.oneKeyButton.setEnabled(true);
        }

        // A null path keeps the previous scanning text; otherwise the path is put into the
        // scan_progress format string.
        if (path != null) {
            startScanText.setText(String.format(str, path));
        }

        SizeFormatter.UnitSize unitSize = SizeFormatter.formatSize(totalSize);
        sizeText.setText(unitSize.value);
        unitText.setText(unitSize.unit);
    }

    @Override
    public void showScanStart() {
        StatisUtils.logEvent(context, "clean_scanning_pv", "from", from);
        // The list stays disabled until showProgressComplete enables it.
        recyclerView.setEnabled(false);
        oneKeyButton.setText(R.string.clean_action_scanning);
        animateStatusBar(0xff354395, 0xff9a4fd6, SCAN_DURATION);
        progressAnimator = ValueAnimator.ofInt(0, 75);
        progressAnimator.addUpdateListener(animation -> progressBar.setProgress((int) animation.getAnimatedValue()));
        progressAnimator.setDuration(SCAN_DURATION);
        progressAnimator.start();
    }

    @Override
    public void showCleanAnimation(long totalSize) {
        this.oneKeyButton.setEnabled(false);
        // 飞走动画
        this.oneKeyButton.postDelayed(() -> {
            // Each visible row slides left by the screen width over 300 ms, and the delay for row
            // i is (t^5 + 1) * 600 ms with t = i / count - 1; with 4 rows the delays come out as
            // 0, 457, 581 and 599 ms.
            final int renderWidth = getResources().getDisplayMetrics().widthPixels;
            final int count = recyclerView.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = recyclerView.getChildAt(i);
                float t = (float) i / (float) count - 1.0f;
                t = t * t * t * t * t + 1.0f;
                v.animate()
                        .translationX(-renderWidth)
                        .setDuration(300L)
                        .setStartDelay((int) (t * 600))
                        .start();
            }
        }, 200L);
        // Opens the result at 1200 ms, after the last row has finished (200 + 600 + 300 = 1100
        // ms).
        this.oneKeyButton.postDelayed(() -> openResult(totalSize), 1200L);
    }

    @Nullable
    @Override
    public Activity getContext() {
        return activity;
    }

    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_clean, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scan duration for analytics is measured from here.
        startTime = System.currentTimeMillis();
        presenter.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.oneKeyButton) {
            StatisUtils.logEvent(context, "clean_confirm_click", "from", from);
            presenter.onCleanClicked();
        }
    }

    @Override
    public void onDestroy() {
        // Read into a local so the null check and the release use the same reference.
        CleanContract.Presenter presenter = this.presenter;
        if (presenter != null) {
            presenter.release();
        }
        // Removes the pending 15 second timeout so it cannot release the model after the fragment
        // is destroyed.
        if (headerView != null) {
            headerView.removeCallbacks(scanTimeoutRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            from = getArguments().getString("from");
            toResultType = getArguments().getString("to_result_type");
        }

        setupToolbar(view);
        recyclerView = view.findViewById(R.id.expandListView);
        GradientDrawable backDrawable = ShapeDrawableBuilder.newBuilder().solidColor(Color.WHITE)
                .radius(UnitUtils.dp2px(8.0F)).shapeType(GradientDrawable.RECTANGLE).build();
        recyclerView.setBackground(backDrawable);
        oneKeyButton = view.findViewById(R.id.oneKeyButton);
        // The button stays disabled until a scan result makes it usable.
        oneKeyButton.setEnabled(false);
        progressBar = view.findViewById(R.id.progressBar);
        startScanText = view.findViewById(R.id.startScan);
        sizeText = view.findViewById(R.id.sizeDisplay);
        unitText = view.findViewById(R.id.sizeUnit);
        headerView = view.findViewById(R.id.cleanDisplayHeader);
        headerView.postDelayed(scanTimeoutRunnable, 15 * 1000L); // 15秒的超时，如果15秒都没有返回扫描结果则认为扫描失败了
        oneKeyButton.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // Turning off change animations makes notifyItemChanged rebind rows in place instead of
        // cross-fading them on each check toggle.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        presenter = new CleanPresenter(this);
        presenter.bindRecyclerView(recyclerView);
    }

    @Override
    public void onScanFinished(long totalSize) {
        // A finished scan cancels the pending timeout.
        headerView.removeCallbacks(scanTimeoutRunnable);
        this.totalSize = totalSize;
        startScanText.setVisibility(View.GONE);
        long time = System.currentTimeMillis() - startTime;
        HashMap<String, String> map = new HashMap<>();
        if (timedOut) {
            map.put("end_reason", "timeOut");
        } else {
            map.put("end_reason", "normal");
        }
        // Seconds to one decimal, with the ENGLISH locale so the separator is always a dot; 2345
        // ms gives 2.3.
        map.put("duration", String.format(java.util.Locale.ENGLISH, "%.1f", (float) time / 1000f));
        StatisUtils.logEventParams(context, "clean_scan_end", map);
        StatisUtils.logEvent(context, "clean_scanresult_pv", "from", from);
        // If the scan found nothing, no cleaning is offered; a scan that took 1200 ms waits
        // another 1800 ms before timeoutRunnable opens the result.
        if (totalSize <= 0) {
            this.oneKeyButton.postDelayed(timeoutRunnable, Math.max(0, SCAN_DURATION - time)); // 扫描动画至少展示 SCAN_DURATION 后再跳转结果页
        } else {
            this.oneKeyButton.setText(R.string.app_clean_up);
            showProgressComplete();
            // Above 1024 * 1024 * 500 = 524,288,000 bytes the header moves on to a further color
            // over 1600 ms.
            if (totalSize > (1024L * 1024L * 500L)) {
                animateStatusBar(0xff9a4fd6, 0xffee5151, 1600);
            }
        }
    }

}
