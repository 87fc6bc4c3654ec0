/*
 * Renders a FacebookNativeAd into an inflated template view. createAdView inflates the binder's
 * layout. renderAdView builds a view holder from that view, fills in the text and swaps the image
 * slots for Facebook MediaView and AdOptionsView instances. When the outer view is the SDK's
 * wrapper FrameLayout, it also wraps the template in a NativeAdLayout. The viewHolder and
 * mNativeAdLayout fields persist between calls, so a refreshed ad is drawn into the same views.
 * prepare registers the view for clicks with the platform ad and starts an impression tracker that
 * reports onAdShow.
 */
package com.dorroto.sdk.amberadsdk.facebook.native_;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.Constant;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionInterface;
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionTracker;
import com.dorroto.sdk.amberadsdk.natived.base.AmberAdRender;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeRendererHelper;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.dorroto.sdk.amberadsdk.natived.helper.ViewHolderHelper;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;

import java.util.Collections;
import java.util.List;

public class FacebookAdRender implements AmberAdRender<FacebookNativeAd> {

    public final static String TAG = "FacebookAdRender：";
    /**
     * View ID given to the NativeAdLayout, so a later render can find it inside the wrapper view
     * and unwrap it.
     */
    public final static int ID_FACEBOOK_NATIVE_VIEW = 1012;

    public AmberViewBinder mViewBinder;
    public AdLifecycleListenerContract.InteractionListener mInteractionListener;
    /**
     * Set by a full render and reused by refreshes; updateAdData writes replacement views back
     * into it.
     */
    public AmberNativeViewHolder viewHolder = null;
    public NativeAdLayout mNativeAdLayout = null;

    public FacebookAdRender(@NonNull AmberViewBinder binder,
                     @NonNull AdLifecycleListenerContract.InteractionListener listener) {
        mViewBinder = binder;
        mInteractionListener = listener;
    }

    @Nullable
    @Override
    public View createAdView(@NonNull Context context, @Nullable ViewGroup parent) {
        if (mViewBinder == null) {
            return null;
        }
        AmberAdLog.v(TAG + "createAdView");

        if (parent != null) {
            // The parent is cleared first; inflate gets attachToRoot false, so the caller adds the
            // returned view itself.
            parent.removeAllViewsInLayout();
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(mViewBinder.layoutId, parent, false);
        mViewBinder.updateLayout(view);
        return view;
    }

    @Nullable
    @Override
    public AmberNativeViewHolder renderAdView(@Nullable View view,
                                              @NonNull FacebookNativeAd nativeAd) {
        if (mViewBinder == null) {
            return null;
        }

        if (view != null) {
            // A refresh reuses the holder and NativeAdLayout from the previous render and only
            // rebinds the data; without an earlier full render it takes the full path instead.
            if (nativeAd.isRefreshAd() && mNativeAdLayout != null && viewHolder != null) {
                //更新广告
                updateAdData(nativeAd, view);
            } else {
                mNativeAdLayout = new NativeAdLayout(view.getContext());
                // Any earlier wrapping is undone first, so the holder is built over the bare
                // template and NativeAdLayouts are not nested.
                removeFacebookNativeAdView(view);

                // viewHolder must be assigned before updateAdData, which reads and replaces its
                // view slots.
                viewHolder = AmberNativeViewHolder.fromViewBinder(view, mViewBinder);
                updateAdData(nativeAd, view);
                insertFacebookNativeAdView(mNativeAdLayout, view);
            }
        }
        // With a null view nothing is rendered, and the holder from the previous render, possibly
        // null, is returned.
        return viewHolder;
    }

    private void removeFacebookNativeAdView(@NonNull View adView) {
        if (adView instanceof FrameLayout && adView.getId() == Constant.WRAPPER_VIEW_ID) {
            View fbNativeView = adView.findViewById(ID_FACEBOOK_NATIVE_VIEW);
            if (fbNativeView != null) {
                ViewGroup adViewContainer = (ViewGroup) adView;
                // The saved index puts the template back exactly where the Facebook layout sat,
                // e.g. index 0 when that layout was the wrapper's only child.
                int index = adViewContainer.indexOfChild(fbNativeView);
                adViewContainer.removeView(fbNativeView);

                ViewGroup fbNativeViewContainer = (ViewGroup) fbNativeView;
                // The template is the NativeAdLayout's first child, where
                // insertFacebookNativeAdView placed it.
                View templateView = fbNativeViewContainer.getChildAt(0);
                if (templateView != null) {
                    fbNativeViewContainer.removeView(templateView);
                    adViewContainer.addView(templateView, index);
                }
            }
        }
    }

    private void insertFacebookNativeAdView(NativeAdLayout nativeAdLayout, View adView) {
        if (adView instanceof FrameLayout && adView.getId() == Constant.WRAPPER_VIEW_ID) {
            nativeAdLayout.setId(ID_FACEBOOK_NATIVE_VIEW);
            ViewGroup outerView = (ViewGroup) adView;
            // Only the wrapper's first child moves into the NativeAdLayout, which then fills the
            // wrapper with -1, -1, meaning MATCH_PARENT in both directions.
            View templateView = outerView.getChildAt(0);
            nativeAdLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            outerView.removeView(templateView);
            nativeAdLayout.addView(templateView);
            outerView.addView(nativeAdLayout);
        } else {
            AmberAdLog.w(TAG + "Couldn't add facebook native ad view. Wrapping view not found.");
        }
    }

    @Override
    public void setViewBinder(AmberViewBinder viewBinder) {
        mViewBinder = viewBinder;
    }

    private void updateAdData(FacebookNativeAd nativeAd, @NonNull View adView) {

        NativeAdBase nativeAdBase = nativeAd.getNativeAd();
        if (nativeAdBase != null) {
            // Detaches the views registered for the previous content before rebinding, which
            // matters on the refresh path.
            nativeAdBase.unregisterView();

            AmberNativeRendererHelper.addTextView(viewHolder.mTitleView,
                    nativeAdBase.getAdvertiserName());

            AmberNativeRendererHelper.addTextView(viewHolder.mDescriptionView,
                    nativeAdBase.getAdBodyText());

            AmberNativeRendererHelper.addTextView(viewHolder.mCallToActionView,
                    nativeAdBase.getAdCallToAction());

            MediaView fbMediaView = new MediaView(adView.getContext());
            // Each call creates a new MediaView, puts it where the current main image view sits,
            // and stores it in the holder, so the next refresh replaces this one in turn.
            ViewHolderHelper.toReplaceView(viewHolder.mMainImageView, fbMediaView);
            viewHolder.mMainImageView = fbMediaView;
            // Stored on the ad so prepare can register the call-to-action button as the single
            // click view.
            nativeAd.setActionButton(viewHolder.mCallToActionView);
            AmberAdLog.v(TAG + "updateNativeAdView");

            fbMediaView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewGroup.LayoutParams mainImage = fbMediaView.getLayoutParams();
                    int adWidth = fbMediaView.getWidth();
                    AmberAdLog.v(TAG + "change media view size width:" + adWidth);
                    // Height follows a 1.91:1 ratio to the width; a width of 573 gives (int)(573 /
                    // 1.91) = 300.
                    mainImage.height = (int) (adWidth / 1.91f);
                    fbMediaView.setLayoutParams(mainImage);
                    // The listener stays attached until a layout gives a height above 1, so passes
                    // with zero width (height 0) keep waiting for a real size.
                    if (mainImage.height > 1) {
                        fbMediaView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });

            nativeAd.setMediaView(fbMediaView);

            // A new icon view is made every time; it replaces the holder's icon only when the
            // template has one, but it is handed to the ad either way.
            MediaView fbIconView = new MediaView(adView.getContext());
            if (viewHolder.mIconImageView != null) {
                //先重置图标，避免刷新的图标仍然是前面的图标（facebook使用其自带的adIconView填充图标）
                if (viewHolder.mIconImageView instanceof ImageView) {
                    ((ImageView) viewHolder.mIconImageView).setImageResource(0);
                }
                ViewHolderHelper.toReplaceView(viewHolder.mIconImageView, fbIconView);
                viewHolder.mIconImageView = fbIconView;
            }

            nativeAd.setAdIconView(fbIconView);

            // Uses mNativeAdLayout, so that layout must exist before updateAdData runs; on the
            // refresh path it is the layout from the earlier full render.
            AdOptionsView adOptionsView = new AdOptionsView(adView.getContext(), nativeAdBase, mNativeAdLayout);
            ViewHolderHelper.toReplaceView(viewHolder.mAdChoicesImageView, adOptionsView);
        }
    }

