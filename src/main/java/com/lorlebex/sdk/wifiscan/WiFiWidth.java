/*
 * Lists channel widths in MHz, each with its half computed by integer division in the constructor.
 */
package com.lorlebex.sdk.wifiscan;

public enum WiFiWidth {

    MHZ_20(20),
    MHZ_40(40),
    MHZ_80(80),
    MHZ_160(160),
    /**
     * MHZ_80_PLUS shares 80 with MHZ_80, so both report halfWidth 40.
     */
    MHZ_80_PLUS(80);

    public final int width;
    public final int halfWidth;

    WiFiWidth(int width) {
        this.width = width;
        this.halfWidth = width / 2;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHalfWidth() {
        return halfWidth;
    }
}
