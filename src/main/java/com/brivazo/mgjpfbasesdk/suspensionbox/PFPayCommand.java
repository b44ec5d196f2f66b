package com.brivazo.mgjpfbasesdk.suspensionbox;

import rx.Observable;

/**
 * The pay the pay dialog submits once the user typed what it asked for: {@link #execute} emits
 * true when the pay went through; an error goes to {@link #payFail}.
 */
public interface PFPayCommand {
    Observable<Boolean> execute(VerificationResult result);

    void payFail(Throwable throwable);
}
