/*
 * Observer that filters events by class itself; the bus calls accepts before each onEvent.
 */
package com.file.explorer.event.bus;

public interface MultiEventObserver {

    boolean accepts(Class<?> eventClass);

    void onEvent(Class<?> eventClass, Object event);
}
