package com.file.explorer.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.annotation.Nullable;

import java.io.File;

/**
 * The connection screens' actions, and the start and stop of this device's transfer server, which
 * receives what other devices send (TransferService) and announces itself on the network.
 * <p>
 * ACTION_START_SERVER and ACTION_STOP_SERVER, broadcast to this package, start and stop the FTP
 * server (NetworkServerReceiver); ACTION_SERVER_STARTED, _START_FAILED and _STOPPED are its
 * answers. The other actions go to TransferService.
 */
public class TransferHelper {
    public static final String ACTION_START_SERVER = "com.file.explorer.transfer.action.START_SERVER";
    public static final String ACTION_STOP_SERVER = "com.file.explorer.transfer.action.STOP_SERVER";
    public static final String ACTION_SERVER_STARTED = "com.file.explorer.transfer.action.SERVER_STARTED";
    public static final String ACTION_SERVER_START_FAILED = "com.file.explorer.transfer.action.SERVER_START_FAILED";
    public static final String ACTION_SERVER_STOPPED = "com.file.explorer.transfer.action.SERVER_STOPPED";
    public static final String ACTION_SEND_FILES = "com.file.explorer.transfer.action.SEND_FILES";
    public static final String ACTION_STOP_TRANSFER = "com.file.explorer.transfer.action.STOP_TRANSFER";
    public static final String ACTION_REMOVE_TRANSFER = "com.file.explorer.transfer.action.REMOVE_TRANSFER";

    /**
     * The network service type under which transfer servers announce themselves.
     */
    public static final String SERVICE_TYPE = "_file_explorer._tcp";

    public final Context context;
    @Nullable
    public final String deviceName;

    /**
     * deviceName is the name the transfer server announces; null announces the device's model.
     */
    public TransferHelper(Context context, @Nullable String deviceName) {
        this.context = context;
        this.deviceName = deviceName;
    }

    public static boolean isRunning(Context context) {
        return TransferService.listening;
    }

    /**
     * Where received files are put.
     */
    public static File getTransferDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    public void start() {
        Intent intent = new Intent(context, TransferService.class);
        intent.setAction(ACTION_START_SERVER);
        intent.putExtra(TransferService.EXTRA_DEVICE_NAME, deviceName);
        context.startService(intent);
    }

    public void stop() {
        Intent intent = new Intent(context, TransferService.class);
        intent.setAction(ACTION_STOP_SERVER);
        context.startService(intent);
    }
}
