/*
 * Activity that asks the default router to attach a fragment, passing 0 instead of a container id.
 */
package com.file.explorer.foundation.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.arch.router.service.Router;

public class SingleFragmentActivity extends BasicActivity {
    @Override
    public void onCreateActivity(@Nullable Bundle savedInstanceState) {
        Router.getDefault().attachFragmentActivity(this, 0, true);
    }
}
