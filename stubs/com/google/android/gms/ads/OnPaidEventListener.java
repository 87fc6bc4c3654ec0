package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' OnPaidEventListener (outside code).
 */
public interface OnPaidEventListener {

    void onPaidEvent(AdValue adValue);
}
