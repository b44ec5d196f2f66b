/*
 * Base RxJava subscriber that hides a screen's progress indicator when a request completes or
 * fails, and on failure also toasts the error message.
 */
package com.brivazo.mgjpfbasesdk.api;

import com.brivazo.mgjpfcommon.PFBaseAct;

import java.lang.ref.WeakReference;

import rx.Subscriber;

public abstract class DefaultSubscriber<T> extends Subscriber<T> {
    /**
     * Held weakly so a pending request does not keep a closed screen alive; once it is collected,
     * both callbacks do nothing.
     */
    private final WeakReference<PFBaseAct> pfContextRef;

    public DefaultSubscriber(PFBaseAct baseAct) {
        pfContextRef = new WeakReference<PFBaseAct>(baseAct);
    }

    @Override
    public void onCompleted() {
        PFBaseAct pfBaseAct = pfContextRef.get();
        if (pfBaseAct != null) {
            pfBaseAct.hideProgress();
        }
    }

    @Override
    public void onError(Throwable e) {
        PFBaseAct pfBaseAct = pfContextRef.get();
        if (pfBaseAct != null) {
            pfBaseAct.hideProgress();
            pfBaseAct.showToast(e.getMessage());
        }
    }
}
