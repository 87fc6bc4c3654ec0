/*
 * Marks items that expose a long id through getId.
 */
package androidx.arch.ui.recycler.mark;

public interface LongIdEntry {

    /**
     * 建议使用非负数
     */
    long getId();

}
