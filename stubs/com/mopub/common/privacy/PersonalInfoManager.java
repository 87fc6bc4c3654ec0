package com.mopub.common.privacy;

/**
 * Stand-in for MoPub's PersonalInfoManager (outside code): keeps the consent given.
 */
public class PersonalInfoManager {

    private volatile Boolean mConsent;

    public void grantConsent() {
        mConsent = Boolean.TRUE;
    }

    public void revokeConsent() {
        mConsent = Boolean.FALSE;
    }

    public boolean canCollectPersonalInformation() {
        return Boolean.TRUE.equals(mConsent);
    }
}
