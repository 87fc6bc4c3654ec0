package com.file.explorer.manager.space.clean.realfunction;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.file.explorer.manager.space.clean.task.TaskInfo;

import java.util.List;

/**
 * The real clean: for each checked task of CleanerManager it opens the app's settings page and
 * presses its force-stop button and the confirmation, while CleanUI covers the screen. Driven by
 * the actions that CleanerManager, StepClean, CleanUI and PermissionCheckHandler send: "1" start
 * the clean, "2" scan the current window again, "3" end the clean, "4" and "5" a permission was
 * granted in the settings, go back.
 */
public class CleanAccessbilityService extends AccessibilityService {

    public static final String SETTINGS_PACKAGE = "com.android.settings";
    public static final int STATE_IDLE = 0;
    public static final int STATE_FORCE_STOP = 1;
    public static final int STATE_CONFIRM = 2;
    // a settings page that shows no button in this time is skipped
    public static final long STEP_TIMEOUT_MS = 4000;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public CleanUI cleanUI;
    public List<TaskInfo> tasks;
    public int index;
    public int state = STATE_IDLE;

    public final Runnable skipTask = this::taskDone;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if ("1".equals(action)) {
            startClean();
        } else if ("2".equals(action)) {
            scanWindow(getRootInActiveWindow());
        } else if ("3".equals(action)) {
            finishClean();
        } else if ("4".equals(action) || "5".equals(action)) {
            performGlobalAction(GLOBAL_ACTION_BACK);
        }
        return START_NOT_STICKY;
    }

    private void startClean() {
        tasks = CleanerManager.getInstance().getTasks();
        index = 0;
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        if (cleanUI == null) {
            cleanUI = new CleanUI(this);
        }
        cleanUI.setTotalCount(tasks.size());
        cleanUI.refreshDescription();
        cleanUI.setShowing(true);
        openNext();
    }

    private void openNext() {
        if (tasks == null || index >= tasks.size()) {
            finishClean();
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", tasks.get(index).packageName, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        state = STATE_FORCE_STOP;
        handler.postDelayed(skipTask, STEP_TIMEOUT_MS);
        try {
            startActivity(intent);
        } catch (Exception e) {
            taskDone();
        }
    }

    private void taskDone() {
        handler.removeCallbacks(skipTask);
        if (state == STATE_IDLE) {
            return;
        }
        cleanUI.onTaskFinished(tasks.get(index));
        index++;
        openNext();
    }

    private void finishClean() {
        handler.removeCallbacks(skipTask);
        boolean running = state != STATE_IDLE;
        state = STATE_IDLE;
        if (cleanUI != null) {
            cleanUI.setShowing(false);
        }
        if (running) {
            performGlobalAction(GLOBAL_ACTION_BACK);
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (state == STATE_IDLE || event == null
                || !TextUtils.equals(SETTINGS_PACKAGE, event.getPackageName())) {
            return;
        }
        scanWindow(getRootInActiveWindow());
    }

    /**
     * Presses the force-stop button of the settings page, then the OK of its dialog. A greyed
     * button means the app is stopped already.
     */
    private void scanWindow(AccessibilityNodeInfo root) {
        if (root == null || state == STATE_IDLE) {
            return;
        }
        if (state == STATE_FORCE_STOP) {
            AccessibilityNodeInfo button = findNode(root, settingsText("force_stop", "Force stop"));
            if (button == null) {
                return;
            }
            if (!button.isEnabled()) {
                taskDone();
            } else if (button.performAction(AccessibilityNodeInfo.ACTION_CLICK)) {
                state = STATE_CONFIRM;
            }
        } else if (state == STATE_CONFIRM) {
            List<AccessibilityNodeInfo> ok = root.findAccessibilityNodeInfosByViewId("android:id/button1");
            if (ok != null && !ok.isEmpty() && ok.get(0).performAction(AccessibilityNodeInfo.ACTION_CLICK)) {
                taskDone();
            }
        }
    }

    private AccessibilityNodeInfo findNode(AccessibilityNodeInfo root, String text) {
        List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByText(text);
        if (nodes == null) {
            return null;
        }
        for (AccessibilityNodeInfo node : nodes) {
            // the text may sit in a label inside the clickable button
            while (node != null && !node.isClickable()) {
                node = node.getParent();
            }
            if (node != null) {
                return node;
            }
        }
        return null;
    }

    /**
     * The settings app's own label in the phone's language, or the English one.
     */
    private String settingsText(String name, String fallback) {
        try {
            Resources res = getPackageManager().getResourcesForApplication(SETTINGS_PACKAGE);
            int id = res.getIdentifier(name, "string", SETTINGS_PACKAGE);
            if (id != 0) {
                return res.getString(id);
            }
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException ignored) {
        }
        return fallback;
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        finishClean();
        super.onDestroy();
    }
}
