/*
 * An AspectJ around-advice closure whose state array holds the listener, the clicked view and the
 * join point, in that order; run unpacks them and calls ChangeStatusClickListener.onClickBody,
 * returning null.
 */
package com.brivazo.videoplayer;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChangeStatusClickClosure extends AroundClosure {

    public ChangeStatusClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        com.brivazo.videoplayer.ChangeStatusClickListener.onClickBody((ChangeStatusClickListener) closureState[0], (View) closureState[1], (JoinPoint) closureState[2]);
        return null;
    }
}
