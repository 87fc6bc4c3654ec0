/*
 * Sends each load callback (request, success, failure) through three steps in a fixed order: the
 * delegates in mBeforeAdListenerDelegates, then the wrapped mLoadListener, then the delegates in
 * mAfterAdListenerDelegates. The constructor fills both lists, all tagged Action.IN: analytics and
 * then log before the listener, and recycle after it.
 */
package com.dorroto.sdk.amberadsdk.listener.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;
import com.dorroto.sdk.amberadsdk.ad.listener.delegate.core.Action;
import com.dorroto.sdk.amberadsdk.listener.ext.AdLifecycleAnalytics;
import com.dorroto.sdk.amberadsdk.listener.ext.AdLifecycleLog;
import com.dorroto.sdk.amberadsdk.listener.ext.AdLifecycleRecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * 高度聚合的请求监听，用于请求广告流程全局日志调试和埋点
 *
 */
public class InLoadListener implements AdLifecycleListenerContract.LoadListener<IAd> {

  /**
   * Gets each callback between the two delegate lists. It must not be null, because every method
   * calls it with no check.
   */
  @NonNull
  public AdLifecycleListenerContract.LoadListener mLoadListener;
  /**
   * Run in list order before the wrapped listener. The constructor puts analytics first and log
   * second.
   */
  public List<AdLifecycleListenerContract.AdLifecycleListener> mBeforeAdListenerDelegates;
  /**
   * Run after the wrapped listener, so the recycle delegate sees each event last.
   */
  public List<AdLifecycleListenerContract.AdLifecycleListener> mAfterAdListenerDelegates;

  public InLoadListener(@NonNull AdLifecycleListenerContract.LoadListener loadListener) {
    mBeforeAdListenerDelegates = new ArrayList<>();
    mAfterAdListenerDelegates = new ArrayList<>();
    this.mLoadListener = loadListener;
    mBeforeAdListenerDelegates.add(new AdLifecycleAnalytics(Action.IN));
    mBeforeAdListenerDelegates.add(new AdLifecycleLog(Action.IN));
    mAfterAdListenerDelegates.add(new AdLifecycleRecycle(Action.IN));
  }

  @Override
  public void onAdLoadFailure(@Nullable IAd ad, @NonNull AdError error) {
    // Nothing here catches exceptions. A delegate that throws stops the wrapped listener and the
    // later delegates from hearing this failure.
    for (AdLifecycleListenerContract.AdLifecycleListener adLifecycleListenerDelegate : mBeforeAdListenerDelegates) {
      adLifecycleListenerDelegate.onAdLoadFailure(ad, error);
    }
    // ad may be null for a failure. It is passed on unchanged to both lists and to the wrapped
    // listener.
    mLoadListener.onAdLoadFailure(ad, error);
    for (AdLifecycleListenerContract.AdLifecycleListener adLifecycleListenerDelegate : mAfterAdListenerDelegates) {
      adLifecycleListenerDelegate.onAdLoadFailure(ad, error);
    }
  }

  @Override
  public void onAdLoadSuccess(@NonNull IAd ad) {
    for (AdLifecycleListenerContract.AdLifecycleListener adLifecycleListenerDelegate : mBeforeAdListenerDelegates) {
      adLifecycleListenerDelegate.onAdLoadSuccess(ad);
    }
    mLoadListener.onAdLoadSuccess(ad);
    for (AdLifecycleListenerContract.AdLifecycleListener adLifecycleListenerDelegate : mAfterAdListenerDelegates) {
      adLifecycleListenerDelegate.onAdLoadSuccess(ad);
    }
  }

  @Override
  public void onAdRequest(@NonNull IAd ad) {
    for (AdLifecycleListenerContract.AdLifecycleListener adLifecycleListenerDelegate : mBeforeAdListenerDelegates) {
      adLifecycleListenerDelegate.onAdRequest(ad);
    }
    mLoadListener.onAdRequest(ad);
    for (AdLifecycleListenerContract.AdLifecycleListener adLifecycleListenerDelegate : mAfterAdListenerDelegates) {
      adLifecycleListenerDelegate.onAdRequest(ad);
    }
  }
}
