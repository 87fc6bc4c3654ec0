package com.file.explorer.ftp;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPSClient;

/**
 * FTP over explicit TLS: the FTP client's commands on an FTPSClient, with the data channel
 * protected once logged in.
 */
public class FTPSNetworkClient extends FTPNetworkClient {

    public FTPSNetworkClient(String host, int port, String user, String password) {
        super(host, port, user, password);
        client = new FTPSClient();
    }

    @Override
    public boolean connect() throws IOException {
        if (!super.connect()) {
            return false;
        }
        FTPSClient ftpsClient = (FTPSClient) client;
        ftpsClient.execPBSZ(0);
        ftpsClient.execPROT("P");
        return true;
    }
}
