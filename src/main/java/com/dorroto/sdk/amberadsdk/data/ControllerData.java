package com.dorroto.sdk.amberadsdk.data;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A placement's ad chain in the ad config: its id, how the steps load (load method 1 serial, 5
 * serial head and tail, 2 to 4 and 6 to 8 parallel kinds, 6 to 8 with bidding), how long a
 * parallel load may take, and the steps.
 */
@Keep
public class ControllerData implements Cloneable {

    @SerializedName("unit_id")
    public String unitId;
    @SerializedName("config_id")
    public String configId;
    /**
     * As the config gives it, a number in a string.
     */
    @SerializedName("load_method")
    public String loadMethod;
    @SerializedName("load_max_time")
    public long loadMaxTime;
    @SerializedName("ads")
    public List<AdData> adList;

    public String getUnitId() {
        return unitId;
    }

    public String getConfigId() {
        return configId == null ? "" : configId;
    }

    /**
     * The load method as a number; 1 (serial) when the config's is missing or not a number.
     */
    public int getLoadMethod() {
        try {
            return Integer.parseInt(loadMethod.trim());
        } catch (RuntimeException e) {
            return 1;
        }
    }

    public void setLoadMethod(String loadMethod) {
        this.loadMethod = loadMethod;
    }

    public long getLoadMaxTime() {
        return loadMaxTime;
    }

    @NonNull
    public List<AdData> getAdList() {
        return adList == null ? new ArrayList<AdData>() : adList;
    }

    /**
     * A copy with its own step list, so a branch may change its load method and steps.
     */
    @NonNull
    @Override
    public ControllerData clone() {
        try {
            ControllerData copy = (ControllerData) super.clone();
            copy.adList = new ArrayList<>();
            for (AdData adData : getAdList()) {
                copy.adList.add(adData == null ? null : adData.clone());
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
