package net.briteren.sdk;

import android.content.Context;

/**
 * Stand-in for the AdMixer SDK's BannerAdView (outside code, renamed net.briteren.sdk): a banner
 * slot with its size and refresh interval.
 */
public class BannerAdView extends AdView {

    private int mAdWidth;
    private int mAdHeight;
    private int mAutoRefreshInterval;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdSize(int width, int height) {
        mAdWidth = width;
        mAdHeight = height;
    }

    public int getAutoRefreshInterval() {
        return mAutoRefreshInterval;
    }

    public void setAutoRefreshInterval(int interval) {
        mAutoRefreshInterval = interval;
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.BANNER;
    }
}
