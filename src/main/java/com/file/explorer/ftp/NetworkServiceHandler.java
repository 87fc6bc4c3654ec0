package com.file.explorer.ftp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.file.explorer.transfer.TransferHelper;

/**
 * Starts and stops the service's server off the main thread, one request at a time.
 */
public class NetworkServiceHandler extends Handler {
    public static final int MSG_START = 1;
    public static final int MSG_STOP = 2;

    public final NetworkServerService service;

    public NetworkServiceHandler(Looper looper, NetworkServerService service) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START:
                // A start while the server runs keeps it running.
                if (service.getServer() == null && service.startServer()) {
                    NetworkServerService.running = true;
                    service.sendStateBroadcast(TransferHelper.ACTION_SERVER_STARTED);
                }
                break;
            case MSG_STOP:
                if (service.getServer() != null) {
                    service.stopServer();
                    NetworkServerService.running = false;
                    service.sendStateBroadcast(TransferHelper.ACTION_SERVER_STOPPED);
                }
                break;
        }
    }
}
