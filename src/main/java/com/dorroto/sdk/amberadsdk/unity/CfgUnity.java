/*
 * Constants naming the Unity platform: its id, name and version-code metadata key.
 */
package com.dorroto.sdk.amberadsdk.unity;

public class CfgUnity {
    public static final String META_DATA_KEY_AD_VERSION_CODE = "LIB_AD_UNITY_VERSION_CODE";

    public static final int AD_PLATFORM_ID = 50033;
    public static final String AD_PLATFORM_NAME = "unity";
}
