/*
 * Mutable holder that pairs a result value with a throwable. The getters and setters only read and
 * write the public fields, without checks.
 */
package com.file.explorer.foundation.initialized;

/**
 * Service chip requirements return to help record.
 */
public final class ServiceRecord<T> {

    public T value;
    public Throwable error;

    public T getValue() {
        return value;
    }

    public Throwable getError() {
        return error;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public void setError(Throwable error) {
        this.error = error;
    }
}
