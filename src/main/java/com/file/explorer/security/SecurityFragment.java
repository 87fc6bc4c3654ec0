/*
 * Runs the installed-app security scan screen. When the activity is created it starts a scan
 * through the shared SecurityManager, and the scan listener turns each per-app progress callback
 * into a MSG_PROGRESS message on a main-looper Handler, spacing the messages updateInterval
 * milliseconds apart. The handler updates the percentage, the progress bar and the current app
 * label, and collects high-score apps in threatApps. The scan ends on the message for the last
 * app, on a scan error, or on a 15-second MSG_TIMEOUT that fires before the first progress
 * callback. A completion animation then plays, and after it the fragment is replaced by
 * SecurityResultFragment when threats were found, otherwise by a fragment from AppModuleService,
 * possibly after an interstitial ad.
 */
package com.file.explorer.security;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.module.SliceComponent;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.file.explorer.foundation.base.BasicRxFragment;
import com.file.explorer.foundation.service.AppModuleService;
import com.file.explorer.foundation.service.InterstiAdService;
import com.file.explorer.foundation.utils.StatisUtils;
import com.lorlebex.sdk.cloudscan.CloudScanListener;
import com.lorlebex.sdk.data.AppInfo;
import com.lorlebex.sdk.data.PkgInfo;

