/* Stand-in for ActiveAndroid (com.activeandroid, not served by any registry): marks a field of a Model as a column. */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    /** 列名，空时用字段名 */
    String name() default "";

    boolean notNull() default false;

    boolean unique() default false;

    boolean index() default false;
}
