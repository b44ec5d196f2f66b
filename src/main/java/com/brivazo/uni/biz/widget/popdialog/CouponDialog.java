/*
 * A non-cancelable coupon prompt whose title can carry one red highlighted phrase. Its setters
 * return the dialog for chaining. Title and highlight are only stored and are applied in show,
 * while setDesc writes straight to its view. The positive button opens mJumpUrl, and the image
 * logs an event and then opens the coupon guide URL from WelcomeManager; both dismiss afterwards,
 * as the negative button does. Builder creates it with the PopDialog style.
 */
package com.brivazo.uni.biz.widget.popdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.coupon.CouponListAct;
import com.brivazo.utils.MGVegetaGlass;

public class CouponDialog extends Dialog implements DialogInterface {
    /**
     * The owning activity, used for color resources and as the launch context for Uni2Act
     * navigation.
     */
    private Activity mActivity;

//    需要显示的字串
    private String mTitle;
//    需要高亮显示的字串
    private String mHighLightText;
    private TextView mTitleView;
    private TextView mDescView;
    private ImageView mInfoView;

//    取消按钮
    private Button mDialogNegativeBtn;
//    确定按钮跳转地址
    private String mJumpUrl;
//    确定按钮
    private Button mDialogPositiveBtn;

    public CouponDialog(Activity activity) {
        super(activity);
        init(activity);
    }

    public CouponDialog(Activity activity, int theme) {
        super(activity, theme);
        init(activity);
    }

    protected CouponDialog(Activity context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Only stores the title, which reaches the view when show runs; a call made after show has no
     * visible effect until show runs again.
     */
    public CouponDialog setTitleView(String info) {
        mTitle = StringUtil.getNonNullString(info);
        return this;
    }

    public CouponDialog setHighLightStrs(String highLight){
        mHighLightText = StringUtil.getNonNullString(highLight);
        return this;
    }

    /**
     * Unlike the title, the description goes to its view at once, so it may be set before or after
     * show.
     */
    public CouponDialog setDesc(String info) {
        mDescView.setText(info);
        return this;
    }

    /*
    * @detail  设置确定按钮跳转的url，如果为空，跳转至优惠券页面
    * @param jumpUrl 优惠券跳转地址
    * @return 自己
    * */
    public CouponDialog setJumpUrl(String jumpUrl){
        // Only null is replaced with the coupon list URL; an empty string is kept as given.
        mJumpUrl = jumpUrl;
        if(mJumpUrl == null){
            mJumpUrl = CouponListAct.JUMP_URL;
        }
        return this;
    }

    @Override
    public void show() {
        // Reads both the title and the highlight text; setHighLightStrs is optional, and when it
        // is called, setTitleView must also be called before show.
        if (mHighLightText != null && !mHighLightText.isEmpty()){
            // Only the first occurrence is colored. Example: title "Got 2 coupons" with highlight
            // "2 coupons" gives pos 4 and a span from 4 to 13, which is the whole tail.
            int pos = mTitle.indexOf(mHighLightText);
            if(pos>-1){
                SpannableString ss = new SpannableString(mTitle);
                // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of the phrase out
                // of the red span.
                ss.setSpan(new ForegroundColorSpan(
                                mActivity.getResources().getColor(R.color.u_biz_color_f63939)),
                        pos, pos + mHighLightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTitleView.setText(ss);
            }
            else{
                // The highlight text does not occur in the title, so the title is shown uncolored.
                mTitleView.setText(mTitle);
            }
        }
        else{
            mTitleView.setText(mTitle);
        }
        // The text is set before the base show runs, so the dialog appears with its final title.
        super.show();
    }

    private void init(Activity activity) {
        mActivity = activity;
        // The content view has to be set before the findViewById calls below, which look up views
        // in this layout.
        setContentView(R.layout.u_biz_popdialog_coupon_dialog);
        mInfoView = (ImageView)findViewById(R.id.u_biz_im_coupon_btn);
        mTitleView = (TextView) findViewById(R.id.u_biz_dialog_title);
        mDescView = (TextView) findViewById(R.id.u_biz_dialog_msg);
        mDialogNegativeBtn = (Button) findViewById(R.id.u_biz_dialog_btn_negative);
        mDialogNegativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponDialog.this.dismiss();
            }
        });
        mDialogPositiveBtn = (Button) findViewById(R.id.u_biz_dialog_btn_positivie);
        mDialogPositiveBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                     /*return to coupon pager*/
                Uni2Act.toUriAct(mActivity, mJumpUrl);
                dismiss();
            }
        });

        // Logs event "10011" before navigating, then reads the guide URL from WelcomeManager's
        // welcome data at the moment of the click.
        mInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MGVegetaGlass.instance().event("10011");
                Uni2Act.toUriAct(mActivity,
                        WelcomeManager.getInstance().getWelcomeBizData().getResult().getCouponGuideUrl());
                dismiss();
            }
        });

    }

    public static class Builder {
        private Activity mActivity;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public CouponDialog create() {
            CouponDialog couponDlg = new CouponDialog(mActivity, R.style.PopDialog);
            // A back press does not dismiss it; the two buttons and the image are the ways to
            // close it.
            couponDlg.setCancelable(false);
            return couponDlg;
        }
    }
}
