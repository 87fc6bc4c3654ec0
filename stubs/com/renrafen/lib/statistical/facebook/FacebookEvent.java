/*
 * Stand-in for com.renrafen.lib.statistical.facebook.FacebookEvent of the maker's base library (not
 * served; called by its obfuscated names): the Facebook analytics sender. Plain: z() the instance,
 * A(app, appId) keeps the app id, D() (activate the app) and h() (a purchase) only log.
 */
package com.renrafen.lib.statistical.facebook;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.renrafen.lib.statistical.EventAble;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookEvent implements EventAble {

    private static final FacebookEvent sInstance = new FacebookEvent();

    private String appId;

    public static FacebookEvent z() {
        return sInstance;
    }

    public void A(Application application, String appId) {
        this.appId = appId;
    }

    public void D() {
        Log.d("FacebookEvent", "activate app " + appId);
    }

    public void h(Context context, BigDecimal value, Currency currency) {
        Log.d("FacebookEvent", "purchase " + value + " " + currency);
    }

    @Override
    public String getName() {
        return "facebook";
    }
}
