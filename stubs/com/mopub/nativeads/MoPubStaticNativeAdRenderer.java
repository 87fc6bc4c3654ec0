package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for MoPub's MoPubStaticNativeAdRenderer (outside code): inflates the view binder's
 * layout and puts a static native ad's texts into it.
 */
public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer<StaticNativeAd> {

    private final ViewBinder mViewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        mViewBinder = viewBinder;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(mViewBinder.layoutId, parent, false);
    }

    @Override
    public void renderAdView(View view, StaticNativeAd ad) {
        NativeRendererHelper.addTextView((TextView) view.findViewById(mViewBinder.titleId), ad.getTitle());
        NativeRendererHelper.addTextView((TextView) view.findViewById(mViewBinder.textId), ad.getText());
        NativeRendererHelper.addTextView((TextView) view.findViewById(mViewBinder.callToActionId),
                ad.getCallToAction());
    }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        return nativeAd instanceof StaticNativeAd;
    }
}
