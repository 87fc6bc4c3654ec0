package com.dorroto.sdk.amberadsdk.data;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * One step of a placement's chain in the ad config: the network, its ids, the eCPM the step is
 * valued at, and for a multi placement the kind of ad it loads (1 native, 2 banner, 3
 * interstitial; 0 means native).
 */
@Keep
public class AdData implements Cloneable {

    @SerializedName("platform")
    public int platform;
    @SerializedName("app_id")
    public String appId;
    @SerializedName("placement_id")
    public String placementId;
    @SerializedName("ecpm")
    public double ecpm;
    @SerializedName("ad_type")
    public int adType;

    public int getPlatform() {
        return platform;
    }

    public String getAppId() {
        return appId == null ? "" : appId;
    }

    public String getPlacementId() {
        return placementId == null ? "" : placementId;
    }

    public double getEcpm() {
        return ecpm;
    }

    public int getAdType() {
        return adType;
    }

    @NonNull
    @Override
    public AdData clone() {
        try {
            return (AdData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "AdData{platform=" + platform + ", appId='" + appId + "', placementId='" + placementId
                + "', ecpm=" + ecpm + ", adType=" + adType + '}';
    }
}
