package com.brivazo.uni.activity.cooperation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.ShareBaseAct;
import com.brivazo.uni.api.CooperationApi;
import com.brivazo.uni.data.cooperation.CircularDetailData;
import com.brivazo.uni.data.cooperation.CircularDetailModel;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.manager.WelcomeManager;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.StringUtil;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.uni.widget.cooperation.CircularView;
import com.squareup.otto.Subscribe;

public class CircularsDetailAct extends ShareBaseAct{
    private String mCircularId;

    private View mContentView;

    private String mTitle;

    public static final String JUMP_URL = "uni://coopDetail";

    /**
     * The id is URI-encoded so that characters such as '&' or spaces survive query parsing in
     * initParams; a null context does nothing.
     */
    public static void start(Context context, String circularId) {
        if(null != context){
            Uni2Act.toUriAct(context, JUMP_URL + "?circularId=" + Uri.encode(circularId));
        }
    }

    private CircularView mCircularView = null;
    private boolean mIsLoading = false;

    /* 保存分享需要的数据 */
    private CircularDetailModel mCircularDetailModel;

    @Override
    protected boolean needOtto() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The login check runs before any parameter reading or request, so logged-out users never
        // trigger a load.
        if (!UniUserManager.getInstance(this).isLogin()) {
            UniToast.makeText(this, getString(R.string.no_login), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        initParams();
        initView();
        initData();
        pageEvent();
    }

    private void initView() {
        mContentView = LayoutInflater.from(this).inflate(R.layout.act_circulars, mBodyLayout, true);
        if (WelcomeManager.getInstance().isShareCircularDeatilEnable()){//条件满足才能分享活动
            showShareBtn();
        }
        mCircularView = (CircularView) mContentView.findViewById(R.id.circular_view);
        // The view stays hidden until a detail response fills it.
        mCircularView.setVisibility(View.GONE);
    }

    @Override
    public void onShareBtnClicked() {
        if (null != mCircularDetailModel) {
            // The share link is the configured circular link with the circular id appended
            // directly.
            showShareDialog(getString(R.string.share_with_friends), makeCircularTitle(), makeContent(), WelcomeManager.getInstance().getCoopCircularLink() + mCircularId, WelcomeManager.getInstance().getCoopCircularIconUrl());
        }
    }

    private String makeContent() {
        return mCircularDetailModel.getShareContent();
    }

    private String makeCircularTitle() {
        // The share title is the prefix plus the URI title when one was given, otherwise the
        // loaded model's title.
        return getResources().getString(R.string.cooperation_share_prefix) + (mTitle != null ? mTitle : mCircularDetailModel.getTitle());
    }

    private void requestData() {
        // Calls made while a request is in flight are dropped, including reloads and bus events.
        if (!mIsLoading) {
            showProgress();
            mIsLoading = true;

            CooperationApi.getCooperationCircularDetail(mCircularId, new UICallback<CircularDetailData>() {

                @Override
                public void onSuccess(CircularDetailData circularDetailData) {
                    if (!CircularsDetailAct.this.isNotSafe()) {
                        hideErrorView();
                        hideProgress();
                        mIsLoading = false;
                        mCircularDetailModel = circularDetailData.getResult();
                        mCircularView.setData(mCircularId, circularDetailData);
                        // The loaded title replaces the URI title in the title bar, but
                        // makeCircularTitle still prefers mTitle.
                        setTitle(mCircularDetailModel.getTitle());
                        mCircularView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(int i, String s) {
                    if (!CircularsDetailAct.this.isNotSafe()) {
                        showErrorView();
                        hideProgress();
                        mIsLoading = false;
                    }
                }
            });
        }
    }

    private void initData() {
        requestData();
    }


    private void initParams() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            mCircularId = uri.getQueryParameter("circularId");
            mTitle = uri.getQueryParameter("title");
            if (mTitle != null) {
                String suffixMsg = getResources().getString(R.string.cooperation_circular_detail_title_suffix);
                // The suffix is added only once: a title without it gets it appended, and a title
                // that already contains it is unchanged.
                if (!mTitle.contains(suffixMsg)){
                    mTitle += suffixMsg;
                }
                setTitle(StringUtil.getNonNullString(mTitle));
            }
        }
    }

    @Override
    protected void onReloaded() {
        requestData();
    }

    @Subscribe
    public void onAction(Integer action) {
        switch (action.intValue()) {
            case BusUtil.ACTION_COOP_PUBLISH_REDS_SUCCESS: {
                requestData();
            }
            break;
            default:
                break;
        }
    }


}
