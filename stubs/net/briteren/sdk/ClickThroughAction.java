package net.briteren.sdk;

/**
 * Stand-in for the AdMixer SDK's ClickThroughAction (outside code, renamed net.briteren.sdk).
 */
public enum ClickThroughAction {
    RETURN_URL, OPEN_SDK_BROWSER, OPEN_DEVICE_BROWSER
}
