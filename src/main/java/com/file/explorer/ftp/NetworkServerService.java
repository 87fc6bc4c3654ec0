package com.file.explorer.ftp;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.arch.log.track.LogTracker;

import com.file.explorer.transfer.TransferHelper;

/**
 * A service that runs a server for the phone's server connection (NetworkConnection.getDefault)
 * while it is started. The server starts and stops on the handler's thread; each change is
 * broadcast to this package as TransferHelper.ACTION_SERVER_STARTED, _START_FAILED or _STOPPED.
 */
public abstract class NetworkServerService extends Service {
    /**
     * Whether a server of this service runs, set on the handler's thread.
     */
    public static volatile boolean running;

    public HandlerThread handlerThread;
    public NetworkServiceHandler handler;
    public NetworkConnection connection;

    public abstract NetworkServiceHandler createHandler(Looper looper, NetworkServerService service);

    public abstract Object getServer();

    public abstract boolean startServer();

    public abstract void stopServer();

    public NetworkConnection getConnection() {
        return connection;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handlerThread = new HandlerThread(getClass().getSimpleName());
        handlerThread.start();
        handler = createHandler(handlerThread.getLooper(), this);
    }

    /**
     * Each start reads the server connection again, so an edited one takes effect at the next
     * start of the server.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        connection = NetworkConnection.getDefault();
        handler.sendEmptyMessage(NetworkServiceHandler.MSG_START);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.sendEmptyMessage(NetworkServiceHandler.MSG_STOP);
        handlerThread.quitSafely();
        super.onDestroy();
    }

    /**
     * Called by startServer when the server could not start: reports it and ends the service.
     */
    public void onStartFailed(Exception e) {
        LogTracker.e("Server start failed: " + e);
        sendStateBroadcast(TransferHelper.ACTION_SERVER_START_FAILED);
        stopSelf();
    }

    public void sendStateBroadcast(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
