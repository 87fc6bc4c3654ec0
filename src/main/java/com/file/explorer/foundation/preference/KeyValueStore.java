/*
 * Contract for a typed key-value store. put is overloaded by value type. Most getters come in two
 * forms, one taking a caller default and one relying on the store's own default, and a few
 * exceptions such as getDoubleOrDefault and getParcelableOrDefault have their own names. STORES is
 * an interface field, so it is implicitly public static final: the map reference cannot be
 * reassigned, but every user shares and can change its contents.
 */
package com.file.explorer.foundation.preference;

import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public interface KeyValueStore {
    /**
     * The methods without a default value (getLong(key), getInt(key) and the like) return the
     * store's own default when the key is missing.
     */
    long getLong(String key);

    boolean getBoolean(String key);

    void put(String key, String value);

    void put(String key, long value);

    int getInt(String key);

    /**
     * Parcelables are stored through their own methods, not put, and are read back with the class
     * so the store can rebuild the object.
     */
    void putParcelable(String key, Parcelable value);

    <T extends Parcelable> T getParcelable(String key, Class<T> tClass);

    String getString(String key);

    void put(String key, Set<String> values);

    boolean getBoolean(String key, boolean defaultValue);

    float getFloat(String key, float defaultValue);

    void put(String key, int value);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    void remove(String key);

    void put(String key, float value);

    /**
     * Named differently from the other defaulted getters; getDouble(key) is the form without a
     * default.
     */
    double getDoubleOrDefault(String key, double defaultValue);

    String getString(String key, String defaultValue);

    Set<String> getStringSet(String key, Set<String> defaultValue);

    void put(String key, boolean value);

    byte[] getBytes(String key);

    Set<String> getStringSet(String key);

    double getDouble(String key);

    void putBytes(String key, byte[] value);

    <T extends Parcelable> T getParcelableOrDefault(String key, Class<T> tClass, T defaultValue);

    void putDouble(String key, double value);

    float getFloat(String key);

    /**
     * 全局变量, 生命周期为APP的整个生命周期.
     */
    Map<String, KeyValueStore> STORES = new HashMap<>();

}
