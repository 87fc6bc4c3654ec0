/*
 * Stand-in for com.renrafen.lib.statistical.firebase.FirebaseEvent of the maker's base library
 * (not served; its members are obfuscated, and the app calls them by those names): the Firebase
 * Analytics sender. Plain: y() is the instance, C(name, value) sets a user property, which is
 * only logged (tag "Statistical"); A(controller) adds the controller that decides which events
 * are sent, which is kept.
 */
package com.renrafen.lib.statistical.firebase;

import android.util.Log;

import com.renrafen.lib.statistical.EventAble;
import com.renrafen.lib.statistical.firebase.extra.DefaultEventController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseEvent implements EventAble {
    private static final FirebaseEvent INSTANCE = new FirebaseEvent();

    private final List<DefaultEventController> controllers = new CopyOnWriteArrayList<>();

    private FirebaseEvent() {
    }

    public void A(DefaultEventController controller) {
        controllers.add(controller);
    }

    @Override
    public String getName() {
        return "firebase";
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
