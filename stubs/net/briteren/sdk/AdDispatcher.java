package net.briteren.sdk;

/**
 * Stand-in for the AdMixer SDK's AdDispatcher (outside code, renamed net.briteren.sdk): hands a
 * view's load results to its listener.
 */
public interface AdDispatcher {
}
