/*
 * A dialog that wraps a CircleProgressBar drawn in white. setProgress and getProgress forward to
 * the bar's sub-progress value. Builder.create makes a non-cancelable instance in the
 * PopDialogNoDim style.
 */
package com.brivazo.uni.widget.popdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.brivazo.uni.R;
import com.brivazo.uni.widget.CircleProgressBar;

public class ProgressBarDialog extends Dialog {

        private Context mContext;
        private CircleProgressBar mCircleProgressBar;

        public ProgressBarDialog(Context context) {
            super(context);
            init(context);
        }

        public ProgressBarDialog(Context context, int style) {
            super(context, style);
            init(context);
        }

        protected ProgressBarDialog(Context context, boolean cancelable,
                                OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
            init(context);
        }

        public void setProgress(int progress){
            if (null != mCircleProgressBar){
                // The value is forwarded unchanged; any limits on its range are left to
                // CircleProgressBar.
                mCircleProgressBar.setmSubCurProgress(progress);
            }
        }

        public int getProgress(){
            // Returns 0 when there is no bar reference; otherwise returns the bar's current
            // sub-progress.
            int progress = 0;
            if (null != mCircleProgressBar){
                progress = mCircleProgressBar.getmSubCurProgress();
            }
            return progress;
        }

        private void init(Context context) {
            mContext = context;
            setContentView(R.layout.popdialog_progressbar);
            mCircleProgressBar = (CircleProgressBar) findViewById(R.id.circleprogress_bar);
            // The white colour is resolved from resources through the context given to the
            // constructor.
            mCircleProgressBar.setColor(context.getResources().getColor(R.color.color_white));
        }


        public static class Builder {

            private Context mContext;

            public Builder(Context context)
            {
                mContext = context;
            }

            public ProgressBarDialog create() {
                ProgressBarDialog progressDialog = new ProgressBarDialog(mContext,  R.style.PopDialogNoDim);
                // Non-cancelable, so the back key and outside taps do not close it; the caller has
                // to dismiss it.
                progressDialog.setCancelable(false);
                return progressDialog;
            }

        }

}
