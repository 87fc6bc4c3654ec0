package com.dorroto.sdk.amberadsdk.ad.listener.core.extra;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.core.extra.IAdSpace;

public interface IOnAdChainBeginRunListener {

    void onAdChainBeginRun(@NonNull IAdSpace adSpace);
}
