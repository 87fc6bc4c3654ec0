/*
 * Runs the sub-chain made of every original entry whose platform is 50001, in their original
 * order, with no level selection. Its listener forwards successes and failures to the requester
 * with this manager as the source. It passes request events to the base manager's listener.
 */
package com.dorroto.sdk.amberadsdk.ad.manager.cloudsmith

import com.dorroto.sdk.amberadsdk.ad.core.IAd
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManger
import com.dorroto.sdk.amberadsdk.data.AdData
import com.dorroto.sdk.amberadsdk.data.ControllerData

class SubSerialFacebookAdManager(private val adManager: BaseAdManger, private val controllerData: ControllerData, private val adRequester: CloudSmithAdRequester) : AbsSubSerialAdManager(adManager, controllerData) {

    override val requestChains: MutableList<AdData> = ArrayList()


    override val loadListener: AdLifecycleListenerContract.LoadListener<IAd>

    init {
        // Filled in init so requestChains is complete before createRequestAdChain reads it.
        mOriginAdChains.filter {
            it.platform == 50001
        }.forEach {
            requestChains.add(it)
        }
        loadListener = object : AdLifecycleListenerContract.LoadListener<IAd> {
            override fun onAdLoadSuccess(ad: IAd) {
                log("onAdLoadSuccess platform:${ad.adPlatformName},step:${ad.adStep},ecpm:${AbsSubSerialAdManager.ecpm(ad)}")
                adRequester.onAdLoadSuccess(this@SubSerialFacebookAdManager, ad)
            }

            override fun onAdLoadFailure(ad: IAd, adError: AdError<IAd>) {
                log("onAdLoadFailure ${adError.target?.adPlatformName}")
                adRequester.onAdLoadFailure(this@SubSerialFacebookAdManager, ad, adError)
            }

            override fun onAdRequest(ad: IAd) {
                // Position in the full original list, or -1 when the ad's placement is not found
                // there.
                val indexInAdChains = getIndexInAdChains(ad)
                log("onAdRequest platform:${ad.adPlatformName},indexInAdChains:$indexInAdChains")
                adManager.adListener.onAdRequest(ad)

            }
        }
    }

}
