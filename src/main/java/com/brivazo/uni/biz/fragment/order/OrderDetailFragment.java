/*
 * Renders the detail screen of one order from a data object that setOrderDetailData injects before
 * the view is built. onCreateView inflates the order layout into mLayoutBody, and initViewWithData
 * then fills, in a fixed order, the header, the two express-address cards, the time, supplement
 * and evaluation sections, the tail, the bottom function bar and the edit buttons. The mIsReds
 * flag picks which side's texts, buttons and actions appear, and the order cooperation type string
 * picks which time section and which edit button exist. A countdown, started from the tips end
 * time, writes into mCountDownView until onDestroy cancels it. Edit actions open address-modify
 * screens, a price-modify screen, or chained date and time pickers whose result is posted through
 * OrderApi, after which an order-status update is broadcast through BizBusUtil.
 */
package com.brivazo.uni.biz.fragment.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.image.WebImageView;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.IdentityUtils;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.comservice.UniComServiceManager;
import com.brivazo.uni.basebiz.comservice.api.IIMService;
import com.brivazo.uni.basebiz.fragment.BaseFragment;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.order.NewOrderDetailAct;
import com.brivazo.uni.biz.api.OrderApi;
import com.brivazo.uni.biz.data.neworder.CommonPostBackMsg;
import com.brivazo.uni.biz.data.neworder.OrderDetailBaseData;
import com.brivazo.uni.biz.data.neworder.OrderDetailMerchantData;
import com.brivazo.uni.biz.data.neworder.OrderDetailRedsData;
import com.brivazo.uni.biz.data.neworder.OrderStatusManager;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.util.FormatTextCountDownTimer;
import com.brivazo.uni.biz.widget.order.OrderDetailEvaluateCellView;
import com.brivazo.uni.biz.widget.order.OrderDetailOffersView;
import com.brivazo.uni.biz.widget.order.OrderFuncBarLayout;
import com.brivazo.uni.biz.widget.order.OrderStatusStepView;
import com.brivazo.uni.user.data.user.BaseUser;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.msgpack.annotation.NotNullable;

/**
 * 订单详情fragment
 */
public class OrderDetailFragment<T extends OrderDetailBaseData> extends BaseFragment {

    /**
     * Order data read by every fill method. It must be set before onCreateView, otherwise only the
     * empty view is shown and no fill method runs. The generic bound lets initFuncBar use
     * instanceof checks to reach reds-only or merchant-only fields.
     */
    private T mOrderDetailData;

    /**
     * Chooses between the two sides of the order. True takes the reds texts, the price edit and
     * the confirm-order action; false takes the merchant texts, the time edits and the merchant
     * function bar.
     */
    private boolean mIsReds;

    private Calendar mTempCalendar;

    /**
     * Target of the countdown text. It is set in initHeader and reset to null when the tips have
     * no description, which is why CustomCountdown checks it before every write.
     */
    private TextView mCountDownView;

    /**
     * Tips end time handed to CustomCountdown. It stays 0 when no countdown was started, and
     * onDestroy cancels the timer only when this is above 0.
     */
    private long mCountTimeInterval;

    /**
     * Text placed between the formatted time and the tips description. It is loaded in onCreate so
     * that it exists before onCreateView builds the header, and both the static text and
     * CustomCountdown use it.
     */
    private String mTipsAfter;

