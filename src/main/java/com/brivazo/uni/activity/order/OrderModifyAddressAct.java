/*
 * Lets a user edit an order's delivery contact and region, or flip a per-order on/off flag, and
 * then posts the change through NewOrderApi. onCreate reads the user identity into mIsReds.
 * initData then copies the intent extras into paired old and current fields, and layoutUI fills
 * the inflated form and wires the confirm button differently for mIsReds users and for the two
 * action codes. The region picker returns its result through onActivityResult into mNewGISInfo.
 * checkAllParams reads the edit fields into mReceiver, mPhoneNum and mDetail before any address
 * post, and each successful post goes through notifySuccess before the screen closes.
 */
package com.brivazo.uni.activity.order;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.activity.picker.AddressPickerAct;
import com.brivazo.uni.api.NewOrderApi;
import com.brivazo.uni.data.gis.GISInfo;
import com.brivazo.uni.data.neworder.CommonPostBackMsg;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.widget.switchbutton.SwitchButton;

import java.util.HashMap;

public class OrderModifyAddressAct extends UniBaseAct {

    public static final String JUMP_URL = "uni://ordermodifyaddress";

    /**
     * Intent extra keys read by initData: ORIGING_GIS_PARAM carries a serialized GISInfo and
     * OPEN_STATUS_PARAM a boolean that defaults to false.
     */
    public static final String ORDER_ID_PARAM           = "ORDER_ID_PARAM";
    public static final String DO_ACTION_PARAM          = "DO_ACTION_PARAM";
    public static final String ORIGING_GIS_PARAM        = "ORIGING_GIS_PARAM";
    public static final String OPEN_STATUS_PARAM        = "OPEN_STATUS_PARAM";
    public static final String PHONE_PARAM              = "PHONE_PARAM";
    public static final String RECEIVER_PARAM           = "RECEIVER_PARAM";
    public static final String DETAIL_PARAM             = "DETAIL_PARAM";

    /**
     * Values for DO_ACTION_PARAM; NONE_ACTION passes initData only when mIsReds is true.
     */
    public static final int NONE_ACTION                 = 0;
    public static final int MODIFY_ADDRESS_ACTION       = 1;
    public static final int OPEN_CLOSE_NEED_EXPRESS_ACTION = 2;

    /**
     * Ties the picker launch in layoutUI to the result handled in onActivityResult.
     */
    private static final int REQUEST_GIS_CODE = 1;


    /**
     * Each mOld* field keeps the value from the intent, and its unprefixed partner changes as the
     * user edits; comparing the pairs decides whether a post is needed.
     */
    private int mAction = NONE_ACTION;
    private String mOrderId;
    private GISInfo mOldGISInfo;
    private GISInfo mNewGISInfo;
    private String mPhoneNum;
    private String mOldPhoneNum;
    private String mReceiver;
    private String mOldReceiver;
    private String mOldDetail;

    private SwitchButton mSwitchButton;
    private EditText mReceiverEd;
    private EditText mPhoneNumEd;
    private EditText mDetailEd;
    private String mDetail;
    private TextView mGisTV;
    /**
     * Follows the switch through its listener; compared with mOldIsOpenStatus on confirm.
     */
    private boolean mIsOpenStatus;
    private boolean mOldIsOpenStatus;

    
    //uni data identity
    private boolean mIsReds;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        
        //get user identity
        if(1 == UniUserManager.getInstance(getApplicationContext()).getIdentity()) {
            mIsReds = true;
        }
        else if(2 == UniUserManager.getInstance(getApplicationContext()).getIdentity()) {
            mIsReds = false;
        }
        else {
            // Any identity value other than 1 or 2 closes the screen before the intent is read.
            finish();
            return;
        }
        
        // initData runs after the identity check because it reads mIsReds, and a false result
        // closes the screen before any layout is inflated.
        if (!initData(getIntent())) {
            finish();
            return;
        }

        // mTitleTv and mBodyLayout come from UniBaseAct; layoutUI must run after the inflation
        // because every view it looks up lives inside mBodyLayout.
        mTitleTv.setText(getString(R.string.order_modify_addr_title));

        LayoutInflater.from(this).inflate(R.layout.order_modify_address_ly, mBodyLayout, true);

