/*
 * Screen for choosing one of three booking types and setting three counters before confirming; it
 * is marked deprecated. Callers pass a list of SKUData, and either a preselected item when
 * starting for a result or an id string when starting normally. initData turns the list into a map
 * looked up by type number 1, 2 or 3, verifies it, and shows type 1. Switching type calls saveData
 * for the current entry before updateUI for the new one, and confirm calls saveData for the
 * current entry. An order-placed bus event sets a flag so the screen finishes on its next resume,
 * and onDestroy clears the order place cache.
 */
package com.brivazo.uni.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.data.sku.SKUData;
import com.brivazo.uni.manager.OrderPlaceCacheManager;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.SkuOperationUtil;
import com.brivazo.uni.util.UniConst;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.uni.widget.order.DigitalCounterView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

@Deprecated
public class SKUSelectedAct extends UniBaseAct {

    /**
     * Extra holding the full SKU list as a Serializable ArrayList; both starters set it.
     */
    public static final String KEY_SKU_DATAS = "key_sku_datas";

    /**
     * Extra for an optional preselected item, set only by the for-result starter and only when
     * that item is not null.
     */
    public static final String KEY_SELECTED_SKU_DATAS = "key_selected_sku_datas";

    /**
     * Extra read into mHoterID; when it is absent, mHoterID becomes an empty string.
     */
    public static final String KEY_HOTER_ID = "key_sku_hoter_id";

    public static final String MPAGE_URL = "uni://orderamount";

    /**
     * Delegates with no preselected item; the result comes back under
     * UniConst.RequestCodeID.SKUSelectedAct.
     */
    public static void startActForResult(Activity act, ArrayList<SKUData> skuDatas) {
        startActForResult(act, skuDatas, null);
    }

    public static void startActForResult(Activity act, ArrayList<SKUData> skuDatas, SKUData selectedSku) {
        Intent intent = new Intent(act, SKUSelectedAct.class);
        intent.putExtra(KEY_SKU_DATAS, skuDatas);
        if (selectedSku != null) {
            intent.putExtra(KEY_SELECTED_SKU_DATAS, selectedSku);
        }
        act.startActivityForResult(intent, UniConst.RequestCodeID.SKUSelectedAct);
    }

    /**
     * Uses startActivity, so the setResult calls in this screen reach no caller when it is opened
     * this way.
     */
    public static void startAct(Activity act, ArrayList<SKUData> skuDatas, String hoterID) {
        Intent intent = new Intent(act, SKUSelectedAct.class);
        intent.putExtra(KEY_SKU_DATAS, skuDatas);
        intent.putExtra(KEY_HOTER_ID, hoterID);
        act.startActivity(intent);
    }

    public DigitalCounterView mDigitItem;

    public DigitalCounterView mDigitSuit;

    public DigitalCounterView mDigitColor;

    public TextView mJourneyForAll;

    public TextView mOnlyModel;

    public TextView mShootAndPs;

    public TextView mPriceItem;

    public TextView mPriceSuit;

    public TextView mPriceColor;

    /**
     * Map from type number to its SKUData; initData replaces it with the built dictionary, so the
     * empty map here only matters before that.
     */
    public HashMap<Integer, SKUData> mDatas = new HashMap<Integer, SKUData>();

    public ArrayList<SKUData> mSkuDatas;

    public SKUData mSelectedSkuData;

    private TextView mConfirm;

    private EditText mEtEmpty;

    /**
     * Type shown now, from 1 to 3; changeSKU saves the entry under this key before moving to the
     * new type.
     */
    private int mNowSelectedSku = 1;

    private String mHoterID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        pageEvent(MPAGE_URL);
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    private void initView() {
        // Inflated without a parent and then added to mBodyLayout, so it gets the layout params
        // that addView supplies by default.
        View contentView = LayoutInflater.from(this).inflate(R.layout.act_sku_select, null, false);

        mConfirm = (TextView)contentView.findViewById(R.id.tv_comfirm);
        mEtEmpty = (EditText)contentView.findViewById(R.id.et_empty);

        mPriceItem = (TextView)contentView.findViewById(R.id.tv_item);
        mPriceSuit = (TextView)contentView.findViewById(R.id.tv_suit);
        mPriceColor = (TextView)contentView.findViewById(R.id.tv_color);
        mDigitItem = (DigitalCounterView)contentView.findViewById(R.id.item_digit);
        mDigitSuit = (DigitalCounterView)contentView.findViewById(R.id.suit_digit);
        mDigitColor = (DigitalCounterView)contentView.findViewById(R.id.color_digit);
        mOnlyModel = (TextView)contentView.findViewById(R.id.tv_only_model);
        mShootAndPs = (TextView)contentView.findViewById(R.id.tv_shoot_and_ps);
        mJourneyForAll = (TextView)contentView.findViewById(R.id.tv_journey_all);

        mBodyLayout.addView(contentView);

        mTitleTv.setText(R.string.booking_shootting);
        mLeftBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_close_normal, 0, 0, 0);

        mLeftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The close button reports a cancel, the same as onBackPressed.
                setResult(RESULT_CANCELED);
                hideKeyboard();
                finish();
            }
        });

        mOnlyModel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Each type tap marks its own tab and then switches data; types 2 and 3 below
                // follow the same order.
                setTypeSelectedStatus(1);
                changeSKU(1);
            }
        });
        mShootAndPs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
                setTypeSelectedStatus(2);
                changeSKU(2);
            }
        });
        mJourneyForAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
                setTypeSelectedStatus(3);
                changeSKU(3);
            }
        });
        mDigitItem.setOnDigitChangedListener(new DigitalCounterView.OnDigitChangedListener() {

            @Override
            public void onDigitChanged(int num) {
                // Any change on any of the three counters re-checks whether confirm is enabled.
                setConfirmBtnStatus();
            }
        });
        mDigitSuit.setOnDigitChangedListener(new DigitalCounterView.OnDigitChangedListener() {

            @Override
            public void onDigitChanged(int num) {
                setConfirmBtnStatus();
            }
        });
        mDigitColor.setOnDigitChangedListener(new DigitalCounterView.OnDigitChangedListener() {

            @Override
            public void onDigitChanged(int num) {
                setConfirmBtnStatus();
            }
        });

        mDigitItem.setOnButtonClickListener(new DigitalCounterView.OnButtonClickListener() {

            @Override
            public void onClick() {
                // Focus moves to mEtEmpty before the keyboard is hidden; all three counters and
                // the confirm button do the same.
                mEtEmpty.requestFocus();
                hideKeyboard();
            }
        });

        mDigitSuit.setOnButtonClickListener(new DigitalCounterView.OnButtonClickListener() {

            @Override
            public void onClick() {
                mEtEmpty.requestFocus();
                hideKeyboard();
            }
        });

        mDigitColor.setOnButtonClickListener(new DigitalCounterView.OnButtonClickListener() {

            @Override
            public void onClick() {
                mEtEmpty.requestFocus();
                hideKeyboard();
            }
        });

        mConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mEtEmpty.requestFocus();
                hideKeyboard();
                // Confirm saves the entry for the type now shown and sets no result here.
                saveData(mDatas.get(mNowSelectedSku));
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Unchecked casts; a missing extra gives null, and for the list the check below then
            // shows a toast and finishes.
            mSkuDatas = (ArrayList<SKUData>)intent.getSerializableExtra(KEY_SKU_DATAS);
            mSelectedSkuData = (SKUData)intent.getSerializableExtra(KEY_SELECTED_SKU_DATAS);
            mHoterID = intent.getStringExtra(KEY_HOTER_ID);
            if (mHoterID == null) {
                mHoterID = "";
            }
        }
        if (mSkuDatas == null || mSkuDatas.size() == 0) {
            UniToast.makeText(this, getString(R.string.prarm_error), Toast.LENGTH_SHORT).show();
            this.finish();
        }

        // Both the dictionary build and the integrity check get the argument 1; a failed check
        // shows a toast and finishes.
        mDatas = SkuOperationUtil.getSKUDictionary(mSkuDatas, 1);
        if (!SkuOperationUtil.verifySKUIntegrity(mDatas, 1)) {
            UniToast
                    .makeText(this, getString(R.string.sku_not_integrity), Toast.LENGTH_SHORT)
                    .show();
            this.finish();
        }
        // The type 1 view is set up whether or not a preselected SKU was passed in.
        mNowSelectedSku = 1;
        initSKU(1);
    }

    /**
     * Sets the tab state and fills the views for bookingType without saving anything first, unlike
     * changeSKU.
     */
    private void initSKU(int bookingType) {
        setTypeSelectedStatus(bookingType);
        updateUI(mDatas.get(bookingType));
    }

    /**
     * For 1, 2 or 3, exactly one tab ends up selected; any other value leaves all three unchanged.
     */
    private void setTypeSelectedStatus(int status) {
        if (status == 1) {
            mOnlyModel.setSelected(true);
            mShootAndPs.setSelected(false);
            mJourneyForAll.setSelected(false);
        } else if (status == 2) {
            mShootAndPs.setSelected(true);
            mOnlyModel.setSelected(false);
            mJourneyForAll.setSelected(false);
        }
        if (status == 3) {
            mJourneyForAll.setSelected(true);
            mOnlyModel.setSelected(false);
            mShootAndPs.setSelected(false);
        }
    }

    /**
     * The save must happen before mNowSelectedSku changes so that the outgoing type is the one
     * saved. For example, going from 1 to 3 saves mDatas.get(1), then shows mDatas.get(3). A
     * missing key passes null to both calls.
     */
    private void changeSKU(int to) {
        if (mDatas != null) {
            saveData(mDatas.get(mNowSelectedSku));
            mNowSelectedSku = to;
            updateUI(mDatas.get(mNowSelectedSku));
        }
    }

    private void updateUI(SKUData data) {
    }

    private void saveData(SKUData data) {
    }

    /**
     * Confirm is enabled when any counter is nonzero; for example, 0, 0, 2 enables it and 0, 0, 0
     * disables it.
     */
    private void setConfirmBtnStatus() {
        if (mDigitItem.getDigit() == 0 && mDigitSuit.getDigit() == 0
            && mDigitColor.getDigit() == 0) {
            mConfirm.setEnabled(false);
        } else {
            mConfirm.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Canceled is set before the default back handling finishes the screen.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Set by the bus handler and read on the next onResume, so the screen closes when it comes
     * back to the front rather than while the event is being handled.
     */
    private boolean shouldFinish = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldFinish) {
            finish();
            // Cleared after finish so a later resume does not call finish again.
            shouldFinish = false;
        }
    }

    /**
     * 处理接收到的消息
     */
    @Subscribe
    public void onAction(Integer action) {

        // Only the order-placed action sets the flag; every other action is ignored.
        if (BusUtil.ACTION_PLACE_ORDER_SUCCESS == action) {
            shouldFinish = true;
        }
    }

    @Override
    public void onDestroy() {
        // Clears the shared order place cache before the base class teardown, each time this
        // screen is destroyed.
        OrderPlaceCacheManager.getInstace().destroy();
        super.onDestroy();
    }
}
