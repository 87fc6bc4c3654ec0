/*
 * Relays package install and removal broadcasts to ServiceBk, which creates and registers this
 * receiver in its own onCreate. Each broadcast is queued in pendingIntents and triggers a bind to
 * ServiceBk. When the connection callback runs, it drains the queue into the service's background
 * executor and unbinds. The connection callback unbinds through the context stored by onReceive,
 * so that context must be set before any bind is issued.
 */
package com.lorlebex.sdk.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards package add and remove broadcasts to ServiceBk by binding to it and handing over the
 * received intent. Broadcasts arriving before the bind completes are queued and all handed over
 * once the service is connected.
 */
public class PkgChangeReceiver extends BroadcastReceiver {
    /**
     * Set by the connection callback and null until the first bind completes.
     */
    public ServiceBk service;
    /**
     * Context of the most recent onReceive, which onServiceConnected uses to unbind.
     */
    public Context context;
    public Intent intent;
    public boolean bound = false;
    public ServiceConnection connection;
    /**
     * Filled by onReceive and emptied after each connection callback. Both run on the main thread
     * for a receiver registered without a handler, so the list is touched from one thread.
     */
    private final List<Intent> pendingIntents = new ArrayList<>();

    public PkgChangeReceiver() {
        this.connection = new ServiceConnection() {
            @Override // android.content.ServiceConnection
            public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                // Hand the received broadcast over to the service, then release the binding
                PkgChangeReceiver.this.service = ((ServiceBk.LocalBinder) iBinder).getService();
                for (Intent pendingIntent : PkgChangeReceiver.this.pendingIntents) {
                    // Only enqueues on the service's single-thread executor, so the callback
                    // returns quickly and the intents keep their arrival order.
                    PkgChangeReceiver.this.service.handlePackageChangeAsync(pendingIntent);
                }
                PkgChangeReceiver.this.pendingIntents.clear();
                PkgChangeReceiver.this.context.unbindService(PkgChangeReceiver.getConnection(PkgChangeReceiver.this));
                PkgChangeReceiver.this.bound = true;
            }

            @Override // android.content.ServiceConnection
            public final void onServiceDisconnected(ComponentName componentName) {
                PkgChangeReceiver.this.bound = false;
            }
        };
    }

    /**
     * Static accessor the anonymous connection class uses to reach the connection object it
     * belongs to.
     */
    public static ServiceConnection getConnection(PkgChangeReceiver receiver) {
        return receiver.connection;
    }

    public IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        intentFilter.addAction("android.intent.action.PACKAGE_FULLY_REMOVED");
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // match none of them.
        intentFilter.addDataScheme("package");
        return intentFilter;
    }

    public void register(Context context) {
        context.registerReceiver(this, createIntentFilter());
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // The copy is made explicit with setClass so the bind targets ServiceBk. The original,
        // unmodified broadcast is what gets queued and later handed to the service.
        Intent intent2 = new Intent(intent);
        intent2.setClass(context, ServiceBk.class);
        this.intent = intent;
        this.pendingIntents.add(intent);
        // Flag 1 is BIND_AUTO_CREATE. Every broadcast issues its own bind with the same connection
        // object.
        context.bindService(intent2, this.connection, 1);
    }
}
