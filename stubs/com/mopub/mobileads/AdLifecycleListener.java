package com.mopub.mobileads;

import com.mopub.common.MoPubReward;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for MoPub's AdLifecycleListener (outside code): how a custom event reports its load
 * and the user's interactions back to MoPub. The default bodies of the fullscreen and inline
 * listeners are the first commit's ads/listener/defaults, moved here into their interfaces.
 */
public interface AdLifecycleListener {

    interface LoadListener {
        void onAdLoaded();

        void onAdLoadFailed(MoPubErrorCode errorCode);
    }

    interface InteractionListener {
        void onAdShown();

        void onAdClicked();

        void onAdImpression();

        void onAdDismissed();
    }

    /**
     * No-op bodies for fullscreen ad listener callbacks; callers need not handle them.
     */
    interface FullscreenInteractionListener extends InteractionListener {

        default void onAdComplete(@Nullable MoPubReward moPubReward) {}

        @Override
        default void onAdDismissed() {}
    }

    /**
     * No-op bodies for inline ad listener callbacks on expand, collapse and auto-refresh changes.
     */
    interface InlineInteractionListener extends InteractionListener {

        default void onAdExpanded() {}

        default void onAdCollapsed() {}

        default void onAdPauseAutoRefresh() {}

        default void onAdResumeAutoRefresh() {}
    }
}
