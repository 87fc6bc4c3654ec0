/*
 * Runs two serial ad chains side by side, one through SubSerialAdMobAdManager and one through
 * SubSerialFacebookAdManager, and reports one load result to the owning manager's listener.
 * onAdLoadSuccess and onAdLoadFailure take the reporting branch manager, and mCallbackCount counts
 * both kinds of call, so the second call decides the outcome. Across successes, the ad with the
 * higher ecpm is kept; when either ecpm is zero or less, or the two are equal, chain position
 * decides instead. hasResponseCallback lets the listener hear at most one result, whether it comes
 * from the second callback or from an earlier returnAdImmediately.
 */
package com.dorroto.sdk.amberadsdk.ad.manager.cloudsmith;

import androidx.annotation.NonNull;

import com.PinkiePie;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManger;
import com.dorroto.sdk.amberadsdk.ad.strategy.AbsAdLoadStrategy;
import com.dorroto.sdk.amberadsdk.data.ControllerData;
import com.dorroto.sdk.amberadsdk.excetion.AdException;
import com.dorroto.sdk.amberadsdk.manager.AdPreferenceManager;
import com.dorroto.sdk.amberadsdk.manager.AmberInterstitialManagerImpl;

public class CloudSmithAdRequester extends AbsAdLoadStrategy {

    @NonNull
    public BaseAdManger mAdManger;
    @NonNull
    public ISubSerialAdManager mSubSerialAdMobAdManager;
    @NonNull
    public ISubSerialAdManager mSubSerialFacebookAdManager;

    public IAd mDesiredAd = null;
    public ISubSerialAdManager mLastSerialAdManager;
    public int mCallbackCount = 0;
    public boolean hasResponseCallback = false;

    public CloudSmithAdRequester(@NonNull BaseAdManger adManger, @NonNull ControllerData data) throws AdException {
        mAdManger = adManger;

        // Each branch gets its own clone of the controller data, so the load method set for one
        // branch is set on a separate object from the other branch and the caller's data.
        ControllerData dataBranch1 = data.clone();
        dataBranch1.setLoadMethod(String.valueOf(1));
        //noinspection ConstantConditions
        mSubSerialAdMobAdManager = new SubSerialAdMobAdManager(mAdManger, dataBranch1, this);
        ControllerData dataBranch2 = data.clone();
        dataBranch2.setLoadMethod(String.valueOf(6));
        //noinspection ConstantConditions
        mSubSerialFacebookAdManager = new SubSerialFacebookAdManager(mAdManger, dataBranch2, this);
        // Both chains are built under the same unique id, and the manager is told about this
        // strategy only after both chains exist.
        String uniqueId = mAdManger.generateUniqueId();
        mSubSerialAdMobAdManager
                .createRequestAdChain(uniqueId);
        mSubSerialFacebookAdManager
                .createRequestAdChain(uniqueId);

        mAdManger.afterCreateAdLoadStrategy(this);
    }

    @Override
    public AdLifecycleListenerContract.LoadListener getAdLoadObserver() {
        return null;
    }

    @Override
    public void requestAd() {
        PinkiePie.DianePie();
        PinkiePie.DianePie();
        // This cast requires mAdManger to be an AmberInterstitialManagerImpl; if
        // returnAdImmediately was already requested and an ad is held, that ad is delivered now.
        if (((AmberInterstitialManagerImpl) mAdManger).isReturnAdImmediatelyCalled()) {
            if (mDesiredAd != null) {
                dispatchOnAdLoadSuccess(mDesiredAd);
            }
        }
    }

    @Override
    public void returnAdImmediately() {
        // Delivers the best ad so far without waiting for the second callback; with no ad held it
        // does nothing, and the later second callback still decides.
        if (mDesiredAd != null) {
            dispatchOnAdLoadSuccess(mDesiredAd);
        }
    }

    public void onAdLoadFailure(ISubSerialAdManager subSerialAdManager, IAd ad, AdError error) {
        // 如果admob本次fill失败，那么admob步骤重新从0开始
        if (subSerialAdManager instanceof SubSerialAdMobAdManager) {
            AdPreferenceManager.updateCloudSmithAdMobLastFillStep(-1);
        }
        // Failures count toward the same total as successes. After one success and then one
        // failure, this second call sends the held ad as a success; after two failures, the later
        // failure's ad and error are reported.
        mCallbackCount++;
        if (mCallbackCount == 2) {
            if (mDesiredAd == null) {
                dispatchOnAdLoadFailure(ad, error);
            } else {
                dispatchOnAdLoadSuccess(mDesiredAd);
            }
        }
    }

    public void onAdLoadSuccess(ISubSerialAdManager serialAdManager, IAd ad) {
        // Example: a held ad with ecpm 0.5 and a new ad with 0.8 take the last branch, and the new
        // ad replaces it. If either ecpm is 0 or they tie, the ad with the smaller index in its
        // own chain wins, and equal indices keep the held ad.
        if (mDesiredAd == null) {
            mDesiredAd = ad;
        } else if ((ecpm(mDesiredAd) <= 0) || (ecpm(ad) <= 0)
                || ecpm(mDesiredAd) == ecpm(ad)) {
            // 如果排序状态，或者ecpm相等，取排序状态前面
            if (serialAdManager.getIndexInAdChains(ad) <
                    mLastSerialAdManager.getIndexInAdChains(mDesiredAd)) {
                mDesiredAd = ad;
            }
        } else if (ecpm(ad) > ecpm(mDesiredAd)) {
            // 如果ecpm大取ecpm大的
            mDesiredAd = ad;
        }
        // Records the branch that just reported, so the next comparison looks up the held ad's
        // index in that branch's chain.
        mLastSerialAdManager = serialAdManager;
        mCallbackCount++;
        if (mCallbackCount == 2) {
            dispatchOnAdLoadSuccess(mDesiredAd);
        }
    }

    private void dispatchOnAdLoadSuccess(IAd ad) {
        // Stops a second dispatch, for example when returnAdImmediately already sent an ad and the
        // second callback arrives later.
        if (hasResponseCallback) {
            return;
        }
        hasResponseCallback = true;
        mAdManger.getAdListener().onAdLoadSuccess(ad);
        AbsSubSerialAdManager.log(String.format("dispatchOnAdLoadSuccess %s %d",
                ad.getAdPlatformName(), ad.getAdStep()));
    }

    private void dispatchOnAdLoadFailure(IAd ad, AdError error) {
        if (hasResponseCallback) {
            return;
        }
        hasResponseCallback = true;
        mAdManger.getAdListener().onAdLoadFailure(ad, error);
        AbsSubSerialAdManager.log("dispatchOnAdLoadFailure");
    }

    private double ecpm(IAd ad) {
        return AbsSubSerialAdManager.ecpm(ad);
    }
}
