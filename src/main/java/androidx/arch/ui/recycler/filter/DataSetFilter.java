/*
 * Predicate contract: filter(item) returns a boolean verdict for one item.
 */
package androidx.arch.ui.recycler.filter;

public interface DataSetFilter<T> {

    boolean filter(T item);
}
