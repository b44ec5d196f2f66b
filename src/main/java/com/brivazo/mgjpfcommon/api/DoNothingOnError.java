/*
 * An RxJava error action that discards every Throwable it receives.
 */
package com.brivazo.mgjpfcommon.api;

import rx.functions.Action1;

public class DoNothingOnError implements Action1<Throwable> {
    @Override
    public void call(Throwable throwable) {
    }
}