    /**
     * The running countdown. initHeader cancels any earlier timer before replacing it, so two
     * timers never write into the same view.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Must be called before the fragment's view is created, because onCreateView reads the data
     * only once; a later call does not rebuild the screen.
     */
    public void setOrderDetailData(T data, boolean isReds) {
        mOrderDetailData = data;
        mIsReds = isReds;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTipsAfter = getString(R.string.u_biz_order_detail_after);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base fragment builds the outer view and provides mLayoutBody, into which the order
        // layout is inflated below.
        View parentView = super.onCreateView(inflater, container, savedInstanceState);
        // Without data no part of the layout is touched, because every fill method dereferences
        // mOrderDetailData.
        if (mOrderDetailData == null) {
            showEmptyView();
        } else {
            // Inflating with mLayoutBody as root attaches the layout to it, so all later
            // findViewById calls on mLayoutBody search inside the order layout.
            LayoutInflater.from(getActivity()).inflate(R.layout.u_biz_order_detail_ly, mLayoutBody);

            initViewWithData();
        }

        return parentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the rule in initHeader that a timer exists only when the tips end time is above
        // 0. Nulling the field after cancel drops the reference to the stopped timer.
        if (mCountTimeInterval > 0 && mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * initHeader runs first because it sets mCountDownView and starts the timer; handInCanEdit
     * runs last, after every section its buttons sit in has been filled and every stub has been
     * inflated.
     */
    private void initViewWithData() {
        initHeader(mLayoutBody.findViewById(R.id.u_biz_order_detail_header));

        // The two address cards appear only for cooperation type "1"; every other type, including
        // null, hides both. When the order is editable, both cards get edit controls; otherwise
        // the read-only fill decides per card.
        if("1".equals(this.mOrderDetailData.getOrderCoopType())) { //秀图需要地址信息，其他类型不需要
            mLayoutBody.findViewById(R.id.u_biz_order_detail_send_express_ly).setVisibility(View.VISIBLE);
            mLayoutBody.findViewById(R.id.u_biz_order_detail_back_express_ly).setVisibility(View.VISIBLE);

            if (mOrderDetailData.isCanEdit()) {
                initSendExpressInEdit(mLayoutBody.findViewById(R.id.u_biz_order_detail_send_express_ly));
                initBackExpressInEdit(mLayoutBody.findViewById(R.id.u_biz_order_detail_back_express_ly));
            } else {
                // initSendExpress returns false after hiding the send card when no express is
                // needed. In that case the back card is hidden as well, without its own flag being
                // read.
                if(initSendExpress(mLayoutBody.findViewById(R.id.u_biz_order_detail_send_express_ly))){
                    initBackExpress(mLayoutBody.findViewById(R.id.u_biz_order_detail_back_express_ly));
                } else {
                    mLayoutBody.findViewById(R.id.u_biz_order_detail_back_express_ly).setVisibility(View.GONE);
                }
            }
        } else {
            mLayoutBody.findViewById(R.id.u_biz_order_detail_send_express_ly).setVisibility(View.GONE);
            mLayoutBody.findViewById(R.id.u_biz_order_detail_back_express_ly).setVisibility(View.GONE);
        }

        // flatTimeContent and flatSupContent receive the same more-section container: the first
        // inflates a time stub by order type, the second toggles the supplement row.
        flatTimeContent((ViewGroup) mLayoutBody.findViewById(R.id.u_biz_order_detail_more));

        flatSupContent((ViewGroup) mLayoutBody.findViewById(R.id.u_biz_order_detail_more));

        flatEvaluateContent();

        initTail(mLayoutBody.findViewById(R.id.u_biz_order_detail_tail_ly));

        //底部bar栏
        initFuncBar();

        // The price or time edit buttons are wired last, once all sections are in place.
        handInCanEdit(mLayoutBody);
    }

    /**
     * With a tips description, the status block gets the taller height and shows either a running
     * countdown or a fixed zero-time text. Without one, it gets the shorter height and the counter
     * and title are hidden. The header then fills the cooperator row, the shoot content, the total
     * line and the offers list.
     */
    protected void initHeader(View parent) {
        mOrderDetailData.getOrderStatusSteps();
        //订单状态进度步骤条,整个时间view
        View orderStatusly = parent.findViewById(R.id.u_biz_order_detail_status);
        OrderStatusStepView view = (OrderStatusStepView) parent.findViewById(R.id.u_biz_order_status_track);
        mCountDownView = (TextView) orderStatusly.findViewById(R.id.u_biz_order_detail_counter_tv);
        TextView tipsTitle = (TextView) orderStatusly.findViewById(R.id.u_biz_order_detail_tips_title);

        // The title is overwritten only when present, so otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(mOrderDetailData.getTips().getTitle())) {
            tipsTitle.setText(mOrderDetailData.getTips().getTitle());
        }
        if (!TextUtils.isEmpty(mOrderDetailData.getTips().getDesc())) {
            orderStatusly.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.u_biz_order_status_step_height);

            // The end time is passed to CustomCountdown as its secondsInFuture argument. Zero or a
            // negative value starts no timer and shows a fixed text instead.
            if (mOrderDetailData.getTips().getEndTime() > 0) {
                mCountTimeInterval = mOrderDetailData.getTips().getEndTime();
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                mCountDownTimer = new CustomCountdown(mCountTimeInterval);
                mCountDownTimer.start();

            } else {
                // With end time 0, the text is defaultFormatTime(0, 0, 0, 0), then mTipsAfter,
                // then the description. This is the same suffix that
                // CustomCountdown.afterFormatString supplies for a running timer.
                mCountDownView.setText(FormatTextCountDownTimer.defaultFormatTime(0, 0, 0, 0) + mTipsAfter +
                        mOrderDetailData.getTips().getDesc());
            }
        } else {
            orderStatusly.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.u_biz_order_status_step_height_no_counter);
            mCountDownView.setVisibility(View.GONE);
            tipsTitle.setVisibility(View.GONE);
            // Once this is null, CustomCountdown.updateTextTime skips its write instead of setting
            // text on the hidden view.
            mCountDownView = null;
        }

        // The status block is made visible only after its height has been chosen by one of the two
        // branches above.
        orderStatusly.setVisibility(View.VISIBLE);

        flatCooperatorLayout((ViewGroup) parent);

        flatShootContent((ViewGroup) parent);

        // 设置状态总额
        TextView tempTV = (TextView) parent.findViewById(R.id.u_biz_order_item_total_tv);
        // The format string takes the sku count as its first argument and the origin price as its
        // second.
        tempTV.setText(String.format(getString(R.string.u_biz_sku_total_count)
                , mOrderDetailData.getSkuCount(), mOrderDetailData.getOriginPrice()));

