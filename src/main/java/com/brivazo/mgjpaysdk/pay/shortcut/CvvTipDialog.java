/*
 * Shows a one-button dialog built from a custom content layout. Before showing it, the dialog puts
 * the image from the current theme above its tip text when the theme defines that image. Nothing
 * is kept between calls: each call builds and shows a new dialog.
 */
package com.brivazo.mgjpaysdk.pay.shortcut;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpfbasesdk.widget.PFDialog;

public class CvvTipDialog {
    public static void showInstance(Context context) {
        PFDialog mSafeInfoDialog = new PFDialog.DialogBuilder(context)
                .setCustomContentLayout(R.layout.pfbindcard_safe_info_content_view)
                .setOkBtn("知道了", null)
                .build();

        // The attribute is resolved with reference following, so typedValue.resourceId holds the
        // final drawable id. If the theme lacks the attribute, the tip text keeps whatever the
        // layout gives it.
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(R.attr.pf_bank_card_safe_info_img, typedValue, true)) {
            ((TextView) mSafeInfoDialog.getWindow().getDecorView().findViewById(R.id.bank_card_safe_tip))
                    .setCompoundDrawablesWithIntrinsicBounds(0, typedValue.resourceId, 0, 0);
        }
        mSafeInfoDialog.show();
    }
}
