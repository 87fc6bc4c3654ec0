package com.bytedance.sdk.openadsdk;

import java.util.List;

/**
 * Stand-in for Pangle's TTAdNative (outside code): the ad loader. Plain: every load is answered
 * with Pangle's no-ad code 20001.
 */
public interface TTAdNative {

    int NO_AD_CODE = 20001;

    interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener);

    void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener);

    final class NoFill implements TTAdNative {

        @Override
        public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            listener.onError(NO_AD_CODE, "no ad for " + adSlot.getCodeId());
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
            listener.onError(NO_AD_CODE, "no ad for " + adSlot.getCodeId());
        }
    }
}
