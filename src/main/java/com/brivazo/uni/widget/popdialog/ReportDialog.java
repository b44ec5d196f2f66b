/*
 * A report menu with three reason entries and a cancel entry. Each reason entry calls report with
 * the code string "0", "1" or "2" and then dismisses at once, without waiting for the request. The
 * result arrives later as a toast shown through the stored context. No request is made when
 * mTwitterId is null or empty, but the dialog still closes. Builder passes the id through
 * setTwitterId in create and, unlike the other builders here, leaves the dialog cancelable.
 */
package com.brivazo.uni.widget.popdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.R;
import com.brivazo.uni.api.ReportApi;
import com.brivazo.uni.widget.UniToast;

public class ReportDialog extends Dialog implements DialogInterface {

    private Context mContext;

    private TextView mReportAd;
    private TextView mReportSex;
    private TextView mReportGov;
    private TextView mCancelBtn;

    /**
     * Identifier sent with every report; set through setTwitterId or Builder.
     */
    private String mTwitterId;

    public ReportDialog(Context context) {
        super(context);
        init(context);
    }

    public ReportDialog(Context context, int style) {
        super(context, style);
        init(context);
    }

    protected ReportDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init (Context context) {
        mContext = context;
        setContentView(R.layout.popdialog_report);
        mReportAd = (TextView)findViewById(R.id.tv_report_ad);
        mReportSex = (TextView)findViewById(R.id.tv_report_sex);
        mReportGov = (TextView)findViewById(R.id.tv_report_gov);
        mCancelBtn = (TextView)findViewById(R.id.tv_report_cancel);

        mReportAd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The reason is passed as a string code; dismiss follows right away, not after the
                // request completes.
                report("0");
                dismiss();
            }
        });
        mReportSex.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                report("1");
                dismiss();
            }
        });
        mReportGov.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                report("2");
                dismiss();
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void report(String repportStatus) {
        // A null or empty id means no request is sent and no toast is shown.
        if (!TextUtils.isEmpty(mTwitterId)) {
            ReportApi.reportContent(repportStatus, mTwitterId,
                    new UICallback<MGBaseData>() {

                        @Override
                        public void onSuccess(MGBaseData mgBaseData) {
                            // Success shows UniToast with a string resource; failure shows a
                            // platform Toast with the message from the callback.
                            UniToast.makeText(mContext, R.string.report_success, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    public void setTwitterId(String twitterId) {
        mTwitterId = twitterId;
    }

    public static class Builder {

        private Context mContext;
        private String mTwitterId;

        public Builder(Context context)
        {
            mContext = context;
        }

        public Builder setTwitterId(String twitterId) {
            mTwitterId = twitterId;
            return this;
        }

        public Dialog create() {
            ReportDialog reportDialog = new ReportDialog(mContext, R.style.PopDialog);
            reportDialog.setTwitterId(mTwitterId);
            return reportDialog;
        }
    }
}
