package net.briteren.sdk.utils;

/**
 * Stand-in for the AdMixer SDK's Settings (outside code, renamed net.briteren.sdk): the
 * advertising id it sends.
 */
public class Settings {

    private static final Settings sSettings = new Settings();

    public String aaid;

    public static Settings getSettings() {
        return sSettings;
    }
}
