/*
 * Orders an ad chain for parallel loading and decides when the best-ranked loaded ad can be used,
 * with bidding instances joining the order only once their bid returns. The constructor presorts
 * the non-bidding controllers into mSortedControllers, puts the bidding ones in the pending set
 * and registers a bidding listener on each. A successful bid moves its controller from pending
 * into the sorted list by ecpm. Load results arrive through notifyAdLoadSuccess and
 * notifyAdLoadFailure, which track the best-ranked fill and prune failures. match() turns true
 * once no bid is pending and that fill heads the list, and notifyAdLoadComplete tells bid winners
 * who won and makes later bids lose at once.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher

import com.dorroto.sdk.amberadsdk.ad.controller.AbstractAdController
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.bidding.BiddingHelper
import com.dorroto.sdk.amberadsdk.multinative.base.MultiController
import com.dorroto.sdk.amberadsdk.protocol.IBiddingExt
import com.dorroto.sdk.amberadsdk.protocol.OnBiddingListener
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog

/**
 * controllers keeps the caller's chain order and is read again by insertBiddingAd to place bids
 * whose ecpm is not positive.
 */
open class BiddingAdMatcher(val controllers: List<IAdController>) : IAdMatcher {

    private val mPendingBiddingControllers = mutableSetOf<IAdController>() // 待定竞价广告实例
    private val mSortedControllers = mutableListOf<IAdController>() // 排序后的广告实例
    private val mFillControllers = mutableListOf<IAdController>() // 拉取成功的广告实例
    private val mBiddingSuccessList = mutableListOf<IAdController>()  //竞价拉取成功的广告
    /**
     * Best-ranked controller that has filled so far; match() compares it with the head of
     * mSortedControllers.
     */
    private var mLastAdController: IAdController? = null // 当前的广告实例
    /**
     * Set by notifyAdLoadComplete; after that, bid successes are answered with notifyLose instead
     * of being inserted.
     */
    private var isAdLoadComplete = false // 广告是否加载完成

    //根据逻辑判断是否为最高优先级
    override var isHighPriority = true
    //非竞价且ecpm>0的实例
    private val mEcpmControllers = mutableSetOf<IAdController>()

    /**
     * presort sees the full chain so each non-bidding controller keeps its slot relative to the
     * others before the bidding ones are filtered out. isBiddingPlatform and presort are open and
     * run here, before any subclass init.
     */
    init {
        // 筛选竞价实例
        mPendingBiddingControllers += controllers.filter { isBiddingPlatform(it) }.toMutableSet()
        // 预排序：非竞价且ecpm>0的实例按ecpm从大到小排序，其他实例保持原位置
        presort(controllers)
            // 排除竞价实例
            .filter { !isBiddingPlatform(it) }.toMutableList()
            .also { mSortedControllers += it }

        // 监听竞价实例成功事件
        mPendingBiddingControllers.toList().forEach { adController ->
            val rController = (if (adController is MultiController) {
                adController.innerAdController
            } else {
                adController
            }) as IBiddingExt

            // The listener goes on the inner controller of a MultiController, or on the plain
            // controller, and that object must implement IBiddingExt or the cast above throws.
            rController.setOnBiddingListener(object : OnBiddingListener {

                override fun onSuccess(controller: IAdController) {
                    // Sent for each bid success, even after loading completed;
                    // notifyWinLossPlacementId itself drops all but platform 50001.
                    notifyWinLossPlacementId(controller)

                    if (!isAdLoadComplete) {
                        // The callback carries the unwrapped controller, so each pending entry is
                        // unwrapped the same way to find it; the wrapper is what gets stored and
                        // inserted.
                        mPendingBiddingControllers.forEach { adController ->
                            val rController =
                                if (adController is MultiController) adController.innerAdController else adController
                            if (controller == rController) {
                                //where return success adController,so mBiddingSuccessList.add(adController)
                                mBiddingSuccessList.add(adController)
                                // The return below leaves onSuccess right after this removal, so
                                // iteration over the set never continues past the change.
                                mPendingBiddingControllers.remove(adController)
                                insertBiddingAd(adController)
                                log("Bidding success=>", adController)
                                return
                            }
                        }
                    } else {
                        // Bids arriving after notifyAdLoadComplete are told they lost; this
                        // rController is the one the listener was registered on.
                        rController.notifyLose()
                    }
                }
            })
        }

        // 非竞价且ecpm>0的实例
        mEcpmControllers += controllers.filter { !isBiddingPlatform(it) && ecpm(it) > 0 }.toMutableSet()
    }

    /**
     * 获取Controller的ecpm(含系数)
     */
    private fun ecpm(controller: IAdController) = (controller as AbstractAdController).getEcpmWithFactor()

