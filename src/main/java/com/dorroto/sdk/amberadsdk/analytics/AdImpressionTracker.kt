/*
 * Measures how long an ad stays shown and reports it at once. onAdShow records the start, and
 * onAdClosed reports the elapsed time only for ad type ids 3 and 4, without storing anything.
 */
package com.dorroto.sdk.amberadsdk.analytics

import android.os.SystemClock
import com.renrafen.lib.config.GlobalConfig
import com.dorroto.sdk.amberadsdk.ad.core.IAd

/**
 * 计算广告曝光时间
 */
class AdImpressionTracker {

	/**
	 * Uses elapsedRealtime, so wall-clock changes do not distort the duration.
	 */
	private var showTime: Long = 0L

	fun onAdShow(ad: IAd) {
		showTime = SystemClock.elapsedRealtime()
	}

	fun onAdClosed(ad: IAd) {
		if ((ad.adTypeId == 3) ||
			(ad.adTypeId == 4)
		) {
			trackImpression(ad, SystemClock.elapsedRealtime() - showTime)
		}
	}

	companion object {
		@JvmStatic
		@JvmName("trackImpression")
		fun trackImpression(ad: IAd, impressionDuration: Long) {
			// Non-positive durations are not sent.
			if (impressionDuration > 0L) {
				val context = GlobalConfig.getInstance().globalContext
				val eventInfo = ImpressionEventInfo.create(ad, impressionDuration)
				AdImpressionNBTracker.sendEvent(context, eventInfo.toMap())
			}
		}
	}
}
