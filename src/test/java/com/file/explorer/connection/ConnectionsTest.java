package com.file.explorer.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.content.Context;
import android.net.Uri;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.arch.router.service.Router;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.R;
import com.file.explorer.foundation.base.SimpleFragmentActivity;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.ftp.ConnectionUtils;
import com.file.explorer.ftp.Connections;
import com.file.explorer.ftp.ConnectionsService;
import com.file.explorer.ftp.FtpActivity;
import com.file.explorer.ftp.NetworkConnection;
import com.file.explorer.provider.ConnectionProvider;
import com.file.explorer.provider.FileExplorerContract;
import com.file.explorer.transfer.ShareDeviceActivity;
import com.file.explorer.transfer.TransferHelper;
import com.file.explorer.transfer.TransferService;
import com.file.explorer.transfer.TransferStatus;
import com.file.explorer.transfer.WifiShareActivity;
import com.file.explorer.manager.space.clean.AppHost;
import com.file.explorer.manager.space.clean.AppHostRunner;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.time.Duration;

import storage.core.app.prefs.provider.PrefsProvider;

/**
 * The connection features through the app's screens, with every server on this machine: FTP
 * connections added, browsed, edited and deleted in /connections; the phone's FTP server
 * (/transfer_pc); a file sent from /share_devices to a receiving /wifi_share.
 */
