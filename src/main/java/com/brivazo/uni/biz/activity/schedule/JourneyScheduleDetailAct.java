/*
 * Shows one journey's detail page by passing the journeyShootingId from the launch URI to a
 * JourneyPlanFragment placed in the page's container. onJourneyDetailData, an Otto @Subscribe
 * handler (needOtto returns true), receives JourneyDetailData and fills in the share text, link
 * and image URL. onShareBtnClicked hands those values to the share dialog.
 */
package com.brivazo.uni.biz.activity.schedule;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.share.ShareBaseAct;
import com.brivazo.uni.basebiz.share.widgets.ShareDialog;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.journey.JourneyDetailData;
import com.brivazo.uni.biz.fragment.schedule.JourneyPlanFragment;
import com.squareup.otto.Subscribe;

public class JourneyScheduleDetailAct extends ShareBaseAct {

    public static final String JUMP_URL = "uni://journeyshootingdetail";

    private String mJourneyId;
    private String shareTitle = "";
    private String shareContent = "";
    private String shareLink = "";
    private String shareImgUrl = "";

    private JourneyPlanFragment mJourneyPlanFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        pageEvent(JUMP_URL);
    }

    private void initView() {
        View contentView = View.inflate(this, R.layout.u_biz_act_journey_schedule_detail, null);
        mBodyLayout.addView(contentView);
        setTitle(getString(R.string.u_biz_journey_schedule));
        shareTitle = getString(R.string.u_biz_share_journey_title);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            Uri uri = intent.getData();
            if (uri != null) {
                mJourneyId = uri.getQueryParameter("journeyShootingId");
            }
            // A missing journeyShootingId, or no data URI, shows a toast and closes the page
            // without creating the fragment.
            if (mJourneyId == null) {
                PinkToast.makeText(this, getString(R.string.u_biz_prarm_error), Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            // The fragment is set to JOURNEY_OTHERS and receives the id under the key
            // "journeyshootingid" with status "2", all before it is added to the container.
            mJourneyPlanFragment = new JourneyPlanFragment();
            mJourneyPlanFragment.setJourneyType(JourneyPlanFragment.JourneyType.JOURNEY_OTHERS);
            Bundle jBundle = new Bundle();
            jBundle.putString("journeyshootingid", mJourneyId);
            jBundle.putString("status", "2");
            mJourneyPlanFragment.setArguments(jBundle);
            getSupportFragmentManager().beginTransaction().add(R.id.u_biz_fl_container, mJourneyPlanFragment).commit();
        }
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    /**
     * Returns true without adding any items of its own.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Subscribe
    public void onJourneyDetailData(JourneyDetailData action) {
        // A null event leaves the previous share values in place.
        if (action != null) {
            //分享按钮加载分享数据
            shareContent = String.format(getString(R.string.u_biz_schedule_share_content), action.getResult().getJourneyTime(), action.getResult().getDestination(), action.getResult().getMerchantCount(), action.getResult().getPrice());
            // The link is the journey shooting base URL with the id appended directly.
            shareLink = WelcomeManager.getInstance().getJourneyShootingUrl() + action.getResult().getJourneyShootingId();
            shareImgUrl = WelcomeManager.getInstance().getJourneyShootingIconUrl();
        }
    }

    @Override
    public void onShareBtnClicked() {
        showShareDialog(getString(R.string.u_biz_share_with_friends), shareTitle, shareContent, shareLink, shareImgUrl,
                ShareDialog.SourceType.Journey, mJourneyId);
    }
}
