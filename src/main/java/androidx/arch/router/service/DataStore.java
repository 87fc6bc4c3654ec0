package androidx.arch.router.service;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * 内存数据的中转：对象留在内存中，Bundle里只传它的hashcode
 */
public final class DataStore {

    public static final Map<String, Object> sMemoryData = new HashMap<>();

    /**
     * Keeps the object under the query key and its identity hash code, which is returned for the
     * bundle.
     */
    public static synchronized int cacheMemoryQuery(String key, Object target) {
        int hash = System.identityHashCode(target);
        sMemoryData.put(key + "@" + hash, target);
        return hash;
    }

    /**
     * The object the intent's extra {@code key} refers to; null when the extra is missing or the
     * object was freed.
     */
    public static synchronized Object acquireData(Intent intent, String key) {
        if (!intent.hasExtra(key)) {
            return null;
        }
        return sMemoryData.get(key + "@" + intent.getIntExtra(key, 0));
    }

    public static synchronized void freedData(Intent intent, String key) {
        if (!intent.hasExtra(key)) {
            return;
        }
        sMemoryData.remove(key + "@" + intent.getIntExtra(key, 0));
    }
}
