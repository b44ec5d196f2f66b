/*
 * Shows the outcome of a real-name verification attempt. It asks PFAuthManager for fresh real-name
 * info and renders either a success state with name and certificate number, or a failure state
 * with the server message. A request failure with code 504 switches to an unknown-result state.
 * mResult records the outcome as 0 for success, 1 for failure and 3 for unknown. Every exit (the
 * next button in each state, the title back button and the back key) posts a PFAuthResultEvent
 * with mResult and an action Intent on the bus, which makes PFAuthIndexAct finish.
 */
package com.brivazo.mgjpfbindcard.auth;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;
import com.brivazo.mgjpfbasesdk.auth.PFAuthManager;
import com.brivazo.mgjpfbasesdk.data.PFRealNameInfo;
import com.brivazo.mgjpfbasesdk.utils.PFUriToActUtils;
import com.brivazo.mgjpfbindcard.R;
import com.brivazo.mgjpfbasesdk.auth.util.PFAuthResultEvent;
import com.brivazo.mgjpfbindcard.injector.CardComponentHolder;
import com.brivazo.mgjpfcommon.api.PFRequestFailedException;

import javax.inject.Inject;

import rx.functions.Action1;

/**
 * 认证结果页面
 */
public class PFAuthResultAct extends FundBaseAct {
    private ImageView mTipImg;
    private TextView mTipTv;

    private LinearLayout mAuthedContainerLy;

    private TextView mRealNameTv;
    private TextView mCertNoTv;

    private Button mNextBtn;

    /**
     * Outcome code posted on exit: 0 success, 1 failure, 3 unknown. It starts at 3, so leaving
     * before any data arrives reports unknown.
     */
    private int mResult = 3;

    private WebImageView mBanner;
    
    /**
     * Set through injectFields before requestDataFromServer uses it.
     */
    @Inject
    PFAuthManager mPFAuthManager;

    @Override
    protected void injectFields() {
        CardComponentHolder.getComponent().inject(this);
    }

    @Override
    protected int getActTitleId() {
        return R.string.pfbindcard_auth_title;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.pfbindcard_auth_result_act;
    }

    @Override
    protected void setupSubViews() {
        mTipImg = (ImageView) mLayoutBody.findViewById(R.id.mgjpf_auth_result_img);
        mTipTv = (TextView) mLayoutBody.findViewById(R.id.mgjpf_auth_result_tv);

        mAuthedContainerLy = (LinearLayout) mLayoutBody.findViewById(R.id.mgjpf_auth_authed_container_ly);

        mRealNameTv = (TextView) mLayoutBody.findViewById(R.id.mgjpf_auth_realname_tv);
        mCertNoTv = (TextView) mLayoutBody.findViewById(R.id.mgjpf_auth_cert_number_tv);

        mNextBtn = (Button) mLayoutBody.findViewById(R.id.mgjpf_auth_next_btn);

        // Taken from the whole activity view, not mLayoutBody.
        mBanner = (WebImageView) findViewById(R.id.auth_banner);
    }

    @Override
    protected void requestDataFromServer() {
        // Progress is shown by hand here, so both the success and the error callbacks must hide
        // it.
        showProgress();
        mPFAuthManager.checkRealNameInfo(true).subscribe(new Action1<PFRealNameInfo>() {
            @Override
            public void call(PFRealNameInfo pfRealNameInfo) {
                hideProgress();
                PFAuthResultAct.this.initView(pfRealNameInfo);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                hideProgress();
                // Defaults to -1 so that errors other than PFRequestFailedException never match
                // 504. Those errors only hide progress, leaving the layout and mResult at 3.
                int errCode = -1;
                if (throwable instanceof PFRequestFailedException) {
                    PFRequestFailedException ex = (PFRequestFailedException) throwable;
                    errCode = ex.getCode();
                }

                if (errCode == 504) {
                    handleResultUnknownCase();
                }
            }
        });
    }

