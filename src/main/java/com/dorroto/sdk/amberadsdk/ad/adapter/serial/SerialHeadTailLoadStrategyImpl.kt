/*
 * Runs a waterfall of ad controllers by starting requests from both ends of the list at once, then
 * extending the chain as requests fail. requestAd claims steps in three passes (head, tail, then
 * one special-bidding step) and records each one in mLoadingSteps. AdLoadObserver forwards every
 * load event to a ParallelAdapterProxy that is built during construction. On a failure it asks
 * findNextStep for the next unclaimed step after the failed one. Advancing stops once the proxy
 * reports isDesiredAdReturn. A step is used both as a controller's adStep and as an index into
 * controllers.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.serial

import android.content.Context

import com.PinkiePie
import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.ParallelAdapterProxy
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.core.IAd
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract
import com.dorroto.sdk.amberadsdk.ad.strategy.AbsAdLoadStrategy
import com.dorroto.sdk.amberadsdk.bidding.BiddingHelper
import com.dorroto.sdk.amberadsdk.data.ControllerData

class SerialHeadTailLoadStrategyImpl(private val context: Context, private val adTypeId: Int,
                                     private val amberAppId: String,
                                     private val amberPlacementId: String,
                                     private val bannerSize: Int,
                                     private val loadListener: AdLifecycleListenerContract.LoadListener<IAd>,
                                     private val interactionListener: AdLifecycleListenerContract.InteractionListener<IAd>,
                                     private val controllerData: ControllerData,
                                     private val controllers: List<IAdController>) : AbsAdLoadStrategy<IAd>() {

    /**
     * Upper bound for findNextStep; any step outside 0 until mAdCount counts as the end of the
     * waterfall.
     */
    private val mAdCount = controllers.size
    /**
     * Steps are added and never removed, so each step is handed out at most once per strategy
     * instance.
     */
    private val mLoadingSteps: MutableSet<Int> = LinkedHashSet()

    /**
     * Built during construction, so createAdLoadStrategy sets controllerData.loadMethod before any
     * request. The proxy gets the same listeners and controllers and decides isDesiredAdReturn.
     */
    private var mAdLoadStrategy: ParallelAdapterProxy = createAdLoadStrategy()
    /**
     * Set together with mSingleBiddingStep only by requestAd's third pass; -1 means no such step
     * has been claimed.
     */
    private var mSingleBiddingRequest = false
    private var mSingleBiddingStep = -1

    private val mAdLoadObserver = AdLoadObserver()

    inner class AdLoadObserver : AdLifecycleListenerContract.LoadListener<IAd> {

        override fun onAdRequest(ad: IAd) {
            mAdLoadStrategy.adLoadObserver.onAdRequest(ad)
        }

        override fun onAdLoadSuccess(ad: IAd) {
            mAdLoadStrategy.adLoadObserver.onAdLoadSuccess(ad)
        }

        // The proxy always sees the failure first. The waterfall then moves on from the failed
        // controller's adStep, unless that controller is the special-bidding step from requestAd's
        // third pass, whose failure ends its branch.
        override fun onAdLoadFailure(ad: IAd, adError: AdError<IAd>) {
            mAdLoadStrategy.adLoadObserver.onAdLoadFailure(ad, adError)
            val ownerController = AbstractAd.getOwnerController(ad)
            if (BiddingHelper.isSpecialBiddingPlatformId(ownerController.adPlatformId) && mSingleBiddingRequest
                    && ownerController.adStep == mSingleBiddingStep) return
            tryLoadNextAd(ownerController)
        }

    }


    /**
     * Maps adTypeId to a load method: 3 gives "4"; 1, 2 or 5 gives "3"; anything else stays "2".
     * For example, adTypeId 5 stores "3" in controllerData before the proxy is created.
     */
    private fun createAdLoadStrategy(): ParallelAdapterProxy {
        var loadMethod = 2
        when (adTypeId) {
            3 -> loadMethod = 4
            in listOf(1, 2, 5) -> loadMethod = 3
        }
        controllerData.loadMethod = loadMethod.toString()
        val parallelAdapterProxy = ParallelAdapterProxy(context, adTypeId, amberAppId,
                amberPlacementId, bannerSize, loadListener, interactionListener, controllerData, controllers)
        parallelAdapterProxy.setSpecialBiddingAdMatcher()
        return parallelAdapterProxy
    }


    /**
     * Searches only forward from backAdStep, skipping claimed steps. Example: mAdCount 5,
     * backAdStep 1, claimed {0,1,2,4}. Step 2 is claimed, so it tries 3 and returns 3. If 3 were
     * also claimed, it would reach 4 (claimed) and then 5, which is out of range, so it returns
     * -1.
     */
    private fun findNextStep(backAdStep: Int): Int {
        var offset = 1
        var nextLoadAdStep: Int
        while (true) {
            nextLoadAdStep = backAdStep + offset
            if (nextLoadAdStep in 0 until mAdCount && !mLoadingSteps.contains(nextLoadAdStep)) {
                break
            }
            if (nextLoadAdStep in 0 until mAdCount) {
                offset++
                continue
            }
            nextLoadAdStep = -1
            break
        }
        return nextLoadAdStep
    }

    private val isDesiredAdReturn: Boolean
        get() = mAdLoadStrategy.isDesiredAdReturn

    private fun tryLoadNextAd(controller: IAdController) {
        // Failures from platform 50003 do not advance the chain, because loadNext already moved
        // past such a step right after claiming it.
        if (controller.adPlatformId == 50003) return
        val backAdStep = controller.adStep
        tryLoadNextAd(backAdStep)
    }

    private fun tryLoadNextAd(backAdStep: Int) {
        // Once the proxy holds the desired ad, no further steps are claimed.
        if (isDesiredAdReturn) return
        val nextLoadAdStep = findNextStep(backAdStep)
        if (nextLoadAdStep != -1) {
            loadNext(nextLoadAdStep)
        }
    }

    private fun loadNext(nextLoadAdStep: Int) {
        // The step is claimed before the call, so a chained tryLoadNextAd from a 50003 step skips
        // it.
        mLoadingSteps.add(nextLoadAdStep)
        val nextController = controllers[nextLoadAdStep] ?: return
        PinkiePie.DianePie()
        // 该平台不等待结果，直接继续加载下一个
        if (nextController.adPlatformId == 50003) {
            // Repeats for consecutive 50003 steps until a step of another platform is claimed or
            // no unclaimed step remains.
            tryLoadNextAd(nextLoadAdStep)
        }
    }

    /**
     * The head pass claims steps in list order and stops after the first controller whose platform
     * is not 50003. The tail pass then claims from the end. Example: platforms [50003, A, B, C]
     * with adTypeId 3 claim steps 0 and 1 at the head and step 3 at the tail.
     */
    override fun requestAd() {
        // 从头部开始加载
        for (controller in controllers) {
            if (mLoadingSteps.contains(controller.adStep)) continue
            mLoadingSteps.add(controller.adStep)
            PinkiePie.DianePie()
            if (controller.adPlatformId != 50003) {
                break
            }
        }
        // 从尾部开始加载
        for (controller in controllers.reversed()) {
            val curAdStep = controller.adStep
            if (mLoadingSteps.contains(curAdStep)) continue
            // For adTypeId 3, tail controllers of platform 50010 are claimed and the walk
            // continues inward. For 1, 2 or 5 they are skipped without being claimed. Any other
            // type claims the last unclaimed step and stops.
            if (controller.adTypeId == 3) {
                mLoadingSteps.add(curAdStep)
                PinkiePie.DianePie()
                if (controller.adPlatformId != 50010) {
                    break
                }
            } else if (listOf(1, 2, 5).contains(controller.adTypeId)) {
                if (controller.adPlatformId == 50010) continue
                mLoadingSteps.add(curAdStep)
                PinkiePie.DianePie()
                break
            } else {
                mLoadingSteps.add(curAdStep)
                PinkiePie.DianePie()
                break
            }
        }
        // 加载第一个尚未加载的特殊竞价广告
        for (controller in controllers) {
            if (mLoadingSteps.contains(controller.adStep)) continue
            // Claims at most one step: the first unclaimed controller whose platform BiddingHelper
            // treats as special bidding.
            if (BiddingHelper.isSpecialBiddingPlatformId(controller.adPlatformId)) {
                mLoadingSteps.add(controller.adStep)
                PinkiePie.DianePie()
                // Marks that this special-bidding request's failure should not advance the
                // waterfall; see the observer.
                mSingleBiddingRequest = true
                mSingleBiddingStep = controller.adStep
                break
            }
        }
    }

    override fun getAdLoadObserver(): AdLifecycleListenerContract.LoadListener<IAd> {
        // Returns the same observer every time, so all controllers report to one shared set of
        // state.
        return mAdLoadObserver
    }



    override fun returnAdImmediately() {
        // Delegates to the proxy without touching the waterfall state.
        mAdLoadStrategy.returnAdImmediately()
    }

}
