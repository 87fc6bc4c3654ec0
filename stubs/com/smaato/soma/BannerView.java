package com.smaato.soma;

import android.content.Context;
import android.widget.FrameLayout;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Smaato's BannerView (outside code), under the short names its callers use: e() and
 * g() add and remove a listener, b() loads. Plain: a load is answered with NO_AD_AVAILABLE.
 */
public class BannerView extends FrameLayout implements AdDownloaderInterface {

    private final AdSettings mAdSettings = new AdSettings();
    private final List<AdListenerInterface> mListeners = new ArrayList<>();
    private boolean mAutoReloadEnabled;
    private boolean mLocationUpdateEnabled;

    public BannerView(Context context) {
        super(context);
    }

    public AdSettings getAdSettings() {
        return mAdSettings;
    }

    public void e(AdListenerInterface listener) {
        mListeners.add(listener);
    }

    public void g(AdListenerInterface listener) {
        mListeners.remove(listener);
    }

    public void b() {
        ReceivedBannerInterface noAd = new ReceivedBannerInterface() {
            @Override
            public BannerStatus w() {
                return BannerStatus.ERROR;
            }

            @Override
            public ErrorCode p() {
                return ErrorCode.NO_AD_AVAILABLE;
            }
        };
        for (AdListenerInterface listener : new ArrayList<>(mListeners)) {
            listener.onReceiveAd(this, noAd);
        }
    }

    public void setAutoReloadEnabled(boolean enabled) {
        mAutoReloadEnabled = enabled;
    }

    public void setLocationUpdateEnabled(boolean enabled) {
        mLocationUpdateEnabled = enabled;
    }

    public void destroy() {
        mListeners.clear();
    }
}
