package com.brivazo.mgjpfcommon.nativeerror;

import com.brivazo.mgjpfcommon.utils.IToaster;

/**
 * Shows the errors of an input check to the user.
 */
public class InputVerifyErrorDisplayer {
    private final IToaster mToaster;

    public InputVerifyErrorDisplayer(IToaster toaster) {
        mToaster = toaster;
    }

    public void display(String errorMsg) {
        mToaster.showToast(errorMsg);
    }
}
