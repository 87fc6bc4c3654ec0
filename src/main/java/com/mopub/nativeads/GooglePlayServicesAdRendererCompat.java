package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.PinkiePie;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.dorroto.sdk.amberadsdk.natived.helper.ViewHolderHelper;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mopub.common.Preconditions;
import com.mopub.common.logging.MoPubLog;

import java.util.WeakHashMap;

public class GooglePlayServicesAdRendererCompat implements MoPubAdRenderer<GooglePlayServicesNative.GooglePlayServicesNativeAd> {
    /**
     * Id of the {@link FrameLayout} created by {@link #createAdView(Context, ViewGroup)} that wraps the inflated ad view.
     * <p>
     * The {@link NativeAdView} inserted by {@link #wrapNativeAdView(NativeAdView, View, boolean)} gets {@link #adViewId}.
     */
    @IdRes
    public static final int wrapperId = 1001;
    @IdRes
    public static final int adViewId = 1002;

    public static final String TAG = "GooglePlayServicesAdRendererCompat";

    public static final String VIEW_BINDER_KEY_ADVERTISER = "key_advertiser";
    public static final String VIEW_BINDER_KEY_PRICE = "key_price";
    public static final String VIEW_BINDER_KEY_STORE = "key_store";
    public static final String VIEW_BINDER_KEY_STAR_RATING = "key_star_rating";
    public static final String VIEW_BINDER_KEY_AD_CHOICES_ICON_CONTAINER = "ad_choices_container";


    public final AmberViewBinder binder;
    @NonNull
    public final WeakHashMap<View, AmberNativeViewHolder> holders;

    public GooglePlayServicesAdRendererCompat(@NonNull final AmberViewBinder binder) {
        this.binder = binder;

        holders = new WeakHashMap<>();
    }


    @NonNull
    @Override
    public View createAdView(@NonNull Context context, @Nullable ViewGroup parent) {
        Preconditions.checkNotNull(context);

        // The inflated layout goes inside a FrameLayout with wrapperId; wrapNativeAdView refuses
        // any view without that wrapper.
        View rawAdView = LayoutInflater.from(context).inflate(binder.layoutId, parent, false);
        FrameLayout wrapperView = new FrameLayout(context);
        wrapperView.setId(wrapperId);
        wrapperView.addView(rawAdView);
        MoPubLog.log(MoPubLog.AdapterLogEvent.CUSTOM, TAG, "Ad view created.");
        return wrapperView;
    }

    @Override
    public void renderAdView(@NonNull final View view,
                             @NonNull final GooglePlayServicesNative.GooglePlayServicesNativeAd nativeAd) {
        Preconditions.checkNotNull(view);
        Preconditions.checkNotNull(nativeAd);

        AmberNativeViewHolder holder = holders.get(view);
        if (holder == null) {
            holder = AmberNativeViewHolder.fromViewBinder(view, binder);
            holders.put(view, holder);
        }
        // A new NativeAdView is created on every render. It is bound first and only then placed
        // into the wrapper.
        NativeAdView adViewPlaceholder = new NativeAdView(view.getContext());
        bindNativeAd(nativeAd, holder,adViewPlaceholder);
        wrapNativeAdView(adViewPlaceholder, view, nativeAd.shouldSwapMargins());
    }

