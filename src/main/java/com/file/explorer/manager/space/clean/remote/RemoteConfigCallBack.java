package com.file.explorer.manager.space.clean.remote;

/**
 * Receives the parsed parameters as an array in the order p1, p2, p3.
 */
public interface RemoteConfigCallBack {

    void onResult(double[] data);
}
