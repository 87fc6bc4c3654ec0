/*
 * Holds an ad's identifiers and one impression duration, taken from an IAd. It turns them into a
 * string map or JSON. The tracker sends toMap output directly and stores toJson output, which it
 * parses back into a map later.
 */
package com.dorroto.sdk.amberadsdk.analytics

import com.dorroto.sdk.amberadsdk.ad.IAdAnalytics
import com.dorroto.sdk.amberadsdk.ad.core.IAd
import com.google.gson.Gson
import java.util.LinkedHashMap

class ImpressionEventInfo private constructor(
	val id: String?,
	private val adStep: String,
	private val adLoadMethod: String,
	private val adTypeId: String,
	private val adPlatformId: String,

	private val appId: String,
	private val placementId: String,
	private val sdkAppId: String,
	private val sdkPlacementId: String,
	private val impressionDuration: Long
) {

	companion object {
		fun create(ad: IAd, impressionDuration: Long): ImpressionEventInfo {
			// Null when the ad is not an IAdAnalytics or it has no adapter or id.
			val id = (ad as? IAdAnalytics)?.analyticsAdapter?.uniqueId
			return ImpressionEventInfo(
				id = id,
				adStep = "${ad.getAdStep()}",
				adLoadMethod = "${ad.getAdLoadMethod()}",
				adTypeId = "${ad.getAdTypeId()}",
				adPlatformId = "${ad.getAdPlatformId()}",
				appId = ad.getAmberAppId(),
				placementId = ad.getAmberPlacementId(),
				sdkAppId = ad.getSdkAppId(),
				sdkPlacementId = ad.getSdkPlacementId(),
				impressionDuration = impressionDuration
			)
		}
	}

	fun toJson(): String? {
		var json: String? = null

		// Any Gson failure gives null.
		try {
			json = Gson().toJson(toMap())
		} catch (e: Exception) {
		}

		return json
	}

	fun toMap(): Map<String, String?> =
		LinkedHashMap<String, String?>().apply {
			put("ad_unique_id", id)
			put("ad_step", adStep)
			put("ad_load_method", adLoadMethod)
			put("ad_type", adTypeId)
			put("ad_platform", adPlatformId)
			put("ad_amber_app_id", appId)
			put("ad_unit_id", placementId)
			put("ad_sdk_app_id", sdkAppId)
			put("ad_placement_id", sdkPlacementId)

			// Taken when toMap runs, so a stored event carries the time it was stored.
			put("ad_event_time", System.currentTimeMillis().toString())
			// Units are the caller's; from AdImpressionTracker they are milliseconds, e.g. 4500
			// becomes "4500".
			put("duration", impressionDuration.toString())
		}
}
