package androidx.arch.router.service;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.Nullable;

/**
 * 该类用来处理路由转发行为
 */
public interface ForwardTransformer {

    /**
     * 判断是否支持当前通道的跳转
     * @param channel 需要转发的通道
     * @return 是否支持
     */
    boolean fit(Channel channel);

    /**
     * Activity跳转代理实现
     * @param channel 需要转发的通道
     * @param callback 转发结果回调
     * @param requestCode 请求Code
     */
    void forward(Channel channel, @Nullable ActivityResultCallback<ActivityResult> callback, int requestCode);
}
