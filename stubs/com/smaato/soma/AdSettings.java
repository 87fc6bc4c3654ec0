package com.smaato.soma;

/**
 * Stand-in for Smaato's AdSettings (outside code), under the short names its callers use: k() the
 * publisher id, h() the ad space id, i() the dimension.
 */
public class AdSettings {

    private long mPublisherId;
    private long mAdspaceId;
    private AdDimension mAdDimension = AdDimension.DEFAULT;

    public void k(long publisherId) {
        mPublisherId = publisherId;
    }

    public void h(long adspaceId) {
        mAdspaceId = adspaceId;
    }

    public void i(AdDimension adDimension) {
        mAdDimension = adDimension;
    }
}
