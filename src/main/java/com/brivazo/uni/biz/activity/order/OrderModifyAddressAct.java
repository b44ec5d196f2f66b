/*
 * Lets a logged-in user change an order's delivery address, or switch an express-shipping flag on
 * or off, and posts the change to the server. onCreate picks a role from the user manager.
 * initData copies the order id and the old address fields from the launching Intent into paired
 * old and current fields. layoutUI then wires the confirm button for one of three paths: the
 * mIsReds address post, the merchant send-express toggle, or the merchant return-address post.
 * checkAllParams reads the edit texts back just before an address post, and the region comes from
 * AddressPickerAct through onActivityResult.
 */
package com.brivazo.uni.biz.activity.order;

import android.animation.Animator;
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
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.uni.base.gis.GISInfo;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.picker.AddressPickerAct;
import com.brivazo.uni.biz.api.OrderApi;
import com.brivazo.uni.biz.data.neworder.CommonPostBackMsg;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.widget.switchbutton.SwitchButton;

import java.util.HashMap;

/**
 * 修改订单收货地址的页面
 * 需要配置的参数：订单id，操作类型，地址有关的信息
 *
 */
public class OrderModifyAddressAct extends UniBaseAct {

    /**
     * Route string for this screen; the *_PARAM constants are the Intent extra keys that initData
     * reads.
     */
    public static final String JUMP_URL = "uni://ordermodifyaddress";
    public static final String ORDER_ID_PARAM = "ORDER_ID_PARAM";
    public static final String RECEIVER_PARAM = "RECEIVER_PARAM";
    public static final String PHONE_PARAM = "PHONE_PARAM";
    public static final String DETAIL_PARAM = "DETAIL_PARAM";
    public static final String ORIGING_GIS_PARAM = "ORIGING_GIS_PARAM";
    public static final String OPEN_STATUS_PARAM = "OPEN_STATUS_PARAM";
    public static final String DO_ACTION_PARAM = "DO_ACTION_PARAM";
    /**
     * Values for DO_ACTION_PARAM. When mIsReds is false and the action is NONE_ACTION or any value
     * other than 1 or 2, layoutUI sets no confirm-button listener.
     */
    public static final int NONE_ACTION = 0;
    public static final int MODIFY_ADDRESS_ACTION = 1;
    public static final int OPEN_CLOSE_NEED_EXPRESS_ACTION = 2;

    /**
     * Passed to startActivityForResult when opening the region picker, and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_GIS_CODE = 1; // 选择收货地址

    private String mOrderId;
    /**
     * Set once in onCreate from the user identity; it chooses which confirm-button path layoutUI
     * builds.
     */
    private boolean mIsReds;
    private int mAction = NONE_ACTION; // 操作类型

    /**
     * The old values keep what the Intent supplied and prefill the edit texts. The current values
     * are overwritten from the edit texts by checkAllParams before each address post.
     */
    private String mOldReceiver, mOldPhoneNum, mOldDetail;
    private String mReceiver, mPhoneNum, mDetail;
    /**
     * Used only to fill the region label at layout time; posted region codes come from
     * mNewGISInfo.
     */
    private GISInfo mOldGISInfo; // 本来的地址信息

    private TextView mGisTV;
    /**
     * mOldIsOpenStatus keeps the Intent flag, while mIsOpenStatus follows the switch; comparing
     * the two decides whether a request is sent at all.
     */
    private boolean mIsOpenStatus, mOldIsOpenStatus;
    /**
     * Starts as the same object as mOldGISInfo and is replaced by the picker result.
     */
    private GISInfo mNewGISInfo;
    private EditText mReceiverEd, mPhoneNumEd, mDetailEd;
    private SwitchButton mSwitchButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Identity 1 sets mIsReds to true and identity 2 sets it to false. Any other identity
        // closes the screen and returns before any layout is inflated.
        if(1 == UniUserManager.getInstance().getIdentity()) {
            mIsReds = true;
        }else if(2 == UniUserManager.getInstance().getIdentity()) {
            mIsReds = false;
        }else {
            finish();
            return;
        }

