package net.briteren.sdk;

import android.content.Context;
import android.widget.FrameLayout;

import net.briteren.sdk.ut.UTRequestParameters;

/**
 * Stand-in for the AdMixer SDK's AdView (outside code, renamed net.briteren.sdk): the base of its
 * banner and interstitial views. Plain: a load is answered with UNABLE_TO_FILL.
 */
public abstract class AdView extends FrameLayout implements Ad {

    private String mPlacementID;
    private boolean mShouldServePSAs;
    private AdListener mAdListener;
    private double mPrice;
    private UTRequestParameters mRequestParameters;

    public AdView(Context context) {
        super(context);
    }

    public String getPlacementID() {
        return mPlacementID;
    }

    public void setPlacementID(String placementID) {
        mPlacementID = placementID;
        mRequestParameters = new UTRequestParameters(getContext(), placementID);
    }

    public void setShouldServePSAs(boolean shouldServePSAs) {
        mShouldServePSAs = shouldServePSAs;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    @Override
    public boolean loadAd() {
        if (!isReadyToStart()) {
            return false;
        }
        if (mAdListener != null) {
            mAdListener.onAdRequestFailed(this, ResultCode.UNABLE_TO_FILL);
        }
        return true;
    }

    @Override
    public boolean isReadyToStart() {
        return mRequestParameters != null && mRequestParameters.isReadyForRequest();
    }

    @Override
    public UTRequestParameters getRequestParameters() {
        return mRequestParameters;
    }

    @Override
    public AdDispatcher getAdDispatcher() {
        return null;
    }

    @Override
    public void setPrice(double price) {
        mPrice = price;
    }

    @Override
    public double getPrice() {
        return mPrice;
    }

    public void destroy() {
        mAdListener = null;
        removeAllViews();
    }
}
