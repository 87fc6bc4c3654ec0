/*
 * Empty marker interface for activities that host an action bar.
 */
package androidx.arch.app.components.proto;

public interface ActionBarContainer {

}