import storage.core.app.prefs.provider.PrefsProvider;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class SecurityFragment extends BasicRxFragment {
    public static final int MSG_PROGRESS = 0;
    public static final int MSG_TIMEOUT = 3;
    public TextView progressText;
    public ProgressBar progressBar;
    public TextView infoView;
    public LottieAnimationView animationView;
    public LinearLayout progressNumLayout;
    public TextView titleView;
    public TextView scanStateView;
    public View scanGroup;
    public String resultType;
    public String fromSource;
    /**
     * Minimum spacing in ms between progress messages. onResults divides it by the app count
     * rounded to hundreds, e.g. 250 apps gives (250 + 50) / 100 = 3 and 200 / 3 = 66 ms.
     */
    public long updateInterval = 200L;
    /**
     * Set by showResultWithAd from AppModuleService; showResultRunnable does nothing while it is
     * null.
     */
    public Fragment resultFragment;
    /**
     * Uptime of the latest scheduled progress message, which can lie in the future while updates
     * are queued; onFinished resets it to the current uptime.
     */
    public long lastUpdateTime;
    /**
     * Set when MSG_TIMEOUT is handled; onScanError then ignores late errors, and the end event
     * reports timeOut as its end_reason.
     */
    public boolean timedOut;
    /**
     * Once true, onProgress stops posting, and progress messages still in the queue are dropped by
     * the handler.
     */
    public boolean scanDone;
    /**
     * Makes sure the timeout message is removed only on the first progress callback.
     */
    public boolean progressStarted = false;
    public List<AppInfo> threatApps = new ArrayList<>();
    /**
     * True only on the very first scan, as read from the first_security preference; onFinished
     * then swaps the intro animation for the regular scan animation.
     */
    public boolean firstRun;
    /**
     * Bound to the main looper, so every view update that comes from a progress message or a
     * timeout runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        switch (message.what) {
            case MSG_PROGRESS:
                // Progress messages still queued after the scan ended are discarded.
                if (scanDone)
                    break;
                onAppScanned(message.arg1, message.arg2, (AppInfo) message.obj);
                // The scan counts as finished when the reported index equals the total, e.g. arg1
                // 120 with arg2 120.
                if (message.arg1 == message.arg2) {
                    onScanComplete();
                }
                break;
            case MSG_TIMEOUT:
                // The timeout stops the shared manager and drops scan requests still waiting for
                // initialization, then shows completion with whatever was collected so far.
                timedOut = true;
                SecurityManager.getInstance(context.getApplicationContext()).release();
                SecurityManager.getInstance(context.getApplicationContext()).clearPendingTasks();
                onScanComplete();
                break;
        }
        return true;
    });
    /**
     * Posted by showResultWithAd, possibly after an ad delay. The isAdded check skips the
     * transaction if the fragment was detached in the meantime. It replaces android.R.id.content,
     * not R.id.fragment_container.
     */
    public Runnable showResultRunnable = () -> {
        if (!isAdded() || resultFragment == null) return;
        getParentFragmentManager().beginTransaction()
                .replace(android.R.id.content, resultFragment, "cleanToResult")
                .commitAllowingStateLoss();
    };
    /**
     * Formats the integer percentage with no decimal places.
     */
    public DecimalFormat percentFormat = new DecimalFormat("0");

    /**
     * Passes the source tag and the collected threat list to SecurityResultFragment and swaps it
     * into the activity's container. Committing with state loss lets this run from an animation
     * callback even after state was saved.
     */
    private void showScanResult(List<AppInfo> virusList) {
        SecurityResultFragment fragment = new SecurityResultFragment();
        fragment.setScanResult(fromSource, virusList);
        getParentFragmentManager().beginTransaction().replace(R.id.fragment_container,
                fragment, SecurityResultFragment.class.getName()).commitAllowingStateLoss();
    }

    private void onScanComplete() {
        showScanCompleted();
    }

    /**
     * Apps whose score is 6 or more are kept as threats; progress is shown as a whole
     * percentage.
     */
    public void onAppScanned(int progress, int max, AppInfo info) {
        if (info.getScore() >= 6) {
            threatApps.add(info);
        }
        // The percentage is truncated, e.g. 37 of 120 gives 3700 / 120 = 30. max must not be zero.
        int proportion = progress * 100 / max;
        progressText.setText(percentFormat.format(proportion));
        progressBar.setProgress(proportion);
        String packageName = info.getPackageName();

            // The installed app's label is preferred; if the package is not found, the package
            // name itself stays as the label.
            PackageManager pm = activity.getPackageManager();
            if (!TextUtils.isEmpty(packageName)) {
                CharSequence appName = packageName;
                try {
                    ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    appName = pm.getApplicationLabel(applicationInfo);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                infoView.setText(appName);
            } else {
                // Without a package name the SDK-provided app name is used; if that is empty too,
                // the previous label stays on screen.
                String appName = info.getAppName();
                if (!TextUtils.isEmpty(appName)) {
                    infoView.setText(appName);
                }
            }
    }

    private void showScanCompleted() {
        // Reached from the handler (last progress message or timeout) and from onScanError.
        scanGroup.setVisibility(View.GONE);
        if (progressBar.isIndeterminate()) {
            progressBar.setIndeterminate(false);
        }
        // Animates the bar from its current value up to max over 200 ms, then hides the bar and
        // the title. When the bar is already full nothing animates, and both stay visible.
        int startValue = progressBar.getProgress();
        int endValue = progressBar.getMax();
        if (startValue != endValue) {
            ValueAnimator progressAnimator = ValueAnimator.ofInt(startValue, endValue).setDuration(200L);
            progressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progressBar.setVisibility(View.GONE);
                    titleView.setVisibility(View.GONE);
                }
            });
            progressAnimator.addUpdateListener(value -> {
                int p = (int) value.getAnimatedValue();
                progressBar.setProgress(p);
            });
            progressAnimator.start();
        }

        // The looping scan animation is replaced by a completion animation that plays once; its
        // end listener picks the next screen.
        animationView.cancelAnimation();
        animationView.setRepeatCount(0);
        animationView.setAnimation("completed/data.json");
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                StatisUtils.logEvent(context, "security_scanresult_pv", "from", fromSource);
                // Found threats lead to the result list; otherwise the generic result page is
                // shown, possibly after an interstitial.
                if (threatApps != null && threatApps.size() > 0) {
                    StatisUtils.logEvent(context, "security_virus_show", "from", fromSource);
                    showScanResult(threatApps);
                } else {
                    showResultWithAd();
                }
            }
        });

        progressNumLayout.setVisibility(View.GONE);
        animationView.playAnimation();
        // The scan-state text is shown only when no threats were collected.
        if (threatApps == null || threatApps.size() <= 0) {
            scanStateView.setVisibility(View.VISIBLE);
        }
        HashMap<String, String> map = new HashMap();
        if (timedOut) {
            map.put("end_reason", "timeOut");
        } else {
            map.put("end_reason", "normal");
        }
        // Scan duration in seconds with one decimal, measured from startTime, e.g. 12345 ms gives
        // 12.3.
        map.put("duration", String.format(Locale.ENGLISH, "%.1f", (System.currentTimeMillis() - startTime) / 1000f));
        StatisUtils.logEventWithMap(context, "security_initial_end", map);
    }

    private void showResultWithAd() {
        // The outapp result type turns the ad off both in the result page arguments and for the
        // interstitial.
        boolean showAd = !TextUtils.equals(resultType, "outapp");
        // When no AppModuleService is registered, resultFragment is not set here and the posted
        // runnable does nothing.
        AppModuleService service = SliceComponent.getDefault().getSlice(AppModuleService.class);
        if (service != null) {
            resultFragment = service.getFragment();
            Bundle result = new Bundle();
            result.putInt("_id", 2);
            result.putString("function", "SECURITY");
            result.putString("from", fromSource);
            result.putString("to_result_type", resultType);
            result.putBoolean("show_ad", showAd);
            resultFragment.setArguments(result);
        }
        final String interstitial = getString(R.string.PFM_ResultPage_Security_interstital);
        InterstiAdService adService = SliceComponent.getDefault().getSlice(InterstiAdService.class);
        long delay = 0;
        // When an interstitial is shown, the result page transaction waits 500 ms; otherwise it is
        // posted with no delay.
        if (showAd && adService != null && adService.isAdAvailable("SECURITY", interstitial)) {
            adService.showInterstitialAd(getActivity(), "SECURITY", interstitial);
            delay = 500L;
        }
        handler.postDelayed(showResultRunnable, delay);
    }

    /**
     * Wall-clock time in ms at which the scan started, used for the duration in the
     * security_initial_end event.
     */
    public long startTime;

    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_security, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // first_security defaults to true and is cleared right away, so only the first visit gets
        // the intro animation and title.
        boolean enteredClean = PrefsProvider.get("security").getBoolean("first_security", true);
        if (enteredClean) {
            firstRun = true;
            animationView.setImageAssetsFolder("security_init/images");
            animationView.setAnimation("security_init/data.json");
            titleView.setText(R.string.security_init_title);
            PrefsProvider.get("security").put("first_security", false);
        } else {
            progressNumLayout.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            animationView.setImageAssetsFolder("security/images");
            animationView.setAnimation("security/data.json");
        }
        StatisUtils.logEvent(context, "security_initial_pv", "from", fromSource);
        animationView.playAnimation();
        // The bar stays indeterminate until onFinished gives it a 0 to 100 range.
        progressBar.setIndeterminate(true);
        startTime = System.currentTimeMillis();
        SecurityManager manager = SecurityManager.getInstance(context);
        // Removed by the first progress callback and by the listener's cancel, error, complete and
        // interrupt callbacks.
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 15 * 1000);
        StatisUtils.logEvent(context, "security_scanning_pv", "from", fromSource);
        manager.startScan(new CloudScanListener() {
            @Override
            public void onCancelled() {
                scanDone = true;
                if (handler != null) {
                    handler.removeMessages(MSG_TIMEOUT);
                }
            }

            @Override
            public void onScanError(int i) {
                // Posted to the main thread. It is ignored after a timeout, because the timeout
                // has already shown completion.
                handler.post(() -> {
                    if (timedOut) return;
                    handler.removeMessages(MSG_TIMEOUT);
                    scanDone = true;
                    showScanCompleted();
                });
            }

            @Override
            public void onScanComplete(List<AppInfo> virusList) {
                // The completion screen is driven by the last MSG_PROGRESS message, so this
                // callback only removes the timeout.
                if (handler != null) {
                    handler.removeMessages(MSG_TIMEOUT);
                }
            }

            @Override
            public void onInterrupted() {
                scanDone = true;
                if (handler != null) {
                    handler.removeMessages(MSG_TIMEOUT);
                }
            }

            @Override
            public void onProgress(int index, int total, AppInfo appInfo) {
                if (!progressStarted) {
                    if (handler != null) {
                        handler.removeMessages(MSG_TIMEOUT);
                        progressStarted = true;
                    }
                }
                long now = SystemClock.uptimeMillis();
                if (scanDone) {
                    return;
                }
                Message message = handler.obtainMessage(MSG_PROGRESS, appInfo);
                message.arg1 = index;
                message.arg2 = total;
                // Throttle progress updates: post immediately or queue after the last scheduled update
                if (now - lastUpdateTime >= updateInterval) {
                    lastUpdateTime = now;
                    message.sendToTarget();
                } else {
                    // E.g. with an interval of 200, a last update at 1000 and a callback at 1050,
                    // this message is sent at 1200, and the next one can go no earlier than 1400.
                    // Bursts are spread out, not dropped.
                    handler.sendMessageAtTime(message, lastUpdateTime + updateInterval);
                    lastUpdateTime += updateInterval;
                }
            }

            @Override
            public void onResults(int total, List<PkgInfo> infoList) {
                // Shorten the update interval for larger app counts
                int size = (total + 50) / 100;
                // Under 50 apps size is 0 and the interval stays the same; e.g. 149 apps gives 1
                // and 150 gives 2.
                if (size >= 1) {
                    updateInterval /= size;
                }
            }

            @Override
            public void onFinished() {
                scanDone = false;
                // A determinate 0 to 100 range matches the percentage that onAppScanned writes.
                progressBar.setIndeterminate(false);
                progressBar.setMax(100);
                // On the first run, the intro animation is swapped for the looping scan animation
                // if it is still playing.
                if (firstRun && animationView.isAnimating()) {
                    animationView.cancelAnimation();
                    animationView.setImageAssetsFolder("security/images");
                    animationView.setAnimation("security/data.json");
                    animationView.playAnimation();
                }
                progressNumLayout.setVisibility(View.VISIBLE);
                titleView.setText(R.string.security_scan_title);
                // Throttling counts from now, so a progress callback that comes in less than
                // updateInterval later is queued.
                lastUpdateTime = SystemClock.uptimeMillis();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops waiting scan requests and stops the shared client, then removes every pending
        // progress message, timeout and result runnable so none of them runs after destruction.
        SecurityManager.getInstance(context).clearPendingTasks();
        SecurityManager.getInstance(context).release();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the Lottie animation before its view is torn down.
        animationView.cancelAnimation();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments come from SecurityMasterActivity when permission is granted.
        if (getArguments() != null) {
            fromSource = getArguments().getString("from");
            resultType = getArguments().getString("to_result_type");
        }
        titleView = view.findViewById(R.id.scan_title);
        scanGroup = view.findViewById(R.id.scan_group);
        progressNumLayout = view.findViewById(R.id.progress_num_layout);
        infoView = view.findViewById(R.id.scan_info);
        scanStateView = view.findViewById(R.id.tv_scan_state);
        progressBar = view.findViewById(R.id.progressBar);
        animationView = view.findViewById(R.id.lottieView);
        progressText = view.findViewById(R.id.tv_progress);
        // Scan animations loop until showScanCompleted sets the repeat count to zero.
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        animationView.setRepeatMode(LottieDrawable.RESTART);
        progressText.setText(percentFormat.format(0));
    }
}
