package com.file.explorer.ftp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.file.explorer.transfer.TransferHelper;

/**
 * Receives the start and stop broadcasts of the FTP server screen (declared in the manifest) and
 * starts or stops the FTP server service.
 */
public class NetworkServerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, ConnectionsService.class);
        if (TransferHelper.ACTION_START_SERVER.equals(intent.getAction())) {
            context.startService(service);
        } else if (TransferHelper.ACTION_STOP_SERVER.equals(intent.getAction())) {
            context.stopService(service);
        }
    }
}
