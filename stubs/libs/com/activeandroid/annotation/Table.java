/* Stand-in for ActiveAndroid (com.activeandroid, not served by any registry): marks a Model class as a table. */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String DEFAULT_ID_NAME = "Id";

    /** 表名 */
    String name();

    /** 主键列名 */
    String id() default DEFAULT_ID_NAME;
}
