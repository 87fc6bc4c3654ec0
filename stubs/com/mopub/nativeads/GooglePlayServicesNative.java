package com.mopub.nativeads;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Stand-in for MoPub's AdMob native adapter (outside code): its native ad holds an AdMob
 * NativeAd's assets. Nothing fills, so none is ever made by the network.
 */
public class GooglePlayServicesNative {

    public static class GooglePlayServicesNativeAd extends BaseNativeAd {
        private NativeAd mNativeAd;
        private String mTitle;
        private String mText;
        private String mCallToAction;
        private String mIconImageUrl;
        private boolean mSwapMargins;

        public NativeAd getNativeAd() {
            return mNativeAd;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getText() {
            return mText;
        }

        public String getCallToAction() {
            return mCallToAction;
        }

        public String getIconImageUrl() {
            return mIconImageUrl;
        }

        public boolean shouldSwapMargins() {
            return mSwapMargins;
        }

        @Override
        public void prepare(View view) {
        }

        @Override
        public void clear(View view) {
        }

        @Override
        public void destroy() {
            if (mNativeAd != null) {
                mNativeAd.destroy();
            }
        }
    }
}
