/*
 * Immutable event that carries one integer connection state value.
 */
package com.file.explorer.event;

public final class ConnectionEvent {

    public final int state;

    public ConnectionEvent(int state) {
        this.state = state;
    }
}
