/*
 * Runs a strict one-at-a-time waterfall. requestAd starts the first controller, and each failure
 * moves to the owning controller's nextAdController until the chain ends; then a single
 * All_Failures error is reported. Each getAdLoadObserver call returns a new AdLoadObserver. That
 * observer gives one request a 15-second timeout and passes at most one result into the shared
 * LoadListenerImpl. hasResponseCallback in LoadListenerImpl lets the outer listener hear at most
 * one final outcome.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.serial

import com.PinkiePie
import com.dorroto.sdk.amberadsdk.ad.IAdAnalytics
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.core.IAd
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract
import com.dorroto.sdk.amberadsdk.ad.strategy.AbsAdLoadStrategy

class SerialLoadStrategyImpl(private val controllers: List<IAdController>,
                             private val loadListener: AdLifecycleListenerContract.LoadListener<IAd>) : AbsAdLoadStrategy<IAd>() {

    private val mLoadListenerImpl = LoadListenerImpl()

    override fun requestAd() {
        // Throws IndexOutOfBoundsException if controllers is empty.
        val controller = controllers[0]
        PinkiePie.DianePie()
    }

    override fun getAdLoadObserver(): AdLifecycleListenerContract.LoadListener<IAd> {
        // Creates a fresh observer per call, so the timeout and duplicate guards belong to one
        // request, while mLoadListenerImpl is shared by all of them.
        return AdLoadObserver(mLoadListenerImpl)
    }

    inner class LoadListenerImpl : AdLifecycleListenerContract.LoadListener<IAd> {
        /**
         * Set by the first success or when the chain runs out; after that, results from any
         * observer are dropped.
         */
        var hasResponseCallback = false
        override fun onAdRequest(ad: IAd) {
            loadListener.onAdRequest(ad)
        }

        override fun onAdLoadSuccess(ad: IAd) {
            if (hasResponseCallback) return
            hasResponseCallback = true
            loadListener.onAdLoadSuccess(ad)
        }

        override fun onAdLoadFailure(ad: IAd, adError: AdError<IAd>) {
            // A failure after a final result is ignored, so no further controller is tried.
            if (hasResponseCallback) return
            loadNext(AbstractAd.getOwnerController(ad))
        }

        private fun loadNext(controller: IAdController) {
            // Example: if controller A fails and has B as nextAdController, the code moves on to
            // B. If B then fails with no next controller, the outer listener gets one All_Failures
            // error, reported against B.
            if (controller.hasNextAdController()) {
                val nextAdController = controller.nextAdController
                PinkiePie.DianePie()
            } else {
                hasResponseCallback = true
                loadListener.onAdLoadFailure(controller, AdError.create(controller, "All_Failures"))
            }
        }

    }

    inner class AdLoadObserver(private val loadListenerImpl: LoadListenerImpl) : AdLifecycleListenerContract.LoadListener<IAd> {
        private var mTimeoutRunnable: Runnable? = null
        private var hasLoadSuccess = false
        private var hasLoadFailure = false
        override fun onAdRequest(ad: IAd) {
            // Only the first onAdRequest posts the timeout and is forwarded; repeated requests on
            // the same observer are ignored.
            if (mTimeoutRunnable == null) {
                // 15 秒内未返回结果视为超时
                val runnable = TimeoutRunnable(ad)
                sHandler.postDelayed(runnable, 15000L)
                mTimeoutRunnable = runnable
                loadListenerImpl.onAdRequest(ad)
            }
        }

        override fun onAdLoadSuccess(ad: IAd) {
            if (hasLoadSuccess) return
            hasLoadSuccess = true
            sHandler.removeCallbacks(mTimeoutRunnable)
            loadListenerImpl.onAdLoadSuccess(ad)
        }

        override fun onAdLoadFailure(ad: IAd, adError: AdError<IAd>) {
            // Drops a failure that arrives after a success, or after an earlier failure, including
            // the one raised by the timeout.
            if (hasLoadSuccess || hasLoadFailure) return
            hasLoadFailure = true
            sHandler.removeCallbacks(mTimeoutRunnable)
            loadListenerImpl.onAdLoadFailure(ad, adError)
        }

        inner class TimeoutRunnable(private val ad: IAd) : Runnable {
            override fun run() {
                // If a result already arrived before the 15-second delay ran out, the timeout does
                // nothing.
                if (hasLoadSuccess || hasLoadFailure) return
                if (ad is IAdAnalytics) {
                    val analyticsAdapter = (ad as IAdAnalytics).analyticsAdapter
                    analyticsAdapter?.sendTimeoutAdError("error_timeout")
                }
                // Goes through onAdLoadFailure, so the timeout sets hasLoadFailure and moves the
                // waterfall on like any other failure, with code -1.
                onAdLoadFailure(ad, AdError.create(ad, -1, "error_timeout") as AdError<IAd>)
            }

        }

    }
}
