package net.briteren.sdk;

import android.content.Context;

import java.util.EnumSet;

/**
 * Stand-in for the AdMixer SDK's NativeAdRequest (outside code, renamed net.briteren.sdk): plain,
 * a load is answered with UNABLE_TO_FILL.
 */
public class NativeAdRequest {

    private final String mPlacementId;
    private EnumSet<NativeAdAsset> mRequiredAssets = EnumSet.noneOf(NativeAdAsset.class);
    private boolean mLoadIcon;
    private NativeAdRequestListener mListener;

    public NativeAdRequest(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setRequiredAssets(EnumSet<NativeAdAsset> assets) {
        mRequiredAssets = EnumSet.copyOf(assets);
    }

    public void shouldLoadIcon(boolean loadIcon) {
        mLoadIcon = loadIcon;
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