    private void initView(final PFRealNameInfo realInfo) {
        boolean isAuthOk = realInfo.isRealName;

        /* 获取result图标 */
        TypedValue typedValue = new TypedValue();
        // Success uses the success icon and failure the fail icon. A matching theme attribute,
        // when present, overrides either one.
        int resId = isAuthOk ? R.drawable.mgjpf_circle_success_icon : R.drawable.mgjpf_circle_fail_icon;
        int attrId = isAuthOk ? R.attr.pf_op_indicator_success : R.attr.pf_op_indicator_failure;
        if (getTheme().resolveAttribute(attrId, typedValue, true)) {
            resId = typedValue.resourceId;
        }
        mTipImg.setImageDrawable(getResources().getDrawable(resId));

        /* 处理界面信息 */
        mResult = isAuthOk ? 0 : 1;
        if (isAuthOk) {
            mTipTv.setText(R.string.pfbindcard_auth_result_success_tips);
            mAuthedContainerLy.setVisibility(View.VISIBLE);

            mRealNameTv.setText(realInfo.realName);
            mCertNoTv.setText(realInfo.certNo);

            mNextBtn.setText(R.string.pfbindcard_auth_result_success_btn);
            mNextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Order: result event, then the success action Intent, then finish.
                    FundBaseAct.getBus().post(new PFAuthResultEvent(mResult));
                    FundBaseAct.getBus().post(new Intent("pf_auth_success_action"));
                    PFAuthResultAct.this.finish();
                }
            });
        }
        else {
            mAuthedContainerLy.setVisibility(View.GONE);
            mTipTv.setText(realInfo.content);

            mNextBtn.setText(R.string.pfbindcard_auth_result_fail_btn);
            mNextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FundBaseAct.getBus().post(new PFAuthResultEvent(mResult));
                    // On failure, the button reopens PFAuthIndexAct to restart verification, then
                    // closes this screen.
                    FundBaseAct.getBus().post(new Intent("pf_auth_fail_action"));
                    // 重新认证
                    PFAuthIndexAct.start(PFAuthResultAct.this);
                    PFAuthResultAct.this.finish();
                }
            });
        }
        
        
        // Same aspect-ratio sizing as PFAuthIndexAct, but with the screen width from ScreenTools.
        // The link is copied into a final local for the click handler.
        if (!TextUtils.isEmpty(realInfo.getImg())) {
           int width = ScreenTools.instance().getScreenWidth();
           int height = realInfo.getH() * width / realInfo.getW();
           final String link = realInfo.getLink();
           
           mBanner.setImageUrl(realInfo.getImg());
           mBanner.getLayoutParams().width = width;
           mBanner.getLayoutParams().height = height;           
           mBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PFUriToActUtils.toUriAct(PFAuthResultAct.this, link);
            }
        });         
        }
    }

    /**
     * 未知结果处理
     */
    private void handleResultUnknownCase() {
        // Reports unknown (3). The fail icon is set directly without a theme lookup. Button text
        // and the verified container are left unchanged.
        mResult = 3;

        // 界面上标识为认证失败
        mTipImg.setImageDrawable(getResources().getDrawable(R.drawable.mgjpf_circle_fail_icon));
        mTipTv.setText(R.string.pfbindcard_auth_result_unknown_tips);

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FundBaseAct.getBus().post(new PFAuthResultEvent(mResult));
                // Only code 0 maps to the success action, so the unknown case posts the fail
                // action.
                FundBaseAct.getBus().post(new Intent("pf_auth_fail_action"));
                PFAuthResultAct.this.finish();
            }
        });
    }

    @Override
    protected void onLeftTitleBtnClicked() {
        // Results 1 and 3 both post the fail action. The base class then handles the title button
        // as usual.
        getBus().post(new PFAuthResultEvent(mResult));
        getBus().post(new Intent(mResult == 0
                ? "pf_auth_success_action" : "pf_auth_fail_action"));
        super.onLeftTitleBtnClicked();
    }

    @Override
    protected boolean onBackKeyIntercept() {
        getBus().post(new PFAuthResultEvent(mResult));
        getBus().post(new Intent(mResult == 0
                ? "pf_auth_success_action" : "pf_auth_fail_action"));

        // Returns false after posting, so the key is not reported as intercepted.
        return false;
    }

    @Override
    protected String buildPageUrl() {
        return "mgjpay://auth_result";
    }
}
