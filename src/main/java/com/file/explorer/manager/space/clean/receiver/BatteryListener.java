/*
 * Reports external power connection to one listener through a broadcast receiver. The constructor
 * only creates the receiver. setListener stores the listener and registers the receiver, and
 * unregister removes it, so unregister belongs after setListener. Each call to setListener
 * registers the receiver again.
 */
package com.file.explorer.manager.space.clean.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BatteryListener {
    public BatteryBroadcastReceiver receiver = null;
    public String className = BatteryListener.class.getName();
    public Context context = null;

    public interface BatteryStateListener {
        void onPowerConnected();
    }

    public BatteryStateListener listener;

    public class BatteryBroadcastReceiver extends BroadcastReceiver {

        /**
         * Private, so only the enclosing BatteryListener can create the receiver.
         */
        private BatteryBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent || null == intent.getAction()) {
                return;
            }
            String intent_action = intent.getAction();
            // Maps the action to a code: 0 to 4 for the five battery and power actions, -1 for
            // anything else. Only code 3, power connected, leads to a call.
            int intentAction = -1;
            switch (intent_action) {
                case Intent.ACTION_BATTERY_CHANGED://电量变化intent
                    intentAction = 0;
                    break;
                case Intent.ACTION_BATTERY_LOW://电量低intent
                    intentAction = 1;
                    break;
                case Intent.ACTION_BATTERY_OKAY://电量充足intent
                    intentAction = 2;
                    break;
                case Intent.ACTION_POWER_CONNECTED://外部电源连接intent
                    intentAction = 3;
                    break;
                case Intent.ACTION_POWER_DISCONNECTED:
                    intentAction = 4;
                    break;
            }
            switch (intentAction) {
                case 3:
                    // The listener is read when the broadcast arrives, so a null listener turns
                    // the broadcast into a no-op.
                    if (listener != null) {
                        listener.onPowerConnected();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    public BatteryListener(Context context) {
        this.context = context;
        this.receiver = new BatteryBroadcastReceiver();
    }

    public void setListener(BatteryStateListener listener) {
        this.listener = listener;

        if (receiver != null) {
            // The filter holds only ACTION_POWER_CONNECTED, so through this registration the other
            // cases in onReceive do not fire.
            IntentFilter intent = new IntentFilter();
            intent.addAction(Intent.ACTION_POWER_CONNECTED);
            context.registerReceiver(receiver, intent);
        }
    }

    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }
}
