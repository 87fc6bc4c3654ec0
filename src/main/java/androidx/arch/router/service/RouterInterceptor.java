package androidx.arch.router.service;

import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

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

    /**
     * 拦截器链：依次交给下一个拦截器，最后一个（转发或事务拦截器）给出Channel
     */
    final class Chain {
        /**
         * The chain handed to a lone terminal interceptor: there is nothing after it.
         */
        public static final Chain SINGLE = new Chain(Collections.emptyList(), 0);

        public final List<RouterInterceptor> mInterceptors;
        public final int mIndex;

        public Chain(List<RouterInterceptor> interceptors, int index) {
            mInterceptors = interceptors;
            mIndex = index;
        }

        /**
         * Hands the request to the next interceptor; null when none is left.
         */
        public Channel proceed(Address address, Bundle arguments,
                               @Nullable ActivityResultCallback<ActivityResult> callback, int requestCode) {
            if (mIndex >= mInterceptors.size()) {
                return null;
            }
            return mInterceptors.get(mIndex).intercept(new Chain(mInterceptors, mIndex + 1),
                    address, arguments, callback, requestCode);
        }
    }
}
