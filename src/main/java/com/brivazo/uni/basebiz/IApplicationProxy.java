/*
 * Declares a deferred initialization hook and a getter for the application's scheme string.
 */
package com.brivazo.uni.basebiz;

public interface IApplicationProxy {
    public void delayInit();
    public String getAppScheme();
}
