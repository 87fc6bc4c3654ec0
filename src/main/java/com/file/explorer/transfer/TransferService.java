package com.file.explorer.transfer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.arch.log.track.LogTracker;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends and receives transfers (see Transfer for the protocol).
 * <p>
 * TransferHelper.ACTION_START_SERVER opens the transfer server on a free port and announces it as
 * a TransferHelper.SERVICE_TYPE service named EXTRA_DEVICE_NAME (the model when absent);
 * ACTION_STOP_SERVER closes it. ACTION_SEND_FILES sends the URIs of the "EXTRA_URLS" list to the
 * "EXTRA_DEVICE" device. ACTION_STOP_TRANSFER stops the transfer whose id is "EXTRA_TRANSFER",
 * ACTION_REMOVE_TRANSFER forgets it once it has ended. Every change of a transfer is broadcast to
 * this package as ACTION_TRANSFER_UPDATED with its status in "EXTRA_STATUS". The service ends
 * when it neither listens nor transfers.
 */
public class TransferService extends Service implements Transfer.Listener {
    public static final String ACTION_TRANSFER_UPDATED = "EXTRA_TRANSFER_UPDATED";
    public static final String EXTRA_DEVICE_NAME = "EXTRA_DEVICE_NAME";

    /**
     * Whether the transfer server is open.
     */
    public static volatile boolean listening;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SparseArray<Transfer> transfers = new SparseArray<>();
    private ServerSocket serverSocket;
    private NsdManager nsdManager;
    private NsdManager.RegistrationListener registrationListener;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (TransferHelper.ACTION_START_SERVER.equals(action)) {
            startListening(intent.getStringExtra(EXTRA_DEVICE_NAME));
        } else if (TransferHelper.ACTION_STOP_SERVER.equals(action)) {
            stopListening();
        } else if (TransferHelper.ACTION_SEND_FILES.equals(action)) {
            Device device = intent.getParcelableExtra("EXTRA_DEVICE");
            ArrayList<Uri> urls = intent.getParcelableArrayListExtra("EXTRA_URLS");
            List<Item> items = new ArrayList<>();
            for (Uri uri : urls) {
                boolean link = "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
                items.add(link ? new UrlItem(uri) : new FileItem(this, uri));
            }
            startTransfer(new Transfer(device, Build.MODEL, items, this));
        } else if (TransferHelper.ACTION_STOP_TRANSFER.equals(action)) {
            Transfer transfer = getTransfer(intent.getIntExtra("EXTRA_TRANSFER", 0));
            if (transfer != null) {
                transfer.stop();
            }
        } else if (TransferHelper.ACTION_REMOVE_TRANSFER.equals(action)) {
            Transfer transfer = getTransfer(intent.getIntExtra("EXTRA_TRANSFER", 0));
            if (transfer != null && transfer.isFinished()) {
                synchronized (transfers) {
                    transfers.remove(transfer.getId());
                }
            }
        }
        stopIfIdle();
        return START_NOT_STICKY;
    }

    private void startListening(@Nullable String deviceName) {
        if (serverSocket != null) {
            return;
        }
        final ServerSocket server;
        try {
            server = new ServerSocket(0);
        } catch (IOException e) {
            LogTracker.e("Transfer server failed: " + e);
            return;
        }
        serverSocket = server;
        listening = true;
        new Thread(() -> {
            while (true) {
                Socket socket;
                try {
                    socket = server.accept();
                } catch (IOException e) {
                    // Closed by stopListening.
                    break;
                }
                startTransfer(new Transfer(socket, TransferHelper.getTransferDirectory(), this));
            }
        }, "TransferServer").start();

        nsdManager = (NsdManager) getSystemService(Context.NSD_SERVICE);
        if (nsdManager != null) {
            NsdServiceInfo serviceInfo = new NsdServiceInfo();
            serviceInfo.setServiceName(deviceName != null ? deviceName : Build.MODEL);
            serviceInfo.setServiceType(TransferHelper.SERVICE_TYPE);
            serviceInfo.setPort(server.getLocalPort());
            registrationListener = new NsdManager.RegistrationListener() {
                @Override
                public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
                    LogTracker.e("Transfer service registration failed: " + errorCode);
                }

                @Override
                public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
                }

                @Override
                public void onServiceRegistered(NsdServiceInfo serviceInfo) {
                }

                @Override
                public void onServiceUnregistered(NsdServiceInfo serviceInfo) {
                }
            };
            nsdManager.registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, registrationListener);
        }
    }

    private void stopListening() {
        if (serverSocket == null) {
            return;
        }
        listening = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // It no longer accepts either way.
        }
        serverSocket = null;
        if (registrationListener != null) {
            try {
                nsdManager.unregisterService(registrationListener);
            } catch (IllegalArgumentException ignored) {
                // Registration failed, so the manager no longer knows the listener.
            }
            registrationListener = null;
        }
    }

    private Transfer getTransfer(int id) {
        synchronized (transfers) {
            return transfers.get(id);
        }
    }

    private void startTransfer(Transfer transfer) {
        synchronized (transfers) {
            transfers.put(transfer.getId(), transfer);
        }
        new Thread(transfer, "Transfer " + transfer.getId()).start();
    }

    private void stopIfIdle() {
        if (serverSocket != null) {
            return;
        }
        synchronized (transfers) {
            for (int i = 0; i < transfers.size(); i++) {
                if (!transfers.valueAt(i).isFinished()) {
                    return;
                }
            }
        }
        stopSelf();
    }

    /**
     * Broadcasts the status from the main thread, where the service also checks whether it is
     * done.
     */
    @Override
    public void onStatusChanged(Transfer transfer, TransferStatus status) {
        mainHandler.post(() -> {
            Intent intent = new Intent(ACTION_TRANSFER_UPDATED);
            intent.setPackage(getPackageName());
            intent.putExtra("EXTRA_STATUS", status);
            sendBroadcast(intent);
            if (transfer.isFinished()) {
                stopIfIdle();
            }
        });
    }

    @Override
    public void onDestroy() {
        stopListening();
        synchronized (transfers) {
            for (int i = 0; i < transfers.size(); i++) {
                transfers.valueAt(i).stop();
            }
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
