/*
 * A deprecated profile panel that inflates view_profile_sku_info and keeps references to its
 * container, to three section rows and to the labels inside them. setSkuInfo first resets every
 * one of these views to GONE through init and then shows the container only when the list is
 * non-empty. Each call therefore starts from a fully hidden state instead of carrying over what
 * the previous call showed.
 */
package com.brivazo.uni.widget.sku;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.R;
import com.brivazo.uni.data.sku.SKUData;

import java.util.ArrayList;

@Deprecated
public class ProfileSKUInfoView extends RelativeLayout {

    private LinearLayout mContainer;

    private RelativeLayout mRlShoot;
    private TextView mOnlyModel;
    private TextView mShootAndPs;

    private RelativeLayout mRlPromote;
    private TextView mJourneyForAll;
    private TextView mOther;
    private TextView mBrivazo;
    private TextView mWeibo;

    private RelativeLayout mRlActivity;
    private TextView mAttendAct;

    public ProfileSKUInfoView(Context context) {
        this(context, null);
    }

    public ProfileSKUInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_profile_sku_info, this, true);

        mContainer = (LinearLayout) findViewById(R.id.ll_container);

        mRlShoot = (RelativeLayout) findViewById(R.id.rl_shoot);
        mRlPromote = (RelativeLayout) findViewById(R.id.rl_promote);
        mRlActivity = (RelativeLayout) findViewById(R.id.rl_activity);

        mOnlyModel = (TextView) findViewById(R.id.tv_only_model);
        mShootAndPs = (TextView) findViewById(R.id.tv_shoot_and_ps);

        mJourneyForAll = (TextView) findViewById(R.id.tv_journey_all);
        mBrivazo = (TextView) findViewById(R.id.tv_brivazo);
        mWeibo = (TextView) findViewById(R.id.tv_weibo);
        mOther = (TextView) findViewById(R.id.tv_other);

        mAttendAct = (TextView) findViewById(R.id.tv_attend_act);
    }

    // TODO 数据获取，然后显示
    public void setSkuInfo(ArrayList<SKUData> skuInfo) {
        // Hiding everything first means an empty list leaves the whole panel hidden.
        init();

        // size() is read directly, so a null list throws NullPointerException.
        if (skuInfo.size() != 0) {
            mContainer.setVisibility(VISIBLE);
        }

        for (SKUData sku : skuInfo) {
        }
    }

    /**
     * Sets the container, all three rows and every label to GONE, so none of them takes layout
     * space.
     */
    private void init() {
        mContainer.setVisibility(GONE);

        mRlShoot.setVisibility(GONE);
        mRlPromote.setVisibility(GONE);
        mRlActivity.setVisibility(GONE);

        mOnlyModel.setVisibility(GONE);
        mShootAndPs.setVisibility(GONE);

        mJourneyForAll.setVisibility(GONE);
        mBrivazo.setVisibility(GONE);
        mWeibo.setVisibility(GONE);
        mOther.setVisibility(GONE);

        mAttendAct.setVisibility(GONE);
    }
}
