/*
 * Stand-in for com.renrafen.lib.statistical.firebase.FirebaseEvent of the maker's base library
 * (not served; its members are obfuscated, and the app calls them by those names): the Firebase
 * Analytics sender. Plain: y() is the instance, C(name, value) sets a user property, which is
 * only logged (tag "Statistical").
 */
package com.renrafen.lib.statistical.firebase;

import android.util.Log;

public final class FirebaseEvent {
    private static final FirebaseEvent INSTANCE = new FirebaseEvent();

    private FirebaseEvent() {
    }

    public static FirebaseEvent y() {
        return INSTANCE;
    }

    public void C(String name, String value) {
        Log.i("Statistical", "firebase user property " + name + "=" + value);
    }

    private final java.util.List<com.renrafen.lib.statistical.firebase.extra.EventControllerAlways> mControllers =
            new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * w(controller) adds an event controller (which events are always sent); it is only kept.
     */
    public void w(com.renrafen.lib.statistical.firebase.extra.EventControllerAlways controller) {
        mControllers.add(controller);
    }
}