        // The layout must be inflated into mBodyLayout before layoutUI runs, because layoutUI
        // finds every view through mBodyLayout.
        if(!initData(getIntent())) {
            finish();
        }else {
            setTitle(getString(R.string.u_biz_order_modify_addr_title));
            LayoutInflater.from(this).inflate(R.layout.u_biz_order_modify_address_ly, mBodyLayout, true);
            layoutUI();
        }
    }

    /**
     * Returns false only for a null Intent or an empty order id. Every other extra is optional:
     * strings and the region may stay null, the action defaults to NONE_ACTION and the open flag
     * defaults to false.
     */
    private boolean initData(Intent intent) {
        if(intent == null) return false;

        // 获取订单id，如果订单id没有，直接返回失败
        mOrderId = intent.getStringExtra(ORDER_ID_PARAM);
        if(TextUtils.isEmpty(mOrderId)) {
            return false;
        }

        // 获取之前的参数
        mAction = intent.getIntExtra(DO_ACTION_PARAM, NONE_ACTION);

        // The chained assignments make each old value and its current value start out equal, so an
        // untouched form posts what the Intent supplied.
        mOldGISInfo = mNewGISInfo = (GISInfo) intent.getSerializableExtra(ORIGING_GIS_PARAM);
        mOldIsOpenStatus = mIsOpenStatus = intent.getBooleanExtra(OPEN_STATUS_PARAM, false);

        mOldPhoneNum = mPhoneNum = intent.getStringExtra(PHONE_PARAM);
        mOldReceiver = mReceiver = intent.getStringExtra(RECEIVER_PARAM);
        mOldDetail = mDetail = intent.getStringExtra(DETAIL_PARAM);

        return true;
    }

    private void layoutUI() {
        mSwitchButton = (SwitchButton) mBodyLayout.findViewById(R.id.u_biz_order_modify_addr_open_check);

        final View addr_info_ly = mBodyLayout.findViewById(R.id.u_biz_order_modify_addr_info_ly);
        mReceiverEd = (EditText) addr_info_ly.findViewById(R.id.u_biz_order_modify_addr_receiver_edit);
        mReceiverEd.setText(mOldReceiver);
        mPhoneNumEd = (EditText) addr_info_ly.findViewById(R.id.u_biz_order_modify_addr_phone_edit);
        mPhoneNumEd.setText(mOldPhoneNum);
        mGisTV = (TextView) addr_info_ly.findViewById(R.id.u_biz_order_modify_addr_gis_tv);
        mGisTV.setText(formatGIS(mOldGISInfo));

        // Tapping the region row opens the picker; the chosen region comes back through
        // onActivityResult.
        addr_info_ly.findViewById(R.id.u_biz_order_modify_addr_gis_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderModifyAddressAct.this, AddressPickerAct.class);
                startActivityForResult(intent, REQUEST_GIS_CODE);
            }
        });

        mDetailEd = (EditText) addr_info_ly.findViewById(R.id.u_biz_order_modify_addr_detail_edit);
        mDetailEd.setText(mOldDetail);

        final View confirmBtn = mBodyLayout.findViewById(R.id.u_biz_order_modify_addr_btn);

        // On this path the switch row and its divider are hidden, so a click always posts the full
        // address and never sends a flag.
        if(mIsReds) { // 如果是小红书修改收货信息,就不会有switch的选择框
            mBodyLayout.findViewById(R.id.u_biz_order_modify_addr_check_ly).setVisibility(View.GONE);
            mBodyLayout.findViewById(R.id.u_biz_order_modify_addr_ck_line).setVisibility(View.GONE);

            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked at click time. A user who is not logged in is sent to the
                    // login screen and nothing is posted.
                    if(!UniUserManager.getInstance().isLogin()) {
                        Uni2Act.toLoginAct(OrderModifyAddressAct.this);
                    }else {
                        // checkAllParams must run first. It copies the edit texts into mReceiver,
                        // mPhoneNum and mDetail, and through checkGIS it ensures mNewGISInfo is
                        // non-null before its codes are read. The concatenation with an empty
                        // string turns each numeric code into a string for the map.
                        if (checkAllParams()) {
                            OrderApi.OrderModifyAddrParamsBuild buildParams = new OrderApi.OrderModifyAddrParamsBuild();
                            HashMap<String, String> mapParams = buildParams.addAddressConsignee(mReceiver)
                                    .addAddressContact(mPhoneNum)
                                    .addAddressProvinceCode("" + mNewGISInfo.getProvince().getProvinceCode())
                                    .addAddressCityCode("" + mNewGISInfo.getCity().getCityCode())
                                    .addAddressDistrictCode("" + mNewGISInfo.getDistrict().getDistrictCode())
                                    .addAddressDetail(mDetail)
                                    .build();

                            // showProgress comes before the request, and each callback hides it
                            // again: directly on failure, or through notifySuccess on success.
                            showProgress();
                            OrderApi.postRedsModifyGoodsAddress(mOrderId, mapParams, new IUniRequestCallback<CommonPostBackMsg>() {
                                @Override
                                public void onSuccess(CommonPostBackMsg commonPostBackMsg) {
                                    notifySuccess(commonPostBackMsg);
                                    finish();
                                }

                                @Override
                                public void onFailure(int errorNo, String message) {
                                    hideProgress();
                                    // Only error 14000614 gets handling: it broadcasts an order
                                    // status update and closes the screen. Every other error just
                                    // hides the progress and leaves the form open for another try.
                                    switch (errorNo) {
                                        case 14000614:
                                            BizBusUtil.sendUpdateOrderStatus(new BizBusUtil.OrderStatusUpdate(mOrderId));
                                            finish();
                                            break;
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }else {
            if (mAction == OPEN_CLOSE_NEED_EXPRESS_ACTION) { // 开启或者关闭快递单
                // In the send-express toggle the address block stays hidden, and only the
                // need-send-express flag is ever posted.
                addr_info_ly.setVisibility(View.GONE); // 这个时候隐藏修改地址的页面
                ((TextView)mBodyLayout.findViewById(R.id.u_biz_order_modify_addr_is_pen_tips)).setText(getString(R.string.u_biz_order_is_send_goods));
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!UniUserManager.getInstance().isLogin()) {
                            Uni2Act.toLoginAct(OrderModifyAddressAct.this);
                        }else {
                            // A request is sent only when the switch differs from the Intent flag.
                            // For example, with OPEN_STATUS_PARAM false and the switch left on,
                            // true != false, so true is posted; with both equal, the screen just
                            // closes.
                            if(mIsOpenStatus != mOldIsOpenStatus) {

                                showProgress();
                                OrderApi.postMerchantModifyGoodsAddress(mOrderId, new OrderApi.OrderModifyAddrParamsBuild().addNeedSendExpress(mIsOpenStatus).build(),
                                        new IUniRequestCallback<CommonPostBackMsg>() {
                                            @Override
                                            public void onSuccess(CommonPostBackMsg commonPostBackMsg) {
                                                notifySuccess(commonPostBackMsg);
                                                finish();
                                            }

                                            @Override
                                            public void onFailure(int errorNo, String message) {
                                                hideProgress();
                                            }
                                        });
                            }else { // 如果没有修改，点击完成就返回
                                finish();
                            }
                        }
                    }
                });

                // The switch is forced on whatever the Intent said. mIsOpenStatus is set by hand
                // because the status listener is attached only after this call.
                mSwitchButton.setStatus(SwitchButton.STATUS.ON); // 初始化是开启的状态
                mIsOpenStatus = true;
                mSwitchButton.setOnStatusChangeListener(new SwitchButton.OnStatusChangeListener() {
                    @Override
                    public void onChange(SwitchButton.STATUS status) {
                        mIsOpenStatus = status == SwitchButton.STATUS.ON;
                    }
                });
            }else if(mAction == MODIFY_ADDRESS_ACTION) {
                ((TextView)mBodyLayout.findViewById(R.id.u_biz_order_modify_addr_is_pen_tips)).setText(getString(R.string.u_biz_order_is_back_goods));
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!UniUserManager.getInstance().isLogin()) {
                            Uni2Act.toLoginAct(OrderModifyAddressAct.this);
                        }else {
                            // Because the switch starts on, this early close happens only when the
                            // user has turned it off and the Intent flag was also false.
                            if(!mIsOpenStatus && !mOldIsOpenStatus) { // 原先和现在都没有开启，点击完成直接返回
                                finish();
                            }else {
                                // With the switch on, the post carries need-back-express true
                                // together with all address fields, and it is sent only after
                                // validation passes.
                                if(mIsOpenStatus) { // 现在是开启状态，需要把所有参数判空，只要有一个为空就需要先填写完整
                                    if (checkAllParams()) {
                                        OrderApi.OrderModifyAddrParamsBuild buildParams = new OrderApi.OrderModifyAddrParamsBuild();
                                        HashMap<String, String> mapParams = buildParams.addNeedBackExpress(mIsOpenStatus).addAddressConsignee(mReceiver)
                                                .addAddressContact(mPhoneNum)
                                                .addAddressProvinceCode("" + mNewGISInfo.getProvince().getProvinceCode())
                                                .addAddressCityCode("" + mNewGISInfo.getCity().getCityCode())
                                                .addAddressDistrictCode("" + mNewGISInfo.getDistrict().getDistrictCode())
                                                .addAddressDetail(mDetail)
                                                .build();

                                        showProgress();
                                        OrderApi.postMerchantModifyGoodsAddress(mOrderId, mapParams, new IUniRequestCallback<CommonPostBackMsg>() {
                                            @Override
                                            public void onSuccess(CommonPostBackMsg commonPostBackMsg) {
                                                notifySuccess(commonPostBackMsg);
                                                finish();
                                            }

                                            @Override
                                            public void onFailure(int errorNo, String message) {
                                                hideProgress();
                                            }
                                        });
                                    }
                                }else { // 现在是关闭状态，只需要关闭即可
                                    // Reached when the switch is off but the Intent flag was on:
                                    // only the false flag is posted, with no address fields and no
                                    // progress indicator shown.
                                    OrderApi.postMerchantModifyGoodsAddress(mOrderId, new OrderApi.OrderModifyAddrParamsBuild().addNeedBackExpress(mIsOpenStatus).build(),
                                            new IUniRequestCallback<CommonPostBackMsg>() {
                                                @Override
                                                public void onSuccess(CommonPostBackMsg commonPostBackMsg) {
                                                    notifySuccess(commonPostBackMsg);
                                                    finish();
                                                }

                                                @Override
                                                public void onFailure(int errorNo, String message) {
                                                    hideProgress();
                                                }
                                            });
                                }
                            }
                        }
                    }
                });

                // As in the send-express branch, the switch starts on and the address block is
                // shown whatever the Intent flag was.
                mSwitchButton.setStatus(SwitchButton.STATUS.ON); // 初始化是开启的状态
                mIsOpenStatus = true;
                addr_info_ly.setVisibility(View.VISIBLE);
                mSwitchButton.setOnStatusChangeListener(new SwitchButton.OnStatusChangeListener() {
                    @Override
                    public void onChange(SwitchButton.STATUS status) {
                        // Each toggle keeps the flag and the address block's visibility in step,
                        // so hidden fields are never validated.
                        if(status == SwitchButton.STATUS.ON) {
                            mIsOpenStatus = true;
                            addr_info_ly.setVisibility(View.VISIBLE);
                        }else {
                            mIsOpenStatus = false;
                            addr_info_ly.setVisibility(View.GONE);
                        }
                    }
                });

                if(!mIsOpenStatus) {
                    addr_info_ly.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shared success step: it hides the progress, toasts the server's result message and
     * broadcasts an order status update keyed by mOrderId. Every caller finishes the screen right
     * after.
     */
    private void notifySuccess(CommonPostBackMsg commonPostBackMsg) {
        hideProgress();
        PinkToast.makeText(OrderModifyAddressAct.this, commonPostBackMsg.getResult().getMessage(), Toast.LENGTH_SHORT).show();
        BizBusUtil.sendUpdateOrderStatus(new BizBusUtil.OrderStatusUpdate(mOrderId));
    }

    /**
     * Returns the placeholder string when the info is null or its province name is empty.
     * Otherwise it joins the province, city and district names with single spaces; for example,
     * names A, B and C give "A B C".
     */
    private String formatGIS(GISInfo info) {
        String gis;
        if(info == null || TextUtils.isEmpty(info.getProvince().getProvinceName())) {
            gis = getString(R.string.u_biz_choice_gis);
        }else {
            gis = info.getProvince().getProvinceName() + " " + info.getCity().getCityName() + " " + info.getDistrict().getDistrictName();
        }
        return gis;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result with data is used. If the extra is missing, mNewGISInfo
        // becomes null and the label keeps its old text, so the next checkGIS call fails.
        if(requestCode == REQUEST_GIS_CODE && resultCode == RESULT_OK && data != null) {
            mNewGISInfo = (GISInfo) data.getSerializableExtra("key_address_info");
            if(mNewGISInfo != null) {
                mGisTV.setText(formatGIS(mNewGISInfo));
            }
        }
    }

    /**
     * Copies the three edit texts into the current fields, then checks the receiver, phone, region
     * and detail in that order. It stops at the first missing value and shakes that field's anchor
     * view, so one click shakes at most one field. An empty string counts as missing, but
     * whitespace does not.
     */
    private boolean checkAllParams() {
        mReceiver = mReceiverEd.getText().toString();
        mPhoneNum = mPhoneNumEd.getText().toString();
        mDetail = mDetailEd.getText().toString();

        if(TextUtils.isEmpty(mReceiver)) {
            Animator receiverAnimator = nope(mBodyLayout.findViewById(R.id.u_biz_anchor_receiver)); // 给错误的实体以抖动
            receiverAnimator.start();
            return false;
        }
        if(TextUtils.isEmpty(mPhoneNum)) {
            Animator phoneNumAnimator = nope(mBodyLayout.findViewById(R.id.u_biz_anchor_phone)); // 给错误的实体以抖动
            phoneNumAnimator.start();
            return false;
        }
        if(!checkGIS()) {
            Animator gisAnimator = nope(mBodyLayout.findViewById(R.id.u_biz_anchor_gis)); // 给错误的实体以抖动
            gisAnimator.start();
            return false;
        }
        if(TextUtils.isEmpty(mDetail)) {
            Animator detailAnimator = nope(mBodyLayout.findViewById(R.id.u_biz_anchor_detail)); // 给错误的实体以抖动
            detailAnimator.start();
            return false;
        }

        return true;
    }

    // 检查地址信息
    private boolean checkGIS() {
        // mNewGISInfo is null when the Intent gave no region and nothing has been picked yet. All
        // three names (province, city and district) must be non-empty.
        if (mNewGISInfo == null) return false;
        if (TextUtils.isEmpty(mNewGISInfo.getProvince().getProvinceName()) ||
                TextUtils.isEmpty(mNewGISInfo.getCity().getCityName()) ||
                TextUtils.isEmpty(mNewGISInfo.getDistrict().getDistrictName())) return false;
        return true;
    }

    // 控制有输入框抖动的组件
    public static ObjectAnimator nope(View view) {
        // Shakes the view horizontally by 30 pixels, alternating left and right at fractions 0.1,
        // 0.26 and so on, in steps of 0.16 up to 0.9, and back to 0 at the end. Over the 500 ms
        // duration, the first left swing peaks at 50 ms and the first right swing at 130 ms.
        final int delta = 30;
        PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofKeyframe(
                View.TRANSLATION_X,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(.1f, -delta),
                Keyframe.ofFloat(.26f, delta),
                Keyframe.ofFloat(.42f, -delta),
                Keyframe.ofFloat(.58f, delta),
                Keyframe.ofFloat(.74f, -delta),
                Keyframe.ofFloat(.90f, delta),
                Keyframe.ofFloat(1f, 0f)
        );
        // The animator is returned unstarted, so each caller must start it.
        return ObjectAnimator.ofPropertyValuesHolder(view, pvhTranslateX).setDuration(500);
    }
}
