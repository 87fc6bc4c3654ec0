package com.mopub.nativeads;

import android.view.View;

/**
 * Stand-in for MoPub's StaticNativeAd (outside code): a native ad's text and image urls.
 */
public abstract class StaticNativeAd extends BaseNativeAd {

    private String mTitle;
    private String mText;
    private String mMainImageUrl;
    private String mIconImageUrl;
    private String mCallToAction;

    public String getTitle() {
        return mTitle;
    }

    protected void setTitle(String title) {
        mTitle = title;
    }

    public String getText() {
        return mText;
    }

    protected void setText(String text) {
        mText = text;
    }

    public String getMainImageUrl() {
        return mMainImageUrl;
    }

    protected void setMainImageUrl(String mainImageUrl) {
        mMainImageUrl = mainImageUrl;
    }

    public String getIconImageUrl() {
        return mIconImageUrl;
    }

    protected void setIconImageUrl(String iconImageUrl) {
        mIconImageUrl = iconImageUrl;
    }

    public String getCallToAction() {
        return mCallToAction;
    }

    protected void setCallToAction(String callToAction) {
        mCallToAction = callToAction;
    }

    @Override
    public void prepare(View view) {
    }

    @Override
    public void clear(View view) {
    }

    @Override
    public void destroy() {
    }
}
