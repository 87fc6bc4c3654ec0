/*
 * Renders a native ad from the Audience Network SDK into a layout described by an AmberViewBinder.
 * createAdView inflates the layout inside a NativeAdLayout and keeps that layout in adLayout.
 * renderAdView then finds or builds a view holder for the view and passes it to bindAd. bindAd
 * fills the text fields, swaps the image, icon and ad-choices placeholders for SDK views, and
 * hands off to registerViews to set the click targets. The adLayout field is shared state: each
 * bind uses whichever layout the latest createAdView produced.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.dorroto.sdk.amberadsdk.natived.helper.ViewHolderHelper;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.mopub.common.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Renders an ad from Facebook's Audience Network using the custom MoPub native ad API.
 */
public class FacebookAdRendererCompat implements MoPubAdRenderer<FacebookNative.FacebookNativeAd> {
    /**
     * Supplies the layout id, the extras mapping and the interaction view ids used during
     * rendering.
     */
    public final AmberViewBinder binder;

    /**
     * Keyed weakly by view, so a holder is built once per view and is released together with it.
     */
    @NonNull
    public final WeakHashMap<View, AmberNativeViewHolder> holders;

    /**
     * Overwritten on each createAdView call; bindAd hands it to AdOptionsView.
     */
    @NonNull
    public NativeAdLayout adLayout;

    public FacebookAdRendererCompat(final AmberViewBinder binder) {
        this.binder = binder;

        holders = new WeakHashMap<>();
    }

    @Override
    @NonNull
    public View createAdView(@NonNull final Context context, final ViewGroup parent) {
        Preconditions.checkNotNull(context);
        adLayout = new NativeAdLayout(context);
        // attachToRoot is false; the inflated view is added to adLayout instead of to parent, and
        // adLayout is what callers receive.
        View adView = LayoutInflater.from(context).inflate(binder.layoutId, parent, false);
        adLayout.addView(adView);
        return adLayout;
    }

    @Override
    public void renderAdView(@NonNull final View view, @NonNull final FacebookNative.FacebookNativeAd facebookNativeAd) {
        Preconditions.checkNotNull(facebookNativeAd);
        Preconditions.checkNotNull(view);


        // A reused view keeps its cached holder, including the MediaViews that an earlier bind
        // swapped in.
        AmberNativeViewHolder holder = holders.get(view);
        if (holder == null) {
            holder = AmberNativeViewHolder.fromViewBinder(view, binder);
            holders.put(view, holder);
        }

        bindAd(holder, facebookNativeAd);
        NativeRendererHelper.updateExtras(holder.mMainView, binder.extras,
                facebookNativeAd.getExtras());
    }

    private void bindAd(AmberNativeViewHolder nativeViewHolder, FacebookNative.FacebookNativeAd ad) {


        // With no main view or no ad, nothing is bound, and registration is skipped too.
        if (nativeViewHolder.mMainView == null || ad == null) {
            return;
        }

        NativeAdBase nativeAd = ad.a();
        if (nativeAd == null) {
            return;
        }
        // Clears any earlier registration so a reused view can be registered again for this ad.
        nativeAd.unregisterView();


        Context context = nativeViewHolder.mMainView.getContext();
        NativeRendererHelper.addTextView(nativeViewHolder.mTitleView, ad.getTitle());
        NativeRendererHelper.addTextView(nativeViewHolder.mDescriptionView, ad.getText());
        NativeRendererHelper.addTextView(nativeViewHolder.mCallToActionView, ad.getCallToAction());
        MediaView mediaView = null;
        if (nativeViewHolder.mMainImageView != null) {
            // A main image placeholder is replaced with a MediaView; without a placeholder,
            // mediaView stays null.
            mediaView = new MediaView(context);

            ViewHolderHelper.toReplaceView(nativeViewHolder.mMainImageView, mediaView);
            nativeViewHolder.mMainImageView = mediaView;
            final MediaView mainMediaView = mediaView;
            // Keep the media view at a 1.91:1 aspect ratio once it has been laid out
            mainMediaView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewGroup.LayoutParams params = mainMediaView.getLayoutParams();
                    // For example, a laid-out width of 382 px gives a height of 382 / 1.91 = 200
                    // px.
                    params.height = (int) (mainMediaView.getWidth() / 1.91f);
                    mainMediaView.setLayoutParams(params);

                    // Before layout the width is 0, so the height is 0 and the listener stays
                    // attached until a real height is set.
                    if (params.height > 1) {
                        mainMediaView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }


        // The icon MediaView is always created and passed to registration, even when the layout
        // has no icon placeholder.
        MediaView iconMediaView = new MediaView(context);
        if (nativeViewHolder.mIconImageView != null) {
            ViewHolderHelper.toReplaceView(nativeViewHolder.mIconImageView, iconMediaView);
            nativeViewHolder.mIconImageView = iconMediaView;
        }

        // The ad-choices placeholder is replaced with an AdOptionsView tied to this ad and to the
        // current adLayout.
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, adLayout);
        ViewHolderHelper.toReplaceView(nativeViewHolder.mAdChoicesImageView, adOptionsView);

        registerViews(nativeAd, mediaView, iconMediaView, binder, nativeViewHolder);
    }

