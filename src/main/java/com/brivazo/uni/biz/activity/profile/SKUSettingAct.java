/*
 * A settings screen where the user turns on three groups of price rows (shooting, promotion, event
 * attendance) with checkboxes, and each checkbox enables or disables only its own rows. The
 * incoming SKU list arrives in the params map that startAct hands to Uni2Act, and initData reads
 * it back from the intent. Pressing the confirm menu item runs verify, genData and saveData in
 * that order. verify checks the enabled rows, genData rebuilds mSKUDataList from the checked
 * groups, and saveData sends that list through MineApi and returns it as the activity result on
 * success.
 */
package com.brivazo.uni.biz.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.widget.sku.PromoteSkuFillView;
import com.brivazo.uni.biz.widget.sku.ShootSkuFillView;
import com.brivazo.uni.user.api.MineApi;
import com.brivazo.uni.user.data.sku.SKUData;

import java.util.ArrayList;
import java.util.HashMap;

public class SKUSettingAct extends UniBaseAct {

    public static final String JUMP_URL = "uni://skuSetting";

    /**
     * Key for the SKU list, used both in the params map sent by startAct and as the extra of the
     * result Intent set in saveData.
     */
    public static final String KEY_SKU_DATA = "key_sku_data";

    /**
     * The three shooting-price rows, all switched together by mShootSelected.
     */
    private ShootSkuFillView mOnlyModel;
    private ShootSkuFillView mShootAndPs;
    private ShootSkuFillView mAll;
    /**
     * Promotion-style rows: the first three are switched by mPromoteSelected, and mAttendAct alone
     * by mActivitySelected.
     */
    private PromoteSkuFillView mBrivazo;
    private PromoteSkuFillView mWeibo;
    private PromoteSkuFillView mOther;
    private PromoteSkuFillView mAttendAct;

    private CheckBox mShootSelected;
    private CheckBox mPromoteSelected;
    private CheckBox mActivitySelected;

    /**
     * Holds the list read from the intent until genData replaces it with a new list built from the
     * checked groups; saveData sends and returns this field, not the incoming list.
     */
    private ArrayList<SKUData> mSKUDataList;

    /**
     * verify requests focus on this field before reading any price, so focus moves off whichever
     * price row was being edited.
     */
    private EditText mEtEmpty;

    /**
     * The list is wrapped in a map under KEY_SKU_DATA; initData later reads that map from the
     * intent extra named uni2uri_key_params.
     */
    public static void startAct(Activity activity, ArrayList<SKUData> skuList) {
        HashMap<String, Object> data = new HashMap<>();
        data.put(KEY_SKU_DATA, skuList);
        Uni2Act.toUriAct(activity, JUMP_URL, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData calls init and sets listeners on the
        // views that initView looks up; the reverse order would use null fields.
        initView();
        initData();
        pageEvent();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without attaching to a parent, then added to mBodyLayout by hand at the end of
        // this method.
        View contentView = inflater.inflate(R.layout.u_biz_act_sku_setting, null, false);

        mEtEmpty = (EditText) contentView.findViewById(R.id.u_biz_et_empty);

        mOnlyModel = (ShootSkuFillView) contentView.findViewById(R.id.u_biz_only_model);
        mShootAndPs = (ShootSkuFillView) contentView.findViewById(R.id.u_biz_shoot_and_ps);
        mAll = (ShootSkuFillView) contentView.findViewById(R.id.u_biz_journey_all);
        mShootSelected = (CheckBox) contentView.findViewById(R.id.u_biz_ck_shoot_selected);

        mBrivazo = (PromoteSkuFillView) contentView.findViewById(R.id.u_biz_brivazo);
        mWeibo = (PromoteSkuFillView) contentView.findViewById(R.id.u_biz_weibo);
        mOther = (PromoteSkuFillView) contentView.findViewById(R.id.u_biz_other);
        mPromoteSelected = (CheckBox) contentView.findViewById(R.id.u_biz_ck_promote_selected);

        mAttendAct = (PromoteSkuFillView) contentView.findViewById(R.id.u_biz_attend_act);
        mActivitySelected = (CheckBox) contentView.findViewById(R.id.u_biz_ck_activity_selected);

        mBodyLayout.addView(contentView);
        setTitle(R.string.u_biz_working_direction_and_sku);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Id 2 is the only item id that onOptionsItemSelected acts on, so the two numbers must
        // stay equal.
        menu.add(Menu.NONE, 2, Menu.NONE, getString(R.string.u_biz_btn_confirm));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored; this method reports every item as handled.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case 2:
                onFinishClicked();
                break;
            default:
                break;
        }
        return true;
    }

