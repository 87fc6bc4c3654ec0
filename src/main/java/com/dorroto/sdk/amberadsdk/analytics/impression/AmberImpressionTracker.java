package com.dorroto.sdk.amberadsdk.analytics.impression;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Counts the impression of each tracked view once: when it has been in sight (its minimum
 * percentage) for its minimum time, the view's impression interface records it.
 */
public class AmberImpressionTracker {

    public static final int PERIOD = 250;

    @NonNull
    private final AmberVisibilityTracker mVisibilityTracker;
    @NonNull
    private final AmberVisibilityTracker.VisibilityChecker mVisibilityChecker =
            new AmberVisibilityTracker.VisibilityChecker();
    @NonNull
    private final Map<View, AmberImpressionInterface> mTrackedViews = new WeakHashMap<>();
    @NonNull
    private final Map<View, AmberViewableWrapper<AmberImpressionInterface>> mPollingViews = new WeakHashMap<>();
    @NonNull
    private final WeakHandler mPollHandler = new WeakHandler(Looper.getMainLooper());
    @NonNull
    private final Runnable mPollingRunnable = new Runnable() {
        @Override
        public void run() {
            poll();
        }
    };

    public AmberImpressionTracker(@NonNull Context context) {
        mVisibilityTracker = new AmberVisibilityTracker(context);
        mVisibilityTracker.setVisibilityTrackerListener(new AmberVisibilityTracker.VisibilityTrackerListener() {
            @Override
            public void onVisibilityChanged(@NonNull List<View> visibleViews, @NonNull List<View> invisibleViews) {
                for (View view : visibleViews) {
                    AmberImpressionInterface impression = mTrackedViews.get(view);
                    if (impression == null) {
                        removeView(view);
                        continue;
                    }
                    AmberViewableWrapper<AmberImpressionInterface> wrapper = mPollingViews.get(view);
                    if (wrapper == null || wrapper.getRealInstance() != impression) {
                        mPollingViews.put(view, new AmberViewableWrapper<>(impression));
                    }
                }
                for (View view : invisibleViews) {
                    mPollingViews.remove(view);
                }
                scheduleNextPoll();
            }
        });
    }

    public void addView(@NonNull View view, @NonNull AmberImpressionInterface impressionInterface) {
        if (mTrackedViews.get(view) == impressionInterface || impressionInterface.isImpressionRecorded()) {
            return;
        }
        removeView(view);
        mTrackedViews.put(view, impressionInterface);
        mVisibilityTracker.addView(view, impressionInterface.getImpressionMinPercentageViewed());
    }

    public void removeView(@NonNull View view) {
        mTrackedViews.remove(view);
        mPollingViews.remove(view);
        mVisibilityTracker.removeView(view);
    }

    public void clear() {
        mTrackedViews.clear();
        mPollingViews.clear();
        mVisibilityTracker.clear();
        mPollHandler.removeMessages(0);
    }

    public void destroy() {
        clear();
        mVisibilityTracker.destroy();
    }

    private void scheduleNextPoll() {
        if (mPollHandler.hasMessages(0)) {
            return;
        }
        mPollHandler.postDelayed(mPollingRunnable, PERIOD);
    }

    private void poll() {
        for (Map.Entry<View, AmberViewableWrapper<AmberImpressionInterface>> entry
                : new WeakHashMap<>(mPollingViews).entrySet()) {
            View view = entry.getKey();
            AmberViewableWrapper<AmberImpressionInterface> wrapper = entry.getValue();
            AmberImpressionInterface impression = wrapper.getRealInstance();
            if (mVisibilityChecker.hasRequiredTimeElapsed(wrapper.getCreatedTimestamp(),
                    impression.getImpressionMinTimeViewed())) {
                impression.recordImpression(view);
                impression.setImpressionRecorded();
                removeView(view);
            }
        }
        if (!mPollingViews.isEmpty()) {
            scheduleNextPoll();
        }
    }
}
