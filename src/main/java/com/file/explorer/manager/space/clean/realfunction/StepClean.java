/*
 * Implements the step's start by launching CleanAccessbilityService with action "1", printing any
 * Throwable instead of propagating it.
 */
package com.file.explorer.manager.space.clean.realfunction;

import android.content.Context;
import android.content.Intent;

import com.file.explorer.manager.space.clean.realfunction.steps.Step;

public class StepClean extends Step {
    public static final String TAG = "StepClean";
    public Context context;

    /**
     * Stores whichever context CleanerManager.start received.
     */
    public StepClean(Context context) {
        this.context = context;
    }

    @Override
    public void startClean() {
        try {
            Intent service = new Intent(context, CleanAccessbilityService.class);
            service.setAction("1");
            context.startService(service);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
