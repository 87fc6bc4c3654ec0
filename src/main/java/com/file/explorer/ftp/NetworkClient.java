/*
 * Abstract FTP-style remote file client with a static factory. Callers get an implementation from
 * create and drive it through connect, directory, listing and transfer calls.
 */
package com.file.explorer.ftp;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTPFile;

abstract public class NetworkClient {
    /**
     * Matches clientType exactly against "ftp" or "ftps". Any other value returns null, and a null
     * clientType throws NullPointerException from compareTo.
     */
    public static NetworkClient create(String clientType, String host, int port, String user, String password) {
        if (clientType.compareTo("ftp") == 0) {
            return new FTPNetworkClient(host, port, user, password);
        } else if (clientType.compareTo("ftps") == 0) {
            return new FTPSNetworkClient(host, port, user, password);
        }
        return null;
    }

    abstract public void changeDirectory(String path) throws IOException;
    abstract public boolean isLoggedIn() throws IOException;
    abstract public boolean connect() throws IOException;
    abstract public boolean makeDirectories(String path) throws IOException;
    abstract public boolean removeDirectory(String path) throws IOException;
    abstract public void disconnect() throws IOException;
    /**
     * Declares no IOException, so implementations report failure by returning null.
     */
    abstract public InputStream retrieveFileStream(String path, String dir);
    abstract public String getWorkingDirectory() throws IOException;
    abstract public boolean isConnected();
    abstract public boolean isPositiveCompletion();
    abstract public FTPFile[] listFiles() throws IOException;
    abstract public boolean login(String user, String password) throws IOException;
    abstract public boolean uploadFile(String remote, String local, String dir) throws IOException;
    /**
     * Pairs with retrieveFileStream to complete a download after its stream is closed.
     */
    abstract public boolean finishTransfer() throws IOException;
}
