package com.dorroto.sdk.amberadsdk;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base of the network creators: the started flag their init sets, and a bundle of values they
 * measure once (e.g. AdMob's adaptive banner height).
 */
public abstract class AbstractAdPlatformCreator implements IAdPlatformCreator {

    public volatile boolean mInit;

    @NonNull
    public final Bundle mBundle = new Bundle();

    @NonNull
    public Bundle getBundle() {
        return mBundle;
    }

    @Override
    public boolean isInit() {
        return mInit;
    }

    @Nullable
    @Override
    public IExtension getExtension() {
        return null;
    }
}
