/*
 * Repeats a Wi-Fi scan on a Handler. Creating it posts itself to run after 1 ms; each run calls
 * the client's scanAndNotify and then reposts itself for 5000 ms later, and cancel removes the
 * pending post.
 */
package com.lorlebex.sdk.wifiscan;

import android.os.Handler;

import androidx.annotation.NonNull;

public final class ScanScheduler implements Runnable {

    public boolean scheduled;
    public final SafeWifiClient client;
    public final Handler handler;

    public ScanScheduler(@NonNull SafeWifiClient client, @NonNull Handler handler) {
        this.client = client;
        this.handler = handler;
        schedule(1);
    }

    private void schedule(int delay) {
        cancel();
        handler.postDelayed(this, delay);
        scheduled = true;
    }

    public final void cancel() {
        handler.removeCallbacks(this);
        scheduled = false;
    }

    @Override
    public final void run() {
        client.scanAndNotify();
        schedule(5000);
    }

}
