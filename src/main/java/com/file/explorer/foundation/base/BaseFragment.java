/*
 * Minimal fragment base that records its simple class name as a tag and keeps the host activity as
 * a Context from onCreate onward.
 */
package com.file.explorer.foundation.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment{
    public final String tag = this.getClass().getSimpleName();
    public Context activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }
}
