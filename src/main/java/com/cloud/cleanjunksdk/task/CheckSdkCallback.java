/*
 * Reports the API key check result: a ready Clean instance, or an error message.
 */
package com.cloud.cleanjunksdk.task;

public interface CheckSdkCallback {

    void onSuccess(Clean clean);

    void onError(String msg);

}
