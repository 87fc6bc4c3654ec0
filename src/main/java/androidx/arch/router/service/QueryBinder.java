/*
 * Loads a generated LinkQueryInjector by its class name and builds an instance. Loaded classes are
 * kept in a static map so later lookups skip class loading. All reflection failures surface as one
 * unchecked exception type.
 */
package androidx.arch.router.service;

import android.content.Context;

import androidx.collection.ArrayMap;

import java.lang.reflect.InvocationTargetException;

/**
 * 查询绑定类，用于<code>@Link</code>标准的元数据解析
 *
 */
public final class QueryBinder {
    /**
     * 反射查找并注入相关参数
     * @param context 参数传递的context
     * @param injectorName 注入器类名
     * @return <code>@Link</code>配置的参数注入器
     */
    public static LinkQueryInjector findLinkInjector(Context context, String injectorName) {
        try {
            // Only the Class is cached, so each call still creates a fresh injector instance.
            Class<?> injectorClass = sInjectorClassMap.get(injectorName);
            if (injectorClass == null) {
                // Loaded through the given context's class loader, so the generated class must be
                // visible to it.
                injectorClass = context.getClassLoader().loadClass(injectorName);
                sInjectorClassMap.put(injectorName,injectorClass);
            }
            // Requires a public no-argument constructor.
            return (LinkQueryInjector) injectorClass.getConstructor().newInstance();
        } catch (ClassNotFoundException | java.lang.InstantiationException | IllegalAccessException e) {
            // The catch names java.lang.InstantiationException in full because the nested
            // InstantiationException below shadows it.
            throw new InstantiationException("Unable to instantiate LinkQueryInjector " + injectorName
                    + ": make sure class name exists, is public, and has an"
                    + " empty constructor that is public", e);
        } catch (NoSuchMethodException e) {
            throw new InstantiationException("Unable to instantiate LinkQueryInjector " + injectorName
                    + ": could not find LinkQueryInjector constructor", e);
        } catch (InvocationTargetException e) {
            throw new InstantiationException("Unable to instantiate LinkQueryInjector " + injectorName
                    + ": calling LinkQueryInjector constructor caused an exception",
                    e);
        }
    }
    /**
     * Keyed by the full injector class name. Entries are never removed.
     */
    public static final ArrayMap<String,Class<?>> sInjectorClassMap = new ArrayMap<>();
    public static class InstantiationException extends RuntimeException {
        public InstantiationException(String msg, Exception cause) {
            super(msg, cause);
        }
    }
}
