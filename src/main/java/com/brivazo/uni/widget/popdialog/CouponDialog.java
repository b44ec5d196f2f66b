/*
 * A coupon popup whose title, highlighted substring, description and jump target are set through
 * chainable setters before it is shown. show builds the title text at display time, so
 * setTitleView and setHighLightStrs only take effect on the next show, while setDesc writes
 * straight to its view. The positive button opens mJumpUrl, and the image sends an event and opens
 * the coupon guide URL from the welcome data. The negative button, the positive button and the
 * image all dismiss the dialog. Builder.create returns a non-cancelable dialog in the PopDialog
 * style.
 */
package com.brivazo.uni.widget.popdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivazo.uni.R;
import com.brivazo.uni.activity.coupon.CouponListAct;
import com.brivazo.uni.manager.WelcomeManager;
import com.brivazo.uni.util.StringUtil;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.utils.MGVegetaGlass;

public class CouponDialog extends Dialog implements DialogInterface {

    private Context  mContext;
    private TextView mTitleView;
    private TextView mDescView;
    private ImageView mInfoView;
    private Button   mDialogNegativeBtn;
    private Button   mDialogPositiveBtn;

    /**
     * Stays null until setJumpUrl is called; setJumpUrl turns a null argument into
     * CouponListAct.JUMP_URL.
     */
    private String   mJumpUrl;
    private String   mTitle;
    private String   mHighLightText;

    public CouponDialog(Context context) {
        super(context);
        init(context);
    }

    public CouponDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    protected CouponDialog(Context context, boolean cancelable,
                           OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public CouponDialog setTitleView(String titleView) {
        mTitle = StringUtil.getNonNullString(titleView);
        return this;
    }

    public CouponDialog setHighLightStrs(String highLightStrs) {
        mHighLightText = StringUtil.getNonNullString(highLightStrs);
        return this;
    }

    public CouponDialog setDesc(String desc) {
        mDescView.setText(desc);
        return this;
    }

    public CouponDialog setJumpUrl(String jumpUrl) {
        this.mJumpUrl = jumpUrl;
        // A null argument falls back to the coupon list URL, so after any setJumpUrl call the
        // positive button has a target.
        if (mJumpUrl == null) {
            mJumpUrl = CouponListAct.JUMP_URL;
        }
        return this;
    }

    @Override
    public void show() {
        // setHighLightStrs is optional; when it is called, setTitleView must also be called
        // before show, because mTitle is read here without a null check.
        if (mHighLightText != null && !mHighLightText.isEmpty()) {
            // indexOf finds only the first occurrence. For example, title "Get 10 off, 10 today"
            // with highlight "10" gives startIndex 4, so the span covers [4, 6), which is the
            // first "10" only.
            int startIndex = mTitle.indexOf(mHighLightText);
            if (startIndex > -1) {
                Spannable spannable = new SpannableString(mTitle);
                // The span ends at the start plus the highlight length. SPAN_EXCLUSIVE_EXCLUSIVE
                // keeps text inserted later at either edge uncoloured.
                spannable.setSpan(new ForegroundColorSpan(mContext.getResources()
                                .getColor(R.color.color_f63939)), startIndex,
                        startIndex + mHighLightText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTitleView.setText(spannable);
            } else {
                // The highlight text does not occur in the title, so the title is shown plain.
                mTitleView.setText(mTitle);
            }
        } else {
            mTitleView.setText(mTitle);
        }
        // The title text is set before super.show, so the dialog first appears with its final
        // title.
        super.show();
    }

    private void init(Context context) {
        mContext = context;
        // The content view must be set before findViewById, which searches only the dialog's
        // content.
        setContentView(R.layout.popdialog_coupon_dialog);
        mInfoView = (ImageView) findViewById(R.id.im_coupon_btn);
        mTitleView = (TextView) findViewById(R.id.dialog_title);
        mDescView = (TextView) findViewById(R.id.dialog_msg);
        mDialogNegativeBtn = (Button) findViewById(R.id.dialog_btn_negative);
        mDialogNegativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mDialogPositiveBtn = (Button) findViewById(R.id.dialog_btn_positivie);
        mDialogPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uni2Act.toUriAct(mContext, mJumpUrl);
                dismiss();
            }
        });
        mInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the fixed event code before navigating and closing.
                MGVegetaGlass.instance().event("10011");

                // The guide URL is read from WelcomeManager at click time, not when the dialog is
                // built, so it reflects the welcome data current at that moment.
                Uni2Act.toUriAct(mContext,
                        WelcomeManager.getInstance().getWelcomeBizData().getResult()
                                .getCouponGuideUrl());
                dismiss();
            }
        });
    }

    public static class Builder {

        private Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public CouponDialog create() {
            CouponDialog couponDlg = new CouponDialog(mContext, R.style.PopDialog);
            // Non-cancelable, so the back key and outside taps do not close it; only the two
            // buttons and the image do.
            couponDlg.setCancelable(false);
            return couponDlg;
        }

    }

}
