/*
 * A non-cancelable confirm dialog for publishing. The negative button only dismisses it. The
 * positive button sends action 4116 through BizBusUtil and then dismisses it. No result is
 * returned to whoever created the dialog.
 */
package com.brivazo.uni.biz.widget.popdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.util.BizBusUtil;

public class PublishWorksDialog extends Dialog implements DialogInterface {

    private Context mContext;
    private Button mDialogNegativeBtn;
    private Button mDialogPositiveBtn;

    public PublishWorksDialog(Context context) {
        super(context);
        init(context);
    }

    public PublishWorksDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    protected PublishWorksDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * The layout is set before the button lookups, and each button gets its click handler as soon
     * as it is found.
     */
    private void init(Context context) {
        mContext = context;
        setContentView(R.layout.u_biz_popdialog_publish_dialog);

        mDialogNegativeBtn = (Button) findViewById(R.id.u_biz_dialog_btn_negative);
        mDialogNegativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mDialogPositiveBtn = (Button) findViewById(R.id.u_biz_dialog_btn_positivie);
        mDialogPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action id is the only data this click sends, and it goes out before the
                // dialog is dismissed.
                BizBusUtil.sendAction(4116);
                dismiss();
            }
        });
    }


    public static class Builder {
        private Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public Dialog create() {
            PublishWorksDialog dialog = new PublishWorksDialog(mContext, R.style.PopDialog);
            // A back press does not close it, which leaves the two buttons as the only way out.
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
