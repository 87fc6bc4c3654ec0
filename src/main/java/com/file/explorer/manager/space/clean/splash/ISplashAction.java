package com.file.explorer.manager.space.clean.splash;

/**
 * Implemented by the host activity; SplashFragment casts its context to this type in onAttach, so
 * an activity that does not implement it fails when the fragment attaches.
 */
public interface ISplashAction {
    /**
     * @return true when ad is loaded and ready to show, otherwise false
     */
    boolean isAdLoaded();

    /**
     * proceed to next page
     */
    void proceed();
}
