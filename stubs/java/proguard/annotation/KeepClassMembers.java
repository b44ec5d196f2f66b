/*
 * Stand-in for ProGuard's proguard.annotation.KeepClassMembers: marks classes whose members the
 * shrinker keeps. No shrinker runs here, so it only has to exist.
 */
package proguard.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
@Documented
public @interface KeepClassMembers {
}
