/*
 * Adapts MoPub native ads to the SDK's native ad base class. initAd, run from the constructor,
 * creates a MoPubNative with a network listener, local extras and renderers built from the base
 * class's view binder. When the load arrives, the NativeAd is kept in mMoPubNativeAd, and its
 * static fields are copied into the base class's title, text, image and call-to-action values.
 * Views are then created, rendered and prepared through that NativeAd. Impressions are counted by
 * the SDK's own AmberImpressionTracker rather than by MoPub's event, while clicks come from
 * MoPub's listener.
 */
package com.dorroto.sdk.amberadsdk.mopub.native_;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionInterface;
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionTracker;
import com.dorroto.sdk.amberadsdk.mopub.MoPubMediationCompat;
import com.dorroto.sdk.amberadsdk.natived.base.AmberEventTracker;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAdImpl;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.StaticNativeAd;
import com.mopub.nativeads.ViewBinder;

import java.util.HashMap;
import java.util.List;

public class MoPubNativeAd extends AmberNativeAdImpl implements AmberEventTracker<MoPubNativeAd> {
    public static final String TAG = "Mopub：";
    @Nullable
    public MoPubNative mMoPubNative;
    @Nullable
    public NativeAd mMoPubNativeAd;

    public MoPubNativeAd(@NonNull Context context, @NonNull IAdController iAdController) {
        super(context, iAdController);
        initAd();
    }

    /**
     * Only StaticNativeAd payloads carry these fields, so other base ad types leave the title,
     * description, images and call to action unset.
     */
    private void transformSource(NativeAd mopubNativeAd) {
        if (null != mopubNativeAd && mopubNativeAd.getBaseNativeAd() instanceof StaticNativeAd) {
            StaticNativeAd bean = (StaticNativeAd) mopubNativeAd.getBaseNativeAd();
            setTitle(bean.getTitle());
            setDescription(bean.getText());
            setMainImageUrl(bean.getMainImageUrl());
            setIconImageUrl(bean.getIconImageUrl());
            setCallToAction(bean.getCallToAction());
        }
    }

    @Override
    public void loadAd() {
    }

    @Nullable
    @Override
    public View createAdView(@Nullable ViewGroup parent) {
        // Returns null until a load has stored mMoPubNativeAd.
        if (null != mMoPubNativeAd) {
            AmberAdLog.v(TAG + "createAdView");
            if (null != parent) {
                // The parent is emptied first, so the new ad view does not sit beside a previously
                // inflated one.
                parent.removeAllViewsInLayout();
            }
            View view = mMoPubNativeAd.createAdView(getAppContext(), parent);
            mViewBinder.updateLayout(view);
            return view;
        }
        return null;
    }

    @Override
    public void destroyAd() {
        // Both the loader and the loaded ad are released; either can still be null if loading
        // never completed.
        if (null != mMoPubNative) {
            mMoPubNative.destroy();
        }
        if (null != mMoPubNativeAd) {
            mMoPubNativeAd.destroy();
        }
        notifyAdDestroy();
    }

    @Override
    public void prepare(@Nullable View adView) {
        // Delegates with a null clickable view list.
        this.prepare(adView, null);
    }

    @Override
    public void prepare(@Nullable View adView, List<View> clickableViews) {
        if (null != mMoPubNativeAd && null != adView) {
            AmberAdLog.v(TAG + "prepare");
            mMoPubNativeAd.prepare(adView);
            // Each prepare call attaches a new impression tracker to the view.
            setRecordImpression(adView, this);
        }
    }

    @Nullable
    @Override
    public AmberNativeViewHolder renderAdView(@Nullable View adView) {
        if (null != mMoPubNativeAd) {
            AmberAdLog.v(TAG + "renderAdView");
            mMoPubNativeAd.renderAdView(adView);
        }
        // A holder is built from adView whenever adView is non-null, even if no MoPub ad has been
        // loaded.
        return null == adView ? null : AmberNativeViewHolder.fromViewBinder(adView, mViewBinder);
    }

