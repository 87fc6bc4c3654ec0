package com;

/**
 * Stand-in for com.PinkiePie, outside code that sits where the first commit's ad load and show
 * calls were. It does nothing: no ad is loaded or shown through it.
 */
public final class PinkiePie {

    private PinkiePie() {
    }

    public static void DianePie() {
    }

    /**
     * Read as "an ad was shown": none is.
     */
    public static boolean DianePieNull() {
        return false;
    }
}
