package net.briteren.sdk;

/**
 * Stand-in for the AdMixer SDK's NativeAdEventListener (outside code, renamed net.briteren.sdk).
 */
public interface NativeAdEventListener {

    void onAdWasClicked();

    void onAdWasClicked(String clickUrl, String fallbackUrl);

    void onAdWillLeaveApplication();
}
