/*
 * Lets the user pick which of three service groups (shooting, promotion and attending activities)
 * they offer and set a price for each entry, then saves the result. Each group's checkbox toggles
 * the enabled state of that group's fill views. The finish button runs verify, which stops at the
 * first checked entry without a price, then genData, which rebuilds the list from the checked
 * groups, then saveData, which sends the list through MineApi.saveSKU. On success the list is
 * returned under KEY_SKU_DATA with RESULT_OK, the same key under which the incoming list is read.
 */
package com.brivazo.uni.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.api.MineApi;
import com.brivazo.uni.data.sku.SKUData;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.uni.widget.sku.PromoteSkuFillView;
import com.brivazo.uni.widget.sku.ShootSkuFillView;

import java.util.ArrayList;

/**
 * Function:SKU 设置页面
 */
public class SKUSettingAct extends UniBaseAct {


    private ShootSkuFillView mOnlyModel;
    private ShootSkuFillView mShootAndPs;
    private ShootSkuFillView mAll;
    private PromoteSkuFillView mBrivazo;
    private PromoteSkuFillView mWeibo;
    private PromoteSkuFillView mOther;
    private PromoteSkuFillView mAttendAct;

    private CheckBox mShootSelected;
    private CheckBox mPromoteSelected;
    private CheckBox mActivitySelected;

    /**
     * 使一组控件不能获取焦点, 通过让他去获取这个控件的方式
     */
    private EditText mEtEmpty;

