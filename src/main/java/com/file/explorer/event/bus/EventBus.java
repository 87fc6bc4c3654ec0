/*
 * Routes events inside the process to two kinds of listeners. Typed observers are filed under the
 * event type read from their generic EventObserver declaration. Multi observers choose events by
 * class themselves. post first delivers to typed observers whose type equals the event's exact
 * runtime class, then to each multi observer that accepts that class. Both collections share one
 * monitor, which is held for the whole of every callback.
 */
package com.file.explorer.event.bus;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * @Desc EventBus for local message
 * 进程内的消息总线
 */
public class EventBus {

    /**
     * Shared instance for the process; instances created with new keep their own, separate
     * observer collections.
     */
    public static final EventBus DEFAULT = new EventBus();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    /*
     * 监听消息的集合，数据结构：Map<type, Set<EventObserver>>
     */
    public final Map<Type, Set<EventObserver<?>>> observersByType = new HashMap<>();

    /**
     * Multi observers are not keyed by type, so every post asks each one through accepts. Set
     * semantics keep only one entry when an equal observer is registered twice.
     */
    public final Set<MultiEventObserver> multiObservers = new ArraySet<>();

    /**
     * Guards both observersByType and multiObservers in every method here. post holds it while
     * callbacks run, so a callback that blocks holds up every other bus call.
     */
    public final Object lock = new Object();

    /**
     * Takes the first type argument of the first EventObserver<...> declaration found, so a class
     * implementing EventObserver<ConnectionEvent> yields ConnectionEvent.class. A raw
     * EventObserver, or an interface that only extends EventObserver, yields null, and register,
     * unregister and isRegistered then do nothing. A generic class implementing EventObserver<T>
     * yields a type variable, which never equals an event class, so posts never reach it.
     */
    @Nullable
    private Type resolveEventType(Object observer) {
        Type[] types = findGenericInterfaces(observer.getClass());
        if (types.length <= 0) {
            return null;
        }
        for (Type typeItem : types) {
            if (typeItem instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) typeItem;
                if (pt.getRawType().equals(EventObserver.class)) {
                    Type[] actualTypeArguments = pt.getActualTypeArguments();
                    if (actualTypeArguments.length == 0) {
                        return null;
                    }
                    return actualTypeArguments[0];
                }
            }
        }
        return null;
    }

    // 查找 interface
    private Type[] findGenericInterfaces(Class<?> cls) {
        // Moves to the superclass only while the current class declares no interfaces at all. The
        // first class that declares any interface supplies the result. An EventObserver
        // implemented only by an ancestor is therefore missed when a subclass declares some other
        // interface. The search stops before Object and then returns the empty array.
        Type[] gis = cls.getGenericInterfaces();
        if (gis.length <= 0) {
            final Class<?> superClass = cls.getSuperclass();
            if (null != superClass && superClass != Object.class) {
                return findGenericInterfaces(superClass);
            }
        }
        return gis;
    }

    /**
     * Looks only in the set for the observer's resolved type, matching by equals and hashCode; an
     * observer whose type cannot be resolved reports false.
     */
    public <E> boolean isRegistered(EventObserver<E> observer) {
        if (null == observer) {
            return false;
        }
        final Type type = resolveEventType(observer);
        if (null == type) {
            return false;
        }
        synchronized (lock) {
            final Set<EventObserver<?>> set = observersByType.get(type);
            if (null == set || set.isEmpty()) {
                return false;
            }
            return set.contains(observer);
        }
    }

    public boolean isMultiRegistered(MultiEventObserver observer) {
        if (null == observer) {
            return false;
        }
        synchronized (lock) {
            return multiObservers.contains(observer);
        }
    }

    /**
     * Dispatch matches the exact runtime class only. An observer of a supertype is not called when
     * a subclass instance is posted; only a multi observer's accepts can widen the match.
     */
    public void post(Object event) {
        if (null == event) {
            return;
        }
        final Class<?> eventClass = event.getClass();
        if (null == eventClass) {
            return;
        }
        // Observers are called from a copy of their set, so one may register or unregister from
        // inside onEvent.
        synchronized (lock) {
            // 通知指定事件类型的通知
            Type type = eventClass;
            Set<EventObserver<?>> observers = observersByType.get(type);
            if (null != observers) {
                for (EventObserver<?> observer : new ArrayList<>(observers)) {
                    @SuppressWarnings("unchecked")
                    EventObserver<Object> o = (EventObserver<Object>) observer;
                    o.onEvent(event);
                }
            }
            // 通知所有事件类型的通知
            for (MultiEventObserver observer : new ArrayList<>(multiObservers)) {
                // Runs after every typed observer of this event has been called, and only for
                // multi observers that were registered when the copy was taken.
                if (observer.accepts(eventClass)) {
                    observer.onEvent(eventClass, event);
                }
            }
        }
    }

    /**
     * The set for a type is created on its first registration. Adding an equal observer twice
     * leaves one entry, so a single unregister removes it.
     */
    public <E> void register(EventObserver<E> observer) {
        if (null == observer) {
            return;
        }
        Type type = resolveEventType(observer);
        if (null == type) {
            return;
        }
        synchronized (lock) {
            Set<EventObserver<?>> set = observersByType.get(type);
            if (set == null) {
                set = new HashSet<>();
            }
            set.add(observer);
            this.observersByType.put(type, set);
        }
    }

    public void registerMulti(MultiEventObserver observer) {
        if (null == observer) {
            return;
        }
        synchronized (lock) {
            multiObservers.add(observer);
        }
    }

    public <E> void unregister(EventObserver<E> observer) {
        if (null == observer) {
            return;
        }
        Type type = resolveEventType(observer);
        if (null == type) {
            return;
        }
        // Sets that become empty stay in the map; isRegistered and post treat an empty set the
        // same as a missing one.
        synchronized (lock) {
            Set<EventObserver<?>> set = observersByType.get(type);
            if (null == set) {
                return;
            }
            set.remove(observer);
        }
    }

    public void unregisterMulti(MultiEventObserver observer) {
        if (null == observer) {
            return;
        }
        synchronized (lock) {
            multiObservers.remove(observer);
        }
    }

}
