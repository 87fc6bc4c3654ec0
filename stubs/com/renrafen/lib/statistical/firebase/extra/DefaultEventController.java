/*
 * Stand-in for com.renrafen.lib.statistical.firebase.extra.DefaultEventController of the maker's
 * base library (not served): decides whether an event goes to Firebase.
 */
package com.renrafen.lib.statistical.firebase.extra;

import android.content.Context;

public abstract class DefaultEventController {

    public abstract boolean needSend(Context context, String eventName);
}
