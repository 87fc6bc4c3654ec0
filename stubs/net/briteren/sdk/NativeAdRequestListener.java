package net.briteren.sdk;

/**
 * Stand-in for the AdMixer SDK's NativeAdRequestListener (outside code, renamed net.briteren.sdk).
 */
public interface NativeAdRequestListener {

    void onAdLoaded(NativeAdResponse response);

    void onAdFailed(ResultCode resultCode);
}
