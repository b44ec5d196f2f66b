/*
 * Shows the user's real-name verification status and is the way into the bind-card flow. When data
 * is requested, the injected data model fetches a PFRealNameInfo, and initView uses it to show
 * either the verified or the unverified container, the status icon and message, and an optional
 * banner. The next button starts PFBindCardIndexAct with a config that asks for a result page. A
 * bus handler finishes this screen whenever a PFAuthResultEvent arrives, which PFAuthResultAct
 * posts when it closes. The right title button gets a FAQ icon and link only when the client app
 * info supplies one.
 */
package com.brivazo.mgjpfbindcard.auth;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;
import com.brivazo.mgjpfbasesdk.data.PFRealNameInfo;
import com.brivazo.mgjpfbasesdk.utils.ClientAppInfo;
import com.brivazo.mgjpfbasesdk.utils.PFScreenInfoUtils;
import com.brivazo.mgjpfbasesdk.utils.PFUriToActUtils;
import com.brivazo.mgjpfbindcard.R;
import com.brivazo.mgjpfbasesdk.auth.util.PFAuthResultEvent;
import com.brivazo.mgjpfbindcard.bindcard.PFBindCardIndexAct;
import com.brivazo.mgjpfbindcard.bindcard.util.PFBindCardConfig;
import com.brivazo.mgjpfbindcard.injector.CardComponentHolder;
import com.brivazo.mgjpfcommon.subscribers.ProgressToastSubscriber;
import com.brivazo.mgjpfcommon.utils.PFStatistician;
import com.brivazo.mgjpfcommon.utils.StringUtils;
import com.brivazo.mgjpfcommon.utils.ViewUtils;
import com.brivazo.mgjpfcommon.utils.route.PF2Uri;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import rx.Subscription;

/**
 * 实名认证首页
 */
public class PFAuthIndexAct extends FundBaseAct {

    /**
     * Status icon and message, both filled from the server info in initView.
     */
    private ImageView mTipImg;
    private TextView mTipTv;

    /**
     * Only one of these two containers is visible at a time, chosen by isRealName.
     */
    private LinearLayout mAuthedContainerLy;
    private LinearLayout mUnauthedContainerLy;

    private TextView mRealNameTv;
    private TextView mCertNoTv;

    private Button mNextBtn;
    private WebImageView mBanner;

    /**
     * Set through injectFields; requestDataFromServer needs it to be non-null.
     */
    @Inject
    PFAuthIndexDataModel mAuthIndexDataModel;

    @Inject
    PFStatistician mStatistician;

    /**
     * Starts the screen with no extras. PFAuthResultAct also calls this to restart verification
     * after a failure.
     */
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, PFAuthIndexAct.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void injectFields() {
        // Fills both @Inject fields. PFAuthIndexAct_MembersInjector sets the FundBaseAct fields
        // first and then the data model and statistician.
        CardComponentHolder.getComponent().inject(this);
    }

    @Override
    protected int getActTitleId() {
        return R.string.pfbindcard_auth_title;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.pfbindcard_auth_index_act;
    }

