/*
 * Immutable outcome of a service step: a state code plus an optional throwable. success() gives
 * STATE_SUCCESS with no error, and failure() gives STATE_ERROR with the given error.
 */
package com.file.explorer.foundation.initialized;

/**
 * Service chip requirements return to help record.
 */
public final class ServiceState {

    /**
     * Execution succeeded
     */
    public static final int STATE_SUCCESS = 1;

    /**
     * Execution error
     */
    public static final int STATE_ERROR = -1;

    public final int state;
    public final Throwable error;

    public ServiceState(int state, Throwable error) {
        this.state = state;
        this.error = error;
    }

    public static ServiceState create(int state, Throwable error) {
        return new ServiceState(state, error);
    }

    public static ServiceState failure(Throwable error) {
        return new ServiceState(STATE_ERROR, error);
    }

    public static ServiceState success() {
        return new ServiceState(STATE_SUCCESS, null);
    }

    /**
     * Both conditions are needed: create(STATE_SUCCESS, someError) returns false, and so does
     * create(0, null).
     */
    public final boolean isSuccess() {
        return error == null && state == STATE_SUCCESS;
    }
}
