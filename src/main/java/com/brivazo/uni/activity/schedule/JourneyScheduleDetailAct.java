/*
 * Shows the journey schedule for the journeyShootingId found in the launch URI, closing with an
 * error toast when there is no id. The plan itself is drawn by a JourneyPlanFragment placed in
 * fl_container. When a JourneyDetailData event arrives through Otto, a share button is shown, and
 * the share text, link and image are built from that data.
 */
package com.brivazo.uni.activity.schedule;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.ShareBaseAct;
import com.brivazo.uni.data.journey.JourneyDetailData;
import com.brivazo.uni.fragment.schedule.JourneyPlanFragment;
import com.brivazo.uni.manager.WelcomeManager;
import com.brivazo.uni.widget.UniToast;
import com.squareup.otto.Subscribe;

public class JourneyScheduleDetailAct extends ShareBaseAct {
    public static final String JUMP_URL = "uni://journeyshootingdetail";

    private String mJourneyId;
    private JourneyPlanFragment mJourneyPlanFragment;

    /**
     * The share fields start empty and are filled by initView (title) and onJourneyDetailData
     * (content, link, image). The share click reads them when tapped, so it always uses the latest
     * values.
     */
    private String shareTitle = "";
    private String shareContent = "";
    private String shareLink = "";
    private String shareImgUrl = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        pageEvent(JUMP_URL);
    }

    private void initView() {
        View view = View.inflate(this, R.layout.act_journey_schedule_detail, null);
        mBodyLayout.addView(view);
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle(getString(R.string.journey_schedule));
        shareTitle = getString(R.string.share_journey_title);
    }

    private void initData() {
        Intent intent = getIntent();
        // An activity normally always has an intent; if it is missing, the screen just closes.
        if (intent == null) {
            finish();
        } else {
            Uri uri = intent.getData();
            if (uri != null) {
                mJourneyId = uri.getQueryParameter("journeyShootingId");
            }
            // finish() does not return, so return here to skip the fragment setup below.
            if (mJourneyId == null) {
                UniToast.makeText(this, getString(R.string.prarm_error), Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            // The fragment gets the journey id under "journeyshootingid" and a fixed status of
            // "2".
            mJourneyPlanFragment = new JourneyPlanFragment();
            Bundle jBundle = new Bundle();
            jBundle.putString("journeyshootingid", mJourneyId);
            jBundle.putString("status", "2");
            mJourneyPlanFragment.setArguments(jBundle);
            getFragmentManager().beginTransaction().add(R.id.fl_container, mJourneyPlanFragment).commit();
        }
    }

    /**
     * The share button stays hidden until the first non-null detail event. Each later event
     * replaces the listener and rebuilds the content, link and image.
     */
    @Subscribe
    public void onJourneyDetailData(JourneyDetailData action) {
        if (action != null) {
            mRight2Btn.setVisibility(View.VISIBLE);
            mRight2Btn.setImageResource(R.drawable.icon_share_topic);
            mRight2Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showShareDialog(getString(R.string.share_with_friends) , shareTitle, shareContent, shareLink, shareImgUrl);
                }
            });
            // The four detail values fill the placeholders of schedule_share_content in order:
            // time, destination, merchant count, price.
            shareContent = String.format(getString(R.string.schedule_share_content),
                    action.getResult().getJourneyTime(),
                    action.getResult().getDestination(),
                    action.getResult().getMerchantCount(),
                    action.getResult().getPrice());
            // The link is the configured base URL with the journey id appended directly, with no
            // separator added here.
            shareLink = WelcomeManager.getInstance().getJourneyShootingUrl() + action.getResult().getJourneyShootingId();
            shareImgUrl = WelcomeManager.getInstance().getJourneyShootingIconUrl();
        }
    }

    @Override
    protected boolean needOtto() {
        return true;
    }
}
