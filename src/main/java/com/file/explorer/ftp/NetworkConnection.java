package com.file.explorer.ftp;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;

/**
 * One saved connection: an FTP (or FTPS) server to browse (type "client"), or the phone's own FTP
 * server (type "server"). id is the row id, 0 for one not saved yet.
 */
public class NetworkConnection {
    public int id;
    public String name;
    public String host;
    public int port;
    public String username;
    public String password;
    public String path;
    public String scheme;
    public String type;
    public String title;
    public boolean anonymous;
    /**
     * The folder the connection opens at; its path ends with '/'.
     */
    public NetworkFile rootFile;

    private NetworkClient client;

    /**
     * The saved connection with this id. Id 0 gives a new, empty FTP connection; an id with no row
     * gives null.
     */
    public static NetworkConnection fromId(int id) {
        if (id == 0) {
            NetworkConnection connection = new NetworkConnection();
            connection.scheme = "ftp";
            return connection;
        }
        List<NetworkConnection> connections = Connections.query("_id = ?", String.valueOf(id));
        return connections.isEmpty() ? null : connections.get(0);
    }

    public static boolean delete(int id) {
        return Connections.delete(id);
    }

    /**
     * The phone's own FTP server.
     */
    public static NetworkConnection getDefault() {
        List<NetworkConnection> connections = Connections.query("type = ?", "server");
        return connections.isEmpty() ? null : connections.get(0);
    }

    /**
     * Sets what follows from the saved fields: an empty path means the server's root, the title
     * is the name, and the root file is the path as a folder.
     */
    public void init() {
        if (TextUtils.isEmpty(path)) {
            path = "/";
        }
        title = name;
        rootFile = new NetworkFile(path.endsWith("/") ? path : path + "/", getRootId());
    }

    /**
     * Document ids of this connection's files begin with this, so it holds no ':'.
     */
    public String getRootId() {
        return scheme + "_" + id;
    }

    /**
     * A client connected and logged in to the server, made again once the last one is no longer
     * connected.
     */
    public synchronized NetworkClient getClient() throws IOException {
        if (client == null || !client.isConnected()) {
            NetworkClient newClient = NetworkClient.create(scheme, host, port,
                    anonymous ? "anonymous" : username, anonymous ? "" : password);
            if (!newClient.connect()) {
                throw new IOException("Login to " + host + ":" + port + " failed");
            }
            client = newClient;
        }
        return client;
    }

    /**
     * The file's URL, with the credentials in it unless the login is anonymous.
     */
    public Uri getFileUri(NetworkFile file) {
        String authority = host + ":" + port;
        if (!anonymous) {
            authority = Uri.encode(username) + ":" + Uri.encode(password) + "@" + authority;
        }
        return new Uri.Builder().scheme(scheme).encodedAuthority(authority).path(file.getPath()).build();
    }

    public String getSummary() {
        if ("server".equals(type)) {
            return path;
        }
        return scheme + "://" + host + ":" + port;
    }

    public String getName() {
        return name;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getPath() {
        return path;
    }

    public String getScheme() {
        return scheme;
    }

    public String getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public String getUserName() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public boolean isAnonymousLogin() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }
}
