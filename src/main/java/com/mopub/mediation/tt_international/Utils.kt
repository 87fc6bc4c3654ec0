/*
 * Reads the TT app and placement ids from MoPub extras and translates TT numeric error codes into
 * MoPubErrorCode values.
 */
package com.mopub.mediation.tt_international

import android.text.TextUtils
import com.mopub.mobileads.MoPubErrorCode

private const val APP_ID_KEY = "app_id"
private const val PLACEMENT_ID_KEY = "placement_id"

/**
 * A missing key gives "" rather than null, so callers always receive a non-null String.
 */
internal fun Map<String, String>.getAppId() = get(APP_ID_KEY) ?: ""

internal fun Map<String, String>.getPlacementId() = get(PLACEMENT_ID_KEY) ?: ""

/**
 * Both ids must be present and non-empty; for example, an app_id with an empty placement_id fails.
 */
internal fun Map<String, String>.isExtrasValid(): Boolean = !TextUtils.isEmpty(get(APP_ID_KEY)) && !TextUtils.isEmpty(get(PLACEMENT_ID_KEY))

private const val NO_CONNECTION_CODE = 40000
private const val NO_CONNECTION_ALT_CODE = 40001
private const val NO_FILL_CODE = 20001
private const val MISSING_AD_UNIT_CODE = 40004
private const val MISSING_AD_UNIT_ALT_CODE = 40006

/**
 * Any code not listed here, including -1, maps to UNSPECIFIED.
 */
internal fun Int.mapErrorCode(): MoPubErrorCode {
  return when (this) {
    NO_FILL_CODE -> MoPubErrorCode.NETWORK_NO_FILL
    NO_CONNECTION_CODE, NO_CONNECTION_ALT_CODE -> MoPubErrorCode.NO_CONNECTION
    MISSING_AD_UNIT_CODE, MISSING_AD_UNIT_ALT_CODE -> MoPubErrorCode.MISSING_AD_UNIT_ID
    else -> MoPubErrorCode.UNSPECIFIED
  }
}
