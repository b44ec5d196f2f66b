/*
 * Stand-in for Chromium's org.chromium.base.CalledByNative: marks Java methods that the native
 * network stack calls. No native code is loaded here, so it only has to exist.
 */
package org.chromium.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface CalledByNative {
    String value() default "";
}