    /**
     * Takes a {@link GooglePlayServicesNative.GooglePlayServicesNativeAd} as well as a
     * {@link AmberNativeViewHolder} and binds the data to the view.
     */
    private void bindNativeAd(final GooglePlayServicesNative.GooglePlayServicesNativeAd nativeAd,final AmberNativeViewHolder holder,final NativeAdView adViewPlaceholder) {

        NativeRendererHelper.addTextView(holder.mTitleView, nativeAd.getTitle());
        adViewPlaceholder.setHeadlineView(holder.mTitleView);
        NativeRendererHelper.addTextView(holder.mDescriptionView, nativeAd.getText());
        adViewPlaceholder.setBodyView(holder.mDescriptionView);
        NativeRendererHelper.addTextView(holder.mCallToActionView, nativeAd.getCallToAction());
        adViewPlaceholder.setCallToActionView(holder.mCallToActionView);

        if (holder.mMainImageView != null) {
            MediaView mediaView = new MediaView(adViewPlaceholder.getContext());
            // CENTER_CROP fills the 1.91:1 box and crops whatever overflows.
            mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewHolderHelper.toReplaceView(holder.mMainImageView, mediaView);

            holder.mMainImageView = mediaView;
            // Keep the media view at a 1.91:1 aspect ratio once it has been laid out
            mediaView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewGroup.LayoutParams params = mediaView.getLayoutParams();
                    // For example, a width of 382 px gives a height of (int)(382 / 1.91) = 200 px.
                    // The listener is removed only once the height exceeds 1 px, which needs a
                    // width of at least 4 px.
                    params.height = (int) (mediaView.getWidth() / 1.91f);
                    mediaView.setLayoutParams(params);

                    if (params.height > 1) {
                        mediaView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
            // The media view is set only when the layout has a main image slot.
            adViewPlaceholder.setMediaView(mediaView);
        }

        // Only an icon slot that is an ImageView is registered with the ad view.
        if (holder.mIconImageView instanceof ImageView) {
            nativeAd.getIconImageUrl();
            ImageView iconImageView = (ImageView) holder.mIconImageView;
            PinkiePie.DianePie();
            adViewPlaceholder.setIconView(holder.mIconImageView);
        }
        // Attached after all asset views are set on the placeholder, so the ad is bound with its
        // views already in place.
        adViewPlaceholder.setNativeAd(nativeAd.getNativeAd());
    }

    /**
     * Takes an ad view created by {@link #createAdView(Context, ViewGroup)} and
     * inserts it into a {@link NativeAdView} wrapper. Upon success, the adView contained within
     * the passed in <code>wrappingView</code> will be the wrapped ad view.
     *
     * @param adView       NativeAdView that will wrap the raw ad view.
     * @param wrappingView FrameLayout created by {@link #createAdView(Context, ViewGroup)} that holds the raw ad view.
     * @param swapMargins  Whether to move the raw ad view's margins onto the adView.
     */
    public static void wrapNativeAdView(@NonNull final NativeAdView adView,
                                 @NonNull final View wrappingView,
                                 final boolean swapMargins) {
        MoPubLog.log(MoPubLog.AdapterLogEvent.SHOW_ATTEMPTED, TAG);

        // Views that did not come from createAdView are logged and left unwrapped; the binding
        // already made on the placeholder is then never added to any layout.
        if (!(wrappingView instanceof FrameLayout) ||
                wrappingView.getId() != wrapperId) {
            MoPubLog.log(MoPubLog.AdapterLogEvent.CUSTOM, TAG,
                    "Couldn't add Google native ad view. Wrapping view not found.");
            return;
        }

        // Give the wrapping NativeAdView its fixed ID.
        adView.setId(adViewId);
        final FrameLayout.LayoutParams wrapperLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        final FrameLayout wrapperFrameLayout = (FrameLayout) wrappingView;
        // The first child of the wrapper is taken as the raw ad view, unwrapped from a previous
        // NativeAdView if the view is being reused.
        View rawAdView = wrapperFrameLayout.getChildAt(0);
        if (rawAdView instanceof NativeAdView && rawAdView.getId() == adViewId) {
            final NativeAdView oldAdView = (NativeAdView) rawAdView;
            rawAdView = oldAdView.getChildAt(0);
            final ViewGroup.LayoutParams oldParams = oldAdView.getLayoutParams();
            final ViewGroup.LayoutParams rawParams = rawAdView.getLayoutParams();
            if (oldParams instanceof ViewGroup.MarginLayoutParams
                    && rawParams instanceof ViewGroup.MarginLayoutParams) {
                final ViewGroup.MarginLayoutParams oldMargins = (ViewGroup.MarginLayoutParams) oldParams;
                final ViewGroup.MarginLayoutParams rawMargins = (ViewGroup.MarginLayoutParams) rawParams;
                rawMargins.setMargins(rawMargins.leftMargin + oldMargins.leftMargin,
                        rawMargins.topMargin + oldMargins.topMargin,
                        rawMargins.rightMargin + oldMargins.rightMargin,
                        rawMargins.bottomMargin + oldMargins.bottomMargin);
            }
            oldAdView.removeView(rawAdView);
            wrapperFrameLayout.removeView(oldAdView);
            oldAdView.destroy();
        }

        // For example, raw margins of 8, 4, 8, 4 move to the NativeAdView and the raw view's
        // margins become 0, so the spacing is kept and not applied twice.
        if (swapMargins) {
            // Move the margins from the raw ad view's layout params to the wrapped ad view's layout
            // params.
            final FrameLayout.LayoutParams rawAdLayoutParams
                    = (FrameLayout.LayoutParams) rawAdView.getLayoutParams();

            wrapperLayoutParams.setMargins(rawAdLayoutParams.leftMargin,
                    rawAdLayoutParams.topMargin,
                    rawAdLayoutParams.rightMargin,
                    rawAdLayoutParams.bottomMargin);

            adView.setLayoutParams(wrapperLayoutParams);

            rawAdLayoutParams.setMargins(0, 0, 0, 0);
        } else {
            adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // The rawAdView already has a parent container which the adView will now steal
        // from, so remove the rawAdView explicitly in order to reuse the MoPub wrapper container.
        wrapperFrameLayout.removeView(rawAdView);

        // Wrap the raw ad view into the Google Play Services Native View
        adView.addView(rawAdView);

        wrapperFrameLayout.addView(adView);
    }


    @Override
    public boolean supports(@NonNull final BaseNativeAd nativeAd) {
        Preconditions.checkNotNull(nativeAd);
        return nativeAd instanceof GooglePlayServicesNative.GooglePlayServicesNativeAd;
    }
}
