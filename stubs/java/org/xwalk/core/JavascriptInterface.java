/*
 * Stand-in for Crosswalk (XWalk) org.xwalk.core.JavascriptInterface, a web engine served by no
 * registry here: marks the methods of an object added to a page that its scripts may call.
 */
package org.xwalk.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface JavascriptInterface {
}
