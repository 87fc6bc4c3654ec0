package com.dorroto.sdk.amberadsdk.data;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The ad config of an app as one JSON document: general settings and the placements' chains.
 */
@Keep
public class AdRequestData {

    @SerializedName("configure")
    public Configure configure;
    @SerializedName("units")
    public List<ControllerData> units;

    @Nullable
    public Configure getConfigure() {
        return configure;
    }

    @Nullable
    public List<ControllerData> getUnits() {
        return units;
    }

    @Keep
    public static class Configure {
        /**
         * The country the config server saw the request from.
         */
        @SerializedName("ip_country")
        public String ipCountry;

        @Nullable
        public String getIpCountry() {
            return ipCountry;
        }
    }
}
