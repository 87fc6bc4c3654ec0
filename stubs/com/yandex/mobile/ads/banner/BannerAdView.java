package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Yandex Mobile Ads' BannerAdView (outside code): a banner slot. Plain: nothing fills
 * it.
 */
public class BannerAdView extends FrameLayout {

    private String mBlockId;
    private AdSize mAdSize;
    private BannerAdEventListener mListener;

    public BannerAdView(Context context) {
        super(context);
    }

    public String getBlockId() {
        return mBlockId;
    }

    public void setBlockId(String blockId) {
        mBlockId = blockId;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        mListener = listener;
    }

    public void destroy() {
        mListener = null;
    }
}
