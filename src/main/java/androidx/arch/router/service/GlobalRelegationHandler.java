package androidx.arch.router.service;

/**
 * 全局降级处理器
 */
public interface GlobalRelegationHandler {

    /**
     * 无匹配路由降级路由
     *
     * @param authenticator 域名
     * @param uri 路由目标
     * @param errorType 错误类型
     */
    void handleRelegation(AddressAuthenticator authenticator, String uri, ErrorType errorType);
}
