/*
 * Event that records whether input came from the user; the no-argument constructor sets fromUser
 * to false and marks defaultConstructed true.
 */
package com.file.explorer.event;

public final class UserInputEvent {

    public boolean defaultConstructed = false;

    public final boolean fromUser;

    public UserInputEvent() {
        this(false);
        this.defaultConstructed = true;
    }

    public UserInputEvent(boolean fromUser) {
        this.fromUser = fromUser;
    }

}
