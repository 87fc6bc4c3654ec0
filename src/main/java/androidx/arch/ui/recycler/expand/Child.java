/*
 * Item that can be linked to its owning Parent; Group.addChild calls attachParent.
 */
package androidx.arch.ui.recycler.expand;

public interface Child {
    void attachParent(Parent<? extends Child> parent);

    Parent<? extends Child> getParent();
}
