package androidx.arch.router.service;

import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 转发拦截器，用于处理转发相关，可透传，中断或者改变转发的参数，Request Code 等。
 *
 * 注意：由于需要尽可能的对转发过程中处理异常，因此在 Interceptor 中不强行捕获转发中出现的异常，
 * 由调用者去捕获处理
 */
public interface RouterInterceptor {
    /**
     * 用于接入转发拦截器
     */
    Channel intercept(
            @NonNull Chain chain,
            Address address,
            Bundle arguments,
            @Nullable ActivityResultCallback<ActivityResult> callback,
            int requestCode);

}
