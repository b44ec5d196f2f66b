/*
 * A confirmation dialog with two buttons. The negative button only dismisses. The positive button
 * posts BusUtil.ACTION_CLICK_WORK_PUBLISH and then dismisses, leaving any further work to
 * receivers of that action. Builder.create returns a non-cancelable instance in the PopDialog
 * style.
 */
package com.brivazo.uni.widget.popdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.brivazo.uni.R;
import com.brivazo.uni.util.BusUtil;

public class PublishWorksDialog extends Dialog implements DialogInterface {

    private Context mContext;
    private Button mDialogNegativeBtn;
    private Button mDialogPositiveBtn;

    public PublishWorksDialog(Context context) {
        super(context);
        init(context);
    }

    public PublishWorksDialog(Context context, int style) {
        super(context, style);
        init(context);
    }

    protected PublishWorksDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setContentView(R.layout.popdialog_publish_dialog);
        mDialogNegativeBtn = (Button)findViewById(R.id.dialog_btn_negative);
        mDialogNegativeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        mDialogPositiveBtn = (Button) findViewById(R.id.dialog_btn_positivie);
        mDialogPositiveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The action is sent before dismiss, so it goes out even though the dialog closes
                // right after.
                BusUtil.sendAction(BusUtil.ACTION_CLICK_WORK_PUBLISH);
                dismiss();
            }
        });
    }

    public static class Builder {

        private Context mContext;

        public Builder(Context context)
        {
            mContext = context;
        }

        public Dialog create() {
            PublishWorksDialog publishWorksDialog = new PublishWorksDialog(mContext, R.style.PopDialog);
            // Non-cancelable, so only the two buttons close the dialog.
            publishWorksDialog.setCancelable(false);
            return publishWorksDialog;
        }

    }
}
