/*
 * A FrameLayout that shows a native ad in one of two fixed layouts. Construction, either from XML
 * attributes or from a placement id and template, creates a NativeAdRequest and inflates the
 * matching layout. Without a placement id, request stays null and nothing is inflated, so loadAd,
 * isReadyToStart and the click-through accessors fall back to false or null. loadAd sets the
 * assets each template needs and installs a listener that forwards results to requestListener and,
 * on success, fills the inflated views, registers them for tracking and relays click events to
 * eventListener. Later changes to placementID do not rebuild the request, and a changed template
 * alters loadAd's assets and binding but not the inflated layout.
 */
package net.briteren.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.PinkiePie;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.briteren.sdk.ut.UTRequestParameters;
import net.briteren.sdk.utils.Clog;

/**
 * NativeAdView is a view which shows native ads in predefined templates
 */
public class NativeAdView extends FrameLayout implements Ad {
    /**
     * Null until set by the XML attribute or the three-argument constructor; initView leaves
     * request null while this is still null.
     */
    public String placementID = null;
    /**
     * Chooses the inflated layout in initView, and in loadAd both the asset set requested and the
     * binder used.
     */
    public NativeAdTemplate template = NativeAdTemplate.SMALL_TEMPLATE;
    /**
     * Created only in initView and only once a placement id is known; while null, most operations
     * log an error and return false or null.
     */
    public NativeAdRequest request = null;
    public NativeAdRequestListener requestListener;
    public NativeAdEventListener eventListener;
    /**
     * Reserve price, -1.0 until setPrice is called; in this class only getPrice reads it.
     */
    public double _reservePrice = -1.0;

    /**
     * XML inflation path: placement id and template come from the attributes through initView.
     */
    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView(context, attrs);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Fields are assigned before initView runs so it sees them; attrs is null here, so the styled
     * attributes are not read and cannot override these values.
     */
    public NativeAdView(Context context, String placementId, NativeAdTemplate template) {
        super(context);
        this.placementID = placementId;
        this.template = template;
        initView(context, null);
    }

    /**
     * Set listener of ad request lifecycle
     * @param requestListener listener which confirm {@link NativeAdRequestListener} to notify about ad lifecycle
     */
    public void setRequestListener(NativeAdRequestListener requestListener) {
        // Read when the request callbacks fire, not when loadAd runs, so replacing it before the
        // result arrives redirects delivery.
        this.requestListener = requestListener;
    }

    /**
     * Get listener of ad request lifecycle
     * @return {@link NativeAdRequestListener}
     */
    public NativeAdRequestListener getRequestListener() {
        return requestListener;
    }

    /**
     * Get current available template
     * @return {@link NativeAdTemplate}
     */
    public NativeAdTemplate getAdTemplate() {
        return template;
    }

    /**
     * Get placement id
     * @return placement id
     */
    public String getPlacementID() {
        return placementID;
    }

    /**
     * Gets the current {@link NativeAdEventListener} property.
     *
     * @return The listener which confirm {@link NativeAdEventListener} to notify about ad clicks
     */
    public NativeAdEventListener getEventListener() {
        return eventListener;
    }

    /**
     * Sets a listener which will receive notifications when the ad is clicked.
     *
     * @param eventListener The listener which confirm {@link NativeAdEventListener}
     */
    public void setEventListener(NativeAdEventListener eventListener) {
        // Read at each click event by the relays installed in the bind methods, so it can be set
        // or replaced after the ad is shown.
        this.eventListener = eventListener;
    }

