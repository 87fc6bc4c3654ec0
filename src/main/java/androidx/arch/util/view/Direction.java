package androidx.arch.util.view;

/**
 * The way a view moves when it slides in or out.
 */
public enum Direction {
    TOP_TO_BOTTOM,
    BOTTOM_TO_TOP
}
