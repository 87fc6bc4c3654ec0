package androidx.arch.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 系统注解配置模块，对该注解进行管理和注册
 *
 * @see Modular#flag() 作用于修饰的模块
 * <p>
 * <br>若flag包含以下值以对应目标：</br>
 * <p>{@link Modular#FLAG_EXCLUDE_MASTER_PROCESS} : 不安装到主进程
 * <p>{@link Modular#FLAG_EXCLUDE_ALL_NON_MASTER_PROCESSES} : 不安装到非主进程
 * <p>{@link Modular#FLAG_EXCLUDE_NULL_PROCESS} : 不安装到未查找到进程名称时
 *
 * @see Modular#value() @Modular 的值 {@link androidx.arch.core.module.Module#getModuleId()}
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface Modular {

    // Module ids. The default is an empty array.
    String[] value() default {};

    /**
     * 不安装到主进程
     */
    int FLAG_EXCLUDE_MASTER_PROCESS = 1;

    /**
     * 不安装到非主进程
     */
    int FLAG_EXCLUDE_ALL_NON_MASTER_PROCESSES = 1 << 1;

    /**
     * 不安装到未查找到进程名称时
     */
    int FLAG_EXCLUDE_NULL_PROCESS = 1 << 2;

    // Bitwise OR of the FLAG_ constants; 0 excludes no process. For example, 1 | 4 = 5 skips both
    // the master process and the case where the process name is unknown.
    int flag() default 0;

}
