/*
 * Module contract that reports whether it is enabled, supplies its fragment and names its key
 * class.
 */
package com.file.explorer.foundation.service;

import androidx.arch.core.module.Slice;
import androidx.fragment.app.Fragment;

public interface AppModuleService extends Slice {
    boolean isEnabled();

    Fragment getFragment();

    @Override
    Class<?> getKeyClass();
}
