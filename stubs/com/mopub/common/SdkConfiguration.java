package com.mopub.common;

import com.mopub.common.logging.MoPubLog;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for MoPub's SdkConfiguration (outside code): the ad unit, log level and mediated
 * networks the SDK would start with.
 */
public class SdkConfiguration {

    private final String mAdUnitId;
    private final MoPubLog.LogLevel mLogLevel;
    private final Set<String> mAdditionalNetworks;
    private final Map<String, Map<String, String>> mMediatedNetworkConfigurations;

    private SdkConfiguration(Builder builder) {
        mAdUnitId = builder.mAdUnitId;
        mLogLevel = builder.mLogLevel;
        mAdditionalNetworks = builder.mAdditionalNetworks;
        mMediatedNetworkConfigurations = builder.mMediatedNetworkConfigurations;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public Set<String> getAdditionalNetworks() {
        return mAdditionalNetworks;
    }

    public Map<String, Map<String, String>> getMediatedNetworkConfigurations() {
        return mMediatedNetworkConfigurations;
    }

    public static class Builder {
        private final String mAdUnitId;
        private MoPubLog.LogLevel mLogLevel = MoPubLog.LogLevel.NONE;
        private final Set<String> mAdditionalNetworks = new LinkedHashSet<>();
        private final Map<String, Map<String, String>> mMediatedNetworkConfigurations = new HashMap<>();

        public Builder(String adUnitId) {
            mAdUnitId = adUnitId;
        }

        public Builder withLogLevel(MoPubLog.LogLevel logLevel) {
            mLogLevel = logLevel;
            return this;
        }

        public Builder withAdditionalNetwork(String adapterConfigurationClass) {
            mAdditionalNetworks.add(adapterConfigurationClass);
            return this;
        }

        public Builder withMediatedNetworkConfiguration(String adapterConfigurationClass,
                                                        Map<String, String> configuration) {
            mMediatedNetworkConfigurations.put(adapterConfigurationClass, configuration);
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(this);
        }
    }
}
