package androidx.arch.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 链接参数名，由目标类的$Injector注入到该字段
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.CLASS)
public @interface LinkQuery {
    String value();
}
