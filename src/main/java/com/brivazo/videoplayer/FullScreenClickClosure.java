/*
 * An AspectJ around-advice closure carrying listener, view and join point; run calls
 * FullScreenClickListener.onClickBody with them and returns null.
 */
package com.brivazo.videoplayer;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FullScreenClickClosure extends AroundClosure {

    public FullScreenClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        com.brivazo.videoplayer.FullScreenClickListener.onClickBody((FullScreenClickListener) closureState[0], (View) closureState[1], (JoinPoint) closureState[2]);
        return null;
    }
}
