/*
 * Reports an ad's impression to the interaction listener once a tracked view qualifies. Each call
 * registers the view with one AmberImpressionTracker that is created lazily and held for later
 * calls, and destroy releases that tracker.
 */
package com.dorroto.sdk.amberadsdk.analytics.impression

import android.view.View
import androidx.annotation.MainThread
import com.dorroto.sdk.amberadsdk.ad.core.IAd
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract

@MainThread
class ImpressionHelper<Ad : IAd>(val ad: Ad,
                                 val interactionListener: AdLifecycleListenerContract.InteractionListener<IAd>) {

    private var mImpressionTracker: AmberImpressionTracker? = null

    fun destroy() {
        mImpressionTracker?.destroy()
    }

    fun startRecordImpression(view: View) {
        // Reuses the held tracker so repeated calls add views to the same one; only the first call
        // builds it, from the given view's context.
        val mImpressionTracker = mImpressionTracker ?: AmberImpressionTracker(view.context)
        this.mImpressionTracker = mImpressionTracker
        mImpressionTracker.addView(view, object : AmberImpressionInterface {

            // Each added view gets its own anonymous object, so this recorded flag is tracked per
            // view.
            private var mImpressionRecorded = false

            override fun getImpressionMinPercentageViewed(): Int {
                return 50
            }

            override fun getImpressionMinTimeViewed(): Int {
                return 1000
            }

            override fun isImpressionRecorded(): Boolean {
                return this.mImpressionRecorded
            }

            override fun setImpressionRecorded() {
                this.mImpressionRecorded = true
            }

            override fun recordImpression(view: View) {
                interactionListener.onAdShow(ad)
                // Destroys the whole tracker after reporting, which stops tracking every view
                // added to it.
                mImpressionTracker.destroy()
            }

        })
    }
}
