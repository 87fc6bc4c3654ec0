package androidx.arch.app.components;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.UiThread;

import java.util.ArrayList;

/**
 * 记录Activity的栈堆，方便退出程序，按指定类型结束Activity
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {

    /**
     * Activities in creation order; the last element is the top. Filled on create and emptied on
     * destroy, so finish() alone does not remove an entry.
     */
    public final Stack<Activity> mActivityStack;

    public ActivityStack() {
        mActivityStack = new Stack<>();
    }

    /**
     * 执行Activity压入栈堆操作
     */
    @UiThread
    private void joinActivity(Activity activity) {
        // 将Activity压入栈堆
        mActivityStack.push(activity);
    }

    /**
     * 执行Activity从栈堆中移除操作
     */
    @UiThread
    private void popActivity(Activity activity) {
        // 查找最后一次出现的位置，并从栈堆中移除
        if (activity != null) {
            // Searches from the end, so if the same instance was pushed twice the newer entry is
            // removed first.
            int index = mActivityStack.lastIndexOf(activity);
            if (index >= 0) {
                mActivityStack.remove(index);
            }
        }
    }

    /**
     * 获取目标Activity之前的Activity
     */
    public final Activity beforeActivity(Activity activity) {
        // Index 0 (bottom) and -1 (not in the stack) both give null, since nothing lies below
        // either.
        int index = mActivityStack.lastIndexOf(activity);
        if (index < 1) {
            return null;
        }
        return mActivityStack.get(index - 1);
    }

    /**
     * 获取当前显示的Activity
     */
    public final Activity currentActivity() {
        if (mActivityStack.isEmpty()) {
            return null;
        }
        return mActivityStack.peek();
    }

    /**
     * 输出Activity栈堆
     */
    public final String dumpStackInfo() {
        StringBuilder stringBuilder = new StringBuilder();
        // Iterates over a copy, so a lifecycle callback that changes the stack during the loop
        // cannot break iteration.
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            stringBuilder.append(activity.getClass().getName()).append("\n");
        }
        return stringBuilder.toString();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Pushed before adjustComponent runs, so code in the activity's setup already sees it as
        // currentActivity().
        joinActivity(activity);
        // 调整Activity的组件
        Faceplate.getDefault().adjustComponent(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Runs on destroy rather than on finish, so an activity that is finishing stays listed
        // until it is destroyed.
        popActivity(activity);
    }

    /**
     * 结束Activity栈堆中指定类型的Activity
     *
     * @param clazz 需要结束的Activity类型
     */
    @UiThread
    public final void finishActivity(Class<? extends Activity> clazz) {
        // Works on a copy because finish() may lead to callbacks that change the stack. Matching
        // is on the exact class, so subclasses of clazz are left alone.
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            if (activity != null && activity.getClass().equals(clazz)) {
                activity.finish();
            }
        }
    }

    /**
     * 结束栈堆顶部的Activity
     */
    @UiThread
    public final void finishActivity() {
        if (mActivityStack.isEmpty()) {
            return;
        }
        // 获取栈顶的Activity
        Activity activity = mActivityStack.peek();
        // 结束此Activity
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 获取栈堆中指定类型的Activity
     *
     * @param clazz Activity的类型
     */
    public final Activity getActivity(Class<? extends Activity> clazz) {
        // Returns the lowest matching instance, the oldest one, with an exact class match.
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            if (activity.getClass().equals(clazz)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 结束栈堆中所有的Activity
     */
    @UiThread
    public final void finishAllActivity() {
        // 复制一份栈堆的Activity
        Stack<Activity> stack = new Stack<>(mActivityStack);
        Activity activity;
        // Stack.pop() returns null once the copy is empty, which ends the loop. A null element
        // stored in the stack would also end it early.
        while ((activity = stack.pop()) != null) {
            activity.finish();
        }
    }

    /**
     * 从栈顶依次结束Activity，直到栈顶为目标类型
     *
     * @param clazz 目标Activity类型
     */
    @UiThread
    public void popToActivity(Class<? extends Activity> clazz) {
        Activity activity;
        // Pops the entry itself before finish(), so the loop moves on; the later destroy callback
        // then finds nothing to remove. If no activity of clazz is present, every activity is
        // finished.
        while ((activity = mActivityStack.peek()) != null) {
            if (activity.getClass().equals(clazz)) {
                return;
            }
            mActivityStack.pop();
            activity.finish();
        }
    }

}
