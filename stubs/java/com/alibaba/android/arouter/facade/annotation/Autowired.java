/*
 * Stand-in for ARouter's @Autowired. ARouter.inject(target) fills each field that carries it: an
 * IProvider field gets the provider registered under name (or for the field's type), any other
 * field the extra (Activity) or argument (Fragment) of that name (default: the field's name).
 */
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Autowired {
    String name() default "";

    boolean required() default false;

    String desc() default "";
}
