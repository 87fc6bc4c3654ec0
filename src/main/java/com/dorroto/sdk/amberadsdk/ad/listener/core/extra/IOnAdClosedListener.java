package com.dorroto.sdk.amberadsdk.ad.listener.core.extra;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;

public interface IOnAdClosedListener<Ad extends IAd> {

    void onAdClosed(@NonNull Ad ad);
}
