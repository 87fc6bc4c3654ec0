package com.file.explorer.manager.space.clean;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build: aapt's R and resources apk are what Robolectric loads for the app package. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void appResourcesComeFromTheResourcesApk() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.file.explorer.manager.space.clean", context.getPackageName());
        assertEquals(context.getString(R.string.app_name),
                context.getString(com.file.explorer.foundation.R.string.app_name));
    }
}
