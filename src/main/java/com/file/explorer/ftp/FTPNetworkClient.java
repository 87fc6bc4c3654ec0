package com.file.explorer.ftp;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * NetworkClient backed by one Apache Commons Net FTPClient, which every method forwards to.
 */
public class FTPNetworkClient extends NetworkClient {
    public FTPClient client;

    public String host;
    public int port;
    public String user;
    public String password;

    /**
     * Without credentials, logs in as the user "anonymous".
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
        client.Q1(path);
    }

    @Override
    public boolean isLoggedIn() throws IOException {
        return client.R1();
    }

    /**
     * The login result is not checked directly. Success is judged from the reply code read right
     * after it, and on failure the connection is dropped before returning false.
     */
    @Override
    public boolean connect() throws IOException {
        client.u3(true);
        client.g1("UTF-8");
        client.h(host, port);
        client.C3(2);
        client.W1();
        client.V2(user, password);

        int reply = client.v0();
        if (!FTPReply.c(reply)) {
            client.n();
            return false;
        }
        return true;
    }

    @Override
    public boolean makeDirectories(String path) throws IOException {
        // Splitting keeps empty segments for a leading or doubled slash. For example "/a/b" gives
        // "", "a", "b", and "a//b" gives "a", "", "b". A trailing slash adds nothing.
        String[] fullPath = path.split("/");
        for (String paths: fullPath){
            // Each segment is tried, handled on failure, then tried once more. The first segment
            // that still fails makes the whole call return false.
            if (!client.Q1(paths)) {
                client.Y2(paths);
                if (!client.Q1(paths)){
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean removeDirectory(String path) throws IOException {
        return client.S1(path);
    }

    @Override
    public void disconnect() throws IOException {
        client.n();
    }

    /**
     * Reconnects and changes into dir on every call. Any IOException yields null instead of being
     * thrown.
     */
    @Override
    public InputStream retrieveFileStream(String path, String dir) {
        try {
            connect();
            changeDirectory(dir);
            return client.p3(path);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public String getWorkingDirectory() throws IOException {
        return client.e3();
    }

    @Override
    public boolean isConnected() {
        return client.I();
    }

    @Override
    public boolean isPositiveCompletion() {
        return client.J();
    }

    @Override
    public FTPFile[] listFiles() throws IOException {
        return client.O2();
    }

    @Override
    public boolean login(String user, String password) throws IOException {
        return client.V2(user, password);
    }

    @Override
    public boolean uploadFile(String remote, String local, String dir) throws IOException {
        return client.W2(remote, local, dir);
    }

    @Override
    public boolean finishTransfer() throws IOException {
        return client.X2();
    }
}
