/*
 * An AspectJ around-advice closure holding the listener, view and join point in slots 0 to 2; run
 * passes them to CoverClickListener.onClickBody and returns null.
 */
package com.brivazo.videoplayer;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CoverClickClosure extends AroundClosure {

    public CoverClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        com.brivazo.videoplayer.CoverClickListener.onClickBody((CoverClickListener) closureState[0], (View) closureState[1], (JoinPoint) closureState[2]);
        return null;
    }
}
