package com.file.explorer.manager.space.clean.realfunction.event;

/**
 * Posted when a permission the clean asked for has been granted, so the guide screen closes.
 */
public final class PermissionActivityBackEvent {
}
