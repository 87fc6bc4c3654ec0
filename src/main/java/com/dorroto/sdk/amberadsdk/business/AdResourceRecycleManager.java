package com.dorroto.sdk.amberadsdk.business;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the ads that were requested and destroys each when it is no longer wanted: reason 1 it
 * failed or lost to another ad of its chain, 2 its parallel load is over, 3 it was closed.
 */
public class AdResourceRecycleManager {

    public static final int REASON_NOT_USED = 1;
    public static final int REASON_PARALLEL_DONE = 2;
    public static final int REASON_CLOSED = 3;

    private static final AdResourceRecycleManager sInstance = new AdResourceRecycleManager();

    @NonNull
    private final Set<IAd> mWatching = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<IAd, Boolean>()));

    public static AdResourceRecycleManager getInstance() {
        return sInstance;
    }

    public void addWatching(@Nullable IAd ad) {
        if (ad != null) {
            mWatching.add(ad);
        }
    }

    public boolean isWatching(@Nullable IAd ad) {
        return ad != null && mWatching.contains(ad);
    }

    public void destroy(@Nullable IAd ad, int reason) {
        if (ad == null) {
            return;
        }
        mWatching.remove(ad);
        AmberAdLog.v("AdResourceRecycle==>destroy reason:" + reason + " " + ad);
        ad.destroy();
    }
}
