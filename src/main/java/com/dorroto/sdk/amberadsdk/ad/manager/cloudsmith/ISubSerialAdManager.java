/*
 * Contract for one serial branch: build its request chain under a shared id, load, and give an
 * ad's index in that chain.
 */
package com.dorroto.sdk.amberadsdk.ad.manager.cloudsmith;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.excetion.AdException;

public interface ISubSerialAdManager {

    void loadAd();

    int getIndexInAdChains(@NonNull IAd ad);

    void createRequestAdChain(@NonNull String useUniqueId) throws AdException;
}
