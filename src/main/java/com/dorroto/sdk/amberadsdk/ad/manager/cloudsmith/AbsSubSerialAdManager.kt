/*
 * Base for a manager that turns a chosen subset of the controller data's ad list into a chain of
 * ad controllers. Subclasses fill requestChains and set loadListener during construction, and
 * createRequestAdChain reads requestChains afterwards. Every controller it builds goes into one
 * shared list, and that list is attached to each controller.
 */
package com.dorroto.sdk.amberadsdk.ad.manager.cloudsmith

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.controller.AbstractAdController
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.core.IAd
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManger
import com.dorroto.sdk.amberadsdk.data.AdData
import com.dorroto.sdk.amberadsdk.data.ControllerData
import com.dorroto.sdk.amberadsdk.excetion.AdException

const val TAG = "CloudSmithBridge"

abstract class AbsSubSerialAdManager(private val adManager: BaseAdManger, private val controllerData: ControllerData) : ISubSerialAdManager {
    private val mControllers: MutableList<IAdController> = ArrayList()

    var mOriginAdChains: List<AdData> = controllerData.adList
    abstract val requestChains: List<AdData>
    abstract val loadListener: AdLifecycleListenerContract.LoadListener<IAd>

    companion object {
        @JvmStatic fun log(log: String) {
            val message = "==>${log}"
        }

        @JvmStatic fun ecpm(ad: IAd):Double {
            return (AbstractAd.getOwnerController(ad) as AbstractAdController).ecpm
        }
    }

    /**
     * Builds one controller per requestChains entry, in list order, passing the entry's position
     * as its index. For example, uniqueId "abc" with platform name "X" gives the controller id
     * "abc_X".
     */
    @Throws(AdException::class)
    override fun createRequestAdChain(uniqueId: String) {
        for (index in requestChains.indices) {
            val mAdController = adManager.createAdController(adManager.context, index, adManager.amberAppId, controllerData, requestChains[index]) as AbstractAdController
            mControllers.add(mAdController)
            mAdController.attachControllers(mControllers)
            mAdController.uniqueId = uniqueId + "_" + mAdController.adPlatformName
        }
    }

    /**
     * Matches by placement id against the full original ad list, not requestChains, so the result
     * is a position in controllerData.adList. The first match wins, and -1 means the owner's
     * placement is absent.
     */
    override fun getIndexInAdChains(ad:IAd): Int {
        return mOriginAdChains.map {
            it.placementId
        }.indexOf(AbstractAd.getOwnerController(ad).sdkPlacementId)
    }

    override fun loadAd() {}

}
