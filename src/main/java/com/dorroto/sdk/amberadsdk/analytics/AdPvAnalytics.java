package com.dorroto.sdk.amberadsdk.analytics;

/**
 * The SDK's page-view analytics handle (AmberAdSdk.getAdPvAnalytics); nothing in the app reports
 * through it.
 */
public class AdPvAnalytics {
}
