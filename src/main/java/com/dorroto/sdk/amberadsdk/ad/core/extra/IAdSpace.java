package com.dorroto.sdk.amberadsdk.ad.core.extra;

/**
 * A placement that runs an ad chain (the ad managers); handed to onAdChainBeginRun.
 */
public interface IAdSpace {
}
