package com.renrafen.lib.protocol.impl;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for com.renrafen.lib's ImplUtil: hands out the one implementation of an abstract
 * protocol class, the class of the same name plus "Impl" in its package (AmberAdSdk ->
 * AmberAdSdkImpl), made on first use.
 */
public class ImplUtil {

    private static final ConcurrentHashMap<Class<?>, Object> sInstances = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T getInstance(Class<T> protocol) {
        Object instance = sInstances.get(protocol);
        if (instance == null) {
            synchronized (sInstances) {
                instance = sInstances.get(protocol);
                if (instance == null) {
                    try {
                        Class<?> impl = Class.forName(protocol.getName() + "Impl", true,
                                protocol.getClassLoader());
                        instance = impl.getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("no implementation of " + protocol.getName(), e);
                    }
                    sInstances.put(protocol, instance);
                }
            }
        }
        return (T) instance;
    }
}
