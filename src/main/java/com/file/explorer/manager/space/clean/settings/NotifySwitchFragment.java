/*
 * Backs two switch screens with one layout: when the notify_setting query is "charging" only the
 * charging group is shown, otherwise only the reminder group. Each of the six switches mirrors a
 * boolean in the "app" KeyValueStore, read with a default of true. Every toggle is written back at
 * once through onCheckedChanged. The query field is filled by router injection in
 * createContentView, then the store is fetched in onViewCreated and initViews uses both.
 */
package com.file.explorer.manager.space.clean.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.arch.router.annotation.Forward;
import androidx.arch.router.annotation.Link;
import androidx.arch.router.annotation.LinkQuery;
import androidx.arch.router.service.Router;

import com.file.explorer.foundation.base.BasicFragment;
import com.file.explorer.foundation.base.SimpleFragmentActivity;
import com.file.explorer.foundation.preference.KeyValueStore;
import com.file.explorer.manager.space.clean.R;
import androidx.arch.ui.drawables.view.LinearLayout;

import storage.core.app.prefs.provider.PrefsProvider;

@Forward(SimpleFragmentActivity.class)
@Link({"/notify_switch"})
public class NotifySwitchFragment extends BasicFragment implements CompoundButton.OnCheckedChangeListener{
    // Filled from the fragment arguments by the generated injector; it stays null when no
    // arguments were passed.
    @LinkQuery("notify_setting")
    public String notifySetting;

    public LinearLayout reminderLayout;
    public LinearLayout chargingLayout;
    public SwitchCompat chargingSwitch;
    public SwitchCompat boostSwitch;
    public SwitchCompat batterySwitch;
    public SwitchCompat cpuSwitch;
    public SwitchCompat cleanSwitch;
    public SwitchCompat securitySwitch;
    // Assigned in onViewCreated, before initViews reads from it.
    public KeyValueStore preferences;

    @Override
    public View createContentView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        // Injection runs before the view is built, so notifySetting is already set when initViews
        // checks it.
        Router.getDefault().injectQueryData(this);
        return layoutInflater.inflate(R.layout.fragment_notify_switch, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must come before initViews, which reads every switch's saved state from the store.
        preferences = PrefsProvider.get("app");
        initViews(view);
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // Each switch id maps to its own key, and the CPU switch uses the key "notify_reminder".
        // These keys must stay the same as the ones read in initViews, or a toggle would not
        // survive reopening the screen. Any other id is ignored.
        switch (view.getId()) {
            case R.id.switch_battery_reminder:
                preferences.put("notify_battery", isChecked);
                break;
            case R.id.switch_boost_reminder:
                preferences.put("notify_boost", isChecked);
                break;
            case R.id.switch_charging_reminder:
                preferences.put("notify_charging", isChecked);
                break;
            case R.id.switch_clean_reminder:
                preferences.put("notify_clean", isChecked);
                break;
            case R.id.switch_cpu_reminder:
                preferences.put("notify_reminder", isChecked);
                break;
            case R.id.switch_security_reminder:
                preferences.put("notify_security", isChecked);
                break;
        }
    }

    private void initViews(View containerView) {
        reminderLayout = containerView.findViewById(R.id.notification_reminder_setting);
        chargingLayout = containerView.findViewById(R.id.notification_charging_setting);
        chargingSwitch = containerView.findViewById(R.id.switch_charging_reminder);
        boostSwitch = containerView.findViewById(R.id.switch_boost_reminder);
        batterySwitch = containerView.findViewById(R.id.switch_battery_reminder);
        cpuSwitch = containerView.findViewById(R.id.switch_cpu_reminder);
        cleanSwitch = containerView.findViewById(R.id.switch_clean_reminder);
        securitySwitch = containerView.findViewById(R.id.switch_security_reminder);

        // With a default of true, every notification is on until the user turns it off.
        chargingSwitch.setChecked(preferences.getBoolean("notify_charging", true));
        boostSwitch.setChecked(preferences.getBoolean("notify_boost", true));
        batterySwitch.setChecked(preferences.getBoolean("notify_battery", true));
        cpuSwitch.setChecked(preferences.getBoolean("notify_reminder", true));
        cleanSwitch.setChecked(preferences.getBoolean("notify_clean", true));
        securitySwitch.setChecked(preferences.getBoolean("notify_security", true));

        // Listeners are attached only after setChecked has restored the saved states, so restoring
        // them does not call onCheckedChanged and write the same values back.
        chargingSwitch.setOnCheckedChangeListener(this);
        boostSwitch.setOnCheckedChangeListener(this);
        batterySwitch.setOnCheckedChangeListener(this);
        cpuSwitch.setOnCheckedChangeListener(this);
        cleanSwitch.setOnCheckedChangeListener(this);
        securitySwitch.setOnCheckedChangeListener(this);

        // TextUtils.equals accepts null, so a missing query or "reminder" both show the reminder
        // group and hide the charging one.
        if (TextUtils.equals(notifySetting, "charging")) {
            chargingLayout.setVisibility(View.VISIBLE);
            reminderLayout.setVisibility(View.GONE);
        } else {
            chargingLayout.setVisibility(View.GONE);
            reminderLayout.setVisibility(View.VISIBLE);
        }
    }
}