    /**
     * Visits only attributes present in attrs, so absent ones keep the field defaults; the
     * template int maps 0 to small, 1 to medium and any other value to small.
     */
    public void readStyledAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NativeAdView);
        int indexCount = a.getIndexCount();
        for (int j = 0; j < indexCount; ++j) {
            int attr = a.getIndex(j);
            if (attr == R.styleable.NativeAdView_placement_id) {
                placementID = a.getString(attr);
                Clog.d(Clog.xmlLogTag, Clog.getString(R.string.am_placement_id, a.getString(attr)));
            } else if (attr == R.styleable.NativeAdView_template) {
                template = NativeAdTemplate.getTemplateForInt(a.getInt(attr, 0));
            }
        }
        // Must come after every read from the TypedArray, since it is returned to the framework
        // once recycled.
        a.recycle();
    }

    public void initView(Context context, AttributeSet attrs) {
        // Attributes are read first because they may supply the placement id checked next.
        if (attrs != null) {
            readStyledAttributes(context, attrs);
        }
        // Returning here skips both the request and the layout, leaving the view empty.
        if (placementID == null) {
            Clog.e(Clog.nativeLogTag, Clog.getString(R.string.am_you_should_set_placement_id));
            return;
        }
        request = new NativeAdRequest(context, placementID);
        // Small is the default layout; only MEDIUM_TEMPLATE switches it.
        int templateResource = R.layout.am_small_template_view;
        switch (template) {
            case MEDIUM_TEMPLATE:
                templateResource = R.layout.am_medium_template_view;
                break;
        }
        // attachToRoot is true, so the template views become children of this view and the bind
        // methods can find them with findViewById.
        LayoutInflater.from(context).inflate(templateResource, this, true);
    }

    /**
     * Requests the assets required by the current template and binds the
     * response to the template views once it is loaded.
     *
     * @see NativeAdRequestListener#onAdLoaded(NativeAdResponse)
     */
    @Override
    public boolean loadAd() {
        if (request == null) {
            Clog.e(Clog.nativeLogTag, Clog.getString(R.string.am_you_should_set_placement_id));
            return false;
        }
        // The medium set is the small set plus IMAGE_MAIN, six assets against five.
        switch (template) {
            case SMALL_TEMPLATE:
                EnumSet<NativeAdAsset> assetsSmall = EnumSet.of(NativeAdAsset.IMAGE_ICON, NativeAdAsset.TITLE, NativeAdAsset.DESCRIPTION, NativeAdAsset.CTA, NativeAdAsset.SPONSORED);
                request.setRequiredAssets(assetsSmall);
                break;
            case MEDIUM_TEMPLATE:
                EnumSet<NativeAdAsset> assets = EnumSet.of(NativeAdAsset.IMAGE_ICON, NativeAdAsset.TITLE, NativeAdAsset.DESCRIPTION, NativeAdAsset.IMAGE_MAIN, NativeAdAsset.CTA, NativeAdAsset.SPONSORED);
                request.setRequiredAssets(assets);
                break;
            default:
                return false;
        }
        // Replaces any listener already on the request; the template is read again inside
        // onAdLoaded when the result arrives.
        request.setListener(new NativeAdRequestListener() {
            @Override
            public void onAdFailed(ResultCode code) {
                if (requestListener != null) requestListener.onAdFailed(code);
            }

            @Override
            public void onAdLoaded(NativeAdResponse response) {
                // The external listener is notified before the views are bound.
                if (requestListener != null) requestListener.onAdLoaded(response);
                switch (template) {
                    case SMALL_TEMPLATE:
                        bindSmallTemplate(response);
                        break;
                    case MEDIUM_TEMPLATE:
                        bindMediumTemplate(response);
                        break;
                }
            }
        });
        // Asks for the main image and icon bitmaps that the bind methods pass to setImageBitmap.
        request.shouldLoadImage(true);
        request.shouldLoadIcon(true);
        NativeAdRequest request = this.request;
        return PinkiePie.DianePieNull();
    }

    /**
     * Check request parameters in order to create ut request
     */
    @Override
    public boolean isReadyToStart() {
        // An application or service context fails here, before the request parameters are checked.
        if (!(getContext() instanceof Activity)) {
            Clog.e(Clog.baseLogTag, Clog.getString(R.string.am_passed_context_error));
            return false;
        }
        if (this.request == null) {
            Clog.e(Clog.baseLogTag, Clog.getString(R.string.am_you_should_set_placement_id));
            return false;
        }
        // Both local checks passed, so readiness depends only on the request parameters.
        return this.request.getRequestParameters().isReadyForRequest();
    }

    /**
     * Gets the request parameters.
     *
     * @return The request parameters.
     */
    @Override
    public UTRequestParameters getRequestParameters() {
        // Null when no placement id was given, so callers must check the result.
        return (this.request == null) ? null : this.request.getRequestParameters();
    }

    /**
     * @see AdDispatcher
     */
    @Override
    public AdDispatcher getAdDispatcher() {
        return null;
    }

    /**
     * Gets the current {@link ClickThroughAction} property.
     *
     * @return The current {@link ClickThroughAction} property.
     */
    public ClickThroughAction getClickThroughAction() {
        // Null when no request exists, the same condition as getRequestParameters.
        return (this.request == null) ? null : this.request.getClickThroughAction();
    }

    /**
     * Sets the action the ad should take when it is clicked.
     *
     * @param clickThroughAction The action the ad should take when it is clicked.
     * @see ClickThroughAction
     */
    public void setClickThroughAction(ClickThroughAction clickThroughAction) {
        // Dropped without notice when no request exists; getClickThroughAction then keeps
        // returning null.
        if (this.request != null) this.request.setClickThroughAction(clickThroughAction);
    }

    /**
     * @see MediaType
     */
    @Override
    public MediaType getMediaType() {
        // Constant, independent of template or request state.
        return MediaType.NATIVE;
    }

    /**
     * @see Ad
     */
    @Override
    public void setPrice(double price) {
        _reservePrice = price;
    }

    /**
     * @see Ad
     */
    @Override
    public double getPrice() {
        return _reservePrice;
    }

    private void bindSmallTemplate(NativeAdResponse response) {
        // All five views must exist with exactly these types; if any check fails, nothing is
        // filled or tracked and only an error is logged.
        if (findViewById(R.id.am_template_icon) != null && findViewById(R.id.am_template_icon) instanceof ImageView
                && findViewById(R.id.am_template_title) != null && findViewById(R.id.am_template_title) instanceof TextView
                && findViewById(R.id.am_template_desc) != null && findViewById(R.id.am_template_desc) instanceof TextView
                && findViewById(R.id.am_template_sponsored) != null && findViewById(R.id.am_template_sponsored) instanceof TextView
                && findViewById(R.id.am_template_cta) != null && findViewById(R.id.am_template_cta) instanceof Button) {
            // The list given to registerTracking holds exactly the views filled below, in the
            // order they are filled.
            List<View> views = new ArrayList<>();
            ImageView iconImage = (ImageView) findViewById(R.id.am_template_icon);
            // Uses the icon bitmap requested through shouldLoadIcon in loadAd.
            iconImage.setImageBitmap(response.getIcon());
            iconImage.setVisibility(VISIBLE);
            views.add(iconImage);
            TextView title = (TextView) findViewById(R.id.am_template_title);
            title.setText(response.getTitle());
            title.setVisibility(VISIBLE);
            views.add(title);
            TextView description = (TextView) findViewById(R.id.am_template_desc);
            description.setText(response.getDescription());
            description.setVisibility(VISIBLE);
            views.add(description);
            TextView sponsored = (TextView) findViewById(R.id.am_template_sponsored);
            sponsored.setText(response.getSponsoredBy());
            sponsored.setVisibility(VISIBLE);
            views.add(sponsored);
            Button actionButton = (Button) findViewById(R.id.am_template_cta);
            actionButton.setText(response.getCallToAction());
            actionButton.setVisibility(VISIBLE);
            views.add(actionButton);
            // Each relay checks eventListener at event time, so a null listener drops the event
            // and a later one still receives it.
            NativeAdSDK.registerTracking(response, NativeAdView.this, views, new NativeAdEventListener() {
                @Override
                public void onAdWasClicked() {
                    if (eventListener != null) {
                        eventListener.onAdWasClicked();
                    }
                }

                @Override
                public void onAdWasClicked(String clickUrl, String fallbackUrl) {
                    if (eventListener != null) {
                        eventListener.onAdWasClicked(clickUrl, fallbackUrl);
                    }
                }

                @Override
                public void onAdWillLeaveApplication() {
                    if (eventListener != null) {
                        eventListener.onAdWillLeaveApplication();
                    }
                }
            });
        } else {
            // Reached when the inflated layout lacks one of the five views or has one of the wrong
            // type.
            Clog.e(Clog.nativeLogTag, Clog.getString(R.string.define_all_views_in_your_custom_template));
        }
    }

    private void bindMediumTemplate(NativeAdResponse response) {
        // Same checks as the small template plus the main ImageView, six views in all.
        if (findViewById(R.id.am_template_icon) != null && findViewById(R.id.am_template_icon) instanceof ImageView
                && findViewById(R.id.am_template_main_image) != null && findViewById(R.id.am_template_main_image) instanceof ImageView
                && findViewById(R.id.am_template_title) != null && findViewById(R.id.am_template_title) instanceof TextView
                && findViewById(R.id.am_template_desc) != null && findViewById(R.id.am_template_desc) instanceof TextView
                && findViewById(R.id.am_template_sponsored) != null && findViewById(R.id.am_template_sponsored) instanceof TextView
                && findViewById(R.id.am_template_cta) != null && findViewById(R.id.am_template_cta) instanceof Button) {
            // The tracked list here has six entries, with the main image second.
            List<View> views = new ArrayList<>();

            ImageView iconImage = (ImageView) findViewById(R.id.am_template_icon);
            iconImage.setImageBitmap(response.getIcon());
            iconImage.setVisibility(VISIBLE);
            views.add(iconImage);

            ImageView mainImage = (ImageView) findViewById(R.id.am_template_main_image);
            // Uses the bitmap requested through shouldLoadImage in loadAd.
            mainImage.setImageBitmap(response.getImage());
            mainImage.setVisibility(VISIBLE);
            views.add(mainImage);

            TextView title = (TextView) findViewById(R.id.am_template_title);
            title.setText(response.getTitle());
            title.setVisibility(VISIBLE);
            views.add(title);

            TextView description = (TextView) findViewById(R.id.am_template_desc);
            description.setText(response.getDescription());
            description.setVisibility(VISIBLE);
            views.add(description);

            TextView sponsored = (TextView) findViewById(R.id.am_template_sponsored);
            sponsored.setText(response.getSponsoredBy());
            sponsored.setVisibility(VISIBLE);
            views.add(sponsored);

            Button actionButton = (Button) findViewById(R.id.am_template_cta);
            actionButton.setText(response.getCallToAction());
            actionButton.setVisibility(VISIBLE);
            views.add(actionButton);
            // Relays behave as in the small template: eventListener is read at each event.
            NativeAdSDK.registerTracking(response, NativeAdView.this, views, new NativeAdEventListener() {
                @Override
                public void onAdWasClicked() {
                    if (eventListener != null) {
                        eventListener.onAdWasClicked();
                    }
                }

                @Override
                public void onAdWasClicked(String clickThroughUrl, String muralUrl) {
                    if (eventListener != null) {
                        eventListener.onAdWasClicked(clickThroughUrl, muralUrl);
                    }
                }

                @Override
                public void onAdWillLeaveApplication() {
                    if (eventListener != null) {
                        eventListener.onAdWillLeaveApplication();
                    }
                }
            });
        } else {
            // Logged when any of the six views is missing or mistyped; no view is changed in that
            // case.
            Clog.e(Clog.nativeLogTag, Clog.getString(R.string.define_all_views_in_your_custom_template));
        }
    }
}
