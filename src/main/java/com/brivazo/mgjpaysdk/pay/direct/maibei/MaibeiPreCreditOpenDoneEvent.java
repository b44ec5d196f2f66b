/*
 * Bus event reporting whether the pre-credit open request succeeded before the sheet closed.
 */
package com.brivazo.mgjpaysdk.pay.direct.maibei;

public class MaibeiPreCreditOpenDoneEvent {
    public final boolean isOk;

    public MaibeiPreCreditOpenDoneEvent(boolean isOk) {
        this.isOk = isOk;
    }
}