    /**
     * 实时插入controller到mSortedControllers中的恰当位置
     */
    private fun insertBiddingAd(biddingAdController: IAdController) {//adapterChain =[kiloAdController,adapterAdController]

        //非竞价实例不插入
        if (!isBiddingPlatform(biddingAdController)) {
            return
        }

        //如果竞价的ecpm<=0，那么按原顺序放在已排入的前序实例之后
        if (ecpm(biddingAdController) <= 0) {
            // A bid without positive ecpm returns to its chain position relative to the entries
            // still sorted: the index counts earlier chain entries present in mSortedControllers.
            // Example: chain [A, B bid, C] with sorted [A, C] gives index 1 and [A, B, C].
            var retrieveIndex = 0 // 用于添加竞价实例的位置
            controllers.forEachIndexed { _, controller ->
                if (controller == biddingAdController) {
                    mSortedControllers.add(retrieveIndex, biddingAdController)
                    // This return only skips to the next element; later entries raise
                    // retrieveIndex, but nothing more is inserted.
                    return@forEachIndexed
                }
                if (mSortedControllers.contains(controller)) retrieveIndex++
            }
            return
        }

        // 遍历mSortedControllers，找到ecpm比竞价小的实例的位置，添加竞价实例
        if (mSortedControllers.size > 0) {
            var retrieveIndex = -1
            for ((index, controller) in (mSortedControllers.toList()).withIndex()) {//遍历副本
                //采用插空排序
                val ecpm1 = ecpm(biddingAdController)
                val ecpm2 = ecpm(controller)
                // retrieveIndex holds the last index whose ecpm beat the bid, so the bid lands
                // right after it, ahead of any zero-ecpm entries in between. Example: [C 3, D 0, B
                // 1] with bid 2 sets retrieveIndex 0 at C, skips D, and B triggers insertion at 1,
                // giving [C, bid, D, B].
                if (ecpm1 > ecpm2 && ecpm2 > 0) {//找到合适的地方添加
                    mSortedControllers.add(++retrieveIndex, biddingAdController)
                    return
                } else if (ecpm1 == ecpm2) {//相等的话，也需要分出大小
                    /**
                     * ecpm相等时按adStep决定先后
                     */
                    if (biddingAdController.adStep < controller.adStep) {
                        // On equal ecpm, a lower adStep puts the bid just after the last higher
                        // entry; otherwise it goes right after the tied entry.
                        mSortedControllers.add(++retrieveIndex, biddingAdController)
                    } else {
                        mSortedControllers.add(index + 1, biddingAdController)
                    }
                    return
                } else if (ecpm2 > 0) {//记录最后一个ecpm>0的实例的位置
                    // Entries with ecpm at or below zero never move retrieveIndex.
                    retrieveIndex = index
                }
            }

            // Reached when no positive entry was lower or equal: -1 means none outranked the bid
            // either, so it goes first; otherwise it follows the last higher one, e.g. [C 3, D 0]
            // with bid 2 yields [C, bid, D].
            if (retrieveIndex == -1) {//没有ecpm>0的实例，直接添加到前面
                mSortedControllers.add(0, biddingAdController)
            } else {
                mSortedControllers.add(++retrieveIndex, biddingAdController)
            }
        } else {// 空数据，直接添加
            mSortedControllers.add(biddingAdController)
        }
    }

    private fun log(messagePrefix: String, controller: IAdController?) {
        // A null controller logs nothing; the index reads -1 for a controller not in
        // mSortedControllers, and the cast needs an AbstractAdController.
        controller?.also {
            AmberAdLog.i(
                "${TAG}==>${messagePrefix} index:${mSortedControllers.indexOf(controller)}," +
                        "step:${controller.getAdStep()},platform:${controller.getAdPlatformName()}," +
                        "ecpm:${(controller as AbstractAdController).getEcpmWithFactor()}"
            )
        }
    }

    //只处理平台id为50001的实例：通知其前一个和后一个controller
    fun notifyWinLossPlacementId(controller: IAdController) {
        // Controllers with any other platform id return before mEcpmControllers is touched.
        if (controller.getAdPlatformId() != 50001) return

        // The set ignores repeats, so another success from the same controller leaves the ranking
        // unchanged.
        mEcpmControllers.add(controller)
        // Where there is no neighbour, the placement id stays null and the ecpm stays -1.0.
        var formerSdkPlacementId: String? = null
        var formerEcpm = -1.0
        var latterSdkPlacementId: String? = null
        var latterEcpm = -1.0
        //根据ecpm从大到小排列
        val controllers = mEcpmControllers.toList().sortedWith(Comparator { o1, o2 ->
            return@Comparator compareValues(ecpm(o2), ecpm(o1))//降序排列
        }).toMutableList()

        // Former is the next higher ecpm and latter the next lower; e.g. ranking [X 5, c 3, Y 2]
        // sends X with 5 and Y with 2. The sort is stable, so ties keep set insertion order.
        controllers.indexOf(controller).apply {
            if (this - 1 >= 0) {
                controllers[this - 1].also {
                    formerSdkPlacementId = it.getSdkPlacementId()
                    formerEcpm = ecpm(it)
                }
            }
            if (this + 1 < controllers.size) {
                controllers[this + 1].also {
                    latterSdkPlacementId = it.getSdkPlacementId()
                    latterEcpm = ecpm(it)
                }
            }
        }

        // A controller that is not IBiddingExt itself gets no call but stays in mEcpmControllers.
        if (controller is IBiddingExt) {
            controller.notifyWinLossPlacement(
                formerSdkPlacementId, formerEcpm, latterSdkPlacementId, latterEcpm
            )
        }
    }

