/*
 * Unchecked exception that carries any payload object in a public final field, next to the usual
 * message and cause.
 */
package com.file.explorer.foundation.rx;

public class ObjectException extends RuntimeException{
    public final Object data;

    public ObjectException(String message, Object data) {
        super(message);
        this.data = data;
    }

    public ObjectException(String message, Throwable cause, Object data) {
        super(message, cause);
        this.data = data;
    }

    public ObjectException(Throwable cause, Object data) {
        super(cause);
        this.data = data;
    }
}
