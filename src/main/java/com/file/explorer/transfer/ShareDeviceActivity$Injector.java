/*
 * Copies the "fields" entry of the launch intent into ShareDeviceActivity.documentFields when
 * injected. When uninjected, it frees that same entry in DataStore. Both steps do nothing when the
 * activity has no intent.
 */
package com.file.explorer.transfer;

import android.content.Intent;

import androidx.arch.router.service.DataStore;
import androidx.arch.router.service.LinkQueryInjector;

import com.file.explorer.foundation.bean.DocumentField;

import java.util.List;

public class ShareDeviceActivity$Injector implements LinkQueryInjector {

    @Override
    public void inject(Object target) {
        ShareDeviceActivity activity = (ShareDeviceActivity) target;
        Intent data = activity.getIntent();
        if (data == null) return;
        activity.documentFields = (List<DocumentField>) DataStore.acquireData(data, "fields");
    }

    @Override
    public void unInject(Object target) {
        ShareDeviceActivity activity = (ShareDeviceActivity) target;
        Intent data = activity.getIntent();
        if (data == null) return;
        DataStore.freedData(data, "fields");
    }
}
