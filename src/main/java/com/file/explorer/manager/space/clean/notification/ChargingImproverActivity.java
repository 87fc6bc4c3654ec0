package com.file.explorer.manager.space.clean.notification;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.core.module.SliceComponent;
import androidx.arch.router.service.Router;

import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.card.BatteryCompat;

/**
 * Shown when the charger is plugged in: the battery level, and a button that opens the battery
 * saver so that charging goes faster.
 */
public class ChargingImproverActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging_improver);
        BatteryCompat battery = SliceComponent.getDefault().getSlice(BatteryCompat.class);
        int level = battery == null ? 0 : battery.getBatteryLevel();
        ((TextView) findViewById(R.id.charging_level)).setText(getString(R.string.charging_level, level));
        findViewById(R.id.charging_action).setOnClickListener(v -> {
            Router.link("/toolkit_master")
                    .with("title", getString(R.string.app_card_battery_saver))
                    .with("from", "charge")
                    .with("to_result_type", "outapp")
                    .with("_id", 3)
                    .with("function", "BATTERY")
                    .go(this);
            finish();
        });
        findViewById(R.id.charging_close).setOnClickListener(v -> finish());
    }
}
