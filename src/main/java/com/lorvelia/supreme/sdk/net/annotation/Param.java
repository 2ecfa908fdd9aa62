package com.lorvelia.supreme.sdk.net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How a field of an AbstractReqParams is sent: under another name, nested in a parent object, and
 * whether it is sent when null or 0 (nullable fields are then left out).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Param {
    /**
     * Empty keeps the field's own name.
     */
    String name() default "";

    /**
     * Empty puts the value at the top level.
     */
    String parent() default "";

    /**
     * True leaves out null and zero values. False always sends the field.
     */
    boolean nullable() default true;
}
