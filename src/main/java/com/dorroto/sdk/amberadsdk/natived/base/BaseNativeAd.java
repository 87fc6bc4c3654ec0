package com.dorroto.sdk.amberadsdk.natived.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;

/**
 * A native ad's assets as the network gave them: texts and image urls, and where a click leads.
 */
public abstract class BaseNativeAd extends AbstractAd {

    @Nullable public String mTitle;
    @Nullable public String mDescription;
    @Nullable public String mMainImageUrl;
    @Nullable public String mIconImageUrl;
    @Nullable public String mAdChoiceUrl;
    @Nullable public String mCallToAction;
    @Nullable public String mJumpLink;
    @Nullable public String mReferrer;

    public BaseNativeAd(@NonNull Context context, @NonNull IAdController ownerController) {
        super(context, ownerController);
    }

    @Nullable public String getTitle() { return mTitle; }
    public void setTitle(@Nullable String title) { mTitle = title; }
    @Nullable public String getDescription() { return mDescription; }
    public void setDescription(@Nullable String description) { mDescription = description; }
    @Nullable public String getMainImageUrl() { return mMainImageUrl; }
    public void setMainImageUrl(@Nullable String mainImageUrl) { mMainImageUrl = mainImageUrl; }
    @Nullable public String getIconImageUrl() { return mIconImageUrl; }
    public void setIconImageUrl(@Nullable String iconImageUrl) { mIconImageUrl = iconImageUrl; }
    @Nullable public String getAdChoiceUrl() { return mAdChoiceUrl; }
    public void setAdChoiceUrl(@Nullable String adChoiceUrl) { mAdChoiceUrl = adChoiceUrl; }
    @Nullable public String getCallToAction() { return mCallToAction; }
    public void setCallToAction(@Nullable String callToAction) { mCallToAction = callToAction; }
    @Nullable public String getJumpLink() { return mJumpLink; }
    public void setJumpLink(@Nullable String jumpLink) { mJumpLink = jumpLink; }
    @Nullable public String getReferrer() { return mReferrer; }
    public void setReferrer(@Nullable String referrer) { mReferrer = referrer; }
}