    /**
     * For a NativeAd with a media view, the media view, icon and click targets are registered; for
     * a NativeBannerAd, only the icon and click targets are. Click targets are the binder's ids
     * found under the main view. If none are found, the call-to-action view is used alone, and
     * without that, the main view is registered with no list.
     */
    public static void registerViews(NativeAdBase nativeAd, @Nullable MediaView imageView,
                              MediaView iconView, @NonNull AmberViewBinder nativeViewBinder, @NonNull AmberNativeViewHolder nativeViewHolder) {
        if (nativeAd == null) {
            return;
        }
        View mainView = nativeViewHolder.mMainView;
        if (nativeAd instanceof com.facebook.ads.NativeAd && imageView != null) {
            com.facebook.ads.NativeAd facebookAd = (com.facebook.ads.NativeAd) nativeAd;
            List<View> clickableViews = new ArrayList<>();

            List<Integer> clickables = nativeViewBinder.getInteractionViewIds();
            if (clickables != null) {
                // Ids that are not present in this layout are skipped silently.
                for (Integer id : clickables) {
                    View view = mainView.findViewById(id);
                    if (view != null) {
                        clickableViews.add(view);
                    }
                }
            }

            // When no binder views match, the fallback is the call-to-action view, or else the
            // whole main view.
            if (clickableViews.size() == 0) {
                if (nativeViewHolder.mCallToActionView == null) {
                    facebookAd.registerViewForInteraction(mainView, imageView, iconView);
                } else {
                    clickableViews.add(nativeViewHolder.mCallToActionView);
                    facebookAd.registerViewForInteraction(mainView, imageView, iconView, clickableViews);
                }
            } else {
                facebookAd.registerViewForInteraction(mainView, imageView, iconView, clickableViews);
            }
        } else if (nativeAd instanceof NativeBannerAd) {
            // The banner variant takes no media view, so imageView is ignored here.
            NativeBannerAd facebookAd = (NativeBannerAd) nativeAd;
            List<View> clickableViews = new ArrayList<>();

            List<Integer> clickables = nativeViewBinder.getInteractionViewIds();
            if (clickables != null) {
                for (Integer id : clickables) {
                    View view = mainView.findViewById(id);
                    if (view != null) {
                        clickableViews.add(view);
                    }
                }
            }

            if (clickableViews.size() == 0) {
                if (nativeViewHolder.mCallToActionView == null) {
                    facebookAd.registerViewForInteraction(mainView, iconView);
                } else {
                    clickableViews.add(nativeViewHolder.mCallToActionView);
                    facebookAd.registerViewForInteraction(mainView, iconView, clickableViews);
                }
            } else {
                facebookAd.registerViewForInteraction(mainView, iconView, clickableViews);
            }
        }
    }

    @Override
    public boolean supports(@NonNull final BaseNativeAd nativeAd) {
        Preconditions.checkNotNull(nativeAd);

        // Only FacebookNativeAd instances are accepted, the same type that renderAdView casts to.
        return nativeAd instanceof FacebookNative.FacebookNativeAd;
    }
}