    @Override
    public void prepare(@Nullable View contentView,
                        @NonNull FacebookNativeAd nativeAd) {
        prepare(contentView, null, nativeAd);
    }

    @Override
    public void prepare(@Nullable View contentView, @Nullable List<View> clicks,
                        @NonNull FacebookNativeAd nativeAd) {
        if (contentView != null) {
            NativeAd ad = nativeAd.getNativeAd();
            if (ad != null) {
                // Click views are chosen in this order: a non-empty explicit list, else the
                // call-to-action button alone, else the platform's overload without a list.
                if (clicks == null || clicks.size() == 0) {
                    if (nativeAd.getActionButton() != null) {
                        ad.registerViewForInteraction(
                                contentView,
                                nativeAd.getMediaView(),
                                nativeAd.getAdIconView(),
                                Collections.singletonList(nativeAd.getActionButton()));
                    } else {
                        ad.registerViewForInteraction(
                                contentView,
                                nativeAd.getMediaView(),
                                nativeAd.getAdIconView());
                    }
                } else {
                    ad.registerViewForInteraction(
                            contentView,
                            nativeAd.getMediaView(),
                            nativeAd.getAdIconView(),
                            clicks);
                }
            }
            // Impression tracking starts whenever a content view exists, even if the platform ad
            // is null.
            setRecordImpression(contentView, nativeAd);
        }
    }

    @Override
    public void setRecordImpression(@NonNull final View view,
                                     final @NonNull FacebookNativeAd nativeAd) {
        // A new tracker is created on each call, including each prepare that a refresh triggers.
        AmberImpressionTracker tracker = new AmberImpressionTracker(view.getContext());
        tracker.addView(view, new AmberImpressionInterface() {

            @Override
            public int getImpressionMinPercentageViewed() {
                // Together with the next method, this asks for at least 50 percent of the view to
                // be visible for 1000 ms.
                return 50;
            }

            @Override
            public int getImpressionMinTimeViewed() {
                return 1000;
            }

            @Override
            public boolean isImpressionRecorded() {
                // Always false; onAdShow is sent only through setImpressionRecorded.
                return false;
            }

            @Override
            public void setImpressionRecorded() {
                mInteractionListener.onAdShow(nativeAd);
            }

            @Override
            public void recordImpression(View view) {

            }
        });
    }
}
