/*
 * Plays a looping splash animation with a progress bar that fills from 0 to 100 over 12 seconds,
 * then tells the hosting activity to proceed through ISplashAction, which the host must implement
 * because onAttach casts it. When opened from the privacy screen, the end of that fill calls
 * proceed, unless the host already has an ad loaded, in which case the bar is finished in 800 ms
 * instead. Otherwise a 12-second handler timeout hides the view and calls proceed. finishProgress
 * can cut the wait short at any time, and timedOut makes it do nothing once the timeout has run.
 */
package com.file.explorer.manager.space.clean.splash;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.file.explorer.manager.space.clean.R;

public class SplashFragment extends Fragment {

    public static final String ARG_FROM = "from";

    /**
     * Created with the looper of the thread that builds the fragment, and only used to post and
     * remove timeoutRunnable.
     */
    public final Handler handler = new Handler();
    public ValueAnimator progressAnimator;
    public boolean fromPrivacy;
    public ProgressBar progressBar;
    /**
     * Set when timeoutRunnable runs, also when the 800 ms finish calls it, so later
     * finishProgress(false) calls return early.
     */
    public boolean timedOut;
    public View mainSplashView;
    public ISplashAction callback;

    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Set before the activity checks, so finishProgress stays blocked even when the UI
            // step is skipped because the activity is finishing or destroyed.
            timedOut = true;
            Activity activity = SplashFragment.this.getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            if (activity.isDestroyed()) {
                return;
            }

            mainSplashView.setVisibility(View.INVISIBLE);
            callback.proceed();
        }
    };

    public LottieAnimationView splashAnimation;

    public static SplashFragment newInstance(boolean fromPrivacy) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_FROM, fromPrivacy);
        SplashFragment fragment = new SplashFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // splashAnimation is assigned in onCreateView, which runs before this method.
        splashAnimation.playAnimation();
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setMax(100);

        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.setDuration(12000);
        progressAnimator.addUpdateListener(animation ->
                progressBar.setProgress((int) animation.getAnimatedValue())
        );

        // Arguments come from newInstance; a fragment created any other way has none, and this
        // call would fail.
        fromPrivacy = getArguments().getBoolean(ARG_FROM);
        if (fromPrivacy) {
            if (callback.isAdLoaded()) {
                // Runs before progressAnimator.start below, so the main animator starts with its
                // listeners already removed and leaves the bar to the 800 ms finish.
                finishProgress(false);
            } else {
                progressAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        callback.proceed();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }
        } else {
            // Here the timeout, not the animator's end, calls proceed. Both last 12000 ms, so the
            // bar reaches 100 at about the time the timeout fires.
            handler.postDelayed(timeoutRunnable, 12000);
        }

        progressAnimator.start();
    }

    /**
     * @param needFakeDelay restart the progress from zero, even if the timeout has already fired
     */
    public void finishProgress(boolean needFakeDelay) {
        // For example, at progress 40 a false argument animates 40 to 100 in 800 ms, while true
        // animates 0 to 100 in the same time.
        if (needFakeDelay) {
            timedOut = false;
            progressBar.setProgress(0);
        }

        if (timedOut) {
            return;
        }

        // Removing the pending timeout and the main animator's update and end listeners stops
        // them from fighting the 800 ms finish. The main animator itself keeps running, but its
        // end listener from the privacy path no longer fires.
        handler.removeCallbacks(timeoutRunnable);
        progressAnimator.removeAllUpdateListeners();
        progressAnimator.removeAllListeners();
        final ValueAnimator animator = ValueAnimator.ofInt(progressBar.getProgress(), 100);
        animator.setDuration(800);
        animator.addUpdateListener(animation -> progressBar.setProgress((int) animation.getAnimatedValue()));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Goes through the timeout runnable, so the activity checks, hiding the view and
                // proceed all follow one path.
                timeoutRunnable.run();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animator.start();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the hosting activity does not implement ISplashAction.
        callback = (ISplashAction) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.layout_fragment_splash, container, false);

        mainSplashView = inflate.findViewById(R.id.main_splash_view);
        splashAnimation = inflate.findViewById(R.id.img_splash);
        // Restarts the animation from the beginning on every loop until onDestroyView cancels it.
        splashAnimation.setRepeatMode(ValueAnimator.RESTART);
        splashAnimation.setRepeatCount(ValueAnimator.INFINITE);
        splashAnimation.setImageAssetsFolder("splash/images");
        splashAnimation.setAnimation("splash/data.json");
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        splashAnimation.cancelAnimation();
    }
}
