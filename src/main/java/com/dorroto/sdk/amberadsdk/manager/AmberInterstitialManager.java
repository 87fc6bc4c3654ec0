package com.dorroto.sdk.amberadsdk.manager;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;

/**
 * The app's handle on the interstitials of one ad unit (smallest form, for the consent page; the
 * ads area joins it to the SDK's loading). It keeps the unit, the listener and the mutable scene;
 * the load calls of the tree are PinkiePie stand-ins, so no request is made and the listener is
 * never called.
 */
public class AmberInterstitialManager {

    /**
     * What the app may change on a manager after creating it: the scene reported with its ads.
     */
    public static class MutableConf {
        private String scene;

        public String getScene() {
            return scene;
        }

        public void setScene(String scene) {
            this.scene = scene;
        }
    }

    private final Context context;
    private final String amberAppId;
    private final String amberPlacementId;
    private final MutableConf mutableConf = new MutableConf();
    private AmberInterstitialAdListener listener;
    private boolean returnAdImmediately;
    private boolean destroyed;

    public AmberInterstitialManager(Context context, String amberAppId, String amberPlacementId,
                                    AmberInterstitialAdListener listener) {
        this.context = context;
        this.amberAppId = amberAppId;
        this.amberPlacementId = amberPlacementId;
        this.listener = listener;
    }

    public MutableConf getMutableConf() {
        return mutableConf;
    }

    /**
     * Asks the manager to hand over whatever it has now instead of waiting for slower networks.
     */
    public void returnAdImmediately() {
        returnAdImmediately = true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
