/*
 * Runs an embedded Apache FtpServer as the concrete server behind NetworkServerService.
 * startServer builds a listener on ConnectionUtils.getPort(), applies login rules, registers one
 * user built from getConnection() and starts the server, keeping it in ftpServer so getServer and
 * stopServer can reach it. If the start throws, ftpServer is set back to null and the error goes
 * to onStartFailed. So ftpServer is non-null only from a successful start until stopServer.
 */
package com.file.explorer.ftp;

import android.os.Looper;

import androidx.arch.log.track.LogTracker;

import java.util.ArrayList;
import java.util.List;

import org.apache.ftpserver.ConnectionConfigFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.apache.ftpserver.usermanager.impl.TransferRatePermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class ConnectionsService extends NetworkServerService {
    public FtpServer ftpServer;

    @Override
    public NetworkServiceHandler createHandler(Looper looper, NetworkServerService service) {
        return new NetworkServiceHandler(looper, service);
    }

    @Override
    public Object getServer() {
        return ftpServer;
    }

    @Override
    public boolean startServer() {
        ListenerFactory factory = new ListenerFactory();
        factory.setPort(ConnectionUtils.getPort());

        FtpServerFactory serverFactory = new FtpServerFactory();
        serverFactory.addListener("default", factory.createListener());

        ConnectionConfigFactory configFactory = new ConnectionConfigFactory();
        configFactory.setAnonymousLoginEnabled(getConnection().isAnonymousLogin());
        // A connection is dropped after 5 failed logins, and each failure is answered only after a
        // 2000 ms delay.
        configFactory.setMaxLoginFailures(5);
        configFactory.setLoginFailureDelay(2000);
        serverFactory.setConnectionConfig(configFactory.createConnectionConfig());

        BaseUser user = new BaseUser();
        user.setName(getConnection().getUserName());
        user.setPassword(getConnection().getPassword());
        user.setHomeDirectory(getConnection().getPath());
        List<Authority> authorities = new ArrayList<>();
        authorities.add(new WritePermission());
        // Zero rates put no limit on download or upload speed, and up to 10 logins are allowed at
        // once, 10 of them from one IP.
        authorities.add(new TransferRatePermission(0, 0));
        authorities.add(new ConcurrentLoginPermission(10, 10));
        user.setAuthorities(authorities);
        // A failed save is only logged, and start-up goes on to create and start the server.
        try {
            serverFactory.getUserManager().save(user);
        } catch (FtpException e) {
            LogTracker.d(e.getMessage());
        }

        try {
            ftpServer = serverFactory.createServer();
            ftpServer.start();
            return true;
        } catch (Exception e) {
            ftpServer = null;
            onStartFailed(e);
        }
        return false;
    }

    @Override
    public void stopServer() {
        ftpServer.stop();
        ftpServer = null;
    }
}
