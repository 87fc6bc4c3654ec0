package com.file.explorer.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.arch.app.components.AppContext;
import androidx.arch.router.generate.Explorer_BridgeImpl;
import androidx.arch.router.service.Router;

import com.file.explorer.R;
import com.file.explorer.foundation.initialized.RouterChip;
import com.file.explorer.ftp.ConnectionUtils;
import com.file.explorer.ftp.ConnectionsService;
import com.file.explorer.ftp.FtpActivity;
import com.file.explorer.ftp.NetworkConnection;

import org.apache.commons.net.ftp.FTPClient;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The connection features through the app's screens: the phone's FTP server (/transfer_pc).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class ConnectionsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        new RouterChip().onCreate(app, null);
        Router.getDefault().registerRouterBridge(new Explorer_BridgeImpl());
    }

    /** Idles the main looper until the condition holds, for work other threads hand back to it. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    static <A extends Activity> A open(Class<A> type, String link) {
        Activity caller = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        Router.link(link).go(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void phoneFtpServerStartsFromTransferPcAndServesItsFolder() throws Exception {
        File shared = temp.newFolder("shared");
        Files.write(new File(shared, "photo.jpg").toPath(), "jpeg".getBytes(StandardCharsets.UTF_8));
        int port = freePort();

        FtpActivity activity = open(FtpActivity.class, "/transfer_pc");
        // Edit the server connection: share the folder made here, on a free port.
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        shadowOf(Looper.getMainLooper()).idle();
        CreateConnectionFragment dialog = (CreateConnectionFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CreateConnectionFragment.DIALOG_TAG);
        dialog.portInput.setText(String.valueOf(port));
        dialog.pathInput.setText(shared.getAbsolutePath());
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> NetworkConnection.getDefault().getPort() == port);
        waitFor(() -> shared.getAbsolutePath().equals(activity.pathView.getText().toString()));

        activity.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ConnectionsService.class.getName(), start.getComponent().getClassName());
        ServiceController<ConnectionsService> service =
                Robolectric.buildService(ConnectionsService.class, start).create().startCommand(0, 1);
        waitFor(() -> ConnectionUtils.isServerRunning(app));
        waitFor(() -> activity.getString(R.string.ftp_status_running).equals(activity.statusView.getText().toString()));

        FTPClient client = new FTPClient();
        client.connect("127.0.0.1", port);
        assertTrue(client.login(activity.userView.getText().toString(), activity.passwordView.getText().toString()));
        client.enterLocalPassiveMode();
        assertEquals(Arrays.asList("photo.jpg"), Arrays.asList(client.listNames()));
        client.disconnect();

        activity.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConnectionsService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        waitFor(() -> activity.getString(R.string.ftp_status_not_running).equals(activity.statusView.getText().toString()));
        try {
            new FTPClient().connect("127.0.0.1", port);
            fail("the server still accepts connections");
        } catch (ConnectException expected) {
        }
    }
}
