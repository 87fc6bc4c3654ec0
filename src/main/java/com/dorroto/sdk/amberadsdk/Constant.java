package com.dorroto.sdk.amberadsdk;

public class Constant {

    /**
     * The id of the FrameLayout (AdViewWrapper) an ad view is wrapped in for impression tracking;
     * the native renderers look through it to the ad's own view.
     */
    public static final int WRAPPER_VIEW_ID = 1001;
}
