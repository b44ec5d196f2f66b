/*
 * Implementations receive the ActivityThread as a plain Object and may throw RuntimeException.
 */
package com.brivazo.commanager.internal.hack;

/**
 * 对ActivityThread的一处拦截
 */
interface IActivityThreadHack {
    void hack(Object activityThread) throws RuntimeException;
}
