package com.file.explorer.manager.space.clean.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.router.service.Router;
import androidx.databinding.DataBindingUtil;

import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.databinding.ActivityUninstallBinding;

/**
 * Shown after an app was uninstalled: offers to clean the junk it left, to change the reminder
 * settings, or to close.
 */
public class NotifyUninstallActivity extends AppCompatActivity {

    public static final String EXTRA_PACKAGE = "pkg";

    public ActivityUninstallBinding binding;

    public static void launch(Context context, String packageName) {
        Intent intent = new Intent(context, NotifyUninstallActivity.class);
        intent.putExtra(EXTRA_PACKAGE, packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_uninstall);
        String packageName = getIntent().getStringExtra(EXTRA_PACKAGE);
        binding.reminderTipText.setText(TextUtils.isEmpty(packageName)
                ? getString(R.string.uninstall_reminder_tip)
                : getString(R.string.uninstall_reminder_tip_app, packageName));
        binding.cleanButton.setOnClickListener(v -> {
            Router.link("/clean")
                    .with("from", "uninstall")
                    .with("to_result_type", "outapp")
                    .with("function", "CLEAN")
                    .go(this);
            finish();
        });
        binding.settingButton.setOnClickListener(v -> Router.link("/notify_switch")
                .with("title", getString(R.string.uninstall_notify_settings))
                .go(this));
        binding.exitButton.setOnClickListener(v -> finish());
    }
}
