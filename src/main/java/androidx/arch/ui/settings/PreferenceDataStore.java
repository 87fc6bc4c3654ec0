package androidx.arch.ui.settings;

import androidx.annotation.Nullable;

import java.util.Set;

/**
 * A data store for preference values: each put writes one key, each get reads it back or
 * returns the given default.
 */
public interface PreferenceDataStore {

  void put(String key, float value);

  void put(String key, int value);

  void put(String key, long value);

  void put(String key, @Nullable String value);

  void put(String key, @Nullable Set<String> value);

  void put(String key, boolean value);

  boolean getBoolean(String key, boolean defValue);

  float getFloat(String key, float defValue);

  int getInt(String key, int defValue);

  long getLong(String key, long defValue);

  @Nullable
  String getString(String key, @Nullable String defValue);

  @Nullable
  Set<String> getStringSet(String key, @Nullable Set<String> defValue);
}
