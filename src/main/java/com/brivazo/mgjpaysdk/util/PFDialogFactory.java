/*
 * Instance-based factory with one dialog entry point, showRequestCvvDialog, which takes the
 * Activity that hosts the dialog.
 */
package com.brivazo.mgjpaysdk.util;

import android.app.Activity;

import com.brivazo.hotpatch.BreakPreverified;

public class PFDialogFactory {

    public PFDialogFactory() {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {}
    }

    public void showRequestCvvDialog(Activity ctx) {
    }


}
