package com.file.explorer.event;

/**
 * Tells the tool cards and the toolkit notification that a tool has run: type is the tool's card
 * id (0 clean, 1 boost, 2 security, 3 battery, 4 cpu), data what that tool carries with it (the
 * junk size, the memory usage percent, the scan time), or null.
 */
public final class CardEvent {

    public final int type;

    public final Object data;

    public CardEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
