/*
 * Adapts one listener object to the full lifecycle interface and filters out repeated events. The
 * constructor decides which fields get filled: a full lifecycle listener fills all four, a
 * load-only or interaction-only object fills one, and anything else is rejected. Load success and
 * load failure share the hasLoad flag, so only the first of them is delivered. Requests are
 * filtered only for Action.IN, and a show is delivered once.
 */
package com.dorroto.sdk.amberadsdk.listener.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.ParallelAdapterProxy;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.core.extra.IAdSpace;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdChainBeginRunListener;
import com.dorroto.sdk.amberadsdk.ad.listener.delegate.core.Action;
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManger;
import com.dorroto.sdk.amberadsdk.ad.options.AbsAdOptions;
import com.dorroto.sdk.amberadsdk.config.AdLoadMethodHelper;

/**
 * 此类用于规范回调接口，考虑一个类可能会实现多个广告监听的情况，此种情况下某些接口是不必实现的，而基础字包和服务层都是知道需要哪个接口，所以采用定义 实现类的此一监听类， 这样只用实现此此类接口即可。
 */
public class StrictAdLifecycleListener implements AdLifecycleListenerContract.AdLifecycleListener {

  /**
   * 用于申明是自类还是父类
   */
  @NonNull
  public Action mAction;
  @NonNull
  public IOnAdChainBeginRunListener mOnAdChainBeginRunListener;
  @NonNull
  public AdLifecycleListenerContract.LoadListener mLoadListener;
  @NonNull
  public AdLifecycleListenerContract.InteractionListener mInteractionListener;
  @NonNull
  public AdLifecycleListenerContract.AdLifecycleListener mAdLifecycleListener;

  /**
   * Nothing resets these flags, so one instance filters events for a single request, load and
   * show.
   */
  public volatile boolean hasRequest;
  public volatile boolean hasLoad;
  public volatile boolean hasShow;

  public StrictAdLifecycleListener(@NonNull Object adListener, @NonNull Action action) {
    this.mAction = action;

    // mAction is set before this check, but an invalid action still throws before any listener
    // field is filled.
    if (action != Action.IN && action != Action.OUT) {
      throw new IllegalArgumentException("Action must be IN or OUT.");
    }

    if (adListener instanceof AdLifecycleListenerContract.AdLifecycleListener) {
      this.mOnAdChainBeginRunListener = (IOnAdChainBeginRunListener) adListener;
      this.mLoadListener = (AdLifecycleListenerContract.LoadListener) adListener;
      this.mInteractionListener = (AdLifecycleListenerContract.InteractionListener) adListener;
      this.mAdLifecycleListener = (AdLifecycleListenerContract.AdLifecycleListener) adListener;
    } else if (adListener instanceof AdLifecycleListenerContract.LoadListener) {
      this.mLoadListener = (AdLifecycleListenerContract.LoadListener) adListener;
    } else if (adListener instanceof AdLifecycleListenerContract.InteractionListener) {
      this.mInteractionListener = (AdLifecycleListenerContract.InteractionListener) adListener;
    } else {
      throw new RuntimeException("target is error.");
    }
  }

  public void attachAdManager(@NonNull BaseAdManger adManger) {
    // Forwards the manager only when the wrapped object is an OutAdLifecycleListener. For any
    // other listener this does nothing.
    if (mOnAdChainBeginRunListener instanceof OutAdLifecycleListener) {
      ((OutAdLifecycleListener) mOnAdChainBeginRunListener).attachAdManager(adManger);
    }
  }

  @Override
  public void callReturnAdImmediately() {
    mInteractionListener.callReturnAdImmediately();
  }

  @Override
  public void onAdChainBeginRun(@NonNull IAdSpace adSpace) {
    mOnAdChainBeginRunListener.onAdChainBeginRun(adSpace);
  }

  @Override
  public void onAdLoadSuccess(@NonNull IAd ad) {
    // hasLoad is shared with onAdLoadFailure. For example, a success followed by a failure
    // delivers only the success, and a failure that comes first blocks a later success.
    if (!hasLoad) {
      hasLoad = true;
      mLoadListener.onAdLoadSuccess(ad);
    }
  }

  @Override
  public void onAdRequestStartSuccess(@Nullable AbsAdOptions adOptions,
      @NonNull BaseAdConfig adConfig) {
    // The null check covers load-only and interaction-only listeners. Action.IN never forwards
    // this event.
    if (mAction == Action.OUT && mAdLifecycleListener != null) {
      mAdLifecycleListener.onAdRequestStartSuccess(adOptions, adConfig);
    }
  }

  @Override
  public void onAdRequestStartFailure(@Nullable AbsAdOptions adOptions,
      @NonNull BaseAdConfig adConfig) {
    if (mAction == Action.OUT && mAdLifecycleListener != null) {
      mAdLifecycleListener.onAdRequestStartFailure(adOptions, adConfig);
    }
  }

  @Override
  public void onAdRequest(@NonNull IAd ad) {
    if (mAction == Action.OUT) {
      //若为父类监听，因具有多次的聚合可能造成多次请求和加载回调，比如一个间隔刷新、轮询，所以此处不加全局标记
      mLoadListener.onAdRequest(ad);
    } else if (mAction == Action.IN) {
      // For Action.IN only the first request is delivered, and later ones are dropped.
      if (!hasRequest) {
        hasRequest = true;
        mLoadListener.onAdRequest(ad);
      }
    }
  }

  @Override
  public void onAdLoadFailure(@NonNull IAd ad, @NonNull AdError adError) {
    if (!hasLoad) {
      hasLoad = true;
      mLoadListener.onAdLoadFailure(ad, adError);
    }
  }

  @Override
  public void onAdShow(@NonNull IAd ad) {
    if (!hasShow) {
      // For an ad loaded by a replace-parallel method, the show is delivered only when
      // ParallelAdapterProxy.isReplaceAd accepts the ad. A rejected ad leaves hasShow false, so a
      // later accepted ad still gets through.
      if (AdLoadMethodHelper.isBelongToReplaceParallel(ad.getAdLoadMethod())) {
        if (ParallelAdapterProxy.isReplaceAd(ad)) {
          hasShow = true;
          mInteractionListener.onAdShow(ad);
        }
      } else {
        hasShow = true;
        mInteractionListener.onAdShow(ad);
      }
    }
  }

  @Override
  public void onAdClick(@NonNull IAd ad) {
    // Clicks, closes, show failures, rewards and callShowAd pass straight through with no flag, so
    // every repeat reaches the listener.
    mInteractionListener.onAdClick(ad);
  }

  @Override
  public void onAdClosed(@NonNull IAd ad) {
    mInteractionListener.onAdClosed(ad);
  }

  @Override
  public void onAdFailedToShow(@NonNull IAd ad, @NonNull AdError adError) {
    mInteractionListener.onAdFailedToShow(ad, adError);
  }

  @Override
  public void onUserEarnedReward(@NonNull IAd ad) {
    mInteractionListener.onUserEarnedReward(ad);
  }

  @Override
  public void callShowAd() {
    mInteractionListener.callShowAd();
  }
}