    /**
     * The list holds the incoming data from the intent until genData replaces it, and saveData
     * both sends it and returns it.
     */
    private ArrayList<SKUData> mSKUDataList;
    public static final String KEY_SKU_DATA = "key_sku_data";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // initView must run first, because initData calls init and sets listeners on the views it
        // looks up.
        initView();
        initData();
        pageEvent();
    }

    private void initView() {

        // The layout is inflated without a parent and then added to mBodyLayout by hand.
        View selectedView = LayoutInflater.from(this).inflate(R.layout.act_sku_setting, null, false);
        mEtEmpty = (EditText) selectedView.findViewById(R.id.et_empty);

        mOnlyModel = (ShootSkuFillView) selectedView.findViewById(R.id.only_model);
        mShootAndPs = (ShootSkuFillView) selectedView.findViewById(R.id.shoot_and_ps);
        mAll = (ShootSkuFillView) selectedView.findViewById(R.id.journey_all);
        mShootSelected = (CheckBox) selectedView.findViewById(R.id.ck_shoot_selected);

        mBrivazo = (PromoteSkuFillView) selectedView.findViewById(R.id.brivazo);
        mWeibo = (PromoteSkuFillView) selectedView.findViewById(R.id.weibo);
        mOther = (PromoteSkuFillView) selectedView.findViewById(R.id.other);
        mPromoteSelected = (CheckBox) selectedView.findViewById(R.id.ck_promote_selected);

        mAttendAct = (PromoteSkuFillView) selectedView.findViewById(R.id.attend_act);
        mActivitySelected = (CheckBox) selectedView.findViewById(R.id.ck_activity_selected);

        mBodyLayout.addView(selectedView);

        mTitleTv.setText(R.string.working_direction_and_sku);
        mLeftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The left button leaves at once with RESULT_CANCELED, without a confirmation
                // step.
                setResult(RESULT_CANCELED);
                hideKeyboard();
                finish();
            }
        });

        mRightBtn.setText(getString(R.string.finish));
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // genData has to run before saveData, because saveData sends and returns whatever
                // mSKUDataList holds at that moment.
                if (verify()) {
                    genData();
                    saveData();
                }
            }
        });
    }

    private void initData() {
        mOnlyModel.init(getString(R.string.only_model));
        mShootAndPs.init(getString(R.string.shoot_and_ps));
        mAll.init(getString(R.string.journey_for_all));

        // The promotion and activity views take a second string, the unit label, as well as their
        // title.
        mBrivazo.init(getString(R.string.promote_brivazo), getString(R.string.yuan_item));
        mWeibo.init(getString(R.string.promote_weibo), getString(R.string.yuan_item));
        mOther.init(getString(R.string.promote_other), getString(R.string.yuan_item));
        mAttendAct.init(getString(R.string.attend_act), getString(R.string.yuan_chang));

        // 拍摄Sku有关
        mShootSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                mOnlyModel.setEnableStatus(isChecked);
                mShootAndPs.setEnableStatus(isChecked);
                mAll.setEnableStatus(isChecked);
            }
        });
        // 推广有关
        mPromoteSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                mBrivazo.setEnableStatus(isChecked);
                mWeibo.setEnableStatus(isChecked);
                mOther.setEnableStatus(isChecked);
            }
        });

        // 出席活动有关
        mActivitySelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                mAttendAct.setEnableStatus(isChecked);
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields null, and setData is then skipped.
            mSKUDataList = (ArrayList<SKUData>) intent.getSerializableExtra(KEY_SKU_DATA);
        }
        if (mSKUDataList != null) {
            setData();
        }
    }

    private boolean verify() {
        // Focus moves to this field first, which takes it away from whichever fill view was being
        // edited before the prices are read.
        mEtEmpty.requestFocus();
        if (mShootSelected.isChecked()) {

            // Each check shows one toast and returns false, so only the first unpriced entry, in
            // display order, is reported.
            if (!mOnlyModel.isShootPriceSetted()) {
                UniToast.makeText(this, getString(R.string.shoot_sku_not_set_tips_only_model), Toast.LENGTH_SHORT).show();
                return false;
            }
            if (!mShootAndPs.isShootPriceSetted()) {
                UniToast.makeText(this, getString(R.string.shoot_sku_not_set_tips_shoot_ps), Toast.LENGTH_SHORT).show();
                return false;
            }

            if (!mAll.isShootPriceSetted()) {
                UniToast.makeText(this, getString(R.string.shoot_sku_not_set_tips_journey_or_all), Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        if (mPromoteSelected.isChecked()) {

            if (!mBrivazo.isPromotePriceSetted()) {
                UniToast.makeText(this, getString(R.string.promote_sku_not_set_tips_brivazo_promote), Toast.LENGTH_SHORT).show();
                return false;
            }

            if (!mWeibo.isPromotePriceSetted()) {
                UniToast.makeText(this, getString(R.string.promote_sku_not_set_tips_weibo_promote), Toast.LENGTH_SHORT).show();
                return false;
            }

            if (!mOther.isPromotePriceSetted()) {
                UniToast.makeText(this, getString(R.string.promote_sku_not_set_tips_other_promote), Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        if (mActivitySelected.isChecked()) {

            if (!mAttendAct.isPromotePriceSetted()) {
                UniToast.makeText(this, getString(R.string.activity_sku_not_set_tips_attent_act), Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // Unchecked groups are not checked at all, so with every box unchecked this returns true
        // and an empty list is saved.
        return true;
    }

    private void genData() {
        // A new list replaces the incoming one each time. It is filled in a fixed order (shooting,
        // then promotion, then activity), with up to 3 + 3 + 1 = 7 entries.
        mSKUDataList = new ArrayList<>();
        if (mShootSelected.isChecked()) {
            mSKUDataList.add(getOnlyModelData());
            mSKUDataList.add(getShootAndPsData());
            mSKUDataList.add(getJourneyForAllData());
        }

        if (mPromoteSelected.isChecked()) {
            mSKUDataList.add(getPromoteBrivazoData());
            mSKUDataList.add(getPromoteWeiboData());
            mSKUDataList.add(getPromoteOtherData());
        }

        if (mActivitySelected.isChecked()) {
            mSKUDataList.add(getAttendActData());
        }
    }

    private void setData() {
        if (mSKUDataList != null) {

            for (SKUData data : mSKUDataList) {

            }
        }
    }

    private void saveData() {
        showProgress();

        // Success hides the keyboard, sets RESULT_OK with the saved list and finishes. Failure
        // hides the progress and keyboard and stays on the page without a message.
        MineApi.saveSKU(mSKUDataList, new UICallback<MGBaseData>() {

            @Override
            public void onSuccess(MGBaseData mgBaseData) {

                hideKeyboard();
                Intent intent = new Intent();
                // The ArrayList goes in as a Serializable extra, which matches the
                // getSerializableExtra read in initData.
                intent.putExtra(KEY_SKU_DATA, mSKUDataList);
                setResult(RESULT_OK, intent);
                hideKeyboard();
                finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

                hideProgress();
                hideKeyboard();
            }
        });
    }

    private SKUData getOnlyModelData() {
        // Each call builds a new SKUData, so every list entry is a separate object.
        SKUData onlyModelData = new SKUData();

        return onlyModelData;

    }

    private SKUData getShootAndPsData() {
        SKUData shootAndPSData = new SKUData();

        return shootAndPSData;

    }

    private SKUData getJourneyForAllData() {

        SKUData journeyForAllData = new SKUData();

        return journeyForAllData;
    }

    private SKUData getPromoteBrivazoData() {
        SKUData promoteBrivazoData = new SKUData();

        return promoteBrivazoData;

    }

    private SKUData getPromoteWeiboData() {
        SKUData promoteWeiboData = new SKUData();

        return promoteWeiboData;

    }

    private SKUData getPromoteOtherData() {
        SKUData promoteOtherData = new SKUData();

        return promoteOtherData;
    }

    private SKUData getAttendActData() {
        SKUData attendActData = new SKUData();

        return attendActData;
    }

    @Override
    public void onBackPressed() {

        // The keyboard is hidden before the default back handling finishes the page. No result is
        // set, so the caller gets Activity's default RESULT_CANCELED.
        hideKeyboard();
        super.onBackPressed();
    }


}
