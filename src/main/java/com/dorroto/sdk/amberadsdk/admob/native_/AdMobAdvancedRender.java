/*
 * Renders an AdMob native ad into a layout described by an AmberViewBinder. createAdView inflates
 * the layout. renderAdView binds the ad's headline, body, call to action, icon and a MediaView
 * into a NativeAdViewCompat, then inserts that container between the SDK wrapper FrameLayout and
 * its existing child. prepare attaches an impression tracker that reports a show through the
 * owning controller. viewHolder and nativeAdViewCompat are kept between calls, so a refreshed ad
 * rebinds the same views instead of rebuilding them.
 */
package com.dorroto.sdk.amberadsdk.admob.native_;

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
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionInterface;
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionTracker;
import com.dorroto.sdk.amberadsdk.natived.base.AmberAdRender;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeRendererHelper;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.dorroto.sdk.amberadsdk.natived.helper.ViewHolderHelper;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

public class AdMobAdvancedRender implements AmberAdRender<AdMobNativeAd> {
    /**
     * Id given to the inserted native ad container so removeAdmobNativeAdView can find it again on
     * a later render.
     */
    public static final int ID_GOOGLE_NATIVE_VIEW = 0x3ea;
    public static final String TAG = "AdmobAdvancedRender：";
    @Nullable
    public AmberViewBinder mViewBinder;
    public AmberNativeViewHolder viewHolder = null;
    public NativeAdViewCompat nativeAdViewCompat = null;
    public IAdController mOwnerAdController;

    public AdMobAdvancedRender(@NonNull AmberViewBinder mViewBinder, @NonNull IAdController mOwnerAdController) {
        this.mViewBinder = mViewBinder;
        this.mOwnerAdController = mOwnerAdController;
    }


