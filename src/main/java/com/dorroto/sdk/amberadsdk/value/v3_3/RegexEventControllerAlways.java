/*
 * Event controller that selects Firebase event names by a regular expression instead of a fixed
 * name list.
 */
package com.dorroto.sdk.amberadsdk.value.v3_3;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renrafen.lib.statistical.firebase.extra.EventControllerAlways;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class RegexEventControllerAlways extends EventControllerAlways  {
    @NonNull
    public String mRegex;
    public RegexEventControllerAlways(@NonNull String regex) {
        super(new ArrayList<>());
        mRegex = regex;
    }

    @Override
    public boolean needController(Context context, String eventName) {


        // Null or empty names are rejected, and Pattern.matches requires the whole name to match,
        // so a partial match is not enough.
        return !TextUtils.isEmpty(eventName) && Pattern.matches(mRegex, eventName);
    }
}
