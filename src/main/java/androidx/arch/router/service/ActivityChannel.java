package androidx.arch.router.service;

import android.content.Intent;

/**
 * 启动Activity的通道
 */
public final class ActivityChannel extends Channel {
    public final ContextDelegate mContext;
    public final Intent mIntent;
    public final String mTargetClassName;
    /**
     * 地址的标识（{@link Address#mFlag}）
     */
    public final int mFlag;

    public ActivityChannel(ContextDelegate context, Intent intent, String targetClassName, int flag) {
        mContext = context;
        mIntent = intent;
        mTargetClassName = targetClassName;
        mFlag = flag;
    }

    public ContextDelegate getContext() {
        return mContext;
    }

    public Intent getForwardIntent() {
        return mIntent;
    }

    @Override
    public String getTargetClassName() {
        return mTargetClassName;
    }
}
