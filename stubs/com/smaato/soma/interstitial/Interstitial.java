package com.smaato.soma.interstitial;

import android.content.Context;

import com.smaato.soma.AdSettings;

/**
 * Stand-in for Smaato's Interstitial (outside code), under the short names its callers use: z()
 * sets the listener, b() loads, v() tells if it is ready. Plain: a load fails, none is ready.
 */
public class Interstitial {

    private final AdSettings mAdSettings = new AdSettings();
    private InterstitialAdListener mListener;

    public Interstitial(Context context) {
    }

    public AdSettings getAdSettings() {
        return mAdSettings;
    }

    public void z(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void b() {
        if (mListener != null) {
            mListener.onFailedToLoadAd();
        }
    }

    public boolean v() {
        return false;
    }

    public void destroy() {
        mListener = null;
    }
}
