/*
 * Implements NetworkClient on a single Apache Commons Net FTPClient, holding the host, port and
 * credentials that connect reuses. connect opens the control connection in UTF-8, switches to
 * passive mode and logs in. If the login reply is not a positive completion, it disconnects and
 * returns false. Downloads go through retrieveFileStream, which reconnects each time and is
 * followed by finishTransfer once the stream is consumed. Uploads and directory calls run on the
 * current session and change its working directory.
 */
package com.file.explorer.ftp;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FTPNetworkClient extends NetworkClient {
    public FTPClient client;

    public String host;
    public int port;
    public String user;
    public String password;

    /**
     * Uses the anonymous user name, for servers that accept anonymous login.
     */
    public FTPNetworkClient(String host, int port) {
        client = new FTPClient();

        this.host = host;
        this.port = port;
        this.user = "anonymous";
        this.password = "";
    }

    public FTPNetworkClient(String host, int port, String user, String password) {
        client = new FTPClient();

        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
    }

    @Override
    public void changeDirectory(String path) throws IOException {
        client.changeWorkingDirectory(path);
    }

    @Override
    public boolean isLoggedIn() throws IOException {
        return client.printWorkingDirectory() != null;
    }

    @Override
    public boolean connect() throws IOException {
        // These are set before connecting so that paths on the control channel are read and sent
        // as UTF-8 from the first reply.
        client.setAutodetectUTF8(true);
        client.setControlEncoding("UTF-8");
        client.connect(host, port);
        client.enterLocalPassiveMode();
        client.login(user, password);

        // The last reply is the login's, so a rejected login makes connect disconnect and return
        // false.
        int reply = client.getReplyCode();
        if (!FTPReply.isPositiveCompletion(reply)) {
            client.disconnect();
            return false;
        }
        client.setFileType(2);
        return true;
    }

    @Override
    public boolean makeDirectories(String path) throws IOException {
        // Example: "/a//b" splits into "", "a", "", "b". The empty parts are skipped, and the
        // leading slash starts the walk at the root instead of the current directory.
        String[] fullPath = path.split("/");
        if (path.startsWith("/")) {
            client.changeWorkingDirectory("/");
        }
        for (String paths: fullPath){
            if (paths.isEmpty()) {
                continue;
            }
            // Each non-empty segment is tried, handled on failure, then tried once more. The first
            // segment that still fails makes the whole call return false.
            if (!client.changeWorkingDirectory(paths)) {
                client.makeDirectory(paths);
                if (!client.changeWorkingDirectory(paths)){
                    return false;
                }
            }
        }
        // On success the working directory is left at the deepest segment.
        return true;
    }

    @Override
    public boolean removeDirectory(String path) throws IOException {
        // Tries the path as a file first, then as a directory, and returns true if either delete
        // succeeds.
        return client.deleteFile(path) || client.removeDirectory(path);
    }

    @Override
    public void disconnect() throws IOException {
        client.disconnect();
    }

    @Override
    public InputStream retrieveFileStream(String path, String dir) {
        try {
            // Drops any open session and logs in again before each download, and returns null when
            // any step throws.
            if (client.isConnected()) {
                client.disconnect();
            }
            connect();
            changeDirectory(dir);
            return client.retrieveFileStream(path);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public String getWorkingDirectory() throws IOException {
        return client.printWorkingDirectory();
    }

    @Override
    public boolean isConnected() {
        // Checks the control socket, not whether a login succeeded.
        return client.isAvailable();
    }

    @Override
    public boolean isPositiveCompletion() {
        return FTPReply.isPositiveCompletion(client.getReplyCode());
    }

    @Override
    public FTPFile[] listFiles() throws IOException {
        return client.listFiles();
    }

    @Override
    public boolean login(String user, String password) throws IOException {
        return client.login(user, password);
    }

    @Override
    public boolean uploadFile(String remote, String local, String dir) throws IOException {
        changeDirectory(dir);
        InputStream in = new FileInputStream(local);
        // The local stream is closed even if storeFile throws.
        try {
            return client.storeFile(remote, in);
        } finally {
            in.close();
        }
    }

    @Override
    public boolean finishTransfer() throws IOException {
        // Reads the server's final reply after a stream from retrieveFileStream has been closed.
        // The session cannot issue further commands until this is done.
        return client.completePendingCommand();
    }
}
