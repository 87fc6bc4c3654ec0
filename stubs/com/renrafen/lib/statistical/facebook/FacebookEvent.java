package com.renrafen.lib.statistical.facebook;

import android.content.Context;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Stand-in for com.renrafen.lib's FacebookEvent, under the short names its callers use (z() the
 * instance, h() a purchase value): plain, logs the value.
 */
public class FacebookEvent {

    private static final FacebookEvent sInstance = new FacebookEvent();

    public static FacebookEvent z() {
        return sInstance;
    }

    public void h(Context context, BigDecimal value, Currency currency) {
        Log.d("FacebookEvent", "purchase " + value + " " + currency);
    }
}
