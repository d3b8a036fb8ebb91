/*
 * Marks a method or constructor with string tags, kept in class files but not at run time.
 */
package com.brirotro.sdk.aspectj.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@Retention(RetentionPolicy.CLASS)
public @interface EventTag {
    String[] tags();
}
