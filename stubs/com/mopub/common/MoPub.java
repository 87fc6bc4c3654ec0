package com.mopub.common;

import android.content.Context;

import com.mopub.common.privacy.PersonalInfoManager;

/**
 * Stand-in for MoPub's MoPub (outside code): initializeSdk starts nothing and reports that it
 * finished; the consent manager keeps the user's answer.
 */
public class MoPub {

    private static final PersonalInfoManager sPersonalInfoManager = new PersonalInfoManager();
    private static volatile boolean sInitialized;

    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     SdkInitializationListener listener) {
        sInitialized = true;
        if (listener != null) {
            listener.onInitializationFinished();
        }
    }

    public static boolean isSdkInitialized() {
        return sInitialized;
    }

    public static PersonalInfoManager getPersonalInformationManager() {
        return sPersonalInfoManager;
    }
}
