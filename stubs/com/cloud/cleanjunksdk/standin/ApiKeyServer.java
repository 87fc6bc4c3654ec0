package com.cloud.cleanjunksdk.standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the clean SDK's API-key server (a licence server that cannot be had). It listens
 * on loopback only and refuses every key: each request is read and answered HTTP 403. Runs and
 * tests point the SDK at it by setting the system property ApiKeyChecker.VERIFY_URL_PROPERTY to
 * url().
 */
public final class ApiKeyServer {

    private final HttpServer server;

    private ApiKeyServer(HttpServer server) {
        this.server = server;
    }

    public static ApiKeyServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream body = exchange.getRequestBody()) {
                body.readAllBytes();
            }
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
        });
        server.start();
        return new ApiKeyServer(server);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/verify";
    }

    public void stop() {
        server.stop(0);
    }
}
