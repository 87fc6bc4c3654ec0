/*
 * Holds one process-wide status string, initially empty, that any code can read or replace through
 * static accessors.
 */
package com.cloud.cleanjunksdk.task;

public class CleanStatus {
    public static String status="";

    public static String getStatus() {
        return status;
    }

    public static void setStatus(String status) {
        CleanStatus.status = status;
    }
}
