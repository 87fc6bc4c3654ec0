/*
 * Stores per-ad impression-duration events in SharedPreferences on a background handler thread and
 * reports them as analytics events. Construction starts a HandlerThread and queues MSG_CLEAR,
 * which sends every event stored by earlier runs and then empties the store. trackImpression
 * either queues an update that saves the event JSON under the ad's unique id, or queues a remove
 * of that id and sends the event at once. All preference reads and writes run on the handler
 * thread in message order, so a remove queued after an update for the same id deletes it.
 */
package com.dorroto.sdk.amberadsdk.analytics

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.renrafen.lib.config.GlobalConfig
import com.renrafen.lib.statistical.StatisticalManager
import com.dorroto.sdk.amberadsdk.ad.core.IAd
import com.dorroto.sdk.amberadsdk.statistical.AdsStatisticalManager
import com.google.gson.Gson

/**
 * Preferences file holding one event JSON string per pending impression, keyed by the ad's unique
 * id.
 */
const val PREFERENCE_NAME = "_lib_ad_impression_duration_tracker"

/**
 * Message codes for the background handler: clear flushes everything, remove deletes one id,
 * update saves one event.
 */
const val MSG_CLEAR = 0

const val MSG_REMOVE = 1

const val MSG_UPDATE = 2

const val TAG = "AdImpressionTracker"

class AdImpressionNBTracker {
	private var mSharedPreferences: SharedPreferences
	private val mHandler: Handler
	private val mHandlerThread: HandlerThread
	private val mContext: Context = GlobalConfig.getInstance().globalContext

	@Suppress("MemberVisibilityCanBePrivate")
	companion object {
		private var sInstance: AdImpressionNBTracker? = null

		@JvmStatic
		fun getInstance(): AdImpressionNBTracker =
			sInstance ?: synchronized(this) {
				AdImpressionNBTracker().also { sInstance = it }
			}

		@JvmStatic
		private fun sendEvent(context: Context, eventJson: String?) {
			// A null string is ignored, and JSON that fails to parse or cast is dropped silently.
			eventJson?.apply {
				try {
					(Gson().fromJson(this, Map::class.java) as? Map<String, String?>)?.let {
						sendEvent(context, it)
					}
				} catch (e: Exception) {
				}
			}
		}

		@JvmStatic
		internal fun sendEvent(context: Context, eventMap: Map<String, String?>?) {
			// Event fields overwrite same-named default keys, so an event's "duration" replaces
			// any default value.
			val defaultHashMap = AdAnalyticsUtils.getDefaultHashMap(context)
			eventMap?.forEach {
				defaultHashMap[it.key] = it.value
			}

			// The same merged map goes to both statistical managers under one event name.
			StatisticalManager.getInstance().sendEvent(
				context,
				16,
				"_ad_impression_duration",
				defaultHashMap
			)
			AdsStatisticalManager.getInstance().sendEvent(
				context,
				32,
				"_ad_impression_duration",
				defaultHashMap
			)
		}
	}

	init {
		mSharedPreferences =
			mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
		mHandlerThread = HandlerThread("AdImpressionDurationTracker").also {
			it.start()
		}
		// Running on the dedicated thread keeps the blocking commit calls off the caller's thread
		// and in order.
		mHandler = object : Handler(mHandlerThread.looper) {
			override fun handleMessage(msg: Message) {
				super.handleMessage(msg)
				when (msg.what) {
					MSG_CLEAR -> {
						val all = mSharedPreferences.all
						if (all != null) {
							all.forEach {
								// Values that are not strings become null and are skipped by
								// sendEvent.
								sendEvent(mContext, it.value as? String)
							}
							// Commits only when there was something stored.
							if (all.isNotEmpty()) {
								mSharedPreferences.edit().clear().commit()
							}
						}
					}
					MSG_REMOVE -> {
						val id = msg.obj?.toString()
						mSharedPreferences.edit().remove(id).commit()
					}
					MSG_UPDATE -> {
						val info = msg.obj as ImpressionEventInfo
						mSharedPreferences.edit()
							.putString(info.id, info.toJson())
							.commit()
					}
				}
			}
		}

		// Flushes events saved by earlier runs that were never sent.
		mHandler.sendEmptyMessage(MSG_CLEAR)
	}

	/**
	 * Does nothing itself; calling getInstance().init() is enough to construct the tracker and
	 * queue the flush.
	 */
	fun init() {}

	/**
	 * Zero or negative durations are dropped. With isSend the saved copy is removed and the event
	 * is sent on the calling thread; otherwise the latest duration replaces any earlier one for
	 * that id and waits for the next startup flush.
	 */
	internal fun trackImpression(ad: IAd, impressionDuration: Long, isSend: Boolean) {
		if (impressionDuration > 0) {
			val eventInfo = ImpressionEventInfo.create(ad, impressionDuration)
			if (isSend) {
				val message = Message.obtain()
				message.what = MSG_REMOVE
				message.obj = eventInfo.id
				mHandler.sendMessage(message)
				sendEvent(mContext, eventInfo.toMap())
			} else {
				val message = Message.obtain()
				message.what = MSG_UPDATE
				message.obj = eventInfo
				mHandler.sendMessage(message)
			}
		}
	}

}
