/*
 * Group contract: the expand state decides whether children are shown, and the enable state gates
 * click toggling.
 */
package androidx.arch.ui.recycler.expand;

import java.util.List;

public interface Parent<Child> {
    int getChildCount();

    List<Child> getChildren();

    boolean isEnable();

    boolean isExpand();

    void setEnable(boolean enable);

    void setExpand(boolean expand);
}