    private void onFinishClicked() {
        // If any enabled group has an unset price, verify has already shown a toast and nothing is
        // built or sent.
        if (verify()) {
            genData();
            saveData();
        }
    }

    private void initData() {
        // Shooting rows get only a label; promotion rows also get a unit string, and the
        // attend-act row gets a different unit from the other three.
        mOnlyModel.init(getString(R.string.u_biz_only_model));
        mShootAndPs.init(getString(R.string.u_biz_shoot_and_ps));
        mAll.init(getString(R.string.u_biz_journey_for_all));
        mBrivazo.init(getString(R.string.u_biz_promote_brivazo), getString(R.string.u_biz_yuan_item));
        mWeibo.init(getString(R.string.u_biz_promote_weibo), getString(R.string.u_biz_yuan_item));
        mOther.init(getString(R.string.u_biz_promote_other), getString(R.string.u_biz_yuan_item));
        mAttendAct.init(getString(R.string.u_biz_attend_act), getString(R.string.u_biz_yuan_chang));

        // A listener fires only when the check state changes, so it does not set the rows'
        // starting enabled state.
        mShootSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mOnlyModel.setEnableStatus(isChecked);
                mShootAndPs.setEnableStatus(isChecked);
                mAll.setEnableStatus(isChecked);
            }
        });

        mPromoteSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mBrivazo.setEnableStatus(isChecked);
                mWeibo.setEnableStatus(isChecked);
                mOther.setEnableStatus(isChecked);
            }
        });

        mActivitySelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mAttendAct.setEnableStatus(isChecked);
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            // If the map has no KEY_SKU_DATA entry, mSKUDataList stays null and setData is
            // skipped.
            HashMap<String, Object> data = (HashMap<String, Object>) intent.getSerializableExtra("uni2uri_key_params");
            mSKUDataList = (ArrayList<SKUData>) data.get(KEY_SKU_DATA);
        }
        if (mSKUDataList != null) {
            setData();
        }
    }

    /**
     * Checks groups in the order shoot, promote, activity, and rows in their screen order within
     * each group, and stops at the first unset price. For example, with shoot and promote both
     * checked and both mShootAndPs and mWeibo unset, only the shoot-and-ps tip appears. Groups
     * that are not checked are not checked at all.
     */
    private boolean verify() {
        mEtEmpty.requestFocus();
        if (mShootSelected.isChecked()) {
            if (!mOnlyModel.isShootPriceSetted()) {
                PinkToast.makeText(this, getString(R.string.u_biz_shoot_sku_not_set_tips_only_model),
                        Toast.LENGTH_SHORT).show();
                return false;
            }
            if (!mShootAndPs.isShootPriceSetted()) {
                PinkToast.makeText(this, getString(R.string.u_biz_shoot_sku_not_set_tips_shoot_ps),
                        Toast.LENGTH_SHORT).show();
                return false;
            }

            if (!mAll.isShootPriceSetted()) {
                PinkToast
                        .makeText(this, getString(R.string.u_biz_shoot_sku_not_set_tips_journey_or_all),
                                Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        if (mPromoteSelected.isChecked()) {
            if (!mBrivazo.isPromotePriceSetted()) {
                PinkToast.makeText(this, getString(R.string.u_biz_promote_sku_not_set_tips_brivazo_promote), Toast.LENGTH_SHORT)
                        .show();
                return false;
            }
            if (!mWeibo.isPromotePriceSetted()) {
                PinkToast.makeText(this, getString(R.string.u_biz_promote_sku_not_set_tips_weibo_promote), Toast.LENGTH_SHORT)
                        .show();
                return false;
            }
            if (!mOther.isPromotePriceSetted()) {
                PinkToast.makeText(this, getString(R.string.u_biz_promote_sku_not_set_tips_other_promote), Toast.LENGTH_SHORT)
                        .show();
                return false;
            }
        }

        if (mActivitySelected.isChecked()) {

            if (!mAttendAct.isPromotePriceSetted()) {
                PinkToast.makeText(this, getString(R.string.u_biz_activity_sku_not_set_tips_attent_act), Toast.LENGTH_SHORT)
                        .show();
                return false;
            }
        }
        return true;
    }

    private void genData() {
        // Always starts from a new list, so the loaded entries are dropped. Entries follow group
        // order: up to three shooting, three promotion and one attend entry, which makes seven at
        // most. With no group checked, the list is empty and is still saved.
        mSKUDataList = new ArrayList<>();
        if (mShootSelected.isChecked()) {
            //只拍模特
            mSKUDataList.add(getOnlyModelData());
            //模特加后期
            mSKUDataList.add(getShootAndPsData());
            //行程或拍全程
            mSKUDataList.add(getJourneyForAllData());
        }
        if (mPromoteSelected.isChecked()) {
            //蘑菇街客户端推广
            mSKUDataList.add(getPromoteBrivazoData());
            //微博推广
            mSKUDataList.add(getPromoteWeiboData());
            //其他社交媒体推广
            mSKUDataList.add(getPromoteOtherData());
        }
        if (mActivitySelected.isChecked()) {
            //参与秀场活动
            mSKUDataList.add(getAttendActData());
        }
    }

    private void setData() {
        if (mSKUDataList != null) {
            for (SKUData data : mSKUDataList) {
                //将数据set到view
            }
        }
    }

    private void saveData() {
        // The progress indicator is hidden in onFailure; on success the activity finishes instead.
        showProgress();
        MineApi.saveSKU(mSKUDataList, new UICallback<MGBaseData>() {
            @Override
            public void onSuccess(MGBaseData mgBaseData) {
                hideKeyboard();
                Intent intent = new Intent();
                // The same list that was just saved goes back to the caller under KEY_SKU_DATA
                // with RESULT_OK.
                intent.putExtra(KEY_SKU_DATA, mSKUDataList);
                setResult(Activity.RESULT_OK, intent);
                hideKeyboard();
                finish();
            }

            @Override
            public void onFailure(int i, String s) {
                // On failure the screen stays open with its entries intact, so confirm can be
                // pressed again.
                hideProgress();
                hideKeyboard();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the default back handling closes the activity.
        hideKeyboard();
        super.onBackPressed();
    }

    //只拍模特
    private SKUData getOnlyModelData() {
        SKUData skuData = new SKUData();
        //TODO set 只拍模特的数据，下同
        return skuData;
    }

    //模特加后期
    private SKUData getShootAndPsData() {
        SKUData skuData = new SKUData();
        return skuData;
    }

    //行程或拍全程
    private SKUData getJourneyForAllData() {
        SKUData skuData = new SKUData();
        return skuData;
    }

    //蘑菇街客户端推广
    private SKUData getPromoteBrivazoData() {
        SKUData skuData = new SKUData();
        return skuData;
    }

    //微博推广
    private SKUData getPromoteWeiboData() {
        SKUData skuData = new SKUData();
        return skuData;
    }

    //其他社交媒体推广
    private SKUData getPromoteOtherData() {
        SKUData skuData = new SKUData();
        return skuData;
    }

    //参与秀场活动
    private SKUData getAttendActData() {
        SKUData skuData = new SKUData();
        return skuData;
    }

}
