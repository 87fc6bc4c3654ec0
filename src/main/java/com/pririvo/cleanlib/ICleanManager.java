/*
 * Contract for a scan manager's callback, timeout, start, stop and reset.
 */
package com.pririvo.cleanlib;

import android.content.Context;

public interface ICleanManager {

    void start();

    void reset();

    void stop();

    void setCallback(JunkScanCallback callback);

    Context getContext();

    void setTimeout(long timeoutMills);
}