        flatOffersContent((ViewGroup) parent.findViewById(R.id.u_biz_ll_offer_info));
    }

    /**
     * Copies the create time into the book-time field and the order number into its field, both
     * exactly as returned by the data.
     */
    protected void initTail(View parent) {
        //预约时间
        TextView tempTV = (TextView) parent.findViewById(R.id.u_biz_order_detail_book_time);
        tempTV.setText(mOrderDetailData.getCreateTime());

        // 订单号
        TextView tempTV1 = (TextView) parent.findViewById(R.id.u_biz_order_detail_order_num);
        tempTV1.setText(mOrderDetailData.getOrderNumber());
    }

    /**
     * Builds the parameters shared by both sides, then adds side-specific flags. The reds branch
     * needs both mIsReds and an OrderDetailRedsData instance and passes true to flatContentView.
     * The merchant branch needs only an OrderDetailMerchantData instance and passes false, so
     * mIsReds true with merchant data still ends in the merchant branch. With any other data type
     * the bar is left unfilled.
     */
    protected void initFuncBar() {
        OrderFuncBarLayout funcBarLayout = (OrderFuncBarLayout) mLayoutBody.findViewById(R.id.u_biz_order_func_ly);

        OrderFuncBarLayout.OrderFuncBarParams params = new OrderFuncBarLayout.OrderFuncBarParams()
                .setOrderId(mOrderDetailData.getOrderId())
                .setExpressInfoUrl(mOrderDetailData.getExpressInfoUrl())//物流链接
                .setGotoPicUrl(mOrderDetailData.getGotoPicUrl())//秀图链接
                .setIsExpress(mOrderDetailData.isExpress()) // 是否要物流信息
                .setIsGotoPic(mOrderDetailData.isGotoPic()) //是否跳转到秀图
                .setmOrderCoopType(mOrderDetailData.getOrderCoopType()) //订单类型
                .setIsDelete(mOrderDetailData.isDelete());

        if (mIsReds && mOrderDetailData instanceof OrderDetailRedsData) {

            params.setIsBackGoods(((OrderDetailRedsData) mOrderDetailData).isBackGoods())
                    .setIsConfirmOrder(((OrderDetailRedsData) mOrderDetailData).isConfirmOrder())
                    .setRedsHandlerOrder(new OrderFuncBarLayout.IRedsHandleOrder() {
                        @Override
                        public void confirmOrder(String orderId) {
                            // On success, an order-status update for this order id is broadcast so
                            // that listeners can refresh. Failures are passed on to
                            // handleRedsConfirmOrderFailure.
                            OrderApi.postRedsConfirmOrder(orderId, new IUniRequestCallback<MGBaseData>() {
                                @Override
                                public void onSuccess(MGBaseData mgBaseData) {
                                    BizBusUtil.sendUpdateOrderStatus(new BizBusUtil.OrderStatusUpdate(mOrderDetailData.getOrderId()));
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    handleRedsConfirmOrderFailure(code, msg);
                                }
                            });
                        }
                    });

            // The host activity must be a UniBaseAct, otherwise this cast throws
            // ClassCastException; the merchant branch has the same requirement.
            funcBarLayout.flatContentView((UniBaseAct) getActivity(), true, params);
        } else if (mOrderDetailData instanceof OrderDetailMerchantData) {
            // The cast is checked by the instanceof above, so the merchant getters can be read
            // directly.
            OrderDetailMerchantData merchantData = (OrderDetailMerchantData) mOrderDetailData;
            //设置为商家特定的订单内容
            params.setIsPayment(merchantData.isPayment())
                    .setIsConfirmPic(merchantData.isConfirmPic())
                    .setIsSendGoods(merchantData.isSendGoods())
                    .setIsCancel(merchantData.isCancel())
                    .setIsMerConfirmOrder(merchantData.isMerConfirmOrder())
                    .setIsEvaluate(merchantData.isEvaluate())
                    .setPayAction(new NewOrderDetailAct.PayActionInOrderDetail(merchantData.getOrderId()));

            funcBarLayout.flatContentView((UniBaseAct) getActivity(), false, params);
        }
    }

    /**
     * Does nothing once the fragment is detached, because both outcomes need an activity. One
     * specific failure code is routed to OrderStatusManager together with the order id and the
     * server message.
     */
    private void handleRedsConfirmOrderFailure(int code, String msg) {
        Activity activity = this.getActivity();

        if (activity != null) {

            // 买手收货地址未填写
            if (code == 14000612) {

                OrderStatusManager.handleRedsUnsetAddressWhenConfirmOrder(activity, mOrderDetailData.getOrderId(), msg);

            } else {

                // Every other code only shows the server message as a short toast.
                PinkToast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    //初始化寄物流
    protected boolean initSendExpress(View parent) {
        OrderDetailBaseData.DetailAddressInfo addressInfo = mOrderDetailData.getSendAddressInfo();

        // When no express is needed, the card is hidden and the false result tells
        // initViewWithData to hide the back card too.
        if (!addressInfo.isNeedExpress()) {
            parent.setVisibility(View.GONE);
            return false;
        }

        //寄出货物
        if (mIsReds) {
            //商家地址给买手
            initExpress(getString(R.string.u_biz_order_send_target_goods_addr_reds), addressInfo, parent);
        } else {
            //买手填地址给商家
            initExpress(getString(R.string.u_biz_order_send_target_goods_addr_merchant), addressInfo, parent);
        }

        return true;
    }

    protected boolean initBackExpress(View parent) {
        // Same shape as initSendExpress, but for the back address: the card is hidden when that
        // address needs no express, otherwise it is filled with the back title for the current
        // side.
        OrderDetailBaseData.DetailAddressInfo addressInfo = mOrderDetailData.getBackAddressInfo();

        if (!addressInfo.isNeedExpress()) {
            parent.setVisibility(View.GONE);
            return false;
        }

        //寄回货物
        if (mIsReds) {
            //商家地址退回给买手
            initExpress(getString(R.string.u_biz_order_back_goods_addr_reds), addressInfo, parent);
        } else {
            //买手填地址退给商家
            initExpress(getString(R.string.u_biz_order_back_goods_addr_merchant), addressInfo, parent);
        }

        return true;
    }


    //初始化发货
    private void initSendExpressInEdit(View parent) {
        // Reds side with sending on: a modify button opens the address screen, and the card shows
        // either the address or an empty hint. Reds side with sending off: the card is hidden.
        // Merchant side, whatever the switch: an empty hint worded by the switch, hidden contact
        // fields, and a modify button that sends the open state.
        final OrderDetailBaseData.DetailAddressInfo addressInfo = mOrderDetailData.getSendAddressInfo();
        if (addressInfo.isNeedExpress()) { //发货开关
            if (mIsReds) {
                //商家填地址给买手
                //判断是否有联系人,那么没有就显示填写地址,有的话就显示链接
                View modifyBtn = parent.findViewById(R.id.u_biz_order_addr_modify_btn);
                modifyBtn.setVisibility(View.VISIBLE); //可以修改
                modifyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //填写地址
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("uni://ordermodifyaddress"));
                        // The order id is always sent. Receiver, phone, detail and gis extras are
                        // added only when a contact exists, so for a new address the modify screen
                        // opens blank.
                        intent.putExtra("ORDER_ID_PARAM", mOrderDetailData.getOrderId());
                        // 如果拿到了地址信息，进行插入
                        if (!TextUtils.isEmpty(addressInfo.getContact())) {
                            intent.putExtra("RECEIVER_PARAM", addressInfo.getContact());
                            intent.putExtra("PHONE_PARAM", addressInfo.getPhone());
                            intent.putExtra("DETAIL_PARAM", addressInfo.getAddressPartDesc());
                            // The gis info is passed only when its province name is non-empty.
                            // getProvinceName must not return null here, since isEmpty is called
                            // on it directly.
                            if (!addressInfo.getGisInfo().getProvince().getProvinceName().isEmpty()) {
                                intent.putExtra("ORIGING_GIS_PARAM", addressInfo.getGisInfo());
                            }
                        }
                        startActivity(intent);
                    }
                });

                // With a contact, the whole card is filled by initExpress. Without one, only the
                // title and the reds empty hint are shown, and the contact fields stay hidden.
                if (!TextUtils.isEmpty(addressInfo.getContact())) {
                    initExpress(getString(R.string.u_biz_order_send_target_goods_addr_reds), addressInfo, parent);
                } else {
                    TextView tempTV = (TextView) parent.findViewById(R.id.u_biz_order_addr_tips);
                    tempTV.setText(getString(R.string.u_biz_order_send_target_goods_addr_reds));

                    openAddressContactInfo(parent, false);

                    TextView empty_view = (TextView)parent.findViewById(R.id.u_biz_order_addr_empty);
                    empty_view.setVisibility(View.VISIBLE);
                    empty_view.setText(getString(R.string.u_biz_order_send_addr_empty_reds));
                }
            }
        } else {
            //关闭的情况下需要做处理
            if (mIsReds) {
                //买手,不该存在
                parent.setVisibility(View.GONE);
            }
        }

        //商家
        if (!mIsReds) {
            // On this card the merchant never sees the address, only a hint whose wording depends
            // on whether sending is switched on.
            TextView empty_view = (TextView)parent.findViewById(R.id.u_biz_order_addr_empty);
            if(addressInfo.isNeedExpress()){
                empty_view.setText(getString(R.string.u_biz_order_send_addr_empty_merchant));
            }else {
                empty_view.setText(getString(R.string.u_biz_order_send_addr_empty_merchant_close));
            }
            empty_view.setVisibility(View.VISIBLE);

            TextView tempTV = (TextView) parent.findViewById(R.id.u_biz_order_addr_tips);
            tempTV.setText(getString(R.string.u_biz_order_send_target_goods_addr_merchant));

            openAddressContactInfo(parent, false);

            View modifyBtn = parent.findViewById(R.id.u_biz_order_addr_modify_btn);
            modifyBtn.setVisibility(View.VISIBLE);
            modifyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("uni://ordermodifyaddress"));
                    intent.putExtra("ORDER_ID_PARAM", mOrderDetailData.getOrderId());
                    // Action 2 marks the request as coming from the send card; the back card sends
                    // action 1 along with its own open state.
                    intent.putExtra("DO_ACTION_PARAM", 2);
                    intent.putExtra("OPEN_STATUS_PARAM", addressInfo.isNeedExpress());
                    startActivity(intent);
                }
            });
        }

        // The track row is hidden in edit mode on both sides, even after initExpress has filled
        // and shown it.
        View expressTrackView = parent.findViewById(R.id.u_biz_order_detail_express_track);
        expressTrackView.setVisibility(View.GONE);
    }

    //初始化退货
    private void initBackExpressInEdit(View parent) {
        // The back card depends on the send switch: when sending is off, it is hidden on both
        // sides.
        boolean isSendOpen = mOrderDetailData.getSendAddressInfo().isNeedExpress();
        final OrderDetailBaseData.DetailAddressInfo addressInfo = mOrderDetailData.getBackAddressInfo();

        // The reds side only displays the back card: with both switches on, initExpress fills it,
        // otherwise it is hidden.
        if (mIsReds) {
            if (isSendOpen) {
                if (addressInfo.isNeedExpress()) {
                    initExpress(getString(R.string.u_biz_order_back_goods_addr_reds), addressInfo, parent);
                } else {
                    parent.setVisibility(View.GONE);
                }
            } else {
                parent.setVisibility(View.GONE);
            }
        } else {
            //商家
            if (isSendOpen) {
                // Merchant side with sending on: the modify button opens the address screen with
                // action 1 and the back open state, prefilled when a contact exists. The card
                // shows the address when back express is on, or only a closed hint when it is off.
                View modifyBtn = parent.findViewById(R.id.u_biz_order_addr_modify_btn);
                modifyBtn.setVisibility(View.VISIBLE);
                modifyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("uni://ordermodifyaddress"));
                        intent.putExtra("ORDER_ID_PARAM", mOrderDetailData.getOrderId());
                        intent.putExtra("OPEN_STATUS_PARAM", addressInfo.isNeedExpress());
                        intent.putExtra("DO_ACTION_PARAM", 1);
                        // 如果拿到了地址信息，进行插入
                        if (!TextUtils.isEmpty(addressInfo.getContact())) {
                            intent.putExtra("RECEIVER_PARAM", addressInfo.getContact());
                            intent.putExtra("PHONE_PARAM", addressInfo.getPhone());
                            intent.putExtra("DETAIL_PARAM", addressInfo.getAddressPartDesc());
                            if (!addressInfo.getGisInfo().getProvince().getProvinceName().isEmpty()) {
                                intent.putExtra("ORIGING_GIS_PARAM", addressInfo.getGisInfo());
                            }
                        }
                        startActivity(intent);
                    }
                });

                if (addressInfo.isNeedExpress()) {
                    initExpress(getString(R.string.u_biz_order_back_goods_addr_merchant), addressInfo, parent);
                } else {
                    TextView tempTV = (TextView) parent.findViewById(R.id.u_biz_order_addr_tips);
                    tempTV.setText(getString(R.string.u_biz_order_back_goods_addr_merchant));

                    TextView empty_view = (TextView)parent.findViewById(R.id.u_biz_order_addr_empty);
                    empty_view.setVisibility(View.VISIBLE);
                    empty_view.setText(getString(R.string.u_biz_order_back_addr_empty_close_merchant));
                }
            } else {
                parent.setVisibility(View.GONE);
            }
        }

        // Runs after initExpress, so an editable back card never shows the tracking row.
        parent.findViewById(R.id.u_biz_order_detail_express_track).setVisibility(View.GONE);
    }

    //初始化模块的物流信息
    protected void initExpress(String addrTitle, OrderDetailBaseData.DetailAddressInfo addressInfo,
                               View parent) {
        // Fills an address card with its title, contact, phone and address. The three contact
        // fields are shown only when the contact is non-empty, so an address with no contact shows
        // just the title.
        TextView tempTV = (TextView) parent.findViewById(R.id.u_biz_order_addr_tips);
        tempTV.setText(addrTitle);
        //填写地址的人
        TextView tempTV1 = (TextView) parent.findViewById(R.id.u_biz_order_addr_name);
        tempTV1.setText(addressInfo.getContact());
        //电话
        TextView tempTV2 = (TextView) parent.findViewById(R.id.u_biz_order_addr_phone);
        tempTV2.setText(addressInfo.getPhone());
        //地址信息
        TextView tempTV3 = (TextView) parent.findViewById(R.id.u_biz_order_addr_info);
        tempTV3.setText(addressInfo.getAddress());

        openAddressContactInfo(parent, !TextUtils.isEmpty(addressInfo.getContact()));

        //物流信息
        final OrderDetailBaseData.DetailExpressInfo detailExpressInfo = addressInfo.getExpressInfo();
        View expressTrackView = parent.findViewById(R.id.u_biz_order_detail_express_track);
        // A null express info or an empty express number hides the whole row, whatever the name,
        // status or time say. Otherwise, tapping the row opens the express info url through
        // Uni2Act.
        if (detailExpressInfo != null && !TextUtils.isEmpty(detailExpressInfo.getExpressNumber())) {
            expressTrackView.setClickable(true);
            expressTrackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uni2Act.toUriAct(getActivity(), detailExpressInfo.getExpressInfoUrl());
                }
            });
            tempTV = (TextView) expressTrackView.findViewById(R.id.u_biz_order_detail_express_name);
            tempTV.setText(detailExpressInfo.getExpressName());

            tempTV = (TextView) expressTrackView.findViewById(R.id.u_biz_order_detail_express_num);
            tempTV.setText(detailExpressInfo.getExpressNumber());

            tempTV = (TextView) expressTrackView.findViewById(R.id.u_biz_order_detail_express_status);
            // A missing status falls back to the not-yet-available text, so the status field is
            // never left blank.
            if (TextUtils.isEmpty(detailExpressInfo.getExpressStatus())) {
                tempTV.setText(getString(R.string.u_biz_order_not_has_express_info_now));
            } else {
                tempTV.setText(detailExpressInfo.getExpressStatus());
            }

            tempTV = (TextView) expressTrackView.findViewById(R.id.u_biz_order_detail_express_time);
            tempTV.setText(detailExpressInfo.getExpressTime());

        } else {
            expressTrackView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示或隐藏地址卡片中的联系人、电话和地址
     * @param open true显示,false隐藏
     */
    private void openAddressContactInfo(View parent, boolean open) {
        // The same visibility value goes to all three fields, so they always show or hide
        // together; the title and the empty hint are not touched here.
        int code = open ? View.VISIBLE : View.GONE;
        TextView tempTV3 = (TextView) parent.findViewById(R.id.u_biz_order_addr_name);
        tempTV3.setVisibility(code);
        tempTV3 = (TextView) parent.findViewById(R.id.u_biz_order_addr_phone);
        tempTV3.setVisibility(code);
        tempTV3 = (TextView) parent.findViewById(R.id.u_biz_order_addr_info);
        tempTV3.setVisibility(code);
    }

    /**
     * The contact button names the other party: the merchant text when mIsReds is true, the reds
     * text otherwise. Tapping it builds an order message through the IM service and opens the IM
     * screen with the cooperator's im link.
     */
    protected void flatCooperatorLayout(ViewGroup layout) {

        // The cooperator is read once here and captured by the contact listener, while the avatar
        // listener below reads it again from the data at tap time.
        final BaseUser cooperatorInfo = mOrderDetailData.getCooperator();
        TextView contact_tv = (TextView)layout.findViewById(R.id.u_biz_order_detail_contact_tv);
        if (mIsReds) {
            contact_tv.setText(getString(R.string.u_biz_order_contact_merchant));
        } else {
            contact_tv.setText(getString(R.string.u_biz_order_contact_reds));
        }
        contact_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null) {
                    // The service is looked up by its string key on every tap. The message is
                    // built from the coop-order title, the order-number line, the total label, the
                    // formatted origin price and the order url.
                    IIMService service = (IIMService) UniComServiceManager.getInstance().getComService("uni_com_service_im");
                    String msg = service.getOrderMsgJson(activity.getString(R.string.u_biz_coop_order),
                            getString(R.string.u_biz_order_num) + mOrderDetailData.getOrderNumber(),
                            getString(R.string.u_biz_order_item_real_total_colon),
                            String.format(getString(R.string.u_biz_show_me_the_money), mOrderDetailData.getOriginPrice()),
                            mOrderDetailData.getOrderUrl());
                    service.jumpToIMActivity(getActivity(), cooperatorInfo.getImLink(), msg, "101");
                }
            }
        });

        //头像链接
        ViewGroup cooperator_ly = (ViewGroup) layout.findViewById(R.id.u_biz_order_cooperator);

        WebImageView img = (WebImageView) cooperator_ly.findViewById(R.id.u_biz_order_item_iv_avatar);
        img.setDefaultResId(R.drawable.u_base_biz_default_avatar_circle_130);
        img.setCircleImageUrl(cooperatorInfo.getAvatar());

        TextView name = (TextView) cooperator_ly.findViewById(R.id.u_biz_order_item_red_name);
        name.setText(cooperatorInfo.getUname());

        // The whole cooperator row is made clickable and opens the cooperator's link only while
        // the fragment is attached.
        cooperator_ly.setClickable(true);
        cooperator_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    Uni2Act
                            .toUriAct(getActivity(), mOrderDetailData.getCooperator().getLink());
                }
            }
        });
    }

    /**
     * Copies the order content title and body into the header. getOrderContent must return a
     * non-null object here.
     */
    protected void flatShootContent(ViewGroup layout) {

        OrderDetailBaseData.OrderContent content = mOrderDetailData.getOrderContent();

        TextView tempTV = (TextView) layout.findViewById(R.id.u_biz_tv_anchor_content_name);
        tempTV.setText(content.getTitle());

        tempTV = (TextView) layout.findViewById(R.id.u_biz_tv_anchor_content_content);
        tempTV.setText(content.getContent());
    }

    /**
     * Cooperation type "3" shows the activity start and end, "2" the promote time, "1" the
     * commit-pic time; any other value leaves every stub uninflated. The text views are looked up
     * only after inflate, because they exist only once the stub has been replaced.
     * getOrderCoopType must be non-null, since switching on a null string throws
     * NullPointerException.
     */
    protected void flatTimeContent(ViewGroup layout) {
        String orderType = mOrderDetailData.getOrderCoopType();

        switch (orderType) {
            case "3": // 活动报名
                ViewStub vsAct = (ViewStub) layout.findViewById(R.id.u_biz_vs_act);
                vsAct.inflate();

                TextView startTime = (TextView) layout.findViewById(R.id.u_biz_order_detail_act_start_time);
                TextView endTime = (TextView) layout.findViewById(R.id.u_biz_order_detail_act_end_time);

                startTime.setText(mOrderDetailData.getActivityStartTime());
                endTime.setText(mOrderDetailData.getActivityEndTime());
                break;
            case "2": // 应约(推广)
                ViewStub vsPromote = (ViewStub) layout.findViewById(R.id.u_biz_vs_promote);
                vsPromote.inflate();

                TextView promoteTime = (TextView) layout.findViewById(R.id.u_biz_order_detail_promote_time);
                promoteTime.setText(mOrderDetailData.getPromoteTime());
                break;
            case "1": // 秀图
                ViewStub vsShoot = (ViewStub) layout.findViewById(R.id.u_biz_vs_shoot);
                vsShoot.inflate();

                TextView shootTime = (TextView) layout.findViewById(R.id.u_biz_order_detail_shoot_time);
                shootTime.setText(mOrderDetailData.getCommitPicTime());
                break;
            default:
                break;
        }
    }

    /**
     * The supplement row is shown only for a non-empty description; both null and "" hide it.
     */
    protected void flatSupContent(ViewGroup layout) {
        String sup = mOrderDetailData.getOtherDes();
        if (!TextUtils.isEmpty(sup)) {
            layout.findViewById(R.id.u_biz_rl_anchor_sup).setVisibility(View.VISIBLE);
            TextView tempTV = (TextView) layout.findViewById(R.id.u_biz_order_sup);
            tempTV.setText(sup);
        } else {
            layout.findViewById(R.id.u_biz_rl_anchor_sup).setVisibility(View.GONE);
        }
    }

    /**
     * 加载附加项
     * @param layout 挂载容器
     */
    protected void flatOffersContent(ViewGroup layout) {
        // Existing children are removed first, so a repeated call does not duplicate rows. Each
        // offer becomes one OrderDetailOffersView carrying its deleted flag, and an empty list
        // leaves the container empty.
        layout.removeAllViews();
        for (OrderDetailBaseData.Offers offer : mOrderDetailData.getOffers()) {
            OrderDetailOffersView orderDetailOffersView = new OrderDetailOffersView(getActivity());
            orderDetailOffersView.setOfferContent(offer.getOfferTitle(), offer.getOfferContent(), offer.isDeleted());
            layout.addView(orderDetailOffersView);
        }
    }

    /**
     * The evaluation stub is inflated only when the evaluate block says to show it. With an empty
     * list, the merchant side hides title and container, while the reds side keeps both with a
     * blank title. Otherwise a title is chosen and each item becomes one cell.
     */
    protected void flatEvaluateContent() {
        if (mOrderDetailData.getEvaluate().isShow()) {
            ViewStub vs = (ViewStub) mLayoutBody.findViewById(R.id.u_biz_order_detail_evaluate);
            vs.inflate();

            TextView mEvaluateTitle = (TextView) mLayoutBody.findViewById(R.id.u_biz_tv_evaluate_info);
            LinearLayout mEvaluateContainer = (LinearLayout) mLayoutBody.findViewById(R.id.u_biz_ll_evaluate_container);

            OrderDetailBaseData.Evaluates evaluates = mOrderDetailData.getEvaluate();

            /* 设置title */
            ArrayList<OrderDetailBaseData.EvaluateItem> evaluateItems = mOrderDetailData.getEvaluate().getEvaluateList();
            if (evaluateItems.size() == 0) {
                if (!mIsReds) {
                    // 非买手，且评价列表为空则不显示评价区域
                    mEvaluateTitle.setVisibility(View.GONE);
                    mEvaluateContainer.setVisibility(View.GONE);
                } else {
                    mEvaluateTitle.setVisibility(View.VISIBLE);
                    mEvaluateContainer.setVisibility(View.VISIBLE);
                    mEvaluateTitle.setText("");
                }
            } else {
                // For a default evaluation, the reds side gets the hots default text and the
                // merchant side the merchant default; a non-default evaluation gets the general
                // tips text on either side.
                mEvaluateTitle.setText(evaluates.isDefaultEvaluate() ? (mIsReds ? getActivity().getString(R.string.u_biz_default_evaluate_hots)
                                : getActivity().getString(R.string.u_biz_default_evaluate_merchant))
                                : getActivity().getString(R.string.u_biz_evaluate_tips));

                /* 设置评价内容 */
                mEvaluateContainer.removeAllViews();
                for (int i = 0; i < evaluates.getEvaluateList().size(); i++) {
                    OrderDetailBaseData.EvaluateItem item = evaluates.getEvaluateList().get(i);

                    OrderDetailEvaluateCellView orderDetailEvaluateCellView = new OrderDetailEvaluateCellView(getActivity());
                    orderDetailEvaluateCellView
                            .setContent(item.getEvaluateName(), item.getEvaluateValue());

                    // With three items, indexes 0 and 1 keep their divider and index 2 hides it.
                    if (i == evaluates.getEvaluateList().size() - 1) {
                        // 隐藏最后的分割线
                        orderDetailEvaluateCellView.hideDivider();
                    }

                    mEvaluateContainer.addView(orderDetailEvaluateCellView);
                }
            }
        }
    }

    /**
     * Nothing is wired unless the data is editable. The reds side gets the price button; the
     * merchant side gets one time button, chosen by the same type values as flatTimeContent, and
     * other types get none.
     */
    private void handInCanEdit(ViewGroup parent) {
        if (mIsReds && mOrderDetailData.isCanEdit()) {
            //设置改价
            View tempModifyBtn = parent.findViewById(R.id.u_biz_order_detail_modify_price_btn);
            tempModifyBtn.setVisibility(View.VISIBLE);
            tempModifyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A pay price that fails to parse leaves the old price at 0 instead of failing
                    // the tap: "12.5" passes 12.5 and "" passes 0.
                    double oldPrice = 0;
                    try {
                        oldPrice = Double.parseDouble(mOrderDetailData.getPayPrice());
                    } catch (NumberFormatException e) {

                    }

                    OrderStatusManager.jumpToModifyPrice(
                            getActivity(),
                            mOrderDetailData.getOrderId(),
                            oldPrice
                    );
                }
            });
        } else if (!mIsReds && mOrderDetailData.isCanEdit()) {
            //设置时间
            String orderType = mOrderDetailData.getOrderCoopType();
            switch (orderType) {
                case "3": // 活动报名
                    //开始时间
                    View tempModifyActBtn = parent.findViewById(R.id.u_biz_order_detail_modify_act_start_time_btn);
                    tempModifyActBtn.setVisibility(View.VISIBLE);
                    tempModifyActBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Activity orders need a start and an end, so the end time is passed;
                            // the other two types pass null and pick a single day.
                            beginModifyTime(mOrderDetailData.getActivityStartTime()
                                    , mOrderDetailData.getActivityEndTime());
                        }
                    });
                    break;
                case "2": // 应约(推广)
                    View tempModifyPromoteBtn = parent.findViewById(R.id.u_biz_order_detail_modify_promote_time_btn);
                    tempModifyPromoteBtn.setVisibility(View.VISIBLE);
                    tempModifyPromoteBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            beginModifyTime(mOrderDetailData.getPromoteTime(), null);
                        }
                    });
                    break;
                case "1": // 秀图
                    //截图时间
                    View tempModifyShootBtn = parent.findViewById(R.id.u_biz_order_detail_modify_shoot_time_btn);
                    tempModifyShootBtn.setVisibility(View.VISIBLE);
                    tempModifyShootBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            beginModifyTime(mOrderDetailData.getCommitPicTime(), null);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    private void beginModifyTime(@NotNullable String beginTime, @Nullable final String endTime) {
        // Runs only when IdentityUtils.operationVerify allows it. The date picker opens on the
        // parsed begin time, or on tomorrow when the text is empty or does not parse. With an end
        // time, the chosen date then gets a 24-hour time picker and goes on to choiceEndTime;
        // without one it is fixed at 23:59:59 and saved directly.
        if (IdentityUtils.operationVerify(getActivity(), 2)) {
            //选择日期
            Calendar calendarInit = Calendar.getInstance();
            calendarInit.add(Calendar.DATE, 1);
            // Parsing starts at the beginning of the text with the yyyy.MM.dd pattern. A
            // ParseException is only printed, and the picker keeps tomorrow as its start.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
            if (!beginTime.isEmpty()) {
                try {
                    Date s_date = sdf.parse(beginTime);
                    calendarInit.setTime(s_date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            DatePickerDialog dlg = DatePickerDialog
                    .newInstance(new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int dayOfMonth) {
                            final Calendar newDate = Calendar.getInstance();
                            // Only year, month and day are replaced. Hour, minute, second and
                            // millisecond stay at the current time until the time picker or the
                            // fixed end-of-day values override them, and leftover milliseconds are
                            // dropped by the division by 1000 in saveRelatedTime.
                            newDate.set(year, month, dayOfMonth);

                            if (endTime != null) {
                                //选择时间
                                TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute) {
                                        newDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                        newDate.set(Calendar.MINUTE, minute);
                                        newDate.set(Calendar.SECOND, 0);
                                        choiceEndTime(newDate, endTime);
                                    }
                                }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), true);

                                // The time picker starts at the current hour and minute in 24-hour
                                // mode. Its result completes the begin calendar before the end
                                // date is asked for.
                                tpd.show(getActivity().getFragmentManager(), "Timepickerdialog");
                            } else {
                                // Single-time orders save the last second of the chosen day as the
                                // begin time, with no end.
                                newDate.set(Calendar.HOUR_OF_DAY, 23);
                                newDate.set(Calendar.MINUTE, 59);
                                newDate.set(Calendar.SECOND, 59);
                                saveRelatedTime(newDate, null);
                            }
                        }
                    }, calendarInit.get(Calendar.YEAR), calendarInit.get(Calendar.MONTH), calendarInit.get(Calendar.DAY_OF_MONTH));

            //设置最小区域
            Calendar minCalendar = Calendar.getInstance();
            // The minimum is tomorrow counted from now, so a parsed begin time in the past is
            // shown but cannot be chosen again.
            minCalendar.add(Calendar.DATE, 1);
            dlg.setMinDate(minCalendar);
            dlg.show(getActivity().getFragmentManager(), "Datepickerdialog");
        }
    }

    /**
     * Second half of the activity flow. It applies the same opening-date rule as beginModifyTime
     * to the end text, then shows a date picker followed by a time picker, and saves the completed
     * begin calendar from the first picker together with the new end. endTime is non-null here
     * only because beginModifyTime calls this after its null check.
     */
    private void choiceEndTime(final Calendar beginTime, String endTime) {
        Calendar calendarInit = Calendar.getInstance();
        calendarInit.add(Calendar.DATE, 1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        if (!endTime.isEmpty()) {
            try {
                Date s_date = sdf.parse(endTime);
                calendarInit.setTime(s_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        DatePickerDialog dlg = DatePickerDialog
                .newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int dayOfMonth) {
                        final Calendar newDate = Calendar.getInstance();
                        newDate.set(year, month, dayOfMonth);

                        //选择时间
                        TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute) {
                                newDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                newDate.set(Calendar.MINUTE, minute);
                                newDate.set(Calendar.SECOND, 0);

                                // beginTime is the calendar completed by the earlier time picker,
                                // so both times reach the request with their chosen hour and
                                // minute and zero seconds.
                                saveRelatedTime(beginTime, newDate);
                            }
                        }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), true);

                        tpd.show(getActivity().getFragmentManager(), "Timepickerdialog");
                    }
                }, calendarInit.get(Calendar.YEAR), calendarInit.get(Calendar.MONTH), calendarInit.get(Calendar.DAY_OF_MONTH));

        //设置最小区域
        Calendar minCalendar = Calendar.getInstance();
        minCalendar.add(Calendar.DATE, 1);
        dlg.setMinDate(minCalendar);
        dlg.show(getActivity().getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Sends both times as whole seconds: 86 400 500 ms becomes 86 400. A missing end is sent as 0.
     * The progress shown here is hidden on both outcomes.
     */
    private void saveRelatedTime(@NotNullable Calendar beginTime, @Nullable Calendar endTime) {
        //请求
        this.showProgress();
        OrderApi.postMerchantModifyRelatedTime(mOrderDetailData.getOrderId(), beginTime.getTimeInMillis() / 1000
                , endTime == null ? 0 : endTime.getTimeInMillis() / 1000, new IUniRequestCallback<CommonPostBackMsg>() {
                    @Override
                    public void onSuccess(CommonPostBackMsg commonPostBackMsg) {
                        // Progress and toast are touched only while isNotSafe returns false, but
                        // the order-status broadcast is sent in either case.
                        if(!isNotSafe()){
                            //解除进度条
                            hideProgress();
                            // The toast shows the server's result message, not a local string.
                            PinkToast.makeText(getActivity(), commonPostBackMsg.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        BizBusUtil.sendUpdateOrderStatus(new BizBusUtil.OrderStatusUpdate(mOrderDetailData.getOrderId()));
                    }

                    // A failure only hides the progress; no message is shown and no broadcast is
                    // sent.
                    @Override
                    public void onFailure(int code, String msg) {
                        //解除进度条
                        hideProgress();
                    }
                });
    }

    /**
     * Connects FormatTextCountDownTimer to this fragment. Each formatted tick goes into
     * mCountDownView while it is non-null, and afterFormatString supplies the after text plus the
     * tips description, or an empty string when no data is set.
     */
    private class CustomCountdown extends FormatTextCountDownTimer {

        public CustomCountdown(long secondsInFuture) {
            super(secondsInFuture);
        }

        @Override
        protected void updateTextTime(String timeText) {
            if (mCountDownView != null) {
                mCountDownView.setText(timeText);
            }
        }

        @Override
        protected String afterFormatString() {
            // Reads the description on every call, so it always reflects the data object currently
            // set on the fragment.
            return mOrderDetailData != null ? (mTipsAfter + mOrderDetailData.getTips().getDesc()) : "";
        }
    }

}
