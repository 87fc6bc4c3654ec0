package androidx.arch.router.service;

import java.util.Map;

/**
 * 一个模块的路由表（generate包中的X_BridgeImpl），由{@link Router#registerRouterBridge(Bridge)}登记
 */
public interface Bridge {
    /**
     * 把本模块的地址按链接path放入地址表
     */
    void loadInto(Map<String, Address> addresses);
}
