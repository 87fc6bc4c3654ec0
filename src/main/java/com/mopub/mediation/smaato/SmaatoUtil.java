package com.mopub.mediation.smaato;

import androidx.annotation.NonNull;

import com.mopub.mobileads.AdData;
import com.mopub.mobileads.MoPubErrorCode;
import com.smaato.soma.ErrorCode;

public class SmaatoUtil {
    // Checks that the extras hold a numeric ad space id and publisher id.
    public static boolean hasValidIds(@NonNull final AdData adData) {
        try {
            // Only parsing is checked here; missing extras surface as the NumberFormatException
            // caught below.
            Long.parseLong(adData.getExtras().get("adSpaceId"));
            // The publisher id must fit an int, though getPublisherId later reads it as a long.
            Integer.parseInt(adData.getExtras().get("publisherId"));
            return true;
        } catch (NumberFormatException exception) {
            return false;
        }

    }

    // Publisher id from the extras.
    public static long getPublisherId(@NonNull final AdData adData) {
        // Call only after hasValidIds returns true; otherwise parsing throws.
        return Long.parseLong(adData.getExtras().get("publisherId"));
    }

    // Ad space id from the extras.
    public static long getAdSpaceId(@NonNull final AdData adData) {
        // Call only after hasValidIds returns true; otherwise parsing throws.
        return Long.parseLong(adData.getExtras().get("adSpaceId"));
    }

    // Maps a Smaato error code to the MoPub one.
    public static MoPubErrorCode toMoPubErrorCode(final ErrorCode errorCode) {
        final MoPubErrorCode moPubErrorCode;
        // A null code maps to UNSPECIFIED, as does any code not listed below.
        if (errorCode == null) {
            moPubErrorCode = MoPubErrorCode.UNSPECIFIED;
        } else if (errorCode == ErrorCode.NO_CONNECTION_ERROR) {
            moPubErrorCode = MoPubErrorCode.NO_CONNECTION;
        } else if (errorCode == ErrorCode.NO_AD_AVAILABLE) {
            moPubErrorCode = MoPubErrorCode.NO_FILL;
        } else if (errorCode == ErrorCode.ADAPTER_CONFIGURATION_ERROR
                || errorCode == ErrorCode.UNKNOWN_PUBLISHER_OR_ADSPACE_ID
                || errorCode == ErrorCode.PARSING_ERROR
                || errorCode == ErrorCode.ADAPTER_NOT_FOUND) {
            moPubErrorCode = MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR;
        } else if (errorCode == ErrorCode.UNSPECIFIED) {
            moPubErrorCode = MoPubErrorCode.UNSPECIFIED;
        } else if (errorCode == ErrorCode.NETWORK_TIMEOUT) {
            moPubErrorCode = MoPubErrorCode.NETWORK_TIMEOUT;
        } else if (errorCode == ErrorCode.NETWORK_NO_FILL) {
            moPubErrorCode = MoPubErrorCode.NETWORK_NO_FILL;
        } else if (errorCode == ErrorCode.NETWORK_INVALID_STATE) {
            moPubErrorCode = MoPubErrorCode.NETWORK_INVALID_STATE;
        } else if (errorCode == ErrorCode.GENERAL_ERROR || errorCode == ErrorCode.INVALID_REQUEST) {
            moPubErrorCode = MoPubErrorCode.INTERNAL_ERROR;
        } else {
            moPubErrorCode = MoPubErrorCode.UNSPECIFIED;
        }

        return moPubErrorCode;
    }
}