    /**
     * 把new ad view 放到wrapper
     */
    private void insertGoogleNativeAdView(NativeAdViewCompat nativeAdView, View wrappingview) {
        // Only acts on the SDK wrapper FrameLayout. The wrapper's first child is moved into the ad
        // container, and the container, sized to match the wrapper, takes its place, giving
        // wrapper, then ad container, then original content.
        if (wrappingview instanceof FrameLayout && wrappingview.getId() == Constant.WRAPPER_VIEW_ID) {
            ViewGroup adParentView = nativeAdView.getNativeAdView();
            adParentView.setId(ID_GOOGLE_NATIVE_VIEW);
            FrameLayout wrapper = (FrameLayout) wrappingview;
            View presentView = wrapper.getChildAt(0);
            adParentView.setLayoutParams(new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));

            // The child must leave the wrapper before it can be added to the container, since a
            // view can have only one parent.
            wrapper.removeView(presentView);
            adParentView.addView(presentView);
            wrapper.addView(adParentView);
        } else {
            AmberAdLog.w(TAG + "Couldn't add admob native ad view. Wrapping view not found.");
        }
    }

    /**
     * 移除之前add 的google ad view
     */
    private void removeAdmobNativeAdView(@NonNull View rootView) {
        // Undoes insertGoogleNativeAdView: the container is taken out and its first child is put
        // back at the container's old index, so a fresh container can be inserted without nesting
        // one inside another.
        if (rootView instanceof FrameLayout && rootView.getId() == Constant.WRAPPER_VIEW_ID) {
            View adParentView = rootView.findViewById(ID_GOOGLE_NATIVE_VIEW);

            if (adParentView != null) {
                ViewGroup wrapper = (ViewGroup) rootView;
                // The index is read before removal so the restored child returns to the same
                // position.
                int index = wrapper.indexOfChild(adParentView);

                wrapper.removeView(adParentView);
                ViewGroup viewGroup = (ViewGroup) adParentView;
                View childView = viewGroup.getChildAt(0);

                if (childView != null) {
                    viewGroup.removeView(childView);
                    wrapper.addView(childView, index);
                }
            }
        }
    }

    @Nullable
    @Override
    public View createAdView(@NonNull Context context, @Nullable ViewGroup parent) {
        if (mViewBinder == null) {
            return null;
        }

        AmberAdLog.v(TAG + "createAdView");

        if (parent != null) {
            // Clearing parent first means the inflated layout replaces whatever the parent held.
            parent.removeAllViewsInLayout();
        }

        // attachToRoot is false, so parent only supplies layout params and the caller decides
        // where the view goes.
        View view = LayoutInflater.from(context).inflate(mViewBinder.layoutId, parent, false);
        mViewBinder.updateLayout(view);
        return view;
    }

    @Override
    public void prepare(@Nullable View container, @NonNull AdMobNativeAd nativeAd) {
        // Both prepare overloads ignore click views and only start impression tracking when a
        // container is given.
        if (container != null) {
            setRecordImpression(container, nativeAd);
        }
    }

    @Override
    public void prepare(@Nullable View container, @Nullable List<View> clickViews, @NonNull AdMobNativeAd nativeAd) {
        if (container != null) {
            setRecordImpression(container, nativeAd);
        }
    }

    @Nullable
    @Override
    public AmberNativeViewHolder renderAdView(@Nullable View adView, @NonNull AdMobNativeAd nativeAd) {
        if (mViewBinder == null) {
            return null;
        }

        AmberAdLog.v(TAG + "renderAdView");

        if (adView != null) {
            // On a refresh with an existing container, the new source is bound into the cached
            // holder and container without touching the view tree. Otherwise the holder and
            // container are rebuilt, and any earlier container is removed from adView first.
            if (nativeAd.isRefreshAd() && nativeAdViewCompat != null) {
                updateNativeAdView(viewHolder, nativeAd.getNativeAdSource(), nativeAdViewCompat);
            } else {
                viewHolder = AmberNativeViewHolder.fromViewBinder(adView, mViewBinder);

                removeAdmobNativeAdView(adView);
                nativeAdViewCompat = NativeAdViewCompat.createBySource(nativeAd.getNativeAdSource(), viewHolder.mMainView.getContext());

                updateNativeAdView(viewHolder, nativeAd.getNativeAdSource(), nativeAdViewCompat);
                insertGoogleNativeAdView(nativeAdViewCompat, adView);
            }
        }
        // When adView is null, this returns whatever holder an earlier render left, or null before
        // the first render.
        return viewHolder;
    }

    @Override
    public void setRecordImpression(@NonNull View view, @NonNull AdMobNativeAd adMobNativeAd) {
        // Tracking uses a minimum viewed percentage of 50 and a minimum time of 1000.
        // isImpressionRecorded always returns false and recordImpression does nothing, so the only
        // reporting here is setImpressionRecorded calling the controller's onAdShow.
        new AmberImpressionTracker(view.getContext()).addView(view, new AmberImpressionInterface() {
            @Override
            public int getImpressionMinPercentageViewed() {
                return 50;
            }

            @Override
            public int getImpressionMinTimeViewed() {
                return 1000;
            }

            @Override
            public boolean isImpressionRecorded() {
                return false;
            }

            @Override
            public void recordImpression(final View view) {
            }

            @Override
            public void setImpressionRecorded() {
                mOwnerAdController.getAdInteractionListener().onAdShow(adMobNativeAd);
            }
        });
    }

    /**
     * 更新广告View
     */
    private void updateNativeAdView(@NonNull AmberNativeViewHolder viewHolder,
                                    NativeAdSourceCompat imageSourceCompat,
                                    @NonNull NativeAdViewCompat nativeAdViewCompat) {
        // A null source leaves the current views untouched, so a render before any load binds
        // nothing.
        if (imageSourceCompat == null) {
            return;
        }

        nativeAdViewCompat.setNativeAd(imageSourceCompat);

        // Each text is written into the holder's view, and that view is then registered with the
        // container as the matching asset.
        AmberNativeRendererHelper.addTextView(viewHolder.mTitleView, imageSourceCompat.getHeadline());
        nativeAdViewCompat.setHeadlineView(viewHolder.mTitleView);

        AmberNativeRendererHelper.addTextView(viewHolder.mDescriptionView, imageSourceCompat.getBody());
        nativeAdViewCompat.setBodyView(viewHolder.mDescriptionView);

        AmberNativeRendererHelper.addTextView(viewHolder.mCallToActionView, imageSourceCompat.getCallToAction());
        nativeAdViewCompat.setCallToActionView(viewHolder.mCallToActionView);

        // Every update puts a new MediaView in place of the holder's main image view, and the
        // holder then points at it, so the next refresh replaces that MediaView.
        final MediaView mediaView = new MediaView(viewHolder.mMainView.getContext());
        ViewHolderHelper.toReplaceView(viewHolder.mMainImageView, mediaView);
        viewHolder.mMainImageView = mediaView;

        AmberAdLog.v(TAG + "updateNativeAdView");
        mediaView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
                int width = mediaView.getWidth();
                AmberAdLog.v(TAG + "change media view size width:" + width);
                // Height follows a 1.91 to 1 width-to-height ratio; for example, width 382 gives
                // height 200. While the computed height is 1 or less (width below 4), the listener
                // stays registered and recomputes on the next layout pass.
                layoutParams.height = (int) (width / 1.91f);
                mediaView.setLayoutParams(layoutParams);
                if (layoutParams.height > 1) {
                    mediaView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        nativeAdViewCompat.setMediaView(mediaView);

        //填充icon
        if (viewHolder.mIconImageView != null) {
            ((ImageView) viewHolder.mIconImageView).setImageResource(0);

            NativeAd.Image imageIcon = imageSourceCompat.getIcon();
            if (imageIcon != null) {
                ((ImageView) viewHolder.mIconImageView).setImageDrawable(imageIcon.getDrawable());
                nativeAdViewCompat.setIconView(viewHolder.mIconImageView);
            }
        }
        nativeAdViewCompat.setNativeAd(imageSourceCompat);
    }

    @Override
    public void setViewBinder(AmberViewBinder viewBinder) {
        mViewBinder = viewBinder;
    }
}
