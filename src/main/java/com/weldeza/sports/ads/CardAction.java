/*
 * Runtime-retained method annotation carrying one CardActions.Type value, readable through
 * reflection.
 */
package com.weldeza.sports.ads;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CardAction {
    CardActions.Type action();
}
