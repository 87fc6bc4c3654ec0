package com.renrafen.lib.statistical.firebase.extra;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.renrafen.lib's EventControllerAlways: names the events that are always sent.
 */
public class EventControllerAlways {

    private final List<String> mEventNames;

    public EventControllerAlways(List<String> eventNames) {
        mEventNames = new ArrayList<>(eventNames);
    }

    public boolean needController(Context context, String eventName) {
        return mEventNames.contains(eventName);
    }
}
