/*
 * Real-name authentication home page. Through its FundBaseAct hooks it supplies the title, layout,
 * view binding and data loading. requestDataFromServer asks PFPasswordManager for the user's
 * real-name status, and initView fills the page from the reply. Verified users see their name and
 * certificate number, while unverified users get a button into the bind-card flow. The page
 * finishes itself when a PFAuthResultEvent is delivered to onEvent.
 */
package com.brivazo.mgjpfbasesdk.auth;

import android.content.Context;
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
import com.brivazo.mgjpfbasesdk.auth.util.PFAuthResultEvent;
import com.brivazo.mgjpfbasesdk.bindcard.PFBindCardIndexAct;
import com.brivazo.mgjpfbasesdk.dagger.BaseComponentHolder;
import com.brivazo.mgjpfbasesdk.data.PFRealNameInfo;
import com.brivazo.mgjpfbasesdk.pwd.PFPasswordManager;
import com.brivazo.mgjpfbasesdk.utils.PFUriToActUtils;
import com.brivazo.mgjpfcommon.subscribers.ProgressToastSubscriber;
import com.brivazo.mgjpfcommon.utils.PFStatistician;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import rx.Subscription;

public class PFAuthIndexAct extends FundBaseAct {
    private WebImageView mBanner;
    private ImageView mTipImg;
    private TextView mTipTv;
    private LinearLayout mAuthedContainerLy;
    private TextView mRealNameTv;
    private TextView mCertNoTv;
    private Button mNextBtn;

    /**
     * Package-private so that PFAuthIndexAct_MembersInjector, in the same package, can assign this
     * field and mStatistician.
     */
    @Inject
    PFPasswordManager mPwdApi;
    @Inject
    PFStatistician mStatistician;

    public PFAuthIndexAct() {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {}
    }

    /**
     * 启动实名认证首页
     */
    public static void start(Context ctx) {
        Intent i = new Intent(ctx, PFAuthIndexAct.class);
        ctx.startActivity(i);
    }

    @Override
    protected void injectFields() {
        // This must run before requestDataFromServer uses mPwdApi, because until then the field is
        // null.
        BaseComponentHolder.getBaseComponent().inject(this);
    }

    @Override
    protected int getActTitleId() {
        return R.string.mgjpf_auth_title;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.mgjpf_auth_index_act;
    }

    @Override
    protected void setupSubViews() {
        mTipImg = (ImageView) mLayoutBody.findViewById(R.id.mgjpf_auth_tip_img);
        mTipTv = (TextView) mLayoutBody.findViewById(R.id.mgjpf_auth_tip_tv);
        mAuthedContainerLy = (LinearLayout) mLayoutBody.findViewById(R.id.mgjpf_auth_authed_container_ly);
        mRealNameTv = (TextView) mLayoutBody.findViewById(R.id.mgjpf_auth_realname_tv);
        mCertNoTv = (TextView) mLayoutBody.findViewById(R.id.mgjpf_auth_cert_number_tv);
        mNextBtn = (Button) mLayoutBody.findViewById(R.id.mgjpf_auth_next_btn);
        // Hidden until initView knows the status, so the bind-card action is not offered before
        // the data arrives.
        mNextBtn.setVisibility(View.GONE);
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }

            @Override
            public void onClick(View view) {
                PFBindCardIndexAct.start(PFAuthIndexAct.this, 3, true, "mgjpf://auth_result");
            }
        });
        // Looked up on the whole window rather than on mLayoutBody, unlike the other views.
        mBanner = (WebImageView) findViewById(R.id.auth_banner);
    }

    @Override
    protected void requestDataFromServer() {
        // Only onNext is overridden here. Errors go to ProgressToastSubscriber's own handling and
        // never reach initView.
        Subscription subscribe = mPwdApi.checkRealnameInfo().subscribe(new ProgressToastSubscriber<PFRealNameInfo>(this) {
            {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }

            @Override
            public void onNext(PFRealNameInfo realNameInfo) {
                initView(realNameInfo);
            }
        });
        addSubscription(subscribe);
    }

    private void initView(PFRealNameInfo realInfo) {
        mTipTv.setText(realInfo.content);
        // Starts from a built-in drawable, then prefers the one the current theme assigns to the
        // success or tip indicator attribute. If the theme lacks that attribute, resolveAttribute
        // returns false and the default drawable stays.
        TypedValue value = new TypedValue();
        int resId = realInfo.isRealName?
                R.drawable.mgjpf_circle_success_icon : R.drawable.mgjpf_circle_tip_icon;
        if (getTheme().resolveAttribute(
                realInfo.isRealName?
                        R.attr.pf_op_indicator_success : R.attr.pf_op_indicator_tip,
                value, true)) {
            resId = value.resourceId;
        }
        mTipImg.setImageDrawable(getResources().getDrawable(resId));

        // After these branches exactly one of the authed container and the next button is visible.
        if (realInfo.isRealName) {
            mAuthedContainerLy.setVisibility(View.VISIBLE);
            mRealNameTv.setText(realInfo.realName);
            mCertNoTv.setText(realInfo.certNo);
            mNextBtn.setVisibility(View.GONE);
        } else {
            mAuthedContainerLy.setVisibility(View.GONE);
            mNextBtn.setVisibility(View.VISIBLE);
        }

        // The banner is set up only when an image URL is present. Otherwise it keeps its layout
        // defaults and gets no click listener.
        if (!TextUtils.isEmpty(realInfo.getImg())) {
            int screenWidth = ScreenTools.instance().getScreenWidth();
            // Fits the banner to the full screen width while keeping the server's aspect ratio.
            // Multiplying before dividing limits integer truncation: h 200, w 750 and width 1080
            // give 216000 / 750 = 288. getW() must be nonzero, because integer division by zero
            // throws.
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
                    // Logs a fixed statistics event id before routing to the banner link.
                    mStatistician.event("001020011");
                    PFUriToActUtils.toUriAct(PFAuthIndexAct.this, link);
                }
            });

        }
    }

    @Override
    protected boolean needMGEvent() {
        return true;
    }

    @Subscribe
    public void onEvent(PFAuthResultEvent event) {
        // Finishes on any PFAuthResultEvent; PFAuthResultAct posts this event type on its bus when
        // the user leaves the result page.
        finish();
    }

    @Override
    protected String buildPageUrl() {
        return "mgjpay://auth";
    }
}
