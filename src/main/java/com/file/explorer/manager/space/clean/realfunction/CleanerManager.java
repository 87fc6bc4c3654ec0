/*
 * A single shared instance holds the state of the current run: its tasks, type, title, source and
 * current step. Static helpers start CleanAccessbilityService with action strings, catching any
 * failure. start stores the state only when SystemUtils reports that cleaning is available, then
 * hands off to a StepClean. CleanUI reads the title from here when it is shown.
 */
package com.file.explorer.manager.space.clean.realfunction;

import android.content.Context;
import android.content.Intent;

import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.realfunction.steps.Step;
import com.file.explorer.manager.space.clean.realfunction.utils.SystemUtils;
import com.file.explorer.manager.space.clean.task.TaskInfo;

import java.util.List;

public class CleanerManager {
    public static final String TAG = "CleanerManager";
    /**
     * Created eagerly; getInstance always returns this one object.
     */
    public static final CleanerManager INSTANCE = new CleanerManager();
    public List<TaskInfo> tasks;
    public Step currentStep;
    public String title;
    public String type;
    public String source;



    // sends action "3" to the service
    public static void startCleanAction(Context context) {

        // Catches Throwable so that a refused service start, such as a background-start
        // restriction, is printed instead of crashing the caller.
        try {
            Intent service = new Intent(context, CleanAccessbilityService.class);
            service.setAction("3");
            context.startService(service);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // sends action "2" to the service
    public static void startScanAction(Context context) {

        try {
            Intent service = new Intent(context, CleanAccessbilityService.class);
            service.setAction("2");
            context.startService(service);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static CleanerManager getInstance() {
        return INSTANCE;
    }


    public String getSource() {
        return source;
    }
    public List<TaskInfo> getTasks() {
        return tasks;
    }
    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }


    public void setTasks(List<TaskInfo> tasks) {
        this.tasks = tasks;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Only these three types set a title; any other type, including null, leaves the previous
     * run's title in place.
     */
    private void resolveTitle(Context context) {
        if ("CPUCOOL".equals(type)) {
            title = context.getString(R.string.app_card_cpu_cooler);
        } else if ("BOOST".equals(type)) {
            title = context.getString(R.string.app_card_phone_boost);
        } else if ("BATTERY".equals(type)) {
            title = context.getString(R.string.app_card_battery_saver);
        }
    }


    public void start(Context context, List<TaskInfo> tasks, String type, String source) {
        // A null context is ignored silently, and if cleaning is unavailable nothing is stored or
        // started.
        if (context == null) {
            return;
        }
        if (SystemUtils.isCleanAvailable(context)) {
            // Type, title, source and tasks are all assigned before startClean, so they are
            // already in place when its intent is sent.
            currentStep = new StepClean(context);
            setType(type);
            resolveTitle(context);
            this.source = source;
            setTasks(tasks);
            currentStep.startClean();
        }
    }

}
