package com.file.explorer.manager.space.clean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.arch.core.module.ModuleComponent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of the start, inside a test of {@link AppHostRunner}: the launcher activity of
 * the manifest (given an optional deep link as its intent data), the main looper, and a description of what the screen shows.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Starts the launcher activity as the home screen does, or, with a deep link, as a link does
     * (ACTION_VIEW with the link as data), and runs the main looper through the first frame.
     */
    public static ActivityController<? extends Activity> launch(String deepLink) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("The manifest has no launcher activity");
        }
        String launcherName = found.get(0).activityInfo.name;
        Intent intent = deepLink == null || deepLink.isEmpty()
                ? new Intent(launcher)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        intent.setClassName(app, launcherName);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcherName);
        // Frames come only as the clock moves (runFor), as on a device; by default Robolectric
        // moves the clock itself for as long as an animation runs.
        ShadowChoreographer.setPaused(true);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // The first frame.
        runFor(ShadowChoreographer.getFrameDelay().toMillis());
        show(controller.get());
        return controller;
    }

    /**
     * Does the host's part when an activity starts another: each activity started since the last
     * call (the system's record of them, in order) is created and brought to the front as Android
     * does, with the main looper run through its first frame. Returns the activity in front: the
     * last one started, or current when none was.
     */
    public static Activity follow(Activity current) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Activity front = current;
        Intent next;
        while ((next = nextStarted(front)) != null) {
            ResolveInfo target = app.getPackageManager().resolveActivity(next, 0);
            if (target == null) {
                if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                    // What Android throws from startActivity.
                    throw new ActivityNotFoundException("Not in the manifest: " + next);
                }
                // A screen of another app (a viewer, the settings): not the app's to host.
                continue;
            }
            if (!app.getPackageName().equals(target.activityInfo.packageName)) {
                continue;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(target.activityInfo.name);
            front = Robolectric.buildActivity(type, next).setup().get();
            runFor(ShadowChoreographer.getFrameDelay().toMillis());
            show(front);
        }
        return front;
    }

    /**
     * What the window manager tells a resumed activity's window: the app is visible (Robolectric
     * leaves it hidden, so views that wait for a visible window, such as animations, never run).
     */
    private static void show(Activity activity) {
        Object window = activity.getWindow().getDecorView().getViewRootImpl();
        if (window != null) {
            ReflectionHelpers.callInstanceMethod(window, "dispatchAppVisibility",
                    ReflectionHelpers.ClassParameter.from(boolean.class, true));
            runFor(ShadowChoreographer.getFrameDelay().toMillis());
        }
    }

    private static Intent nextStarted(Activity front) {
        Intent next = shadowOf(front).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper for the given time (posted delays and frames come due), then until idle. */
    public static void runFor(long millis) {
        // The clock moves a frame at a time, as on a device: an animation started on the way
        // runs its frames as time passes instead of starting at the end.
        long frame = ShadowChoreographer.getFrameDelay().toMillis();
        for (long left = millis; left > 0; left -= frame) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(frame, left)));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity, its fragments and the texts the screen shows. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder();
        out.append("application: ").append(activity.getApplication().getClass().getName()).append('\n');
        out.append("modules:");
        for (String line : ModuleComponent.getDefault().dumpModules().split("\n")) {
            if (!line.isEmpty()) {
                out.append(' ').append(line.substring(0, line.indexOf('=')));
            }
        }
        out.append('\n');
        out.append("activity: ").append(activity.getClass().getName())
                .append(activity.isFinishing() ? " (finishing)" : "").append('\n');
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                appendFragment(out, fragment, "  ");
            }
        }
        out.append("texts:\n");
        for (String text : visibleTexts(activity.getWindow().getDecorView())) {
            out.append("  ").append(text).append('\n');
        }
        return out.toString();
    }

    private static void appendFragment(StringBuilder out, Fragment fragment, String indent) {
        out.append(indent).append("fragment: ").append(fragment.getClass().getName())
                .append(fragment.isResumed() ? " (resumed)" : "").append('\n');
        if (fragment.isAdded()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                appendFragment(out, child, indent + "  ");
            }
        }
    }

    /** The texts of the shown TextViews (buttons, check boxes, ...) under root, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
