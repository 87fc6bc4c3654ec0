package com.dorroto.sdk.amberadsdk.protocol;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;

/**
 * Told when a bidding network has a bid for its controller.
 */
public interface OnBiddingListener {

    void onSuccess(@NonNull IAdController controller);
}
