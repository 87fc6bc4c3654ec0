package androidx.arch.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 路由地址：Activity或Fragment的链接path（如"/clean"），由模块的Bridge登记
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Link {
    String[] value();
}