@RunWith(AppHostRunner.class)
@Config(shadows = ShadowSqlQueryContentResolver.class)
public class ConnectionsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Application app;
    private ServiceController<TransferService> receiving;
    private ServiceController<ConnectionsService> phoneServer;
    private FtpServer ftpServer;
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A later run: the user consented and granted storage on the first one.
        PrefsProvider.get("app").put("start_page_visible", false);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        if (ftpServer != null) {
            ftpServer.stop();
        }
        if (receiving != null) {
            receiving.destroy();
        }
        if (phoneServer != null) {
            phoneServer.destroy();
        }
    }

    /**
     * Runs the main looper with the clock until the condition holds, for work other threads hand
     * back to it.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /**
     * The app started with the link (as its shortcuts start it): the launcher's splash opens the
     * main screen, which hands the link to the router; returns the screen the router opened.
     */
    static <A extends Activity> A open(Class<A> type, String link) throws Exception {
        Activity splash = AppHost.launch("file_master://androidx.arch.router" + link).get();
        AppHost.runFor(13000);
        Activity front = AppHost.follow(splash);
        assertEquals(type, front.getClass());
        return type.cast(front);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Taps start on /transfer_pc; the broadcast's receiver starts the server service. */
    private void startPhoneServer(FtpActivity activity) {
        activity.startButton.performClick();
        AppHost.runFor(100);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ConnectionsService.class.getName(), start.getComponent().getClassName());
        phoneServer = Robolectric.buildService(ConnectionsService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void phoneFtpServerStartsFromTransferPcAndServesItsFolder() throws Exception {
        File shared = temp.newFolder("shared");
        Files.write(new File(shared, "photo.jpg").toPath(), "jpeg".getBytes(StandardCharsets.UTF_8));
        int port = freePort();

        FtpActivity activity = open(FtpActivity.class, "/transfer_pc");
        // Edit the server connection: share the folder made here, on a free port.
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        AppHost.runFor(100);
        CreateConnectionFragment dialog = (CreateConnectionFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CreateConnectionFragment.DIALOG_TAG);
        dialog.portInput.setText(String.valueOf(port));
        dialog.pathInput.setText(shared.getAbsolutePath());
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> NetworkConnection.getDefault().getPort() == port);
        waitFor(() -> shared.getAbsolutePath().equals(activity.pathView.getText().toString()));

        startPhoneServer(activity);
        waitFor(() -> ConnectionUtils.isServerRunning(app));
        waitFor(() -> activity.getString(R.string.ftp_status_running).equals(activity.statusView.getText().toString()));

        FTPClient client = new FTPClient();
        client.connect("127.0.0.1", port);
        assertTrue(client.login(activity.userView.getText().toString(), activity.passwordView.getText().toString()));
        client.enterLocalPassiveMode();
        assertEquals(Arrays.asList("photo.jpg"), Arrays.asList(client.listNames()));
        client.disconnect();

        activity.startButton.performClick();
        AppHost.runFor(100);
        assertEquals(ConnectionsService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        phoneServer.destroy();
        phoneServer = null;
        waitFor(() -> activity.getString(R.string.ftp_status_not_running).equals(activity.statusView.getText().toString()));
        try {
            new FTPClient().connect("127.0.0.1", port);
            fail("the server still accepts connections");
        } catch (ConnectException expected) {
        }
    }



    @Test
    public void phoneFtpServerOnAPortInUseReportsTheFailure() throws Exception {
        try (ServerSocket busy = new ServerSocket(0)) {
            NetworkConnection server = NetworkConnection.getDefault();
            server.port = busy.getLocalPort();
            Connections.save(server, server.id);
            FtpActivity activity = open(FtpActivity.class, "/transfer_pc");
            startPhoneServer(activity);
            waitFor(() -> activity.warningView.getVisibility() == View.VISIBLE);
            assertEquals(activity.getString(R.string.explorer_warning_start_failed), activity.warningView.getText().toString());
            assertEquals(activity.getString(R.string.ftp_status_not_running), activity.statusView.getText().toString());
            assertFalse(ConnectionUtils.isServerRunning(app));
            assertTrue(shadowOf(phoneServer.get()).isStoppedBySelf());
        }
    }

    /** An FTP server on this machine with one user whose home is home; returns its port. */
    private int startFtpServer(File home) throws Exception {
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
        FtpServerFactory factory = new FtpServerFactory();
        factory.addListener("default", listener.createListener());
        ftpServer = factory.createServer();
        addUser("tester", home);
        ftpServer.start();
        return ((DefaultFtpServer) ftpServer).getListener("default").getPort();
    }

    /** A user of the FTP server, with the password "secret". */
    private void addUser(String name, File home) throws Exception {
        BaseUser user = new BaseUser();
        user.setName(name);
        user.setPassword("secret");
        user.setHomeDirectory(home.getAbsolutePath());
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        ((DefaultFtpServer) ftpServer).getUserManager().save(user);
    }

    /** Opens /connections, adds a connection with the dialog as a user would, and returns the list. */
    private ConnectionsFragment addConnection(String host, int port, String password) throws Exception {
        SimpleFragmentActivity activity = open(SimpleFragmentActivity.class, "/connections");
        ConnectionsFragment fragment = (ConnectionsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> fragment.adapter.getItemCount() == 1);
        return addConnection(fragment, host, port, "tester", password);
    }

    private static ConnectionsFragment addConnection(ConnectionsFragment fragment, String host, int port,
                                                     String user, String password) throws Exception {
        int count = fragment.adapter.getItemCount();
        shadowOf(fragment.requireActivity()).clickMenuItem(R.id.action_add);
        AppHost.runFor(100);
        CreateConnectionFragment dialog = (CreateConnectionFragment) fragment.getParentFragmentManager()
                .findFragmentByTag(CreateConnectionFragment.DIALOG_TAG);
        dialog.nameInput.setText("Office");
        dialog.hostInput.setText(host);
        dialog.portInput.setText(String.valueOf(port));
        dialog.usernameInput.setText(user);
        dialog.passwordInput.setText(password);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> fragment.adapter.getItemCount() == count + 1);
        return fragment;
    }

    /** Taps the row as a user would; returns the explorer's URI of the connection's root. */
    private static Uri tap(ConnectionsFragment fragment, int position) {
        // The next frames lay the list out.
        AppHost.runFor(100);
        fragment.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent explorer = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals("com.file.explorer.FileExplorerActivity", explorer.getComponent().getClassName());
        return explorer.getData();
    }

    /**
     * A document's text, which the provider copies into a pipe on its own thread. Robolectric's
     * pipe is a file that reads as ended until that thread has written it: read once it has.
     */
    private String download(Uri document) throws Exception {
        try (InputStream in = app.getContentResolver().openInputStream(document)) {
            for (int i = 0; i < 500 && in.available() == 0; i++) {
                Thread.sleep(10);
            }
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void savedFtpConnectionIsBrowsedAsStorage() throws Exception {
        File home = temp.newFolder("home");
        File docs = new File(home, "docs");
        docs.mkdir();
        Files.write(new File(docs, "note.txt").toPath(), "hello over ftp".getBytes(StandardCharsets.UTF_8));
        ConnectionsFragment fragment = addConnection("127.0.0.1", startFtpServer(home), "secret");
        assertEquals("Office", fragment.adapter.getItem(1).getName());

        Uri root = tap(fragment, 1);
        List<DocumentField> top = ConnectionProvider.queryChildren(DocumentsContract.getDocumentId(root));
        assertEquals(1, top.size());
        assertEquals("docs", top.get(0).name);
        assertEquals(DocumentsContract.Document.MIME_TYPE_DIR, top.get(0).mimeType);
        List<DocumentField> inDocs = ConnectionProvider.queryChildren(top.get(0).documentId);
        assertEquals("note.txt", inDocs.get(0).name);
        assertEquals(14, inDocs.get(0).size);
        Uri note = DocumentsContract.buildDocumentUri(FileExplorerContract.NETWORK_AUTHORITY, inDocs.get(0).documentId);
        assertEquals("hello over ftp", download(note));

        // a second connection at "/" (another user) lists and downloads its own files
        File other = temp.newFolder("other");
        Files.write(new File(other, "memo.txt").toPath(), "the other home".getBytes(StandardCharsets.UTF_8));
        addUser("guest", other);
        addConnection(fragment, "127.0.0.1", ((DefaultFtpServer) ftpServer).getListener("default").getPort(), "guest", "secret");
        List<DocumentField> second = ConnectionProvider.queryChildren(DocumentsContract.getDocumentId(tap(fragment, 2)));
        assertEquals(1, second.size());
        assertEquals("memo.txt", second.get(0).name);
        Uri memo = DocumentsContract.buildDocumentUri(FileExplorerContract.NETWORK_AUTHORITY, second.get(0).documentId);
        assertEquals("the other home", download(memo));
        assertEquals("docs", ConnectionProvider.queryChildren(DocumentsContract.getDocumentId(tap(fragment, 1))).get(0).name);
    }

    /** What the system's file browser does with a connection: a new folder, then deletes. */
    @Test
    public void aFolderIsMadeAndDocumentsDeletedOnAConnection() throws Exception {
        File home = temp.newFolder("home");
        File docs = new File(home, "docs");
        docs.mkdir();
        Files.write(new File(docs, "note.txt").toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        ConnectionsFragment fragment = addConnection("127.0.0.1", startFtpServer(home), "secret");
        DocumentField docsField = ConnectionProvider.queryChildren(DocumentsContract.getDocumentId(tap(fragment, 1))).get(0);
        Uri docsUri = DocumentsContract.buildDocumentUri(FileExplorerContract.NETWORK_AUTHORITY, docsField.documentId);

        Uri made = DocumentsContract.createDocument(app.getContentResolver(), docsUri, DocumentsContract.Document.MIME_TYPE_DIR, "new");
        assertTrue(new File(docs, "new").isDirectory());
        // the browser lists the folder again, then deletes the new folder and the note
        List<DocumentField> listed = ConnectionProvider.queryChildren(docsField.documentId);
        assertEquals(2, listed.size());
        DocumentsContract.deleteDocument(app.getContentResolver(), made);
        assertFalse(new File(docs, "new").exists());
        for (DocumentField field : listed) {
            if (field.name.equals("note.txt")) {
                DocumentsContract.deleteDocument(app.getContentResolver(),
                        DocumentsContract.buildDocumentUri(FileExplorerContract.NETWORK_AUTHORITY, field.documentId));
            }
        }
        assertFalse(new File(docs, "note.txt").exists());
        // a document of a file type is made as an empty file
        DocumentsContract.createDocument(app.getContentResolver(), docsUri, "text/plain", "todo.txt");
        assertTrue(new File(docs, "todo.txt").isFile());
    }

    /** An incomplete form keeps the dialog and what was typed; completed, it is saved. */
    @Test
    public void anIncompleteConnectionFormStaysOpenWithAMessage() throws Exception {
        SimpleFragmentActivity activity = open(SimpleFragmentActivity.class, "/connections");
        ConnectionsFragment fragment = (ConnectionsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> fragment.adapter.getItemCount() == 1);
        shadowOf(activity).clickMenuItem(R.id.action_add);
        AppHost.runFor(100);
        CreateConnectionFragment dialog = (CreateConnectionFragment) fragment.getParentFragmentManager()
                .findFragmentByTag(CreateConnectionFragment.DIALOG_TAG);
        dialog.nameInput.setText("Office");
        dialog.hostInput.setText("127.0.0.1");
        dialog.portInput.setText("21");
        dialog.usernameInput.setText("tester");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.runFor(100);
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(app.getString(R.string.connection_error_required), ShadowToast.getTextOfLatestToast());
        dialog.passwordInput.setText("secret");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> fragment.adapter.getItemCount() == 2);
        assertEquals("Office", fragment.adapter.getItem(1).getName());
    }

    @Test
    public void wrongPasswordLogsInToNothing() throws Exception {
        File home = temp.newFolder("home");
        new File(home, "docs").mkdir();
        ConnectionsFragment fragment = addConnection("127.0.0.1", startFtpServer(home), "wrong");
        Uri root = tap(fragment, 1);
        assertTrue(ConnectionProvider.queryChildren(DocumentsContract.getDocumentId(root)).isEmpty());
        try {
            fragment.adapter.getItem(1).getClient();
            fail("logged in with a wrong password");
        } catch (IOException expected) {
            assertTrue(expected.getMessage().contains("failed"));
        }
    }

    @Test
    public void connectionIsEditedAndDeletedButTheServerIsKept() throws Exception {
        ConnectionsFragment fragment = addConnection("127.0.0.1", 21, "secret");
        // The phone's server cannot be deleted.
        popup(fragment, 0, R.id.action_delete);
        assertEquals(app.getString(R.string.explorer_connection_can_not_delete), ShadowToast.getTextOfLatestToast());
        // Edit the new connection's name.
        popup(fragment, 1, R.id.action_edit);
        CreateConnectionFragment dialog = (CreateConnectionFragment) fragment.getParentFragmentManager()
                .findFragmentByTag(CreateConnectionFragment.DIALOG_TAG);
        assertEquals("127.0.0.1", dialog.hostInput.getText().toString());
        dialog.nameInput.setText("Home");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Home".equals(fragment.adapter.getItem(1).getName()));
        // Delete it, confirmed.
        popup(fragment, 1, R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> fragment.adapter.getItemCount() == 1);
        assertEquals("server", Connections.getAll().get(0).getType());
    }

    private static void popup(ConnectionsFragment fragment, int position, int itemId) {
        // The next frames lay the list out.
        AppHost.runFor(100);
        fragment.recyclerView.findViewHolderForAdapterPosition(position).itemView
                .findViewById(android.R.id.button1).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        AppHost.runFor(100);
    }

    private static long serverThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> "TransferServer".equals(thread.getName())).count();
    }

    /** The receiving phone: /wifi_share started, its transfer service listening and announced. */
    private WifiShareActivity startReceiver() throws Exception {
        ShadowBuild.setModel("Receiver");
        WifiShareActivity receiver = open(WifiShareActivity.class, "/wifi_share");
        receiver.actionButton.performClick();
        AppHost.runFor(100);
        Intent listen = shadowOf(app).getNextStartedService();
        receiving = Robolectric.buildService(TransferService.class, listen).create().startCommand(0, 1);
        assertTrue(TransferHelper.isRunning(app));
        assertEquals(app.getString(R.string.ftp_status_running), receiver.statusText.getText().toString());
        return receiver;
    }

    /**
     * The sending phone: /share_devices with the file, discovery on the network finding the
     * receiver at 127.0.0.1, then a tap on it; returns the intent of the send.
     */
    private Intent sendFrom(File file) throws Exception {
        NsdManager nsd = (NsdManager) app.getSystemService(Context.NSD_SERVICE);
        NsdServiceInfo announced = new NsdServiceInfo();
        announced.setServiceName("Receiver");
        announced.setServiceType(TransferHelper.SERVICE_TYPE);
        int port = shadowOf(nsd).getRegisteredServiceInfo(shadowOf(nsd).getRegistrationListener(announced)).getPort();

        ShadowBuild.setModel("Sender");
        Activity caller = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        Router.link("/share_devices").withMemoryData("fields", Collections.singletonList(DocumentField.fromFile(file))).go(caller);
        ShareDeviceActivity sender = Robolectric.buildActivity(ShareDeviceActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // What the network answers: the receiver is found, and resolves to this machine.
        shadowOf(nsd).getDiscoveryListeners(TransferHelper.SERVICE_TYPE).get(0).onServiceFound(announced);
        waitFor(() -> shadowOf(nsd).getResolveListeners(announced) != null);
        NsdServiceInfo resolved = new NsdServiceInfo();
        resolved.setServiceName("Receiver");
        resolved.setServiceType(TransferHelper.SERVICE_TYPE);
        resolved.setHost(InetAddress.getLoopbackAddress());
        resolved.setPort(port);
        shadowOf(nsd).getResolveListeners(announced).get(0).onServiceResolved(resolved);
        RecyclerView devices = sender.findViewById(R.id.recycler_view);
        waitFor(() -> devices.getChildCount() == 1);
        assertEquals("Receiver", ((TextView) devices.getChildAt(0).findViewById(android.R.id.title)).getText().toString());
        devices.getChildAt(0).performClick();
        Intent send = shadowOf(sender).getNextStartedService();
        assertEquals(TransferHelper.ACTION_SEND_FILES, send.getAction());
        return send;
    }

    /** The row the receiver shows for what came from the sender, once it is in the given state. */
    private static TransferStatus rowFromSender(WifiShareActivity receiver, TransferStatus.State state) throws Exception {
        TransferStatus[] found = new TransferStatus[1];
        waitFor(() -> {
            for (TransferStatus status : receiver.adapter.getDataSet().getDataSet()) {
                if ("Sender".equals(status.getName()) && status.getState() == state) {
                    found[0] = status;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void fileSentToADeviceArrivesInItsTransferList() throws Exception {
        WifiShareActivity receiver = startReceiver();
        byte[] data = new byte[200000];
        new Random(7).nextBytes(data);
        File file = temp.newFile("holiday.jpg");
        Files.write(file.toPath(), data);

        Intent send = sendFrom(file);
        Robolectric.buildService(TransferService.class, send).create().startCommand(0, 1);

        TransferStatus row = rowFromSender(receiver, TransferStatus.State.Succeeded);
        assertEquals(data.length, row.getBytesTotal());
        assertEquals(100, row.getProgress());
        assertArrayEquals(data, Files.readAllBytes(new File(TransferHelper.getTransferDirectory(), "holiday.jpg").toPath()));
    }

    @Test
    public void sendingToADeviceThatStoppedListeningFails() throws Exception {
        WifiShareActivity screen = startReceiver();
        Intent send = sendFrom(temp.newFile("late.txt"));
        long servers = serverThreads();
        screen.actionButton.performClick();
        receiving.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertFalse(TransferHelper.isRunning(app));
        // The port is free only once the accept thread has left its blocked accept.
        waitFor(() -> serverThreads() < servers);

        Robolectric.buildService(TransferService.class, send).create().startCommand(0, 1);
        TransferStatus[] sent = new TransferStatus[1];
        waitFor(() -> {
            for (TransferStatus status : screen.adapter.getDataSet().getDataSet()) {
                if ("Receiver".equals(status.getName()) && status.getState() == TransferStatus.State.Failed) {
                    sent[0] = status;
                    return true;
                }
            }
            return false;
        });
        assertTrue(sent[0].getError(), sent[0].getError().contains("refused"));
    }
}