        layoutUI();
    }

    /**
     * Returns false for a null intent, an empty order id, or NONE_ACTION when mIsReds is false;
     * missing optional extras leave the region and text fields null and the status false.
     */
    private boolean initData(Intent intent) {
        if (intent == null) {
            return false;
        }

        mOrderId = intent.getStringExtra(ORDER_ID_PARAM);
        if (TextUtils.isEmpty(mOrderId)) {
            return false;
        }

        mAction = intent.getIntExtra(DO_ACTION_PARAM, NONE_ACTION);
        if (NONE_ACTION == mAction && !mIsReds) {
            return false;
        }

        // Both fields point to the same object until the picker hands back a new one, so checkGIS
        // validates the starting region if the user never opens the picker.
        mNewGISInfo = mOldGISInfo = (GISInfo) intent.getSerializableExtra(ORIGING_GIS_PARAM);
        mOldIsOpenStatus = mIsOpenStatus = intent.getBooleanExtra(OPEN_STATUS_PARAM, false);
        
        mIsOpenStatus = mOldIsOpenStatus;
        
        // The current copies are overwritten by checkAllParams before any address post; only the
        // mOld* copies seed the form.
        mPhoneNum = mOldPhoneNum = intent.getStringExtra(PHONE_PARAM);
        mReceiver = mOldReceiver = intent.getStringExtra(RECEIVER_PARAM);
        mDetail = mOldDetail = intent.getStringExtra(DETAIL_PARAM);

        return true;
    }

    /**
     * Fills the receiver, phone, region and detail views from the old values in every mode, then
     * branches on mIsReds and mAction to decide what the confirm button sends.
     */
    private void layoutUI() {
        mSwitchButton = (SwitchButton) mBodyLayout.findViewById(R.id.order_modify_addr_open_check);

        final View addr_info_ly = mBodyLayout.findViewById(R.id.order_modify_addr_info_ly);

        mReceiverEd = (EditText) addr_info_ly.findViewById(R.id.order_modify_addr_receiver_edit);
        mReceiverEd.setText(mOldReceiver);

        mPhoneNumEd = (EditText) addr_info_ly.findViewById(R.id.order_modify_addr_phone_edit);
        mPhoneNumEd.setText(mOldPhoneNum);

        mGisTV = (TextView) addr_info_ly.findViewById(R.id.order_modify_addr_gis_tv);
        mGisTV.setText(formatGIS(mOldGISInfo));
        // Tapping the region row opens the picker; the chosen region arrives in onActivityResult
        // and replaces mNewGISInfo.
        addr_info_ly.findViewById(R.id.order_modify_addr_gis_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OrderModifyAddressAct.this, AddressPickerAct.class);
                startActivityForResult(intent, REQUEST_GIS_CODE);
            }
        });

        mDetailEd = (EditText) addr_info_ly.findViewById(R.id.order_modify_addr_detail_edit);
        mDetailEd.setText(mOldDetail);

        View confirmBtn = mBodyLayout.findViewById(R.id.order_modify_addr_btn);
        
        // For mIsReds users the switch row and its divider are hidden, so mIsOpenStatus never
        // changes, the action code is ignored and only the full address is posted.
        if(mIsReds) {
            mBodyLayout.findViewById(R.id.order_modify_addr_check_ly).setVisibility(View.GONE);
            mBodyLayout.findViewById(R.id.order_modify_addr_ck_line).setVisibility(View.GONE);
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A user who is not logged in is sent to login and nothing is validated or
                    // posted.
                    if (!UniUserManager.getInstance(OrderModifyAddressAct.this).isLogin()) {
                        Uni2Act.toLoginAct(OrderModifyAddressAct.this);
                        return;
                    }

                    if (checkAllParams()) {
                        // checkAllParams has already ensured mNewGISInfo is non-null with
                        // non-empty names; the numeric codes are turned into strings by
                        // concatenating them with an empty string.
                        NewOrderApi.OrderModifyAddrParamsBuild b = new NewOrderApi.OrderModifyAddrParamsBuild();
                        HashMap<String, String> paramsMap = b
                                .addAddressConsignee(mReceiver)
                                .addAddressContact(mPhoneNum)
                                .addAddressProvinceCode("" + mNewGISInfo.getProvince().getProvinceCode())
                                .addAddressCityCode("" + mNewGISInfo.getCity().getCityCode())
                                .addAddressDistrictCode("" + mNewGISInfo.getDistrict().getDistrictCode())
                                .addAddressDetail(mDetail)
                                .build();

                        // The progress indicator is hidden either by notifySuccess or by
                        // onFailure.
                        showProgress();
                        NewOrderApi.postRedsModifyGoodsAddress(mOrderId, paramsMap, new UICallback<CommonPostBackMsg>() {
                            @Override
                            public void onSuccess(CommonPostBackMsg commonPostBackMsg) {
                                notifySuccess(commonPostBackMsg);
                                finish();
                            }

                            @Override
                            public void onFailure(int statusCode, String msg) {
                                hideProgress();
                                
                                // Only this status code broadcasts an order update and closes the
                                // screen; any other failure leaves the form open so the user can
                                // retry.
                                if(14000614 == statusCode) {
                                    BusUtil.sendUpdateOrderStatus(new BusUtil.OrderStatusUpdate(mOrderId));
                                    finish();
                                }
                            }
                        });
                    }
                }
            });
        }
        else {
            // In this mode the address section is hidden for good and the request carries only the
            // send-express flag.
            if(mAction == OPEN_CLOSE_NEED_EXPRESS_ACTION) {
                addr_info_ly.setVisibility(View.GONE);
                
                TextView tips = (TextView) mBodyLayout.findViewById(R.id.order_modify_addr_is_pen_tips);
                tips.setText(getString(R.string.order_is_send_goods));
                
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!UniUserManager.getInstance(OrderModifyAddressAct.this).isLogin()) {
                            Uni2Act.toLoginAct(OrderModifyAddressAct.this);
                            return;
                        }
                        
                        // A post is made only if the switch differs from its starting value;
                        // otherwise the screen just closes.
                        if(mIsOpenStatus != mOldIsOpenStatus) {
                            showProgress();
                            NewOrderApi.postMerchantModifyGoodsAddress(mOrderId, new NewOrderApi.OrderModifyAddrParamsBuild()
                                    .addNeedSendExpress(mIsOpenStatus).build(), new UICallback<CommonPostBackMsg>() {
                    
                                @Override
                                public void onSuccess(CommonPostBackMsg commonPostBackMsg) {
                                    notifySuccess(commonPostBackMsg);
                                    finish();
                                }
                        
                                @Override
                                public void onFailure(int statusCode, String msg) {
                                    hideProgress();
                                }
                            });
                        }
                        else {
                            finish();
                        }
                    }
                });
                
                // The switch starts from the intent value; its listener only records the new state
                // and never reveals the hidden address section.
                mSwitchButton.setStatus(mIsOpenStatus ? SwitchButton.STATUS.ON : SwitchButton.STATUS.OFF);
                mSwitchButton.setOnStatusChangeListener(new SwitchButton.OnStatusChangeListener() {
                    @Override
                    public void onChange(SwitchButton.STATUS status) {
                        mIsOpenStatus = (status == SwitchButton.STATUS.ON);
                    }
                });
                
            }
            
            else if(mAction == MODIFY_ADDRESS_ACTION) {

                // In this mode the switch also controls whether the address section is visible.
                TextView tips = (TextView) mBodyLayout.findViewById(R.id.order_modify_addr_is_pen_tips);
                tips.setText(getString(R.string.order_is_back_goods));

                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!UniUserManager.getInstance(OrderModifyAddressAct.this).isLogin()) {
                            Uni2Act.toLoginAct(OrderModifyAddressAct.this);
                            return;
                        }

                        // Three cases: off to off closes without posting; switched on, whatever
                        // its start, validates and posts the flag with the full address; on to off
                        // posts the flag alone.
                        if (!mIsOpenStatus && !mOldIsOpenStatus) { //商家从关闭到关闭
                            finish();
                            return;
                        }
                        else if (mIsOpenStatus) { //商家开启
                            if (checkAllParams()) {
                                NewOrderApi.OrderModifyAddrParamsBuild b = new NewOrderApi.OrderModifyAddrParamsBuild();
                                // The flag comes first in this request, followed by the same
                                // address fields the mIsReds branch sends.
                                HashMap<String, String> paramsMap = b.addNeedBackExpress(mIsOpenStatus)
                                        .addAddressConsignee(mReceiver)
                                        .addAddressContact(mPhoneNum)
                                        .addAddressProvinceCode("" + mNewGISInfo.getProvince().getProvinceCode())
                                        .addAddressCityCode("" + mNewGISInfo.getCity().getCityCode())
                                        .addAddressDistrictCode("" + mNewGISInfo.getDistrict().getDistrictCode())
                                        .addAddressDetail(mDetail).build();

                                showProgress();
                                NewOrderApi.postMerchantModifyGoodsAddress(mOrderId, paramsMap, new UICallback<CommonPostBackMsg>() {
                                    
                                    @Override
                                    public void onSuccess(CommonPostBackMsg commonPostBackMsg) {
                                        notifySuccess(commonPostBackMsg);
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String msg) {
                                        hideProgress();
                                    }
                                });

                            }
                        }
                        else {//商家关闭
                            // Turning the flag off skips validation and sends no address fields.
                            NewOrderApi.postMerchantModifyGoodsAddress(mOrderId, new NewOrderApi.OrderModifyAddrParamsBuild()
                                    .addNeedBackExpress(mIsOpenStatus).build(), new UICallback<CommonPostBackMsg>() {
                    
                                @Override
                                public void onSuccess(CommonPostBackMsg commonPostBackMsg) {
                                    notifySuccess(commonPostBackMsg);
                                    finish();
                                }
                        
                                @Override
                                public void onFailure(int statusCode, String msg) {
                                    hideProgress();
                                }
                            });
                        }
                    }
                });

                mSwitchButton.setStatus(mIsOpenStatus ? SwitchButton.STATUS.ON :SwitchButton.STATUS.OFF);
                // Showing or hiding the address section with the switch keeps the fields that
                // checkAllParams validates visible whenever an address will be sent.
                mSwitchButton.setOnStatusChangeListener(new SwitchButton.OnStatusChangeListener() {
                    @Override
                    public void onChange(SwitchButton.STATUS status) {
                        if (status == SwitchButton.STATUS.ON) {
                            mIsOpenStatus = true;
                            addr_info_ly.setVisibility(View.VISIBLE);
                        } else {
                            mIsOpenStatus = false;
                            addr_info_ly.setVisibility(View.GONE);
                        }
                    }
                });

                // Makes the initial visibility match the starting switch state, since the listener
                // only reacts to later changes.
                if (!mIsOpenStatus) {
                    addr_info_ly.setVisibility(View.GONE);
                }
            }
        }
    }
    
    /**
     * Shared success path: hides progress, toasts the server's result message and posts an
     * OrderStatusUpdate for mOrderId on the bus; each caller then finishes.
     */
    private void notifySuccess(CommonPostBackMsg commonPostBackMsg) {
        hideProgress();
        UniToast.makeText(OrderModifyAddressAct.this, commonPostBackMsg.getResult().getMessage(), 0).show();
        BusUtil.sendUpdateOrderStatus(new BusUtil.OrderStatusUpdate(mOrderId));
    }

    /**
     * A null info or empty province name yields the choice_gis prompt; otherwise the province,
     * city and district names are joined with spaces, so province A, city B and district C give "A
     * B C".
     */
    private String formatGIS(GISInfo info) {
        if (info == null || TextUtils.isEmpty(info.getProvince().getProvinceName())) {
            return getString(R.string.choice_gis);
        }

        return new StringBuffer().append(info.getProvince().getProvinceName()).append(" ")
                .append(info.getCity().getCityName()).append(" ")
                .append(info.getDistrict().getDistrictName()).toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply to the picker request is used; a cancelled pick, null data or a
        // missing extra keeps the previous region and label.
        if (requestCode == REQUEST_GIS_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                mNewGISInfo = (GISInfo) data.getSerializableExtra("key_address_info");

                if (mNewGISInfo != null) {
                    mGisTV.setText(formatGIS(mNewGISInfo));
                }
            }
        }
    }

    /**
     * Copies all three edit fields into the current fields first, even when validation fails, then
     * checks receiver, phone, region and detail in that order; the first failure shakes its anchor
     * view and returns false, so one field is flagged per tap.
     */
    private boolean checkAllParams() {
        mReceiver = mReceiverEd.getText().toString();
        mPhoneNum = mPhoneNumEd.getText().toString();
        mDetail = mDetailEd.getText().toString();

        if (TextUtils.isEmpty(mReceiver)) {
            nope(mBodyLayout.findViewById(R.id.anchor_receiver)).start();
            return false;
        } else if (TextUtils.isEmpty(mPhoneNum)) {
            nope(mBodyLayout.findViewById(R.id.anchor_phone)).start();
            return false;
        } else if (!checkGIS()) {
            nope(mBodyLayout.findViewById(R.id.anchor_gis)).start();
            return false;
        } else if (TextUtils.isEmpty(mDetail)) {
            nope(mBodyLayout.findViewById(R.id.anchor_detail)).start();
            return false;
        } else {
            return true;
        }
    }

    /**
     * All three names must be non-empty; a region with a province but no district fails.
     */
    private boolean checkGIS() {
        return mNewGISInfo != null
                && !TextUtils.isEmpty(mNewGISInfo.getProvince().getProvinceName())
                && !TextUtils.isEmpty(mNewGISInfo.getCity().getCityName())
                && !TextUtils.isEmpty(mNewGISInfo.getDistrict().getDistrictName());
    }

    /**
     * Builds a 500 ms horizontal shake that swings between -30 and +30 pixels of translationX at
     * keyframes from 0.10 to 0.90 and returns to 0 at the ends; the animator is returned
     * unstarted, so callers call start().
     */
    public static ObjectAnimator nope(View view) {
        int delta = 30;
        PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(.10f, -delta),
                Keyframe.ofFloat(.26f, delta),
                Keyframe.ofFloat(.42f, -delta),
                Keyframe.ofFloat(.58f, delta),
                Keyframe.ofFloat(.74f, -delta),
                Keyframe.ofFloat(.90f, delta),
                Keyframe.ofFloat(1f, 0f)
        );
        return ObjectAnimator.ofPropertyValuesHolder(view, pvhTranslateX).setDuration(500);
    }
}
