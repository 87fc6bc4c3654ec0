/*
 * Derives the class names that the router looks up for generated code. It gives the per-class
 * query injector name and the per-host bridge class name.
 */
package androidx.arch.router.service;

/**
 * 命名规则类
 */
public final class NamingPool {
    public static final String SUFFIX_INJECTOR = "$Injector";
    public static final String PACKAGE_ROUTER_ROOT = "androidx.arch.router.generate";

    /**
     * 获取目标Class的注入类名称
     * @param target 目标类
     * @return 注入类全名
     */
    public static String getLinkQueryInjectorName(Class<?> target) {
        // Example: com.app.ui.Main gives com.app.ui.Main$Injector. For a nested class the simple
        // name is used, so a.b.Outer$Inner gives a.b.Inner$Injector. A class with no package has
        // no '.', and substring throws.
        String classFullName = target.getName();
        // 获取包名
        String packageName = classFullName.substring(0, classFullName.lastIndexOf("."));
        // 获取注入类名称
        String linkQueryInjectorClassName = target.getSimpleName() + SUFFIX_INJECTOR;
        return packageName + "." + linkQueryInjectorClassName;
    }

    /**
     * 获取给定hostName的桥接类名称
     * @param hostName 当前跳转的域名地址
     * @return 桥接类的全限定名
     */
    public static String getBridgeQualifiedName(String hostName) {
        return PACKAGE_ROUTER_ROOT + "." + getTransformedHostName(hostName);
    }

    /**
     * 转换生成给定HostName桥接类的简单名称
     * @param hostName 域名称
     * @return 简单名称
     */
    public static String getTransformedHostName(String hostName) {
        if (hostName == null) {
            return "";
        }
        // Example: "app.user-home" becomes "app_user-home_Bridge$Impl", and stripping disallowed
        // characters gives "app_userhome_BridgeImpl". A null host gives "", which leaves the
        // qualified name ending in a dot.
        return (hostName.replaceAll("\\.", "_") + "_Bridge$Impl")
                .replaceAll("[^0-9a-zA-Z_]+", "");
    }
}
