/*
 * Stand-in for com.PinkiePie, outside code that sits where the first commit's ad load/show calls
 * were: plain, it does nothing, and DianePieNull() answers false (nothing was done).
 */
package com;

public final class PinkiePie {

    private PinkiePie() {
    }

    public static void DianePie() {
    }

    public static boolean DianePieNull() {
        return false;
    }
}
