package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for MoPub's NativeAd (outside code): a loaded native ad with the renderer that draws
 * it. MoPub makes one only for a filled ad, which never happens here.
 */
public class NativeAd {

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    private final BaseNativeAd mBaseNativeAd;
    private final MoPubAdRenderer mRenderer;
    private MoPubNativeEventListener mEventListener;

    public NativeAd(BaseNativeAd baseNativeAd, MoPubAdRenderer renderer) {
        mBaseNativeAd = baseNativeAd;
        mRenderer = renderer;
    }

    public BaseNativeAd getBaseNativeAd() {
        return mBaseNativeAd;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        mEventListener = listener;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return mRenderer.createAdView(context, parent);
    }

    @SuppressWarnings("unchecked")
    public void renderAdView(View view) {
        mRenderer.renderAdView(view, mBaseNativeAd);
    }

    public void prepare(View view) {
        mBaseNativeAd.prepare(view);
    }

    public void destroy() {
        mBaseNativeAd.destroy();
    }
}
