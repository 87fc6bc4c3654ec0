package com.mopub.nativeads;

import android.view.View;

import com.facebook.ads.NativeAdBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for MoPub's Facebook native adapter (outside code), under the short name its caller
 * uses (a() the Facebook ad): its native ad holds a Facebook NativeAdBase's assets. Nothing fills,
 * so none is ever made by the network.
 */
public class FacebookNative {

    public static class FacebookNativeAd extends BaseNativeAd {
        private NativeAdBase mNativeAd;
        private final Map<String, Object> mExtras = new HashMap<>();

        public NativeAdBase a() {
            return mNativeAd;
        }

        public String getTitle() {
            return mNativeAd == null ? null : mNativeAd.getAdvertiserName();
        }

        public String getText() {
            return mNativeAd == null ? null : mNativeAd.getAdBodyText();
        }

        public String getCallToAction() {
            return mNativeAd == null ? null : mNativeAd.getAdCallToAction();
        }

        public Map<String, Object> getExtras() {
            return new HashMap<>(mExtras);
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
