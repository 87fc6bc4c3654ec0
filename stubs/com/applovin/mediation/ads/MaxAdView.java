package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;

/**
 * Stand-in for AppLovin MAX's MaxAdView (outside code): a banner slot. Plain: nothing fills it.
 */
public class MaxAdView extends FrameLayout {

    private final String mAdUnitId;
    private final MaxAdFormat mAdFormat;
    private MaxAdViewAdListener mListener;

    public MaxAdView(String adUnitId, MaxAdFormat adFormat, Activity activity) {
        super(activity);
        mAdUnitId = adUnitId;
        mAdFormat = adFormat;
    }

    public void setListener(MaxAdViewAdListener listener) {
        mListener = listener;
    }

    public void destroy() {
        mListener = null;
    }
}
