/*
 * Event holding one package-visible boolean flag, which the constructor sets.
 */
package com.brivazo.mgjpfbasesdk.auth.util;

public class PFAuthDoneEvent {

    boolean isAuth;

    public PFAuthDoneEvent(boolean isAuth) {
        this.isAuth = isAuth;
    }
}
