package net.briteren.sdk;

/**
 * Stand-in for the AdMixer SDK's NativeAdAsset (outside code, renamed net.briteren.sdk).
 */
public enum NativeAdAsset {
    IMAGE_MAIN, IMAGE_ICON, TITLE, DESCRIPTION, CTA, SPONSORED, RATING, LIKES, DOWNLOADS, PRICE, SALEPRICE,
    PHONE, ADDRESS, DESC2, DISPLAYURL
}
