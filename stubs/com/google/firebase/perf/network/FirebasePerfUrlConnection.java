package com.google.firebase.perf.network;

/**
 * Stand-in for Firebase Performance Monitoring's URL-connection wrapper (com.google.firebase:
 * firebase-perf, not served here). It measures nothing: instrument hands the connection back.
 */
public class FirebasePerfUrlConnection {

    public static Object instrument(Object connection) {
import java.io.IOException;

/**
 * Stand-in for Firebase Performance Monitoring (not served on Maven Central): no monitoring;
 * instrument hands the connection back as it is.
 */
public class FirebasePerfUrlConnection {

    public static Object instrument(Object connection) throws IOException {
        return connection;
    }
}
