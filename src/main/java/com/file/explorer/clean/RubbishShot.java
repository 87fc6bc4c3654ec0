/*
 * Receives scan progress: each item added to a junk group, an error, and the end of the scan.
 */
package com.file.explorer.clean;

import com.file.explorer.foundation.bean.SizeSelector;

public interface RubbishShot {
    void onAllScanned();

    void onError(Throwable e);

    void onItemAdded(JunkGroup group, SizeSelector selector);
}
