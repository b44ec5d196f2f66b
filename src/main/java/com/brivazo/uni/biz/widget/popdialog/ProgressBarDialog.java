/*
 * A dialog that shows a CircleProgressBar drawn in white. Callers push progress through
 * setProgress and read it back with getProgress. Builder makes it non-cancelable and uses the
 * PopDialogNoDim style.
 */
package com.brivazo.uni.biz.widget.popdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.widget.CircleProgressBar;

public class ProgressBarDialog extends Dialog {
    private Context mContext;
    private CircleProgressBar mCircleProgressBar;

    public ProgressBarDialog(Context context) {
        super(context);
        init(context);
    }

    public ProgressBarDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    protected ProgressBarDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Passes the value straight to the bar; no range check is done here.
     */
    public void setProgress(int current) {
        if (mCircleProgressBar != null) {
            mCircleProgressBar.setmSubCurProgress(current);
        }
    }

    /**
     * Returns 0 when the bar is null, otherwise the bar's current sub-progress.
     */
    public int getProgress() {
        int result = 0;
        if (mCircleProgressBar != null) {
            result = mCircleProgressBar.getmSubCurProgress();
        }
        return result;
    }

    private void init(Context context) {
        mContext = context;
        setContentView(R.layout.u_biz_popdialog_progressbar);
        // The lookup depends on the content view set just above, and setColor then runs on the
        // view it returns.
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.u_biz_circleprogress_bar);
        mCircleProgressBar.setColor(context.getResources().getColor(R.color.u_biz_color_white));
    }

    public static class Builder {
        private Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public ProgressBarDialog create() {
            ProgressBarDialog dialog = new ProgressBarDialog(mContext, R.style.PopDialogNoDim);
            // A back press cannot close it, so the caller has to dismiss it once the work is done.
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
