/*
 * Stand-in for Chromium's org.chromium.base.JNINamespace: names the C++ namespace of a class's
 * native side. No native code is loaded here, so it only has to exist.
 */
package org.chromium.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface JNINamespace {
    String value();
}
