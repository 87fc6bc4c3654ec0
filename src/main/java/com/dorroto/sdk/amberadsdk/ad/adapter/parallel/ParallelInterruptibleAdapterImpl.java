/*
 * Merges the results of several ads loaded in parallel into one callback to the wrapped load
 * listener. Each success and failure is reported to an IAdMatcher, which says whether a new ad
 * outranks the held one (isHighPriority) and whether the held ad may be delivered now (match); ads
 * that lose or arrive late are destroyed. One ReentrantLock guards the state, and
 * hasResponseCallback lets the listener receive a single final result: success with the held ad,
 * or failure once every ad has failed, with all error messages joined.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.parallel;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher.DefaultAdMatcher;
import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher.IAdMatcher;
import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher.IAdMatcherSetter;
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;
import com.dorroto.sdk.amberadsdk.business.AdResourceRecycleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * AdParallelAdapter
 * <p>
 * 用于广告请求并行
 */
public class ParallelInterruptibleAdapterImpl extends AbsParallelAdapter implements IAdMatcherSetter {

    public static final String TAG = "BiddingAdMatcher";

    public final ReentrantLock mReentrantLock = new ReentrantLock();
    public final int mAdCount;

    /**
     * isDesiredAdReturn becomes true only when a success is delivered; isReturnAdImmediately, set
     * by returnAdImmediately, makes the next success be delivered without waiting for the matcher.
     */
    public boolean isDesiredAdReturn;
    public boolean isReturnAdImmediately;
    /**
     * Once true, later successes are destroyed and later failures and forced returns are ignored.
     */
    public boolean hasResponseCallback = false;
    public int mFailureTimes = 0;
    /**
     * Best ad so far by matcher priority; stays null until a high-priority success arrives.
     */
    public IAd mLastAdImpl;
    public final List<String> mAdErrorMsgList = new ArrayList<>(); // 广告请求失败消息列表

    /**
     * Default matcher, used until setAdMatcher replaces it.
     */
    public IAdMatcher mAdMatcher = new DefaultAdMatcher();

    @NonNull
    public final AdLifecycleListenerContract.LoadListener mLoadListener;

    public ParallelInterruptibleAdapterImpl(@NonNull AdLifecycleListenerContract.LoadListener loadListener, int adCount) {
        mAdCount = adCount;
        mLoadListener = loadListener;
    }

    @Override
    public boolean isDesiredAdReturn() {
        return isDesiredAdReturn;
    }

    /**
     * 广告加载失败
     */
    @Override
    public void onAdLoadFailure(@NonNull IAd adImpl, @NonNull final AdError adError) {
        mReentrantLock.lock();
        try {
            if (hasResponseCallback) {
                return;
            }
            // The failing ad's owning controller is reported before the count check, so the match
            // call below already reflects this failure.
            mAdMatcher.notifyAdLoadFailure(AbstractAd.getOwnerController(adImpl));
            mAdErrorMsgList.add(adError.getErrorMsg());

            mFailureTimes++;

            // Example with 3 ads failing with messages a, b and c: the third failure sends one
            // failure for this last ad with the message a#b#c, after telling the matcher the load
            // ended with no winner.
            if (mFailureTimes == mAdCount) {
                hasResponseCallback = true;
                mAdMatcher.notifyAdLoadComplete(null);

                if (null != mLoadListener) {
                    mLoadListener.onAdLoadFailure(adImpl, AdError.create(adImpl, TextUtils.join("#", mAdErrorMsgList)));
                }
            } else if (null != mLastAdImpl) {
                // While failures are still short of the count, this failure may settle the
                // matcher's decision in favour of the ad already held.
                if (mAdMatcher.match()) {
                    onAdLoadSuccessCallback(mLastAdImpl);
                }
            }
        } finally {
            mReentrantLock.unlock();
        }
    }

    @Override
    public void onAdLoadSuccess(@NonNull IAd adImpl) {
        mReentrantLock.lock();
        try {
            if (hasResponseCallback) {
                // A result already went out, so the late ad is destroyed instead of being kept.
                AdResourceRecycleManager.getInstance().destroy(adImpl, 1);
                return;
            }
            mAdMatcher.notifyAdLoadSuccess(AbstractAd.getOwnerController(adImpl));
            // A higher-priority ad replaces the held one, which is destroyed; otherwise the new ad
            // itself is destroyed, so at most one loaded ad is kept.
            if (mAdMatcher.isHighPriority()) {
                AdResourceRecycleManager.getInstance().destroy(mLastAdImpl, 1);
                mLastAdImpl = adImpl;
            } else {
                AdResourceRecycleManager.getInstance().destroy(adImpl, 1);
            }

            // A pending forced return or a positive matcher decision delivers the held ad now.
            if (isReturnAdImmediately || mAdMatcher.match()) {
                onAdLoadSuccessCallback(mLastAdImpl);
            }
        } finally {
            mReentrantLock.unlock();
        }
    }

    @Override
    public void onAdRequest(@NonNull IAd adImpl) {
        mReentrantLock.lock();
        try {
            // Requests pass straight through, even after a result has been delivered.
            mLoadListener.onAdRequest(adImpl);
        } finally {
            mReentrantLock.unlock();
        }
    }

    @Override
    public void returnAdImmediately() {
        mReentrantLock.lock();
        try {
            // The flag is set before the early return, so if no ad is held yet the next success is
            // delivered at once.
            isReturnAdImmediately = true;
            if (hasResponseCallback) {
                return;
            }

            if (null != mLastAdImpl) {
                onAdLoadSuccessCallback(mLastAdImpl);
            }

        } finally {
            mReentrantLock.unlock();
        }
    }

    /**
     * Locking again is allowed because a ReentrantLock may be re-entered by the thread holding it,
     * and each caller already holds it. Marks the result as sent, tells the matcher the winning
     * controller, then hands the ad to the listener.
     */
    private void onAdLoadSuccessCallback(@NonNull final IAd adImpl) {
        mReentrantLock.lock();
        hasResponseCallback = true;
        try {
            isDesiredAdReturn = true;
            mAdMatcher.notifyAdLoadComplete(AbstractAd.getOwnerController(adImpl));

            if (mLoadListener != null) {
                mLoadListener.onAdLoadSuccess(adImpl);
            }

        } finally {
            mReentrantLock.unlock();
        }
    }

    @Override
    public void setAdMatcher(@NonNull IAdMatcher matcher) {
        // Replaces the matcher without taking the lock.
        mAdMatcher = matcher;
    }
}
