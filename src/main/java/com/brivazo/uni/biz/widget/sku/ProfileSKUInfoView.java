/*
 * Profile block for service-offer data, grouped into shooting, promotion and activity rows that
 * each hold item labels. The constructor inflates the layout and looks up the container, the three
 * group rows and seven item labels. setSkuInfo first hides all of these through init, then makes
 * the container visible when the list has entries. The class is marked deprecated.
 */
package com.brivazo.uni.biz.widget.sku;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.user.data.sku.SKUData;

import java.util.ArrayList;

/**
 * @see {@link R.layout#u_biz_view_profile_sku_info}
 */
@Deprecated
public class ProfileSKUInfoView extends RelativeLayout {

    /**
     * Outer wrapper; it stays hidden when setSkuInfo gets an empty list.
     */
    private LinearLayout mContainer;

    /**
     * 普通模板
     */
    private RelativeLayout mRlShoot;
    private RelativeLayout mRlPromote;
    private RelativeLayout mRlActivity;

    // 拍摄类型Item
    private TextView mOnlyModel;
    private TextView mShootAndPs;
    private TextView mJourneyForAll;
    // 推广Item
    private TextView mBrivazo;
    private TextView mWeibo;
    private TextView mOther;
    // 参加活动Item
    private TextView mAttendAct;

    public ProfileSKUInfoView(Context context) {
        this(context, null);
    }

    public ProfileSKUInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.u_biz_view_profile_sku_info, this, true);
        mContainer = (LinearLayout) findViewById(R.id.u_biz_ll_container);
        mRlShoot = (RelativeLayout) findViewById(R.id.u_biz_rl_shoot);
        mRlPromote = (RelativeLayout) findViewById(R.id.u_biz_rl_promote);
        mRlActivity = (RelativeLayout) findViewById(R.id.u_biz_rl_activity);
        // 拍摄类型Item
        mOnlyModel = (TextView) findViewById(R.id.u_biz_tv_only_model);
        mShootAndPs = (TextView) findViewById(R.id.u_biz_tv_shoot_and_ps);
        mJourneyForAll = (TextView) findViewById(R.id.u_biz_tv_journey_all);
        // 推广Item
        mBrivazo = (TextView) findViewById(R.id.u_biz_tv_brivazo);
        mWeibo = (TextView) findViewById(R.id.u_biz_tv_weibo);
        mOther = (TextView) findViewById(R.id.u_biz_tv_other);
        // 参加活动Item
        mAttendAct = (TextView) findViewById(R.id.u_biz_tv_attend_act);
    }

    public void setSkuInfo(ArrayList<SKUData> skuInfo) {
        // Resetting everything to GONE first means a later call does not keep views visible from
        // an earlier one.
        init();
        // A null list is not accepted, since size() is called on it directly.
        if (skuInfo.size() != 0) {
            mContainer.setVisibility(VISIBLE);
        }
        for (SKUData data : skuInfo) {
        }
    }

    /**
     * Hides the container, the three group rows and all seven item labels.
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