    @Override
    public void setViewBinder(AmberViewBinder viewBinder) {
    }

    @Override
    public void setRecordImpression(@NonNull View nativeAdView, @NonNull final MoPubNativeAd nativeAd) {
        // The tracker uses the view's own context, not the ad's stored context.
        final AmberImpressionTracker tracker = new AmberImpressionTracker(nativeAdView.getContext());
        tracker.addView(nativeAdView, new AmberImpressionInterface() {
            @Override
            public int getImpressionMinPercentageViewed() {
                // Together with the 1000 ms below, an impression requires at least 50 percent of
                // the view to be visible for at least one second.
                return 50;
            }

            @Override
            public int getImpressionMinTimeViewed() {
                return 1000;
            }

            @Override
            public boolean isImpressionRecorded() {
                // Always reports that no impression has been recorded yet.
                return false;
            }

            @Override
            public void setImpressionRecorded() {
                // Reaching the tracker's threshold is what raises the interaction listener's show
                // event.
                mInteractionListener.onAdShow(nativeAd);
            }

            @Override
            public void recordImpression(View view) {

            }
        });
    }

    /**
     * Prefers the activity and falls back to the application context when getActivity returns
     * null.
     */
    private Context tryGetActivityContextFirst() {
        Context activity = getActivity();
        return null == activity ? getAppContext() : activity;
    }

    @Override
    public void initAd() {
        AmberAdLog.v(TAG + "initAd");
        AmberAdLog.i(TAG + "placementId = " + mSdkPlacementId);
        mMoPubNative = new MoPubNative(tryGetActivityContextFirst(), mSdkPlacementId, new MoPubNative.MoPubNativeNetworkListener() {

            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                // The latest NativeAd is always stored, but only the first outcome copies its
                // fields and notifies the load listener.
                mMoPubNativeAd = nativeAd;
                if (!hasCallback) {
                    hasCallback = true;
                    transformSource(nativeAd);
                    mLoadListener.onAdLoadSuccess(MoPubNativeAd.this);
                }
                // MoPub's impression event is ignored because impressions are counted by
                // setRecordImpression; only clicks are forwarded.
                mMoPubNativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                    @Override
                    public void onImpression(View view) {
                    }

                    @Override
                    public void onClick(View view) {
                        mInteractionListener.onAdClick(MoPubNativeAd.this);
                    }
                });
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                if (!hasCallback) {
                    hasCallback = true;
                    mLoadListener.onAdLoadFailure(MoPubNativeAd.this, AdError.create(MoPubNativeAd.this, errorCode.getIntCode(), errorCode.toString()));
                }
            }
        });

        // Passes the SDK-wide ad choices placement to MoPub under the "ad_choices_placement" key.
        HashMap<String, Object> localExtras = new HashMap<>();
        localExtras.put("ad_choices_placement", AmberAdSdk.getInstance().getAdChoicesPlacement());
        mMoPubNative.setLocalExtras(localExtras);

        // Copies each view id from the SDK binder into MoPub's own ViewBinder, so the static
        // renderer fills the same layout.
        ViewBinder viewBinder = new ViewBinder.Builder(mViewBinder.layoutId)
                .iconImageId(mViewBinder.iconImageId)
                .mainImageId(mViewBinder.mainImageId)
                .callToActionId(mViewBinder.callToActionId)
                .privacyInformationIconImageId(mViewBinder.privacyInformationIconImageId)
                .textId(mViewBinder.textId)
                .titleId(mViewBinder.titleId)
                .build();
        MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
        mMoPubNative.registerAdRenderer(moPubStaticNativeAdRenderer);

        // Registers any extra renderers for mediated networks, using the same binder.
        MoPubMediationCompat.registerMediationAdRenderer(mMoPubNative, mViewBinder);
    }


}
