/*
 * Empty activity reachable through the router link "/error"; its creation hook does nothing.
 */
package com.file.explorer.foundation.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.arch.router.annotation.Link;

@Link("/error")
public class GlobalErrorActivity extends BasicActivity {

    @Override
    public void onCreateActivity(@Nullable Bundle savedInstanceState) {

    }
}
