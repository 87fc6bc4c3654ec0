/*
 * Marks items that expose an int id through getId.
 */
package androidx.arch.ui.recycler.mark;

public interface IdEntry {

    /**
     * 建议使用非负数
     */
    int getId();

}
