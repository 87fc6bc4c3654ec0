/*
 * Tracks whether ad views are viewable and reports changes to each view's IAmberImpression
 * callback. AmberVisibilityTracker reports visible and invisible views, and the listener records
 * that state in a per-view wrapper in mPollingViews, then makes sure a poll is queued. On the main
 * looper, PollingRunnable reports changed wrappers whose callback's minimum time has passed and
 * then queues the next poll. Views are weak keys in both maps, so views that are no longer
 * referenced elsewhere are dropped.
 */
package com.dorroto.sdk.amberadsdk.analytics.impression;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class AdViewableTracker {

    /**
     * Supplied per view: the minimum percentage goes to the visibility tracker in addView, the
     * minimum time gates reporting in the poll, and onViewableChanged receives each change.
     */
    public interface IAmberImpression {
        int getImpressionMinTimeViewed();

        int getImpressionMinPercentageViewed();

        void onViewableChanged(View view, boolean b);
    }

    /**
     * Delay passed to postDelayed between polls.
     */
    public static final int PERIOD = 100;

    @NonNull
    public final AmberVisibilityTracker.VisibilityChecker mVisibilityChecker;
    @NonNull
    public final AmberVisibilityTracker mVisibilityTracker;
    /**
     * The callback registered for each view by addView.
     */
    @NonNull
    public final Map<View, IAmberImpression> mTrackedViews;
    /**
     * Per-view viewability state, created only once the visibility tracker has reported the view.
     */
    @NonNull
    public final Map<View, AmberViewableWrapper<IAmberImpression>> mPollingViews;

    @NonNull
    public final WeakHandler mPollHandler;
    @NonNull
    public final PollingRunnable mPollingRunnable;

    @Nullable
    public AmberVisibilityTracker.VisibilityTrackerListener mVisibilityTrackerListener;

    public AdViewableTracker(@NonNull Context context) {
        this(new AmberVisibilityTracker(context),
                new AmberVisibilityTracker.VisibilityChecker(),
                new WeakHashMap<View, IAmberImpression>(),
                new WeakHashMap<View, AmberViewableWrapper<IAmberImpression>>(),
                new WeakHandler((Looper.getMainLooper())));
    }

    /**
     * Takes every collaborator as a parameter so tests can inject their own; the listener is
     * created and attached here in both cases.
     */
    @VisibleForTesting
    public AdViewableTracker(@NonNull AmberVisibilityTracker visibilityTracker,
                      @NonNull AmberVisibilityTracker.VisibilityChecker visibilityChecker,
                      @NonNull Map<View, IAmberImpression> trackedViews,
                      @NonNull Map<View, AmberViewableWrapper<IAmberImpression>> pollingViews,
                      @NonNull WeakHandler handler) {
        mVisibilityTracker = visibilityTracker;
        mVisibilityChecker = visibilityChecker;
        mTrackedViews = trackedViews;
        mPollingViews = pollingViews;
        mPollHandler = handler;

        mPollingRunnable = new PollingRunnable();

        mVisibilityTrackerListener = new AmberVisibilityTracker.VisibilityTrackerListener() {
            @Override
            public void onVisibilityChanged(@NonNull List<View> visibleViews, @NonNull List<View> invisibleViews) {
                for (View visibleView : visibleViews) {
                    IAmberImpression amberImpression = mTrackedViews.get(visibleView);
                    // A reported view without a registered callback is stale, so it is dropped
                    // from the tracker and both maps.
                    if (amberImpression == null) {
                        removeView(visibleView);
                        continue;
                    }

                    AmberViewableWrapper<IAmberImpression> viewableWrapper = mPollingViews.get(visibleView);
                    // A wrapper is replaced only when missing or wrapping a different callback;
                    // otherwise it keeps its creation timestamp, so the time requirement is
                    // counted from the first report.
                    if (viewableWrapper == null || !amberImpression.equals(viewableWrapper.getRealInstance())) {
                        viewableWrapper = new AmberViewableWrapper<>(amberImpression);
                        mPollingViews.put(visibleView, viewableWrapper);
                    }
                    // Only the state is recorded here; the callback fires later from the poll.
                    viewableWrapper.setViewable(true);
                }

                for (View invisibleView : invisibleViews) {
                    IAmberImpression amberImpression = mTrackedViews.get(invisibleView);
                    if (amberImpression == null) {
                        removeView(invisibleView);
                        continue;
                    }

                    AmberViewableWrapper<IAmberImpression> viewableWrapper = mPollingViews.get(invisibleView);
                    if (viewableWrapper == null || !amberImpression.equals(viewableWrapper.getRealInstance())) {
                        viewableWrapper = new AmberViewableWrapper<>(amberImpression);
                        mPollingViews.put(invisibleView, viewableWrapper);
                    }
                    viewableWrapper.setViewable(false);
                }
                scheduleNextPoll();
            }
        };
        mVisibilityTracker.setVisibilityTrackerListener(mVisibilityTrackerListener);
    }

    /**
     * Undoes addView in the tracker and both maps, including any wrapper state.
     */
    private void removeView(View view) {
        mVisibilityTracker.removeView(view);
        mTrackedViews.remove(view);
        mPollingViews.remove(view);
    }

    public void addView(View view, @NonNull IAmberImpression amberImpression) {
        // Re-adding the same callback reference is a no-op; a different one replaces the old
        // registration and discards its wrapper state.
        if (mTrackedViews.get(view) == amberImpression) {
            return;
        }
        removeView(view);

        mTrackedViews.put(view, amberImpression);
        mVisibilityTracker.addView(view, amberImpression.getImpressionMinPercentageViewed());
    }

    /**
     * Unlike destroy, this keeps the listener, so views can be added again afterwards.
     */
    public void clear() {
        mTrackedViews.clear();
        mPollingViews.clear();
        mVisibilityTracker.clear();
        mPollHandler.removeMessages(0);
    }

    public void destroy() {
        clear();
        mVisibilityTracker.destroy();
        mVisibilityTrackerListener = null;
    }

    @VisibleForTesting
    public class PollingRunnable implements Runnable {
        @Override
        public void run() {
            for (Map.Entry<View, AmberViewableWrapper<IAmberImpression>> entry : mPollingViews.entrySet()) {
                final AmberViewableWrapper<IAmberImpression> viewableWrapper = entry.getValue();
                final IAmberImpression amberImpression = viewableWrapper.getRealInstance();
                // A change is reported only once the checker says the callback's minimum time has
                // passed since the wrapper was created; with a minimum of 1000 ms and 100 ms
                // polls, that is roughly the tenth poll after the first report.
                if (mVisibilityChecker.hasRequiredTimeElapsed(viewableWrapper.getCreatedTimestamp(),
                        amberImpression.getImpressionMinTimeViewed())) {
                    if (viewableWrapper.isViewableChanged()) {
                        // The state is stored as last reported before the callback, so the next
                        // poll treats it as already delivered.
                        viewableWrapper.setLastCheckChangedViewable(viewableWrapper.isViewable());
                        amberImpression.onViewableChanged(entry.getKey(), viewableWrapper.isViewable());
                    }
                }
            }
            // The runnable requeues itself after every pass, even when no views remain.
            scheduleNextPoll();
        }
    }

    @VisibleForTesting
    public void scheduleNextPoll() {
        // Returns early when the handler reports a pending message with what 0, so repeated
        // visibility reports do not stack polls.
        if (mPollHandler.hasMessages(0)) {
            return;
        }

        mPollHandler.postDelayed(mPollingRunnable, PERIOD);
    }
}
