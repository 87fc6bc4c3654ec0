/*
 * Hands ads to the resource recycle manager at fixed lifecycle points. The OUT listener starts
 * watching an ad when it is requested and destroys it on close or after a load success in a
 * parallel load mode. The IN listener destroys the ad on load failure. Each destroy call passes a
 * different integer, 1, 2 or 3, chosen by the callback that triggers it.
 */
package com.dorroto.sdk.amberadsdk.listener.ext;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IAdObserverOwner;
import com.dorroto.sdk.amberadsdk.ad.listener.delegate.core.Action;
import com.dorroto.sdk.amberadsdk.business.AdResourceRecycleManager;
import com.dorroto.sdk.amberadsdk.config.AdLoadMethodHelper;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAd;

/**
 * 处理资源回收相关的逻辑
 */
public class AdLifecycleRecycle extends ActionAdLifecycleListener {
    public AdLifecycleRecycle(@NonNull Action action) {
        super(action);
    }

    @Override
    public void onAdRequest(@NonNull IAd ad) {
        if (mAction == Action.OUT) {
            AdResourceRecycleManager.getInstance().addWatching(ad);
        }
    }

    @Override
    public void onAdLoadSuccess(@NonNull IAd ad) {
        if (mAction == Action.OUT) {
            // Only IAdObserverOwner ads are destroyed here; any other ad is left alone even under
            // a parallel load method.
            if (ad instanceof IAdObserverOwner) {
                int method = ad.getAdLoadMethod();
                // 并行加载方式下，加载成功后交给回收管理器销毁
                if (AdLoadMethodHelper.isBelongToOldParallel(method)
                        || AdLoadMethodHelper.isBelongToInterruptibleParallel(method)) {
                    AdResourceRecycleManager.getInstance().destroy(ad, 2);
                }
            }
        }
    }

    @Override
    public void onAdLoadFailure(@NonNull IAd ad, @NonNull AdError error) {
        if (mAction == Action.IN) {
            AdResourceRecycleManager.getInstance().destroy(ad, 1);
        }
    }

    @Override
    public void onAdClosed(@NonNull IAd ad) {
        if (mAction == Action.OUT) {
            // Multi-native wrappers are judged by their inner ad, but destroy still receives the
            // wrapper. A null inner ad skips the type check and is destroyed.
            IAd innerAd = ad instanceof AmberMultiNativeAd ? ((AmberMultiNativeAd) ad).getInnerAd() : ad;
            // 类型 2 的广告，除平台 50008、50020 外，关闭时不销毁
            if (innerAd != null && innerAd.getAdTypeId() == 2
                    && innerAd.getAdPlatformId() != 50008
                    && innerAd.getAdPlatformId() != 50020) {
                return;
            }
            AdResourceRecycleManager.getInstance().destroy(ad, 3);
        }
    }
}
