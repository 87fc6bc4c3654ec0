/*
 * Runs the junk-clean screen: a Lottie animation plays while a CleanActionService cleans, progress
 * text is shown, and then the activity content is swapped for a result fragment, sometimes after
 * an interstitial ad. onCreate reads the size, from and to_result_type arguments, onViewCreated
 * binds the views, and onActivityCreated picks the first animation. When a service is registered
 * and size > 0, it plays the looping cleaning animation, whose start callback launches runClean.
 * Otherwise the one-shot completed animation plays. Each path ends in playCompletedAnimation or
 * directly in showResultPage, which posts showResultRunnable. The anonymous listeners reach
 * fragment state through the static helpers at the end of the class.
 */
package com.file.explorer.clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.arch.app.components.Resource;
import androidx.arch.core.module.SliceComponent;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.file.explorer.foundation.base.BasicRxFragment;
import com.file.explorer.foundation.rx.Callback;
import com.file.explorer.foundation.service.AppModuleService;
import com.file.explorer.foundation.service.InterstiAdService;
import com.file.explorer.foundation.utils.SystemFunctions;

import io.reactivex.annotations.NonNull;

public final class CleanResultFragment extends BasicRxFragment {
    private static final String JUNK_CLEAN_COMPLETED = "completed/data.json";
    private static final String JUNK_CLEANING = "clean/data.json";
    public LottieAnimationView animationView;
    public TextView displayView;
    public String from;
    public Fragment resultFragment;
    public String resultType;
    public long size;
    public long startTime;
    public Guideline topGuideline;

