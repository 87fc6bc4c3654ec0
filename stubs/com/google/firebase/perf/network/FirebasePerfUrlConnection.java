package com.google.firebase.perf.network;

/**
 * Stand-in for Firebase Performance Monitoring's URL-connection wrapper (com.google.firebase:
 * firebase-perf, not served here). It measures nothing: instrument hands the connection back.
 */
public class FirebasePerfUrlConnection {

    public static Object instrument(Object connection) {
        return connection;
    }
}
