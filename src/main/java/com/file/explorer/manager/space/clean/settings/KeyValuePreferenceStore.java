/*
 * Adapts the settings framework's PreferenceDataStore to the "app" KeyValueStore, so preference
 * items read and write the same storage as the other settings screens. Every getter and put passes
 * its key, default or value to the store unchanged.
 */
package com.file.explorer.manager.space.clean.settings;

import androidx.annotation.Nullable;
import androidx.arch.ui.settings.PreferenceDataStore;

import com.file.explorer.foundation.preference.KeyValueStore;

import storage.core.app.prefs.provider.PrefsProvider;

import java.util.Set;

/**
 * Data source for preference items, backed by the "app" key-value store.
 */
public final class KeyValuePreferenceStore implements PreferenceDataStore {

  /**
   * Resolved once in the constructor and used for the life of this object.
   */
  public final KeyValueStore store;

  public KeyValuePreferenceStore(){
    // The name "app" must match the one NotifySwitchFragment and SettingsFragment use, or their
    // values would not be shared.
    this.store = PrefsProvider.get("app");
  }

  @Override public boolean getBoolean(String key, boolean defValue) {
    return store.getBoolean(key, defValue);
  }

  @Override public float getFloat(String key, float defValue) {
    return store.getFloat(key, defValue);
  }

  @Override public int getInt(String key, int defValue) {
    return store.getInt(key, defValue);
  }

  @Override public long getLong(String key, long defValue) {
    return store.getLong(key, defValue);
  }

  @Nullable @Override public String getString(String key, @Nullable String defValue) {
    return store.getString(key, defValue);
  }

  @Nullable @Override public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
    return store.getStringSet(key, defValues);
  }

  /**
   * Java picks the put overload from the argument's static type: put("k", 1) writes an int, and
   * put("k", 1L) writes a long.
   */
  @Override public void put(String key, float value) {
    store.put(key, value);
  }

  @Override public void put(String key, int value) {
    store.put(key, value);
  }

  @Override public void put(String key, long value) {
    store.put(key, value);
  }

  @Override public void put(String key, @Nullable String value) {
    store.put(key, value);
  }

  @Override public void put(String key, @Nullable Set<String> values) {
    store.put(key, values);
  }

  @Override public void put(String key, boolean value) {
    store.put(key, value);
  }
}
