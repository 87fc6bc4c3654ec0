package net.briteren.sdk;

/**
 * The enum of available NativeAdView templates.
 */
public enum NativeAdTemplate {

    /**
     * Small template without a main image
     */
    SMALL_TEMPLATE,
    /**
     * Medium template with a main image
     */
    MEDIUM_TEMPLATE;

    /**
     * Maps the XML template value: 0 is small, 1 is medium, and any other value falls back to
     * small.
     */
    public static NativeAdTemplate getTemplateForInt(int value) {
        switch (value) {
            case 0:
                return SMALL_TEMPLATE;
            case 1:
                return MEDIUM_TEMPLATE;
            default:
                return SMALL_TEMPLATE;
        }
    }
}
