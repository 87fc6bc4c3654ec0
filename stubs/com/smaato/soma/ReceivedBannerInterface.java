package com.smaato.soma;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

/**
 * Stand-in for Smaato's ReceivedBannerInterface (outside code), under the short names its callers
 * use: w() the status, p() the error code.
 */
public interface ReceivedBannerInterface {
    BannerStatus w();

    ErrorCode p();
}
