/*
 * Result page for real-name authentication. It asks PFAuthManager for the current status, shows a
 * success, failure or unknown outcome, and records that outcome in mResult. Button listeners set
 * by initView or handleResultUnknownCase, the title-bar left button, and back presses while not in
 * progress each post two things on getBus(): a PFAuthResultEvent carrying mResult, which is the
 * event type PFAuthIndexAct subscribes to, and an Intent naming success or failure. The failure
 * button also reopens PFAuthIndexAct.
 */
package com.brivazo.mgjpfbasesdk.auth;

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
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;
import com.brivazo.mgjpfbasesdk.auth.api.PFAuthManager;
import com.brivazo.mgjpfbasesdk.auth.util.PFAuthResultEvent;
import com.brivazo.mgjpfbasesdk.dagger.BaseComponentHolder;
import com.brivazo.mgjpfbasesdk.data.PFRealNameInfo;
import com.brivazo.mgjpfbasesdk.data.PFUICallback;
import com.brivazo.mgjpfbasesdk.utils.PFUriToActUtils;

import javax.inject.Inject;

public class PFAuthResultAct extends FundBaseAct {
    private WebImageView mBanner;
    private ImageView mTipImg;
    private TextView mTipTv;
    private LinearLayout mAuthedContainerLy;
    private TextView mRealNameTv;
    private TextView mCertNoTv;
    private Button mNextBtn;

    // 认证结果：0成功，1失败，3未知
    private int mResult = 3;

    /**
     * Set through injectFields, and requestDataFromServer needs it set before it runs.
     */
    @Inject
    PFAuthManager mPFAuthManager;

    public PFAuthResultAct() {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {}
    }

    @Override
    protected void injectFields() {
        BaseComponentHolder.getBaseComponent().inject(this);
    }

    @Override
    protected int getActTitleId() {
        return R.string.mgjpf_auth_title;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.mgjpf_auth_result_act;
    }

    @Override
    protected void setupSubViews() {
        mTipImg = (ImageView) mLayoutBody.findViewById(R.id.mgjpf_auth_result_img);
        mTipTv = (TextView) mLayoutBody.findViewById(R.id.mgjpf_auth_result_tv);
        mAuthedContainerLy = (LinearLayout) mLayoutBody.findViewById(R.id.mgjpf_auth_authed_container_ly);
        mRealNameTv = (TextView) mLayoutBody.findViewById(R.id.mgjpf_auth_realname_tv);
        mCertNoTv = (TextView) mLayoutBody.findViewById(R.id.mgjpf_auth_cert_number_tv);
        mNextBtn = (Button) mLayoutBody.findViewById(R.id.mgjpf_auth_next_btn);
        mBanner = (WebImageView) findViewById(R.id.auth_banner);
    }

