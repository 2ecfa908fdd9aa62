// Stand-in for the RongCloud IM SDK (imlib): the annotation naming a message type and its storage flags.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    /** Neither stored nor counted. */
    int NONE = 0;
    /** Stored in the history. */
    int ISPERSISTED = 1;
    /** Stored and counted as unread. */
    int ISCOUNTED = 2;
    /** A status message: delivered only while connected, never stored. */
    int STATUS = 16;

    String value();

    int flag() default ISPERSISTED;
}
