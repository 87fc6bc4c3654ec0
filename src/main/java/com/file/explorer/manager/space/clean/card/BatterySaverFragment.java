/*
 * Runs the battery saver card. If realFunction is false and the inherited appCount is positive, a
 * looping battery animation plays while a counter steps from 1 to appCount over appCount *
 * delayMs. It then switches to a one-shot completion animation, and the end of that animation
 * calls showResult(3, "BATTERY"). Otherwise the countdown is skipped and the completed state is
 * shown at once. onViewCreated must bind the views before onActivityCreated picks a path.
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

import com.airbnb.lottie.LottieAnimationView;
import com.file.explorer.event.CardEvent;
import com.file.explorer.event.bus.EventBus;
import com.file.explorer.foundation.utils.StatisUtils;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.card.base.BaseCardFragment;
import com.file.explorer.manager.space.clean.card.master.ToolkitMasterActivity;

@Link("/battery")
@Forward(ToolkitMasterActivity.class)
public final class BatterySaverFragment extends BaseCardFragment {

    public TextView descriptionView;
    public TextView hibernateView;
    public LottieAnimationView animationView;

    public int progressCount;

    @LinkQuery("from")
    public String from;
    @LinkQuery("to_result_type")
    public String toResultType;
    @LinkQuery("title")
    public String title;

    private void startCountdownAnimation() {
        animationView.playAnimation();
        final int appcount = appCount;
        // Gives one delayMs step per app; for example, 5 apps with a delayMs of 300 give a 1500 ms
        // countdown.
        final long duration = appCount * delayMs;

        // Ending at appcount + 1 means the value appcount is held for a full step instead of
        // appearing only at the last instant; with 5 apps the values run from 1 up to 6.
        final ValueAnimator animator = ValueAnimator.ofInt(1, appcount + 1).setDuration(duration);
        animator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) animation -> {
            // This local shadows the field: it holds the current step, while the captured appcount
            // stays the total.
            final int appCount = (int) animation.getAnimatedValue();
            descriptionView.setText(Resource.getString(R.string.clean_hibernating_state, appCount,
                    appcount));
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                // The last update can show appcount + 1 (for example, 6 of 5), so the text is set
                // back to appcount of appcount before it is hidden.
                descriptionView.setText(Resource.getString(R.string.clean_hibernating_state,
                        appcount, appcount));
                descriptionView.setVisibility(View.GONE);
                hibernateView.setText(R.string.app_action_completed);
                // Posts card event type 3, matching the 3 that loadContent later passes to
                // showResult.
                EventBus.getDefault().post(new CardEvent(3, null));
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
        // The countdown path set the repeat count to infinite, which would stop onAnimationEnd
        // from ever firing; a count of 0 plays the completion asset once so showResult is reached.
        animationView.setRepeatCount(0);
        animationView.setAnimation("completed/data.json");
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showResult(3, "BATTERY");
            }
        });
        animationView.playAnimation();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When realFunction is true or there are no apps, this skips the countdown and shows the
        // same completed state the countdown's end listener sets.
        if (realFunction || appCount <= 0) {
            descriptionView.setVisibility(View.GONE);
            hibernateView.setText(R.string.app_action_completed);
            EventBus.getDefault().post(new CardEvent(3, null));
            loadContent();
        } else {
            animationView.setRepeatCount(ValueAnimator.INFINITE);
            animationView.setImageAssetsFolder("battery/images");
            animationView.setAnimation("battery/data.json");

            startCountdownAnimation();
        }

        // The page-view event is logged on both paths, after either one has started.
        StatisUtils.logEvent(activity,"saver_saving_pv");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_battery, container, false);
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
        // Only the repeat mode is set here; the repeat count and the asset source are chosen later
        // in onActivityCreated, depending on the path.
        animationView.setRepeatMode(ValueAnimator.RESTART);
    }
}
