package net.briteren.sdk;

import android.graphics.Bitmap;

/**
 * Stand-in for the AdMixer SDK's NativeAdResponse (outside code, renamed net.briteren.sdk): a
 * loaded native ad's assets; none is ever made, since nothing fills.
 */
public interface NativeAdResponse {

    String getTitle();

    String getDescription();

    String getImageUrl();

    String getIconUrl();

    String getCallToAction();

    String getSponsoredBy();

    Bitmap getIcon();

    Bitmap getImage();
}