    @Override
    protected void customizeRightTitleBtn() {
        super.customizeRightTitleBtn();

        // The instance may be null, and the link may be empty. In either case the right button is
        // left as the base class set it up, with no icon and no click handler.
        ClientAppInfo clientAppInfo = ClientAppInfo.getInstance();
        if (clientAppInfo != null) {
            final String link = clientAppInfo.authFAQLink;
            if (!StringUtils.isEmpty(link)) {
                Drawable drawable = getResources().getDrawable(R.drawable.mgjpf_auth_faq_icon);
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
                // to its intrinsic size first or the icon would not show.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                mRightTitleBtn.setCompoundDrawables(null, null, drawable, null);
                mRightTitleBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PF2Uri.toUriAct(PFAuthIndexAct.this, link);
                    }
                });
            }
        }
    }

    @Override
    protected void setupSubViews() {
        mTipImg = (ImageView) mLayoutBody.findViewById(R.id.mgjpf_auth_tip_img);
        mTipTv = (TextView) mLayoutBody.findViewById(R.id.mgjpf_auth_tip_tv);

        mAuthedContainerLy = (LinearLayout) mLayoutBody.findViewById(R.id.mgjpf_auth_authed_container_ly);
        mUnauthedContainerLy = (LinearLayout) mLayoutBody.findViewById(R.id.mgjpf_auth_unauthed_container_ly);

        mRealNameTv = (TextView) mLayoutBody.findViewById(R.id.mgjpf_auth_realname_tv);
        mCertNoTv = (TextView) mLayoutBody.findViewById(R.id.mgjpf_auth_cert_number_tv);

        mNextBtn = (Button) mLayoutBody.findViewById(R.id.mgjpf_auth_next_btn);
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The builder and setter arguments are passed as they are. The config asks the
                // bind-card flow to show a result and gives it the result URL.
                PFBindCardConfig config = PFBindCardConfig.newBuilder(0)
                        .setBindCardSource(2)
                        .setShouldShowResult(true)
                        .setResultUrl("mgjpf://auth_result")
                        .build();

                PFBindCardIndexAct.start(PFAuthIndexAct.this, config);
            }
        });
        // Looked up from the whole activity view rather than mLayoutBody, unlike the other views.
        mBanner = (WebImageView) findViewById(R.id.auth_banner);
    }

    @Override
    protected void requestDataFromServer() {
        // Only onNext is overridden, so progress and error handling come from
        // ProgressToastSubscriber. The subscription is handed to addSubscription.
        Subscription subscription = mAuthIndexDataModel.checkRealnameInfo().subscribe(new ProgressToastSubscriber<PFRealNameInfo>(this) {

            @Override
            public void onNext(PFRealNameInfo pfRealNameInfo) {
                initView(pfRealNameInfo);
            }
        });
        addSubscription(subscription);
    }

    private void initView(final PFRealNameInfo realInfo) {
        mTipImg.setImageResource(getIconImgRes(realInfo));
        mTipTv.setText(realInfo.content);

        // showView takes a visibility flag, so the two calls always set opposite states.
        ViewUtils.showView(mAuthedContainerLy, realInfo.isRealName);
        ViewUtils.showView(mUnauthedContainerLy, !realInfo.isRealName);

        // Name and certificate number are filled only for a verified user; otherwise those views
        // keep their layout text.
        if (realInfo.isRealName) {
            mRealNameTv.setText(realInfo.realName);
            mCertNoTv.setText(realInfo.certNo);
        }

        // The banner height keeps the image aspect ratio at full screen width, and getW() must be
        // nonzero. For example, h=200, w=750 and a 1080 screen give 200*1080/750 = 288.
        // Multiplying first avoids truncating the ratio to zero.
        if (!TextUtils.isEmpty(realInfo.getImg())) {
            int width = PFScreenInfoUtils.getScreenWidth();
            int height = realInfo.getH() * width / realInfo.getW();
            mBanner.setImageUrl(realInfo.getImg());
            mBanner.getLayoutParams().width = width;
            mBanner.getLayoutParams().height = height;
            mBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the statistics event before navigating to the banner link.
                    mStatistician.event("001020011");
                    PFUriToActUtils.toUriAct(PFAuthIndexAct.this, realInfo.getLink());
                }
            });
        }
    }

    /**
     * Starts with the built-in success or tip drawable. If the current theme defines the matching
     * indicator attribute, the resource it resolves to is used instead.
     */
    private int getIconImgRes(PFRealNameInfo realInfo) {
        int resId = realInfo.isRealName ? R.drawable.mgjpf_circle_success_icon : R.drawable.mgjpf_circle_tip_icon;
        TypedValue typedValue = new TypedValue();
        int attrId = realInfo.isRealName ? R.attr.pf_op_indicator_success : R.attr.pf_op_indicator_tip;
        if (getTheme().resolveAttribute(attrId, typedValue, true)) {
            resId = typedValue.resourceId;
        }

        return resId;
    }

    @Override
    protected boolean needMGEvent() {
        return true;
    }

    @Override
    protected String buildPageUrl() {
        return "mgjpay://auth";
    }

    /**
     * Finishes on any PFAuthResultEvent, whatever result it carries.
     */
    @Subscribe
    public void onEvent(PFAuthResultEvent event) {
        finish();
    }

}
