/*
 * Two-value marker, IN or OUT, with no fields or behavior.
 */
package com.dorroto.sdk.amberadsdk.ad.listener.delegate.core;

public enum Action {

    IN, OUT;

    Action() {
    }
}
