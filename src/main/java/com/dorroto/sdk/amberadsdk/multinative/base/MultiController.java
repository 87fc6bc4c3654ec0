package com.dorroto.sdk.amberadsdk.multinative.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.AbstractAdController;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A step of a multi (native, banner or interstitial) chain: it stands in the chain with the multi
 * config and loads through the network's own controller, whose ads are reported wrapped in an
 * AmberMultiNativeAd (one wrapper per ad).
 */
public class MultiController extends AbstractAdController {

    @NonNull
    public final IAdController mInnerAdController;
    @NonNull
    public final Map<IAd, AmberMultiNativeAd> mWrappers = new WeakHashMap<>();

    public MultiController(@NonNull Context context, @NonNull BaseAdConfig multiAdConfig,
                           @NonNull IAdController innerAdController) {
        super(context, multiAdConfig);
        mInnerAdController = innerAdController;
    }

    @NonNull
    public IAdController getInnerAdController() {
        return mInnerAdController;
    }

    @Override
    public void loadAd() {
        mInnerAdController.loadAd();
    }

    @Override
    public void setAdLifecycleListeners(@Nullable AdLifecycleListenerContract.LoadListener loadListener,
                                        @Nullable AdLifecycleListenerContract.InteractionListener interactionListener) {
        super.setAdLifecycleListeners(loadListener, interactionListener);
        if (mInnerAdController instanceof AbstractAdController) {
            ((AbstractAdController) mInnerAdController).setAdLifecycleListeners(new InnerLoadListener(),
                    new InnerInteractionListener());
        }
    }

    /**
     * The multi ad that stands for one of the inner controller's ads.
     */
    @NonNull
    public synchronized AmberMultiNativeAd wrap(@NonNull IAd innerAd) {
        AmberMultiNativeAd wrapper = mWrappers.get(innerAd);
        if (wrapper == null) {
            wrapper = new AmberMultiNativeAd(mOriginContext, this);
            wrapper.setInnerAd(innerAd);
            mWrappers.put(innerAd, wrapper);
        }
        return wrapper;
    }

    @Override
    public double getEcpm() {
        return mInnerAdController instanceof AbstractAdController
                ? ((AbstractAdController) mInnerAdController).getEcpm() : super.getEcpm();
    }

    @Override
    public void setUniqueId(String uniqueId) {
        super.setUniqueId(uniqueId);
        if (mInnerAdController instanceof AbstractAdController) {
            ((AbstractAdController) mInnerAdController).setUniqueId(uniqueId);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        mInnerAdController.destroy();
    }

    @SuppressWarnings("unchecked")
    public class InnerLoadListener implements AdLifecycleListenerContract.LoadListener<IAd> {
        @Override
        public void onAdRequest(@NonNull IAd ad) {
            if (mLoadListener != null) {
                mLoadListener.onAdRequest(wrap(ad));
            }
        }

        @Override
        public void onAdLoadSuccess(@NonNull IAd ad) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadSuccess(wrap(ad));
            }
        }

        @Override
        public void onAdLoadFailure(@NonNull IAd ad, @NonNull AdError<IAd> error) {
            if (mLoadListener != null) {
                AmberMultiNativeAd wrapper = wrap(ad);
                mLoadListener.onAdLoadFailure(wrapper,
                        AdError.create(wrapper, error.getErrorCode(), error.getErrorMsg()));
            }
        }
    }

    @SuppressWarnings("unchecked")
    public class InnerInteractionListener implements AdLifecycleListenerContract.InteractionListener<IAd> {
        @Override
        public void callShowAd() {
            if (mInteractionListener != null) {
                mInteractionListener.callShowAd();
            }
        }

        @Override
        public void callReturnAdImmediately() {
            if (mInteractionListener != null) {
                mInteractionListener.callReturnAdImmediately();
            }
        }

        @Override
        public void onAdShow(@NonNull IAd ad) {
            if (mInteractionListener != null) {
                mInteractionListener.onAdShow(wrap(ad));
            }
        }

        @Override
        public void onAdClick(@NonNull IAd ad) {
            if (mInteractionListener != null) {
                mInteractionListener.onAdClick(wrap(ad));
            }
        }

        @Override
        public void onAdClosed(@NonNull IAd ad) {
            if (mInteractionListener != null) {
                mInteractionListener.onAdClosed(wrap(ad));
            }
        }

        @Override
        public void onUserEarnedReward(@NonNull IAd ad) {
            if (mInteractionListener != null) {
                mInteractionListener.onUserEarnedReward(wrap(ad));
            }
        }

        @Override
        public void onAdFailedToShow(@NonNull IAd ad, @NonNull AdError<IAd> adError) {
            if (mInteractionListener != null) {
                AmberMultiNativeAd wrapper = wrap(ad);
                mInteractionListener.onAdFailedToShow(wrapper,
                        AdError.create(wrapper, adError.getErrorCode(), adError.getErrorMsg()));
            }
        }
    }
}
