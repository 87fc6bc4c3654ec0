/*
 * Implements KeyValueStore on one MMKV instance chosen by name. Each method passes straight to the
 * matching MMKV encode or decode call, so storage, defaults and encoding all come from MMKV. Which
 * encode overload runs depends on the static type of the value argument, so values should be read
 * back with the getter of the same type. Getters without a default use MMKV's own: 0 for numbers,
 * false for booleans, and null for strings, sets, bytes and parcelables.
 */
package com.file.explorer.foundation.preference;

import android.os.Parcelable;

import com.tencent.mmkv.MMKV;

import java.util.Set;

public class MMKVImpl implements KeyValueStore {
    /**
     * Public, so callers can use MMKV features that the interface does not cover on the same
     * instance.
     */
    public final MMKV mmkv;

    public MMKVImpl(String name) {
        // Instances with the same name share the same stored data. MMKV must be initialized before
        // this runs, or mmkvWithID throws.
        mmkv = MMKV.mmkvWithID(name);
    }

    @Override
    public void putParcelable(String key, Parcelable value) {
        // Calls MMKV's Parcelable overload. Reading it back needs the same class in getParcelable.
        mmkv.encode(key, value);
    }

    @Override
    public long getLong(String key) {
        // Returns 0 when the key is missing.
        return mmkv.decodeLong(key);
    }

    @Override
    public <T extends Parcelable> T getParcelable(String key, Class<T> tClass) {
        // Returns null when the key is missing.
        return mmkv.decodeParcelable(key, tClass);
    }

    @Override
    public double getDoubleOrDefault(String key, double defaultValue) {
        return mmkv.decodeDouble(key, defaultValue);
    }

    @Override
    public byte[] getBytes(String key) {
        // Returns null when the key is missing, not an empty array.
        return mmkv.decodeBytes(key);
    }

    @Override
    public int getInt(String key) {
        // Returns 0 when the key is missing, which cannot be told apart from a stored 0; use
        // getInt(key, default) to detect absence.
        return mmkv.decodeInt(key);
    }

    @Override
    public void putDouble(String key, double value) {
        mmkv.encode(key, value);
    }

    @Override
    public boolean getBoolean(String key) {
        // Returns false when the key is missing.
        return mmkv.decodeBool(key);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return mmkv.decodeBool(key, defaultValue);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return mmkv.decodeFloat(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return mmkv.decodeInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return mmkv.decodeLong(key, defaultValue);
    }

    @Override
    public String getString(String key) {
        // Returns null when the key is missing.
        return mmkv.decodeString(key);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return mmkv.decodeString(key, defaultValue);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return mmkv.decodeStringSet(key, defaultValue);
    }

    @Override
    public double getDouble(String key) {
        // Returns 0 when the key is missing.
        return mmkv.decodeDouble(key);
    }

    @Override
    public Set<String> getStringSet(String key) {
        // Returns null when the key is missing, not an empty set.
        return mmkv.decodeStringSet(key);
    }

    @Override
    public void putBytes(String key, byte[] value) {
        mmkv.encode(key, value);
    }

    @Override
    public <T extends Parcelable> T getParcelableOrDefault(String key, Class<T> tClass, T defaultValue) {
        return mmkv.decodeParcelable(key, tClass, defaultValue);
    }

    @Override
    public float getFloat(String key) {
        // Returns 0 when the key is missing.
        return mmkv.decodeFloat(key);
    }

    @Override
    public void put(String key, float value) {
        mmkv.encode(key, value);
    }

    @Override
    public void put(String key, int value) {
        // Writing an int under a key replaces whatever value was there before, of any type.
        mmkv.encode(key, value);
    }

    @Override
    public void put(String key, long value) {
        mmkv.encode(key, value);
    }

    @Override
    public void put(String key, String value) {
        mmkv.encode(key, value);
    }

    @Override
    public void put(String key, Set<String> values) {
        mmkv.encode(key, values);
    }

    @Override
    public void put(String key, boolean value) {
        mmkv.encode(key, value);
    }

    @Override
    public void remove(String key) {
        // Removing a missing key does nothing. Later reads return the getter's default.
        mmkv.removeValueForKey(key);
    }
}
