package net.briteren.sdk;

import android.content.Context;

import net.briteren.sdk.ut.UTRequestParameters;

import java.util.EnumSet;

/**
 * Stand-in for the AdMixer SDK's NativeAdRequest (outside code, renamed net.briteren.sdk): plain,
 * a load is answered with UNABLE_TO_FILL.
 */
public class NativeAdRequest {

    private final String mPlacementId;
    private EnumSet<NativeAdAsset> mRequiredAssets = EnumSet.noneOf(NativeAdAsset.class);
    private boolean mLoadIcon;
    private boolean mLoadImage;
    private final UTRequestParameters mRequestParameters;
    private ClickThroughAction mClickThroughAction = ClickThroughAction.OPEN_SDK_BROWSER;
    private NativeAdRequestListener mListener;

    public NativeAdRequest(Context context, String placementId) {
        mPlacementId = placementId;
        mRequestParameters = new UTRequestParameters(context, placementId);
    }

    public void setRequiredAssets(EnumSet<NativeAdAsset> assets) {
        mRequiredAssets = EnumSet.copyOf(assets);
    }

    public void shouldLoadIcon(boolean loadIcon) {
        mLoadIcon = loadIcon;
    }

    public void shouldLoadImage(boolean loadImage) {
        mLoadImage = loadImage;
    }

    public UTRequestParameters getRequestParameters() {
        return mRequestParameters;
    }

    public ClickThroughAction getClickThroughAction() {
        return mClickThroughAction;
    }

    public void setClickThroughAction(ClickThroughAction clickThroughAction) {
        mClickThroughAction = clickThroughAction;
    }

    /**
     * The winning bid's price; none is ever won, so it stays 0.
     */
    public double getPrice() {
        return 0;
    }

    public void setListener(NativeAdRequestListener listener) {
        mListener = listener;
    }

    public boolean loadAd() {
        if (mListener != null) {
            mListener.onAdFailed(ResultCode.UNABLE_TO_FILL);
        }
        return true;
    }

    public String getPlacementId() {
        return mPlacementId;
    }
}
