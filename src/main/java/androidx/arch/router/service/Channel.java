package androidx.arch.router.service;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.Nullable;

/**
 * 拦截器链的结果：待转发的目标
 */
public abstract class Channel {
    /**
     * 1: ready to be entered. An interceptor that handles the request itself sets another value
     * and the Router then leaves the channel alone.
     */
    public int mStatus = 1;

    /**
     * 目标Activity或Fragment的类名，用于查找ForwardTransformer
     */
    public abstract String getTargetClassName();

    /**
     * Forwards through the transformer registered for the target, or the default one.
     */
    public void enter(Router router, @Nullable ActivityResultCallback<ActivityResult> callback, int requestCode) {
        router.getTargetForwardTransformer(this).forward(this, callback, requestCode);
    }
}
