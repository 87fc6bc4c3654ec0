package com.dorroto.sdk.amberadsdk.ad.listener.core.extra;

/**
 * Marks an ad whose loaded resources go to the recycle manager once a parallel load has picked
 * its winner.
 */
public interface IAdObserverOwner {
}
