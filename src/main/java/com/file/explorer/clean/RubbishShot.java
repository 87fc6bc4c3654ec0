package com.file.explorer.clean;

import com.file.explorer.foundation.bean.SizeSelector;

/**
 * Scan callbacks: each found selector with its group, then completion or failure.
 */
public interface RubbishShot {
    void onComplete();

    void onFailure(Throwable e);

    void onItemFound(JunkGroup group, SizeSelector selector);
}
