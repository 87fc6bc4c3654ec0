/*
 * Selection entry whose key type is fixed to Parcelable.
 */
package androidx.arch.ui.recycler.mark;

import android.os.Parcelable;

public interface SelectionParcelableEntry extends SelectionEntry<Parcelable> {

}
