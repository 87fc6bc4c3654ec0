package com.yandex.mobile.ads.banner;

/**
 * Stand-in for Yandex Mobile Ads' banner AdSize (outside code): a banner's size in dp.
 */
public final class AdSize {

    public static final AdSize BANNER_320x50 = new AdSize(320, 50);
    public static final AdSize BANNER_300x250 = new AdSize(300, 250);

    private final int mWidth;
    private final int mHeight;

    private AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
