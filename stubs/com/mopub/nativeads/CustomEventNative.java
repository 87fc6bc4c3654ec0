package com.mopub.nativeads;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for MoPub's CustomEventNative (outside code): a mediated network's native loader,
 * which MoPub builds by class name.
 */
public abstract class CustomEventNative {

    public interface CustomEventNativeListener {
        void onNativeAdLoaded(BaseNativeAd nativeAd);

        void onNativeAdFailed(NativeErrorCode errorCode);
    }

    protected abstract void loadNativeAd(Context context, CustomEventNativeListener listener,
                                         Map<String, Object> localExtras, Map<String, String> serverExtras);
}