    @Override
    protected void requestDataFromServer() {
        // Both callbacks hide the progress indicator again before doing anything else.
        showProgress();
        mPFAuthManager.queryRealNameInfo(new PFUICallback<PFRealNameInfo>() {
            @Override
            public void onSuccess(PFRealNameInfo realNameInfo) {
                hideProgress();
                initView(realNameInfo);
            }

            @Override
            public void onFailure(int code, String msg) {
                hideProgress();
                // Only code 0 switches to the unknown-result view. Any other failure code just
                // hides progress, leaving mResult at 3 and setting no button listener here.
                if (code == 0) {
                    handleResultUnknownCase();
                }
            }

            {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        });
    }

    private void initView(PFRealNameInfo realInfo) {
        boolean isAuthOk = realInfo.isRealName;
        TypedValue value = new TypedValue();
        // Same theme override as on the index page, except the negative case resolves the failure
        // indicator attribute instead of the tip one.
        int resId = isAuthOk? R.drawable.mgjpf_circle_success_icon : R.drawable.mgjpf_circle_fail_icon;
        if (getTheme().resolveAttribute(
                isAuthOk?
                        R.attr.pf_op_indicator_success : R.attr.pf_op_indicator_failure,
                value, true)) {
            resId = value.resourceId;
        }
        mTipImg.setImageDrawable(getResources().getDrawable(resId));
        // The listeners below read mResult at click time, not when they are created.
        mResult = isAuthOk? 0 : 1;

        if (isAuthOk) {
            mTipTv.setText(R.string.mgjpf_auth_result_success_tips);
            mAuthedContainerLy.setVisibility(View.VISIBLE);
            mRealNameTv.setText(realInfo.realName);
            mCertNoTv.setText(realInfo.certNo);
            mNextBtn.setText(R.string.mgjpf_auth_result_success_btn);
            mNextBtn.setOnClickListener(new View.OnClickListener() {
                {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable e) {}
                }

                @Override
                public void onClick(View view) {
                    // Both posts happen before finish(). The Intent is posted as a bus event, not
                    // started or broadcast.
                    getBus().post(new PFAuthResultEvent(mResult));
                    getBus().post(new Intent("pf_auth_success_action"));
                    finish();
                }
            });
        } else {
            mAuthedContainerLy.setVisibility(View.GONE);
            mTipTv.setText(realInfo.content);
            mNextBtn.setText(R.string.mgjpf_auth_result_fail_btn);
            mNextBtn.setOnClickListener(new View.OnClickListener() {
                {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable e) {}
                }

                @Override
                public void onClick(View view) {
                    getBus().post(new PFAuthResultEvent(mResult));
                    getBus().post(new Intent("pf_auth_fail_action"));
                    // The events are posted before start, so a subscriber that is already
                    // registered, such as an earlier PFAuthIndexAct, receives them before the new
                    // index page is created.
                    PFAuthIndexAct.start(PFAuthResultAct.this);
                    finish();
                }
            });
        }

        if (!TextUtils.isEmpty(realInfo.getImg())) {
            int screenWidth = ScreenTools.instance().getScreenWidth();
            // Same full-width scaling as on the index page, height = h * screenWidth / w in
            // integer math, but clicks here are not logged.
            int height = realInfo.getH() * screenWidth / realInfo.getW();
            final String link = realInfo.getLink();
            mBanner.setImageUrl(realInfo.getImg());
            mBanner.getLayoutParams().width = screenWidth;
            mBanner.getLayoutParams().height = height;

            mBanner.setOnClickListener(new View.OnClickListener() {
                {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable e) {}
                }

                @Override
                public void onClick(View v) {
                    PFUriToActUtils.toUriAct(PFAuthResultAct.this, link);
                }
            });

        }
    }

    private void handleResultUnknownCase() {
        // Resets to 3 even if an earlier initView had set 0 or 1.
        mResult = 3;
        // Uses the fail drawable directly, without the theme override that initView applies. The
        // button text and the authed container stay as they were.
        mTipImg.setImageDrawable(getResources().getDrawable(R.drawable.mgjpf_circle_fail_icon));
        mTipTv.setText(R.string.mgjpf_auth_result_unknown_tips);
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }

            @Override
            public void onClick(View v) {
                getBus().post(new PFAuthResultEvent(mResult));
                getBus().post(new Intent("pf_auth_fail_action"));
                finish();
            }
        });
    }

    @Override
    protected void onLeftTitleBtnClicked() {
        // Both notifications are posted before super runs, so they go out before the base class
        // handles the click.
        getBus().post(new PFAuthResultEvent(mResult));
        // Only 0 maps to the success action; 1 (failure) and 3 (unknown) both post
        // "pf_auth_fail_action".
        getBus().post(new Intent(mResult == 0? "pf_auth_success_action" : "pf_auth_fail_action"));
        super.onLeftTitleBtnClicked();
    }

    @Override
    protected void onBackPressedWhenNotProgressing() {
        // Same notifications and order as the title-bar path, so the system back press reports the
        // same outcome.
        getBus().post(new PFAuthResultEvent(mResult));
        getBus().post(new Intent(mResult == 0? "pf_auth_success_action" : "pf_auth_fail_action"));
        super.onBackPressedWhenNotProgressing();
    }

    @Override
    protected String buildPageUrl() {
        return "mgjpay://auth_result";
    }
}
