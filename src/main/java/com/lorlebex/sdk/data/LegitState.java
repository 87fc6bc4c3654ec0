package com.lorlebex.sdk.data;

/**
 * Legitimacy of an app's certificate as the server reports it. The order matters: when an app has
 * several certificates, NetworkUtils.parseAppLegits keeps the one with the lowest ordinal, so
 * NOT_LEGIT outweighs LEGIT, and UNKNOWN, the last, is what remains when nothing is known.
 */
public enum LegitState {
    NOT_LEGIT(0),
    LEGIT(1),
    UNKNOWN(999);

    public final int value;

    LegitState(int value) {
        this.value = value;
    }

    /**
     * The state with this value; any other value is UNKNOWN.
     */
    public static LegitState fromValue(int value) {
        for (LegitState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return UNKNOWN;
    }
}
