package com.brivazo.mgjpaysdk.widget;

import android.app.Dialog;

/**
 * The two buttons of a pay SDK dialog.
 */
public interface MGPFDialogClickListener {
    void onOKButtonClick(Dialog dialog);

    void onCancelButtonClick(Dialog dialog);
}
