package net.briteren.sdk.ut;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the AdMixer SDK's UTRequestParameters (outside code, renamed net.briteren.sdk): a
 * request's parameters, ready once a placement is set.
 */
public class UTRequestParameters {

    private final String mPlacementId;

    public UTRequestParameters(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public boolean isReadyForRequest() {
        return !TextUtils.isEmpty(mPlacementId);
    }
}
