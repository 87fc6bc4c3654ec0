/*
 * Runs a sub-chain whose members are picked by a stored level, and moves that level based on where
 * in the chain ads fill. The init block selects entries by the level's index row. It then builds a
 * listener that, on each successful load, compares the filled step with the last stored one, may
 * save a new level, reports a statistics event and forwards the ad to the requester. mLevel and
 * the chosen indexes are read once, so a saved level only affects managers created later.
 */
package com.dorroto.sdk.amberadsdk.ad.manager.cloudsmith

import com.renrafen.lib.config.GlobalConfig
import com.renrafen.lib.statistical.StatisticalManager
import com.dorroto.sdk.amberadsdk.ad.base.BaseAd
import com.dorroto.sdk.amberadsdk.ad.core.IAd
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManger
import com.dorroto.sdk.amberadsdk.data.AdData
import com.dorroto.sdk.amberadsdk.data.ControllerData
import com.dorroto.sdk.amberadsdk.manager.AdPreferenceManager

class SubSerialAdMobAdManager(private val adManager: BaseAdManger, private val controllerData: ControllerData, private val adRequester: CloudSmithAdRequester) : AbsSubSerialAdManager(adManager, controllerData) {

    override val requestChains: MutableList<AdData> = ArrayList()

    /**
     * -1 selects the default row. Any other value indexes allLevelIndexes, whose eight rows allow
     * levels 0 to 7.
     */
    private val mLevel: Int =  AdPreferenceManager.getCloudSmithAdMobLevel()

    override val loadListener: AdLifecycleListenerContract.LoadListener<IAd>

    /**
     * Each row lists three positions within the platform-50002 entries. Rows shift toward later
     * positions as the level number grows.
     */
    private val allLevelIndexes: MutableList<MutableList<Int>>
        get() = mutableListOf(
            mutableListOf(0, 1, 3),
            mutableListOf(1, 2, 4),
            mutableListOf(2, 3, 5),
            mutableListOf(3, 4, 6),
            mutableListOf(4, 5, 7),
            mutableListOf(5, 6, 8),
            mutableListOf(6, 7, 8),
            mutableListOf(7, 8, 9))

    private val defaultLevelIndexes: MutableList<Int>
        get() = mutableListOf(3, 6, 9)

    /**
     * Must be declared before the init block, which reads it. For example, level 2 gives positions
     * 2, 3 and 5.
     */
    private val mLevelIndexes: List<Int> = if (mLevel == -1) defaultLevelIndexes else allLevelIndexes[mLevel]

    init {
        // Positions count within the filtered list, not the original one, and order is kept. A
        // position past the end of the filtered list adds nothing.
        mOriginAdChains.filter {
            it.platform == 50002
        }.forEachIndexed { index, adData ->
            if (index in mLevelIndexes) {
                requestChains.add(adData)
            }
        }

        loadListener = object : AdLifecycleListenerContract.LoadListener<IAd> {

            private val lastFillStep: Int
                get() = AdPreferenceManager.getCloudSmithAdMobLastFillStep()

            override fun onAdLoadSuccess(ad: IAd) {
                val thisStep = ad.adStep
                log("onAdLoadSuccess platform:${ad.adPlatformName},step:${ad.adStep},ecpm:${(ad as BaseAd).ecpm}")
                val before = lastFillStep
                AdPreferenceManager.updateCloudSmithAdMobLastFillStep(thisStep)
                // A level change is considered only when the same step fills twice in a row. The
                // stored step is overwritten just above, so before has to be read first.
                if (thisStep == before) {
                    if (mLevel == -1) {
                        // From the default row, a repeated fill at step 0, 1 or 2 enters level 2,
                        // 5 or 7. Any other step keeps -1.
                        val newAdLevel = when (thisStep) {
                            2 -> 7
                            1 -> 5
                            0 -> 2
                            else -> mLevel
                        }
                        //进入体验一定保存结果
                        AdPreferenceManager.updateCloudSmithAdMobLevel(newAdLevel)
                        tryUpdateUserLevel(ad, newAdLevel, mLevel)
                    } else {
                        // With three steps per row, a repeated fill at step 0 lowers the level by
                        // one and a repeated fill at step 2 raises it by one, kept within 0..7.
                        // For example, level 3 filling twice at step 2 becomes 4.
                        val newLevel = if (thisStep == 0 && mLevel > 0) {
                            //升级
                            mLevel - 1
                        } else if (thisStep == allLevelIndexes[mLevel].size - 1
                                //最后一步填充
                                && mLevel < allLevelIndexes.size - 1) {
                            //降级
                            mLevel + 1
                        } else {
                            //不变
                            mLevel
                        }

                        AdPreferenceManager.updateCloudSmithAdMobLevel(newLevel)
                        tryUpdateUserLevel(ad, newLevel, mLevel)
                    }
                } else {
                    tryUpdateUserLevel(ad, mLevel, mLevel)
                }
                adRequester.onAdLoadSuccess(this@SubSerialAdMobAdManager, ad)
            }

            override fun onAdLoadFailure(ad: IAd, adError: AdError<IAd>) {
                log("onAdLoadFailure ${adError.target?.adPlatformName} ${adError.target?.adStep}")
                adRequester.onAdLoadFailure(this@SubSerialAdMobAdManager, ad, adError)
            }

            override fun onAdRequest(ad: IAd) {
                val indexInAdChains = getIndexInAdChains(ad)
                log("onAdRequest platform:${ad.adPlatformName},Level:$mLevel,step:${ad.adStep},indexInAdChains:$indexInAdChains" +
                        ",unitId:${ad.sdkPlacementId}")
                adManager.adListener.onAdRequest(ad)

            }
        }
    }

    /**
     * Sends an event on every success: up when the level number drops, nothing when it is
     * unchanged, into_exp when leaving -1, and down when it grows. On a change the stored step is
     * reset to -1, so the next fill cannot count as a repeat of a step from the old row.
     */
    private fun tryUpdateUserLevel(ad: IAd, newLevel: Int, level: Int) {
        val doType = when {
            newLevel < level -> {
                "up"
            }
            newLevel == level -> {
                "nothing"
            }
            else -> {
                if (level == -1) "into_exp"
                else "down"
            }
        }

        StatisticalManager.getInstance().sendEvent(GlobalConfig.getInstance().globalContext,
                4,
                "exp_inner_fill_result_admob",
                mapOf(Pair("level", level.toString()), Pair("top_step", ad.adStep.toString()), Pair("do", doType)))

        if (newLevel != level) {
            AdPreferenceManager.updateCloudSmithAdMobLastFillStep(-1)
            log("AdLevel:$mLevel->$newLevel")
        }
    }

}
