package androidx.arch.router.service;

/**
 * Implementations are looked up by the name NamingPool builds and created through a public no-arg
 * constructor.
 */
public interface LinkQueryInjector {
    /**
     * 参数注入
     * @param target 目标Activity
     */
    void inject(Object target);

    /**
     * Activity资源销毁
     * @param target 目标Activity
     */
    void unInject(Object target);
}
