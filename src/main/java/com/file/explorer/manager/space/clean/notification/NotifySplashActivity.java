package com.file.explorer.manager.space.clean.notification;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.arch.router.service.Router;

import com.file.explorer.foundation.utils.StatisUtils;

/**
 * The entry of the notifications' shortcuts: hands the link it was opened with (its intent data)
 * to the router and closes.
 */
public class NotifySplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String from = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(from)) {
            StatisUtils.logEvent(this, "notification_click", "from", from);
        }
        Uri link = getIntent().getData();
        if (link != null) {
            Router.getDefault().enter(this, link);
        }
        finish();
    }
}
