/*
 * Generic contract for registering, unregistering and clearing items of one type.
 */
package androidx.arch.core.service;

public interface PolymericInjector<P> {

    void register(P p);
    void unregister(P p);

    void clear();
}
