package com.brivazo.mgjpfbasesdk.suspensionbox;

import rx.Observable;

/**
 * Asks for the SMS code of the pay in the pay dialog.
 */
public interface PFSendSmsCodeCommand {
    Observable<PFPayDialog.SmsCodeSendResult> execute();
}
