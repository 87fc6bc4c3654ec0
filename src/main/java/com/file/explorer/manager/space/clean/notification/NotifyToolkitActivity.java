package com.file.explorer.manager.space.clean.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.router.service.Router;

import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.notification.reminder.NotificationRemindManager;

/**
 * The reminder as a screen (before Android 10, where an app may still start one from the
 * background): what the reminder says, a button that opens its tool and one that closes it.
 */
public class NotifyToolkitActivity extends AppCompatActivity {

    public static final String EXTRA_TYPE = "type";

    public int type;

    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, NotifyToolkitActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_toolkit);
        type = getIntent().getIntExtra(EXTRA_TYPE, 1);
        ((TextView) findViewById(R.id.remind_title)).setText(NotificationRemindManager.getTitle(this, type));
        ((TextView) findViewById(R.id.remind_content)).setText(NotificationRemindManager.getContent(this, type));
        findViewById(R.id.remind_action).setOnClickListener(v -> {
            Router.getDefault().enter(this, NotificationRemindManager.getLink(this, type));
            finish();
        });
        findViewById(R.id.remind_close).setOnClickListener(v -> finish());
    }
}
