package com.mopub.mobileads;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for MoPub's AdData (outside code): what MoPub hands a custom event to load, the
 * server extras of its line item and the slot's size.
 */
public class AdData {

    private final Map<String, String> mExtras;
    private final Integer mAdWidth;
    private final Integer mAdHeight;

    private AdData(Builder builder) {
        mExtras = new HashMap<>(builder.mExtras);
        mAdWidth = builder.mAdWidth;
        mAdHeight = builder.mAdHeight;
    }

    public Map<String, String> getExtras() {
        return mExtras;
    }

    public Integer getAdWidth() {
        return mAdWidth;
    }

    public Integer getAdHeight() {
        return mAdHeight;
    }

    public static class Builder {
        private final Map<String, String> mExtras = new HashMap<>();
        private Integer mAdWidth;
        private Integer mAdHeight;

        public Builder extras(Map<String, String> extras) {
            mExtras.clear();
            mExtras.putAll(extras);
            return this;
        }

        public Builder adWidth(Integer adWidth) {
            mAdWidth = adWidth;
            return this;
        }

        public Builder adHeight(Integer adHeight) {
            mAdHeight = adHeight;
            return this;
        }

        public AdData build() {
            return new AdData(this);
        }
    }
}
