/*
 * Holds constant identifiers for the applovin ad platform: a numeric platform id, a platform name
 * and a meta-data key string for its version code.
 */
package com.dorroto.sdk.amberadsdk.applovin;

public class CfgAppLovin {

    public static final int AD_PLATFORM_ID = 50027;
    public static final String AD_PLATFORM_NAME = "applovin";

    public static final String META_DATA_KEY_AD_VERSION_CODE = "LIB_AD_APPLOVIN_VERSION_CODE";
}
