package com.file.explorer.manager.space.clean.bean;

/**
 * A card of the connections tab: its icon, its name and what a tap on it does.
 */
public class Connection {
    public final int icon;
    public final String name;
    public final Runnable action;

    public Connection(int icon, String name, Runnable action) {
        this.icon = icon;
        this.name = name;
        this.action = action;
    }
}