    /**
     * 判断是否为竞价实例
     */
    open fun isBiddingPlatform(controller: IAdController): Boolean = BiddingHelper.isBiddingPlatformId(controller.getAdPlatformId())

    /**
     * 竞价全部返回后，当前广告为排序第一时匹配
     */
    override fun match(): Boolean {
        // Any pending bid blocks a match because it may still be inserted above the current fill;
        // an empty list never matches.
        return if (mPendingBiddingControllers.size <= 0 && mSortedControllers.size != 0) {
            mLastAdController == mSortedControllers[0]
        } else false
    }

    /**
     * 根据排序位置判断是否为最高优先级
     */
    override fun notifyAdLoadSuccess(controller: IAdController) {
        log(messagePrefix = "notifyAdLoadSuccess=>", controller = controller)

        mFillControllers.add(controller)

        // If mLastAdController is not in the list, this fill wins; otherwise it wins only if
        // ranked earlier. Example: sorted [C, B, D] with C filled first and then B: B's index 1 is
        // not below 0, so C stays.
        isHighPriority = run {
            val ind = mSortedControllers.indexOfFirst { it == mLastAdController }
            ind == -1 || mSortedControllers.indexOf(controller) < ind
        }
        if (isHighPriority) {
            mLastAdController = controller
        }
    }

    /**
     * 加载失败的实例从排序中移除
     */
    override fun notifyAdLoadFailure(controller: IAdController) {
        log(messagePrefix = "notifyAdLoadFailure=>", controller = controller)

        // Dropping a failed controller lets a later one become the head, so match() can succeed
        // for it.
        mSortedControllers.remove(controller)
        // A failed bid also stops blocking match().
        if (mPendingBiddingControllers.remove(controller)) {
            log(messagePrefix = "Bidding failure=>", controller = controller)
        }
    }

    /**
     * 通知竞价成功的实例胜负
     */
    override fun notifyAdLoadComplete(controller: IAdController?) {
        // Set first so that bids succeeding from now on are answered with notifyLose.
        isAdLoadComplete = true
        mBiddingSuccessList.forEach {
            // Entries are the stored wrappers; one that is not IBiddingExt itself is told nothing.
            if (it is IBiddingExt) {
                if (it == controller) {
                    it.notifyWinner()
                } else {
                    it.notifyLose()
                }
            }
        }
    }

    /**
     * 此方法将adChains里满足条件(不是竞价实例 && ecpm>0)的广告实例做了排序，排序方式是根据ecpm从大到小排序，如果ecpm相等的话，再按adStep排序
     * 其他实例保持原位置
     */
    open fun presort(adChains: List<IAdController>): List<IAdController> {
        val indexWithElementsToReplace = mutableMapOf<Int, IAdController>()
        // isFilterOut is true for non-bidding controllers with positive ecpm; only those get
        // sorted, and the rest are remembered by index.
        adChains.forEachIndexed { index, controller -> if (!controller.isFilterOut()) indexWithElementsToReplace.put(index, controller) }
        val match = adChains.filter { it.isFilterOut() }.sortedWith(BiddingComparator()).toMutableList()//非竞价且ecpm>0的实例
        // The map keeps insertion order, so indices are restored in ascending order. Example: [A
        // bid, B 1, C 3, D 0] sorts to [C, B], then A goes to 0 and D to 3, giving [A, C, B, D].
        indexWithElementsToReplace.forEach { (t, u) -> match.add(t, u) }
        return match
    }

    /**
     * 用于对过滤后的非竞价实例做排序的Comparator
     *
     * 1. 比较ecpm
     * 2. 比较step
     */
    inner class BiddingComparator : Comparator<IAdController> {

        /**
         * Higher ecpm comes first, and on equal ecpm the lower adStep does; e.g. (ecpm 2, step 3)
         * precedes (ecpm 2, step 5), and both follow ecpm 4.
         */
        override fun compare(o1: IAdController, o2: IAdController): Int {
            val ecpmDiff = ecpm(o2) - ecpm(o1)
            return when {
                ecpmDiff > 0 -> 1
                ecpmDiff < 0 -> -1
                else -> o1.getAdStep() - o2.getAdStep()
            }
        }

    }

    /**
     * 过滤选择
     *
     * 1. 过滤掉竞价实例
     * 2. 只需要收益为正的非竞价实例
     */
    private fun IAdController.isFilterOut() = !isBiddingPlatform(this) && ecpm(this) > 0

}
