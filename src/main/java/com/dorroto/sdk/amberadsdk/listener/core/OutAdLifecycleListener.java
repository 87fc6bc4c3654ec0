/*
 * Fans each ad lifecycle event out to internal delegates and to the app's ad listener. Most events
 * run mBeforeAdListenerDelegates, then the nested AdListenerOut, then mAfterAdListenerDelegates.
 * callReturnAdImmediately, callShowAd and the two onAdRequestStart callbacks reach only the
 * delegate lists. AdListenerOut calls the app listener only while the attached BaseAdManger is not
 * destroyed, and it always calls its global dispatcher list. attachAdManager must run before the
 * first event that reaches AdListenerOut, because each of its callbacks reads mAdManger.
 */
package com.dorroto.sdk.amberadsdk.listener.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.GlobalAdListenerDispatcher;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.core.IRewardVideoAd;
import com.dorroto.sdk.amberadsdk.ad.core.extra.IAdSpace;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;
import com.dorroto.sdk.amberadsdk.ad.listener.core.AdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IRewardVideoAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdChainBeginRunListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdClosedListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdShowListener;
import com.dorroto.sdk.amberadsdk.ad.listener.delegate.core.Action;
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManger;
import com.dorroto.sdk.amberadsdk.ad.options.AbsAdOptions;
import com.dorroto.sdk.amberadsdk.listener.ext.AdLifecycleAnalytics;
import com.dorroto.sdk.amberadsdk.listener.ext.AdLifecycleLog;
import com.dorroto.sdk.amberadsdk.listener.ext.AdLifecycleRecycle;
import com.dorroto.sdk.amberadsdk.listener.ext.AdLifecycleStatistical;

import java.util.ArrayList;
import java.util.List;

/**
 * 高度聚合的广告生命周期监听器，用于全局日志调试和数据统计
 *
 */
