package com.dorroto.sdk.amberadsdk.analytics.impression;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tells its listener which tracked views are in sight (at least their minimum percentage of area
 * on screen) and which are not; checked at most every 100 ms, after the window draws.
 */
public class AmberVisibilityTracker {

    public static final int VISIBILITY_THROTTLE_MILLIS = 100;

    public interface VisibilityTrackerListener {
        void onVisibilityChanged(@NonNull List<View> visibleViews, @NonNull List<View> invisibleViews);
    }

    public static class VisibilityChecker {
        private final Rect mClipRect = new Rect();

        public boolean hasRequiredTimeElapsed(long startTimeMillis, int minTimeViewed) {
            return SystemClock.uptimeMillis() - startTimeMillis >= minTimeViewed;
        }

        public boolean isVisible(@Nullable View view, int minPercentageViewed) {
            if (view == null || view.getVisibility() != View.VISIBLE || view.getParent() == null
                    || view.getWindowVisibility() != View.VISIBLE) {
                return false;
            }
            if (!view.getGlobalVisibleRect(mClipRect)) {
                return false;
            }
            long visibleArea = (long) mClipRect.height() * mClipRect.width();
            long totalArea = (long) view.getHeight() * view.getWidth();
            return totalArea > 0 && 100 * visibleArea >= (long) minPercentageViewed * totalArea;
        }
    }

    @NonNull
    private final Map<View, Integer> mTrackedViews = new WeakHashMap<>();
    @NonNull
    private final VisibilityChecker mVisibilityChecker = new VisibilityChecker();
    @NonNull
    private final WeakHandler mHandler = new WeakHandler(Looper.getMainLooper());
    @NonNull
    private final Runnable mCheckRunnable = new Runnable() {
        @Override
        public void run() {
            mCheckScheduled = false;
            check();
        }
    };
    @NonNull
    private final WeakReference<View> mRootView;
    @Nullable
    private ViewTreeObserver.OnPreDrawListener mPreDrawListener;
    @Nullable
    private WeakReference<ViewTreeObserver> mObserver;
    @Nullable
    private WeakReference<View> mObservedRoot;
    @Nullable
    private VisibilityTrackerListener mListener;
    private boolean mCheckScheduled;

    public AmberVisibilityTracker(@NonNull Context context) {
        View root = context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : null;
        mRootView = new WeakReference<>(root);
    }

    public void setVisibilityTrackerListener(@Nullable VisibilityTrackerListener listener) {
        mListener = listener;
    }

    public void addView(@NonNull View view, int minPercentageViewed) {
        mTrackedViews.put(view, minPercentageViewed);
        observe(view);
        scheduleVisibilityCheck();
    }

    public void removeView(@NonNull View view) {
        mTrackedViews.remove(view);
    }

    public void clear() {
        mTrackedViews.clear();
        mHandler.removeMessages(0);
        mCheckScheduled = false;
    }

    public void destroy() {
        clear();
        ViewTreeObserver observer = mObserver == null ? null : mObserver.get();
        View observedRoot = mObservedRoot == null ? null : mObservedRoot.get();
        if ((observer == null || !observer.isAlive()) && observedRoot != null) {
            observer = observedRoot.getViewTreeObserver();
        }
        if (observer != null && observer.isAlive() && mPreDrawListener != null) {
            observer.removeOnPreDrawListener(mPreDrawListener);
        }
        mObserver = null;
        mObservedRoot = null;
        mListener = null;
    }

    private void observe(@NonNull View view) {
        ViewTreeObserver current = mObserver == null ? null : mObserver.get();
        View observedRoot = mObservedRoot == null ? null : mObservedRoot.get();
        if ((current == null || !current.isAlive()) && observedRoot != null) {
            current = observedRoot.getViewTreeObserver();
            mObserver = new WeakReference<>(current);
        }
        if (current != null && current.isAlive()) {
            return;
        }
        View root = mRootView.get() != null ? mRootView.get() : view.getRootView();
        ViewTreeObserver observer = root.getViewTreeObserver();
        if (!observer.isAlive()) {
            return;
        }
        if (mPreDrawListener == null) {
            mPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    scheduleVisibilityCheck();
                    return true;
                }
            };
        }
        mObserver = new WeakReference<>(observer);
        mObservedRoot = new WeakReference<>(root);
        observer.addOnPreDrawListener(mPreDrawListener);
    }

    private void scheduleVisibilityCheck() {
        if (mCheckScheduled) {
            return;
        }
        mCheckScheduled = true;
        mHandler.postDelayed(mCheckRunnable, VISIBILITY_THROTTLE_MILLIS);
    }

    private void check() {
        List<View> visible = new ArrayList<>();
        List<View> invisible = new ArrayList<>();
        for (Map.Entry<View, Integer> entry : new ArrayList<>(mTrackedViews.entrySet())) {
            if (mVisibilityChecker.isVisible(entry.getKey(), entry.getValue())) {
                visible.add(entry.getKey());
            } else {
                invisible.add(entry.getKey());
            }
        }
        VisibilityTrackerListener listener = mListener;
        if (listener != null) {
            listener.onVisibilityChanged(visible, invisible);
        }
    }
}
