/*
 * Runs the phone boost card. onViewCreated binds the views and loads a looping boost animation. If
 * realFunction is false and appCount is positive, onActivityCreated counts from 1 to appCount over
 * appCount * delayMs and then calls loadContent; otherwise it calls loadContent at once.
 * loadContent alone sets the completed state and posts card event 4. It then plays a one-shot
 * completion animation whose end calls showResult(1, "BOOST").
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
import androidx.arch.router.annotation.LinkQuery;

import com.airbnb.lottie.LottieAnimationView;
import com.file.explorer.event.CardEvent;
import com.file.explorer.event.bus.EventBus;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.card.base.BaseCardFragment;

public final class PhoneBoostFragment extends BaseCardFragment {

    public TextView descriptionView;
    public TextView hibernateView;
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
        // One delayMs step per app; for example, 3 apps with a delayMs of 400 give 1200 ms.
        final long duration = appCount * delayMs;

        // Ends at appCount + 1 so the last count is held for a full step before the animation
        // finishes.
        final ValueAnimator animator = ValueAnimator.ofInt(1, appCount + 1).setDuration(duration);
        animator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) animation -> {
            // This local shadows the field: it holds the current step, while appcount is the
            // captured total.
            final int appCount = (int) animation.getAnimatedValue();
            descriptionView.setText(Resource.getString(R.string.clean_hibernating_state, appCount,
                    appcount));
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                // Sets the text back to appcount of appcount, since the final update may have
                // shown appcount + 1.
                descriptionView.setText(Resource.getString(R.string.clean_hibernating_state,
                        appcount, appcount));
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
        // Here, unlike the other cards, the completed state is set inside loadContent, so both
        // paths in onActivityCreated reach it by the single call.
        descriptionView.setVisibility(View.GONE);
        hibernateView.setText(R.string.app_action_completed);
        // Posts card event type 4, while the result below is shown with type 1.
        EventBus.getDefault().post(new CardEvent(4, null));

        animationView.cancelAnimation();
        // Clears the infinite repeat set in onViewCreated so the completion animation ends and its
        // listener can call showResult.
        animationView.setRepeatCount(0);
        animationView.setAnimation("completed/data.json");
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showResult(1, "BOOST");
            }
        });
        animationView.playAnimation();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (realFunction || appCount <= 0) {
            loadContent();
        } else {
            startCountdownAnimation();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_boost, container, false);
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

        animationView = view.findViewById(R.id.lottieView);
        animationView.setRepeatMode(ValueAnimator.RESTART);
        // Infinite repeat keeps the boost animation looping through the countdown until
        // loadContent replaces it.
        animationView.setRepeatCount(ValueAnimator.INFINITE);
        animationView.setImageAssetsFolder("boost/images");
        animationView.setAnimation("boost/data.json");
    }
}