public class OutAdLifecycleListener implements
    AdLifecycleListenerContract.AdLifecycleListener {

  /**
   * Starts empty, and nothing here adds to it. Its loops run no delegates unless a caller adds
   * some through this public field.
   */
  public List<AdLifecycleListenerContract.AdLifecycleListener> mBeforeAdListenerDelegates;
  /**
   * The constructor fills it in this order: log, analytics, the statistical delegate when enabled,
   * and recycle last.
   */
  public List<AdLifecycleListenerContract.AdLifecycleListener> mAfterAdListenerDelegates;

  /**
   * 框架对其处于中间环节的广告监听做的处理
   */
  @NonNull
  public AdListenerOut mAdListener;

  public OutAdLifecycleListener(@NonNull IAdListener adListener) {
    mBeforeAdListenerDelegates = new ArrayList<>();
    mAfterAdListenerDelegates = new ArrayList<>();
    // The app listener is wrapped here rather than stored directly. Every call to it therefore
    // goes through the destroy check and the global dispatcher list.
    mAdListener = new AdListenerOut(adListener);
    mAfterAdListenerDelegates.add(new AdLifecycleLog(Action.OUT));
    mAfterAdListenerDelegates.add(new AdLifecycleAnalytics(Action.OUT));
    // Read once, at construction. Turning statistics on or off later does not change an existing
    // instance.
    if (AmberAdSdk.getInstance().getInitialConfig().isAdStatisticalEnabled()) {
      mAfterAdListenerDelegates.add(new AdLifecycleStatistical());
    }
    // Added last, so recycling runs after logging, analytics and statistics have seen the event.
    mAfterAdListenerDelegates.add(new AdLifecycleRecycle(Action.OUT));

  }

  /**
   * 调用方中已经持有BaseAdManager对象，可以在这里设置，也可以在外部监听器设置，这里为了降低框架对外部的侵入性
   */
  public void attachAdManager(@NonNull BaseAdManger adManger) {
    // The wrapper and any statistical delegate get the same manager. Until this runs, the
    // wrapper's mAdManger is null.
    mAdListener.attachAdManager(adManger);
    for (AdLifecycleListenerContract.AdLifecycleListener listener : mAfterAdListenerDelegates) {
      // Only an AdLifecycleStatistical delegate takes the manager. It is in the list only when
      // statistics were enabled at construction.
      if (listener instanceof AdLifecycleStatistical) {
        ((AdLifecycleStatistical) listener).attachAdManager(adManger);
      }
    }
  }

  /**
   * 用于广告生命周期监听分发
   */
  public static class AdListenerOut implements AdListener {

    /**
     * The app's listener, passed in from the outer constructor. It is skipped once the manager
     * reports it is destroyed.
     */
    @NonNull
    public IAdListener mAdListener;
    /**
     * Extra listeners that get every callback whatever the manager's state. This code only ever
     * adds the one global dispatcher found for the app listener.
     */
    @NonNull
    public List<IAdListener> mAdListenerList;
    /**
     * Set by attachAdManager and null until then.
     */
    @NonNull
    public BaseAdManger mAdManger;

    public AdListenerOut(IAdListener adListener) {
      mAdListenerList = new ArrayList<>();
      this.mAdListener = adListener;
      // When detectAdDispatcher returns null, the list stays empty and only the app listener is
      // called.
      IAdListener globalAdListenerDispatcher = GlobalAdListenerDispatcher
          .detectAdDispatcher(adListener);
      if (globalAdListenerDispatcher != null && !mAdListenerList
          .contains(globalAdListenerDispatcher)) {
        mAdListenerList.add(globalAdListenerDispatcher);
      }
    }

    public void attachAdManager(@NonNull BaseAdManger adManger) {
      mAdManger = adManger;
    }

    @Override
    public void onAdChainBeginRun(@NonNull IAdSpace adSpace) {
      // The cast requires the app listener and each list entry to implement
      // IOnAdChainBeginRunListener; otherwise it throws ClassCastException.
      if (!mAdManger.isDestroy()) {
        ((IOnAdChainBeginRunListener) mAdListener).onAdChainBeginRun(adSpace);
      }
      // The list is called even after the manager is destroyed, so global listeners still see
      // events the app listener no longer gets.
      for (IAdListener adListener : mAdListenerList) {
        ((IOnAdChainBeginRunListener) adListener).onAdChainBeginRun(adSpace);
      }
    }

    @Override
    public void onAdLoadSuccess(@NonNull IAd ad) {
      if (!mAdManger.isDestroy()) {
        mAdListener.onAdLoadSuccess(ad);
      }
      for (IAdListener adListener : mAdListenerList) {
        adListener.onAdLoadSuccess(ad);
      }
    }

    @Override
    public void onAdRequest(@NonNull IAd ad) {
      if (!mAdManger.isDestroy()) {
        mAdListener.onAdRequest(ad);
      }
      for (IAdListener adListener : mAdListenerList) {
        adListener.onAdRequest(ad);
      }
    }

    @Override
    public void onAdLoadFailure(@NonNull AdError adError) {
      if (!mAdManger.isDestroy()) {
        mAdListener.onAdLoadFailure(adError);
      }
      for (IAdListener adListener : mAdListenerList) {
        adListener.onAdLoadFailure(adError);
      }
    }

    @Override
    public void onAdShow(@NonNull IAd ad) {
      // The listener's type picks the path. A show listener gets onAdShow. Otherwise a reward
      // video listener gets onRewardVideoStarted instead, with ad cast to IRewardVideoAd. If the
      // app listener is neither, nobody is called, not even the global list.
      if (mAdListener instanceof IOnAdShowListener) {
        if (!mAdManger.isDestroy()) {
          ((IOnAdShowListener) mAdListener).onAdShow(ad);
        }
        // Reached only when the app listener is a show listener. The list entries are then cast to
        // IOnAdShowListener as well.
        for (IAdListener adListener : mAdListenerList) {
          ((IOnAdShowListener) adListener).onAdShow(ad);
        }
      } else if (mAdListener instanceof IRewardVideoAdListener) {
        //激励视频广告无显示监听接口，改为回调视频开始播放
        this.onRewardVideoStarted((IRewardVideoAd) ad);
      }
    }

    @Override
    public void onAdClick(@NonNull IAd ad) {
      if (!mAdManger.isDestroy()) {
        mAdListener.onAdClick(ad);
      }
      for (IAdListener adListener : mAdListenerList) {
        adListener.onAdClick(ad);
      }
    }

    @Override
    public void onAdClosed(@NonNull IAd ad) {
      // As in onAdChainBeginRun, the app listener and every list entry must implement
      // IOnAdClosedListener for this cast.
      if (!mAdManger.isDestroy()) {
        ((IOnAdClosedListener) mAdListener).onAdClosed(ad);
      }
      for (IAdListener adListener : mAdListenerList) {
        ((IOnAdClosedListener) adListener).onAdClosed(ad);
      }
    }

    /**
     * The outer onAdFailedToShow calls this, and the AdError is not passed on. For example, a
     * failed show gives the app listener onAdShow and then onAdClosed, each subject to the destroy
     * check.
     */
    public void onAdFailedToShow(@NonNull IAd ad, @NonNull AdError adError) {
      //展示失败回调给外部手动记录一次
      this.onAdShow(ad);
      //此处需和展示成功组对触发，否则数据无法成对
      this.onAdClosed(ad);
    }

    @Override
    public void onRewardVideoStarted(@NonNull IRewardVideoAd rewardVideoAd) {
      // Reached directly, or from onAdShow when the app listener is a reward video listener rather
      // than a show listener.
      if (!mAdManger.isDestroy()) {
        ((IRewardVideoAdListener) mAdListener).onRewardVideoStarted(rewardVideoAd);
      }
      for (IAdListener adListener : mAdListenerList) {
        ((IRewardVideoAdListener) adListener).onRewardVideoStarted(rewardVideoAd);
      }
    }

    @Override
    public void onRewarded(@NonNull IRewardVideoAd rewardVideoAd) {
      if (!mAdManger.isDestroy()) {
        ((IRewardVideoAdListener) mAdListener).onRewarded(rewardVideoAd);
      }
      for (IAdListener adListener : mAdListenerList) {
        ((IRewardVideoAdListener) adListener).onRewarded(rewardVideoAd);
      }
    }

    @Override
    public void onRewardVideoCompleted(@NonNull IRewardVideoAd rewardVideoAd) {
      if (!mAdManger.isDestroy()) {
        ((IRewardVideoAdListener) mAdListener).onRewardVideoCompleted(rewardVideoAd);
      }
      for (IAdListener adListener : mAdListenerList) {
        ((IRewardVideoAdListener) adListener).onRewardVideoCompleted(rewardVideoAd);
      }
    }

    /**
     * Turns one earned-reward event into two callbacks, completed first and then rewarded. ad must
     * be an IRewardVideoAd for the casts.
     */
    public void onUserEarnedReward(@NonNull IAd ad) {
      this.onRewardVideoCompleted((IRewardVideoAd) ad);
      this.onRewarded((IRewardVideoAd) ad);
    }
  }

  ;

  @Override
  public void callReturnAdImmediately() {
    // The app listener is not called here. This event reaches only the delegate lists, the before
    // list first and then the after list.
    for (AdLifecycleListenerContract.AdLifecycleListener adLifecycleListenerDelegate : mBeforeAdListenerDelegates) {
      adLifecycleListenerDelegate.callReturnAdImmediately();
    }
    for (AdLifecycleListenerContract.AdLifecycleListener adLifecycleListenerDelegate : mAfterAdListenerDelegates) {
      adLifecycleListenerDelegate.callReturnAdImmediately();
    }
  }

  @Override
  public void onAdChainBeginRun(@NonNull IAdSpace adSpace) {
    for (AdLifecycleListenerContract.AdLifecycleListener adLifecycleListenerDelegate : mBeforeAdListenerDelegates) {
      adLifecycleListenerDelegate.onAdChainBeginRun(adSpace);
    }
    // This goes through AdListenerOut, so the manager must already be attached.
    mAdListener.onAdChainBeginRun(adSpace);
    for (AdLifecycleListenerContract.AdLifecycleListener adLifecycleListenerDelegate : mAfterAdListenerDelegates) {
      adLifecycleListenerDelegate.onAdChainBeginRun(adSpace);
    }
  }

  @Override
  public void onAdLoadFailure(@Nullable IAd ad, @NonNull AdError adError) {
    for (AdLifecycleListenerContract.AdLifecycleListener adLifecycleListenerDelegate : mBeforeAdListenerDelegates) {
      adLifecycleListenerDelegate.onAdLoadFailure(ad, adError);
    }
    // AdListenerOut's failure callback takes only the error, so the ad is dropped for the app
    // listener. The delegates still receive the ad, which may be null.
    mAdListener.onAdLoadFailure(adError);
    for (AdLifecycleListenerContract.AdLifecycleListener adLifecycleListenerDelegate : mAfterAdListenerDelegates) {
      adLifecycleListenerDelegate.onAdLoadFailure(ad, adError);
    }

  }

  @Override
  public void onAdLoadSuccess(@NonNull IAd ad) {
    for (AdLifecycleListenerContract.AdLifecycleListener adLifecycleListenerDelegate : mBeforeAdListenerDelegates) {
      adLifecycleListenerDelegate.onAdLoadSuccess(ad);
    }
    mAdListener.onAdLoadSuccess(ad);
    for (AdLifecycleListenerContract.AdLifecycleListener adLifecycleListenerDelegate : mAfterAdListenerDelegates) {
      adLifecycleListenerDelegate.onAdLoadSuccess(ad);
    }
  }

  @Override
  public void onAdRequest(@NonNull IAd ad) {
    for (AdLifecycleListenerContract.AdLifecycleListener adLifecycleListenerDelegate : mBeforeAdListenerDelegates) {
      adLifecycleListenerDelegate.onAdRequest(ad);
    }
    mAdListener.onAdRequest(ad);
    for (AdLifecycleListenerContract.AdLifecycleListener adLifecycleListenerDelegate : mAfterAdListenerDelegates) {
      adLifecycleListenerDelegate.onAdRequest(ad);
    }
  }

  @Override
  public void onAdRequestStartSuccess(@Nullable AbsAdOptions adOptions,
      @NonNull BaseAdConfig adConfig) {
    // Only the delegates receive the request-start result. AdListenerOut has no matching callback.
    for (AdLifecycleListenerContract.AdLifecycleListener adLifecycleListenerDelegate : mBeforeAdListenerDelegates) {
      adLifecycleListenerDelegate.onAdRequestStartSuccess(adOptions, adConfig);
    }
    for (AdLifecycleListenerContract.AdLifecycleListener adLifecycleListenerDelegate : mAfterAdListenerDelegates) {
      adLifecycleListenerDelegate.onAdRequestStartSuccess(adOptions, adConfig);
    }
  }

  @Override
  public void onAdRequestStartFailure(@Nullable AbsAdOptions adOptions,
      @NonNull BaseAdConfig adConfig) {
    for (AdLifecycleListenerContract.AdLifecycleListener adLifecycleListenerDelegate : mBeforeAdListenerDelegates) {
      adLifecycleListenerDelegate.onAdRequestStartFailure(adOptions, adConfig);
    }
    for (AdLifecycleListenerContract.AdLifecycleListener adLifecycleListenerDelegate : mAfterAdListenerDelegates) {
      adLifecycleListenerDelegate.onAdRequestStartFailure(adOptions, adConfig);
    }
  }

  @Override
  public void onAdShow(@NonNull IAd ad) {
    for (AdLifecycleListenerContract.AdLifecycleListener adLifecycleListenerDelegate : mBeforeAdListenerDelegates) {
      adLifecycleListenerDelegate.onAdShow(ad);
    }
    // Depending on the app listener's type, this reaches onAdShow or onRewardVideoStarted, or
    // nobody.
    mAdListener.onAdShow(ad);
    for (AdLifecycleListenerContract.AdLifecycleListener adLifecycleListenerDelegate : mAfterAdListenerDelegates) {
      adLifecycleListenerDelegate.onAdShow(ad);
    }
  }

  @Override
  public void callShowAd() {
    // As with callReturnAdImmediately, this reaches only the delegate lists.
    for (AdLifecycleListenerContract.AdLifecycleListener adLifecycleListenerDelegate : mBeforeAdListenerDelegates) {
      adLifecycleListenerDelegate.callShowAd();
    }
    for (AdLifecycleListenerContract.AdLifecycleListener adLifecycleListenerDelegate : mAfterAdListenerDelegates) {
      adLifecycleListenerDelegate.callShowAd();
    }
  }

  @Override
  public void onAdClick(@NonNull IAd ad) {
    for (AdLifecycleListenerContract.AdLifecycleListener adLifecycleListenerDelegate : mBeforeAdListenerDelegates) {
      adLifecycleListenerDelegate.onAdClick(ad);
    }
    mAdListener.onAdClick(ad);
    for (AdLifecycleListenerContract.AdLifecycleListener adLifecycleListenerDelegate : mAfterAdListenerDelegates) {
      adLifecycleListenerDelegate.onAdClick(ad);
    }
  }

  @Override
  public void onAdClosed(@NonNull IAd ad) {
    for (AdLifecycleListenerContract.AdLifecycleListener adLifecycleListenerDelegate : mBeforeAdListenerDelegates) {
      adLifecycleListenerDelegate.onAdClosed(ad);
    }
    mAdListener.onAdClosed(ad);
    for (AdLifecycleListenerContract.AdLifecycleListener adLifecycleListenerDelegate : mAfterAdListenerDelegates) {
      adLifecycleListenerDelegate.onAdClosed(ad);
    }
  }

  @Override
  public void onAdFailedToShow(@NonNull IAd ad, @NonNull AdError adError) {
    for (AdLifecycleListenerContract.AdLifecycleListener adLifecycleListenerDelegate : mBeforeAdListenerDelegates) {
      adLifecycleListenerDelegate.onAdFailedToShow(ad, adError);
    }
    // The wrapper turns this into a show followed by a close. The delegates receive the failure
    // itself, with its error.
    mAdListener.onAdFailedToShow(ad, adError);
    for (AdLifecycleListenerContract.AdLifecycleListener adLifecycleListenerDelegate : mAfterAdListenerDelegates) {
      adLifecycleListenerDelegate.onAdFailedToShow(ad, adError);
    }
  }

  @Override
  public void onUserEarnedReward(@NonNull IAd ad) {
    for (AdLifecycleListenerContract.AdLifecycleListener adLifecycleListenerDelegate : mBeforeAdListenerDelegates) {
      adLifecycleListenerDelegate.onUserEarnedReward(ad);
    }
    // The wrapper turns this into a video-completed callback followed by a rewarded callback.
    mAdListener.onUserEarnedReward(ad);
    for (AdLifecycleListenerContract.AdLifecycleListener adLifecycleListenerDelegate : mAfterAdListenerDelegates) {
      adLifecycleListenerDelegate.onUserEarnedReward(ad);
    }
  }
}
