package com.mopub.common;

/**
 * Stand-in for MoPub's LifecycleListener (outside code): an adapter's activity-lifecycle hooks.
 * The adapters here hand none to MoPub.
 */
public interface LifecycleListener {
}
