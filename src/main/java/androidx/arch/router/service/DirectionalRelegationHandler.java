package androidx.arch.router.service;

import android.os.Bundle;

/**
 * 定向降级处理器
 */
public interface DirectionalRelegationHandler {
    /**
     * 定向降级路由
     * @param address 目标地址
     * @param extras 路由参数包
     */
    void handleRelegation(Address address, Bundle extras);
}
