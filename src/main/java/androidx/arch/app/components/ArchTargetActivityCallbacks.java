package androidx.arch.app.components;

import android.app.Activity;

/**
 * 指定Activity的回调
 */
public abstract class ArchTargetActivityCallbacks extends ArchActivityCallbacks {

    /**
     * The one activity this callback watches. Other activities' events reach the parent callbacks
     * unchanged.
     */
    public final Activity mActivity;

    public ArchTargetActivityCallbacks(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compares by identity, so a new instance of the same class does not match. Unregistering
        // comes first, so this fires once.
        if (activity == mActivity) {
            // 注销Activity生命周期的回调
            mActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
            onTargetActivityDestroyed();
        }
    }

    /**
     * 当前Activity销毁的时候回调
     */
    public abstract void onTargetActivityDestroyed();

}
