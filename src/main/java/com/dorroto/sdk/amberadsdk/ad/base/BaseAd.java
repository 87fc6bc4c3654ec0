package com.dorroto.sdk.amberadsdk.ad.base;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;

/**
 * An ad with the eCPM it is valued at: the configured one of its step, or the price of its bid.
 */
public abstract class BaseAd implements IAd {

    public double mEcpm;

    public double getEcpm() {
        return mEcpm;
    }

    public void setEcpm(double ecpm) {
        mEcpm = ecpm;
    }
}
