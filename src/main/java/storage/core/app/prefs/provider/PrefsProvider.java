package storage.core.app.prefs.provider;

import com.file.explorer.foundation.preference.KeyValueStore;
import com.file.explorer.foundation.preference.MMKVImpl;

/**
 * The app's named preference stores ("app", "clean", "security", "explorer", ...): one
 * KeyValueStore per name, made on first use and kept in KeyValueStore.STORES for the app's life.
 * MMKV must be initialised first (FileMasterAppContext.onCreate does it).
 */
public final class PrefsProvider {

    private PrefsProvider() {
    }

    public static KeyValueStore get(String name) {
        synchronized (KeyValueStore.STORES) {
            KeyValueStore store = KeyValueStore.STORES.get(name);
            if (store == null) {
                store = new MMKVImpl(name);
                KeyValueStore.STORES.put(name, store);
            }
            return store;
        }
    }
}
