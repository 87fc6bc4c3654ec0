package com.renrafen.lib.statistical.firebase;

import com.renrafen.lib.statistical.firebase.extra.EventControllerAlways;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for com.renrafen.lib's FirebaseEvent, under the short names its callers use (y() the
 * instance, w() adds an event controller): keeps the controllers, sends nothing.
 */
public class FirebaseEvent {

    private static final FirebaseEvent sInstance = new FirebaseEvent();

    private final List<EventControllerAlways> mControllers = new CopyOnWriteArrayList<>();

    public static FirebaseEvent y() {
        return sInstance;
    }

    public void w(EventControllerAlways controller) {
        mControllers.add(controller);
    }
}
