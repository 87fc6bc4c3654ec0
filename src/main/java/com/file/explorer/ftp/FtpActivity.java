/*
 * Screen that lets a PC reach this device over the app's FTP server, showing the default
 * connection's name, path, user and password along with the device address. It never runs the
 * server itself. The start button and connection edits send start or stop broadcasts to the app
 * package, and the server's started, stopped or start-failed broadcasts come back to
 * transferReceiver, which drives updateStatus. Both receivers live between onResume and onPause,
 * while the EventBus registration for connection edits spans onCreateActivity to onDestroy.
 */
package com.file.explorer.ftp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.arch.app.components.proto.ActionBarContainer;
import androidx.arch.core.config.AppEnvironment;
import androidx.arch.router.annotation.Link;
import androidx.arch.utils.UnitUtils;

import com.file.explorer.R;
import com.file.explorer.connection.CreateConnectionFragment;
import com.file.explorer.event.ConnectionEvent;
import com.file.explorer.event.bus.EventBus;
import com.file.explorer.event.bus.EventObserver;
import com.file.explorer.foundation.base.BasicActivity;
import com.file.explorer.foundation.utils.StatisUtils;
import com.file.explorer.transfer.TransferHelper;

import java.util.Objects;

@Link(value = { "/transfer_pc"})
public final class FtpActivity extends BasicActivity implements ActionBarContainer, EventObserver<ConnectionEvent> {
    public TextView serverNameView;
    public TextView ipView;
    public TextView statusView;
    public TextView userView;
    public TextView passwordView;
    public TextView pathView;
    public Button startButton;
    public TextView warningView;

    // Id of the connection shown, taken from the default connection. Connection events for other
    // ids are ignored.
    public int connectionId;

    // Running shows the device address and a stop label. Stopped clears the address and any
    // warning and shows a start label.
    private void updateStatus(boolean running) {
        if (running) {
            ipView.setText(ConnectionUtils.getLocalAddress(this));
            statusView.setText(getString(R.string.ftp_status_running));
            startButton.setText(R.string.app_explorer_action_stop);
        } else {
            ipView.setText("");
            warningView.setText("");
            warningView.setVisibility(View.GONE);
            statusView.setText(getString(R.string.ftp_status_not_running));
            startButton.setText(R.string.explorer_action_start);
        }
    }

    // A null connection leaves the current text untouched.
    private void showConnection(@Nullable NetworkConnection connection) {
        if (connection == null) {
            return;
        }
        String serverName = connection.getName();
        serverNameView.setText(String.format("%s:", serverName));
        pathView.setText(connection.getPath());
        userView.setText(connection.getUserName());
        passwordView.setText(connection.getPassword());
    }

    private void sendStartBroadcast() {
        Intent broadcastIntent = new Intent(TransferHelper.ACTION_START_SERVER);
        // Restricts delivery to receivers in the app package named by APPLICATION_PROCESS_NAME.
        broadcastIntent.setPackage(AppEnvironment.APPLICATION_PROCESS_NAME);
        sendBroadcast(broadcastIntent);
    }

    private void sendStopBroadcast() {
        Intent broadcastIntent = new Intent(TransferHelper.ACTION_STOP_SERVER);
        broadcastIntent.setPackage(AppEnvironment.APPLICATION_PROCESS_NAME);
        sendBroadcast(broadcastIntent);
    }

    @Override
    public void onEvent(ConnectionEvent event) {
        // The event's state field carries a connection id, and only a match reloads the connection
        // by that id.
        if (event.state == connectionId) {
            NetworkConnection connection = NetworkConnection.fromId(connectionId);
            showConnection(connection);
            // Restart a running server so it picks up the edited connection
            if (ConnectionUtils.isServerRunning(this)) {
                // Stop goes out before start, in that order, so that the last request leaves the
                // server running.
                sendStopBroadcast();
                sendStartBroadcast();
            }
        }
    }

    @Override
    public void initComponents() {
        serverNameView = findViewById(R.id.webServerName);
        ipView = findViewById(R.id.webIp);
        statusView = findViewById(R.id.webServerStatus);
        pathView = findViewById(R.id.webPath);
        userView = findViewById(R.id.webUser);
        passwordView = findViewById(R.id.webPwd);
        startButton = findViewById(R.id.actionStart);
        warningView = findViewById(R.id.warning);

        startButton.setOnClickListener(view -> {
            // The button toggles on the service's reported state. A start is only requested while
            // a network connection exists; otherwise the warning is shown instead.
            if (!ConnectionUtils.isServerRunning(this)) {
                if (ConnectionUtils.isConnected(this)) {
                    sendStartBroadcast();
                } else {
                    warningView.setText(getString(R.string.local_no_connection));
                    warningView.setVisibility(View.VISIBLE);
                }
            } else {
                sendStopBroadcast();
            }
        });
    }

    @Override
    public void initComponentsData() {
        // The id captured here is what the edit dialog and onEvent refer to.
        NetworkConnection connection = NetworkConnection.getDefault();
        connectionId = connection.id;
        showConnection(connection);
    }

    @Override
    public void initTitleBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setElevation(UnitUtils.dp2px(1.0F));
        actionBar.setTitle(R.string.app_connection_transform);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Logs a page-view analytics event tagged with the transfer_pc type.
        StatisUtils.sendEventWithParam(this,
                "connection_type_pv", "type", "transfer_pc");
    }

    public final BroadcastReceiver connectionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on connectivity changes while resumed. A restored network clears the warning,
            // while a lost one sends a stop and shows the server as stopped without waiting for
            // the stopped broadcast.
            if (ConnectionUtils.isConnected(context)) {
                warningView.setText("");
                warningView.setVisibility(View.GONE);
            } else {
                sendStopBroadcast();
                updateStatus(false);
                ipView.setText("");
                warningView.setText(getString(R.string.local_no_connection));
                warningView.setVisibility(View.VISIBLE);
            }
        }
    };

    public final BroadcastReceiver transferReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Objects.equals accepts a null action, which matches none of the branches.
            if (Objects.equals(action, TransferHelper.ACTION_SERVER_STARTED)) {
                updateStatus(true);
            } else if (Objects.equals(action, TransferHelper.ACTION_SERVER_START_FAILED)) {
                updateStatus(false);
                warningView.setText(R.string.explorer_warning_start_failed);
                warningView.setVisibility(View.VISIBLE);
            } else if (Objects.equals(action, TransferHelper.ACTION_SERVER_STOPPED)) {
                updateStatus(false);
            }
        }
    };

    @Override
    public void onCreateActivity(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_ftp);
        // Registered here and released in onDestroy, so connection edits reach onEvent for as long
        // as the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.explorer_tranfer_pc, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            // Opens the edit dialog for the connection shown here.
            CreateConnectionFragment.showEdit(getSupportFragmentManager(), connectionId);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The receivers registered in onResume are released here, so status updates only arrive
        // while the activity is in the foreground.
        unregisterReceiver(connectionReceiver);
        unregisterReceiver(transferReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Status is read directly first, because broadcasts sent while paused were not received.
        updateStatus(ConnectionUtils.isServerRunning(this));
        IntentFilter connectionFilter = new IntentFilter();
        connectionFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectionReceiver, connectionFilter);
        IntentFilter transferFilter = new IntentFilter();
        transferFilter.addAction(TransferHelper.ACTION_SERVER_STARTED);
        transferFilter.addAction(TransferHelper.ACTION_SERVER_STOPPED);
        transferFilter.addAction(TransferHelper.ACTION_SERVER_START_FAILED);
        registerReceiver(transferReceiver, transferFilter);
    }
}
