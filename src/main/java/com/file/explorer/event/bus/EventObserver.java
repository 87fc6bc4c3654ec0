package com.file.explorer.event.bus;

/**
 * Observer for one event type, resolved by reflection from the type argument written on the
 * implementing class.
 */
public interface EventObserver<E> {

    /**
     * 消息通知
     * @param event
     */
    void onEvent(E event);
}
