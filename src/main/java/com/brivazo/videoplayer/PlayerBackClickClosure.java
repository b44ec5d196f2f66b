/*
 * An AspectJ around-advice closure with listener, view and join point in slots 0 to 2; run
 * forwards them to PlayerBackClickListener.onClickBody and returns null.
 */
package com.brivazo.videoplayer;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PlayerBackClickClosure extends AroundClosure {

    public PlayerBackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        com.brivazo.videoplayer.PlayerBackClickListener.onClickBody((PlayerBackClickListener) closureState[0], (View) closureState[1], (JoinPoint) closureState[2]);
        return null;
    }
}
