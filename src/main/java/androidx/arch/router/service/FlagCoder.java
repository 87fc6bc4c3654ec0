/*
 * A mutable holder for one int flag, read and written directly.
 */
package androidx.arch.router.service;

public class FlagCoder {
    public int mFlag;
}
