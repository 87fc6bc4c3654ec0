package androidx.arch.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 承载带{@link Link}的Fragment的Activity
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Forward {
    Class<?> value();
}
