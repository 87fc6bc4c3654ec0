/*
 * Runs the CPU cooler card. onViewCreated binds the views, places the top guideline at 0.15 and
 * loads a looping cpu animation. onActivityCreated then either counts from 1 to appCount over
 * appCount * delayMs, or skips the count when realFunction is true or appCount is not positive.
 * Both paths move the guideline to 0.29, hide the description, post card event 4 and call
 * loadContent. loadContent swaps in a one-shot completion animation, and the end of that animation
 * calls showResult(4, "CPUCOOL"). The Lottie animation is cancelled when the view is destroyed.
 */
package com.file.explorer.manager.space.clean.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.Resource;
import androidx.arch.router.annotation.Forward;
import androidx.arch.router.annotation.Link;
import androidx.arch.router.annotation.LinkQuery;
import androidx.constraintlayout.widget.Guideline;

import com.airbnb.lottie.LottieAnimationView;
import com.file.explorer.event.CardEvent;
import com.file.explorer.event.bus.EventBus;
import com.file.explorer.foundation.utils.StatisUtils;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.card.base.BaseCardFragment;
import com.file.explorer.manager.space.clean.card.master.ToolkitMasterActivity;

@Link("/cpu")
@Forward(ToolkitMasterActivity.class)
public final class CpuCoolerFragment extends BaseCardFragment {

    public TextView descriptionView;
    public TextView hibernateView;
    public Guideline topGuideline;
    public LottieAnimationView animationView;

    @LinkQuery("from")
    public String from;
    @LinkQuery("to_result_type")
    public String toResultType;
    @LinkQuery("title")
    public String title;

    private void startCountdownAnimation() {
        animationView.playAnimation();
        final int appcount = appCount;
        // One delayMs step per app; for example, 4 apps with a delayMs of 250 give a 1000 ms
        // countdown.
        final long duration = appCount * delayMs;
        // Runs to appCount + 1 so the final count is held for a whole step; the end listener then
        // corrects any overshoot text.
        final ValueAnimator animator = ValueAnimator.ofInt(1, appCount + 1).setDuration(duration);
        animator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) animation -> {
            // This local shadows the field: it holds the animated step, while appcount is the
            // fixed total.
            final int appCount = (int) animation.getAnimatedValue();
            descriptionView.setText(Resource.getString(R.string.clean_hibernating_state, appCount, appcount));
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                // Moves the guideline from 0.15 to 0.29 for the completed layout, the same value
                // the skip path uses.
                topGuideline.setGuidelinePercent(0.29f);
                // The final update may have shown appcount + 1, so the text is set back to
                // appcount of appcount before it is hidden.
                descriptionView.setText(Resource.getString(R.string.clean_hibernating_state,
                        appcount, appcount));
                descriptionView.setVisibility(View.GONE);
                hibernateView.setText(R.string.app_action_completed);
                EventBus.getDefault().post(new CardEvent(4, null));
                loadContent();
            }
        });
        animator.start();
    }

    @Override
    public void showResult(int toType, String resultType) {
        super.showResult(toType, resultType);
    }

    @Override
    public void loadContent() {
        // Stops the looping cpu animation before the completion asset replaces it.
        animationView.cancelAnimation();
        // The repeat count was set to infinite in onViewCreated; 0 lets onAnimationEnd fire so
        // showResult(4, "CPUCOOL") runs.
        animationView.setRepeatCount(0);
        animationView.setAnimation("completed/data.json");
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showResult(4, "CPUCOOL");
            }
        });
        animationView.playAnimation();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // If there is nothing to count or realFunction is true, this jumps straight to the
        // completed layout and the completion animation.
        if (appCount <= 0 || realFunction) {
            topGuideline.setGuidelinePercent(0.29f);
            descriptionView.setVisibility(View.GONE);
            hibernateView.setText(R.string.app_action_completed);
            EventBus.getDefault().post(new CardEvent(4, null));
            loadContent();
        } else {
            animationView.playAnimation();
            startCountdownAnimation();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cpu, container, false);
    }

    @Override
    public void onDestroyView() {
        animationView.cancelAnimation();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        descriptionView = view.findViewById(R.id.description);
        hibernateView = view.findViewById(R.id.hibernate);
        topGuideline = view.findViewById(R.id.top_guide_line);
        // Starts at 0.15 for the in-progress layout; both completion paths later move it to 0.29.
        topGuideline.setGuidelinePercent(0.15f);

        animationView = view.findViewById(R.id.lottieView);
        animationView.setRepeatMode(ValueAnimator.RESTART);
        // Infinite repeat keeps the cpu animation looping through the countdown until loadContent
        // sets the count to 0.
        animationView.setRepeatCount(ValueAnimator.INFINITE);
        animationView.setImageAssetsFolder("cpu/images");
        animationView.setAnimation("cpu/data.json");

        // Logged in onViewCreated, so the event fires each time the view is created.
        StatisUtils.logEvent(activity,"cooler_cooling_pv");
    }
}