    /**
     * Replaces the whole activity content (android.R.id.content) with the result fragment. It does
     * nothing when the fragment is no longer added or when no AppModuleService supplied a
     * fragment. commitAllowingStateLoss lets the delayed post still commit after state has been
     * saved.
     */
    public Runnable showResultRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAdded() && resultFragment != null) {
                getParentFragmentManager().beginTransaction()
                        .replace(android.R.id.content, resultFragment, "cleanToResult")
                        .commitAllowingStateLoss();
            }
        }
    };

    /**
     * A null service skips cleaning and goes straight to the completed animation. Otherwise the
     * start time is recorded for the 2000 ms check in onComplete, and the subscription is tied to
     * the fragment's Rx lifecycle.
     */
    private void runClean(CleanActionService service) {
        if (service == null) {
            this.playCompletedAnimation();
        } else {
            this.startTime = System.currentTimeMillis();
            service.cleanAndObserve(this.getRxLifecycle(), new Callback<String>() {
                @Override
                public void onComplete() {
                    long now = System.currentTimeMillis();
                    // After at least 2000 ms the completed animation starts at once. Sooner than
                    // that, the infinite repeat is set to 0, so the cleaning loop stops after its
                    // current pass, and the end listener from onActivityCreated then plays the
                    // completed animation. For example, a clean finishing after 800 ms still shows
                    // the cleaning loop to its end.
                    if (now - CleanResultFragment.getStartTime(CleanResultFragment.this) >= 2000L) {
                        CleanResultFragment.runCompletedAnimation(CleanResultFragment.this);
                    } else {
                        CleanResultFragment.getAnimationView(CleanResultFragment.this).setRepeatCount(0);
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // A failed clean stops the animation, closes the host activity and shows the
                    // error message as a toast.
                    CleanResultFragment.getAnimationView(CleanResultFragment.this).cancelAnimation();
                    CleanResultFragment.getHostActivity(CleanResultFragment.this).finish();
                    SystemFunctions.showToastText(e.getMessage());
                }

                @Override
                public void onNext(@NonNull String text) {
                    // An empty update clears the label. Any other text is wrapped in the
                    // clean_format string.
                    if (text.isEmpty()) {
                        CleanResultFragment.getDisplayView(CleanResultFragment.this).setText("");
                    } else {
                        CleanResultFragment.getDisplayView(CleanResultFragment.this).setText(Resource.getString(R.string.clean_format, text));
                    }

                }
            });
        }

    }

    /**
     * The ad is suppressed only when there is nothing to clean and the result type is "outapp".
     * Size 0 with "outapp" gives no ad, while size 0 with any other type still allows one.
     */
    private void showResultPage() {
        boolean showAd = true;
        if (this.size <= 0L && TextUtils.equals(this.resultType, "outapp")) {
            showAd = false;
        }

        // Without an AppModuleService, resultFragment stays null and showResultRunnable does
        // nothing. "total" carries size, which is -1 when the argument was absent.
        AppModuleService moduleService = SliceComponent.getDefault().getSlice(AppModuleService.class);
        if (moduleService != null) {
            this.resultFragment = moduleService.getFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("_id", 0);
            arguments.putString("function", "CLEAN");
            arguments.putString("from", this.from);
            arguments.putString("to_result_type", this.resultType);
            arguments.putBoolean("show_ad", showAd);
            arguments.putLong("total", this.size);
            this.resultFragment.setArguments(arguments);
        }

        String mForeId = this.getString(R.string.PFM_ResultPage_Clean_interstitial);
        InterstiAdService service = SliceComponent.getDefault().getSlice(InterstiAdService.class);
        long delay = 0L;
        // When an interstitial is shown, the fragment swap waits 500 ms. Otherwise it is posted
        // with no delay.
        if (showAd && service != null && service.isAdAvailable("CLEAN", mForeId)) {
            service.showInterstitialAd(this.getActivity(), "CLEAN", mForeId);
            delay = 500L;
        }

        (new Handler()).postDelayed(this.showResultRunnable, delay);
    }

    /**
     * Cancelling first lets onAnimationCancel remove the listener added in onActivityCreated
     * before the completed animation is loaded. This animation plays once, and its end always
     * leads to the result page.
     */
    private void playCompletedAnimation() {
        this.animationView.cancelAnimation();
        this.animationView.setRepeatCount(0);
        this.animationView.setAnimation(JUNK_CLEAN_COMPLETED);
        this.animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                CleanResultFragment.goToResultPage(CleanResultFragment.this);
            }
        });
        this.animationView.playAnimation();
    }

    private void setupToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.clean_junk_clean);
        // this.activity is the host AppCompatActivity provided by BasicRxFragment. The toolbar
        // shows an up arrow but no home icon.
        this.activity.setSupportActionBar(toolbar);
        ActionBar actionBar = this.activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }

    }

    @Override
    public View createContentView(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_clean_result, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The service is looked up once here and captured by the listener, so later registry
        // changes do not affect this run.
        final CleanActionService service = SliceComponent.getDefault().getSlice(CleanActionService.class);
        // This listener drives whichever first animation is chosen below. It removes itself on
        // cancel and on end, so it fires only for that first animation.
        this.animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animator) {
                CleanResultFragment.getAnimationView(CleanResultFragment.this).removeAnimatorListener(this);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                CleanResultFragment.getTopGuideline(CleanResultFragment.this).setGuidelinePercent(0.29F);
                CleanResultFragment.getAnimationView(CleanResultFragment.this).removeAnimatorListener(this);
                // With nothing to clean or no service, the result page opens directly. Otherwise
                // the completed animation plays first. The guideline moves to 0.29 in both cases.
                if (CleanResultFragment.getSize(CleanResultFragment.this) <= 0L || service == null)  {
                    CleanResultFragment.goToResultPage(CleanResultFragment.this);
                } else {
                    CleanResultFragment.runCompletedAnimation(CleanResultFragment.this);
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
                // With a service and a non-negative size, the guideline moves up to 0.18 and
                // cleaning starts. Otherwise the layout keeps the 0.29 position used for the
                // completed state.
                if (CleanResultFragment.getSize(CleanResultFragment.this) >= 0L && service != null) {
                    CleanResultFragment.getTopGuideline(CleanResultFragment.this).setGuidelinePercent(0.18F);
                    CleanResultFragment.runCleanAction(CleanResultFragment.this, service);
                } else {
                    CleanResultFragment.getTopGuideline(CleanResultFragment.this).setGuidelinePercent(0.29F);
                }

            }
        });
        // A repeat count of -1 loops the cleaning animation until onComplete or onError stops it.
        // The completed animation plays once.
        if (service != null && this.size > 0L) {
            this.animationView.setRepeatCount(-1);
            this.animationView.setAnimation(JUNK_CLEANING);
            this.animationView.playAnimation();
        } else {
            this.animationView.setRepeatCount(0);
            this.animationView.setAnimation(JUNK_CLEAN_COMPLETED);
            this.animationView.playAnimation();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // A missing size defaults to -1. That value fails both the > 0 check in
            // onActivityCreated and the >= 0 check in the start callback, so no cleaning runs.
            this.size = arguments.getLong("size", -1L);
            this.from = arguments.getString("from");
            this.resultType = arguments.getString("to_result_type");
        }

    }

    @Override
    public void onDestroy() {
        // Removes the CleanActionService registration from SliceComponent when this screen is
        // destroyed.
        SliceComponent.getDefault().unregister(CleanActionService.class);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Stopping the animation here keeps its callbacks from running after the views are torn
        // down.
        this.animationView.cancelAnimation();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= 21) {
            // -1 is the colour int 0xFFFFFFFF, opaque white.
            this.activity.getWindow().setStatusBarColor(-1);
        }

    }


    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setupToolbar(view);
        this.animationView = (LottieAnimationView) view.findViewById(R.id.lottieView);
        this.displayView = (TextView) view.findViewById(R.id.displayView);
        this.topGuideline = (Guideline) view.findViewById(R.id.top_guide_line);
        // 0.18 is the guideline position used while cleaning. Repeat mode 1 is
        // ValueAnimator.RESTART, so each loop starts again from the first frame.
        this.topGuideline.setGuidelinePercent(0.18F);
        this.animationView.setRepeatMode(1);
    }

    /**
     * These static helpers expose fields and private methods to the anonymous callbacks above.
     */
    public static LottieAnimationView getAnimationView(CleanResultFragment fragment) {
        return fragment.animationView;
    }

    public static AppCompatActivity getHostActivity(CleanResultFragment fragment) {
        return fragment.activity;
    }

    public static long getSize(CleanResultFragment fragment) {
        return fragment.size;
    }

    public static long getStartTime(CleanResultFragment fragment) {
        return fragment.startTime;
    }

    public static TextView getDisplayView(CleanResultFragment fragment) {
        return fragment.displayView;
    }

    public static Guideline getTopGuideline(CleanResultFragment fragment) {
        return fragment.topGuideline;
    }

    public static void goToResultPage(CleanResultFragment fragment) {
        fragment.showResultPage();
    }

    public static void runCleanAction(CleanResultFragment fragment, CleanActionService service) {
        fragment.runClean(service);
    }

    public static void runCompletedAnimation(CleanResultFragment fragment) {
        fragment.playCompletedAnimation();
    }
}
