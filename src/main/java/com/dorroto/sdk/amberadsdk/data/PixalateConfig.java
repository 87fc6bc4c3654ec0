/*
 * Gson-mapped config that holds two thresholds as raw strings and turns them into numbers on each
 * getter call, with no caching.
 */
package com.dorroto.sdk.amberadsdk.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PixalateConfig {
    @SerializedName("block_threshold")
    public String blockThreshold;

    @SerializedName("upload_impression_threshold")
    public String uploadImpressionThreshold;

    /**
     * Parses on every call. Null or unparsable text such as "abc" throws inside the try and yields
     * 0.0, while "0.75" yields 0.75.
     */
    public double getBlockThreshold() {
        double value = 0.000;
        try {
            value = Double.parseDouble(blockThreshold);
        } catch (Exception e) {
            value = 0.000;
        }
        return value;
    }

    /**
     * Uses the same fallback as the block threshold: 0f when the string is null or not a float.
     */
    public float getUploadImpressionThreshold() {
        float value = 0.000f;
        try {
            value = Float.parseFloat(uploadImpressionThreshold);
        } catch (Exception e) {
            value = 0.00f;
        }
        return value;
    }

    public void setBlockThreshold(String blockThreshold) {
        this.blockThreshold = blockThreshold;
    }

    public void setUploadImpressionThreshold(String uploadImpressionThreshold) {
        this.uploadImpressionThreshold = uploadImpressionThreshold;
    }
}
