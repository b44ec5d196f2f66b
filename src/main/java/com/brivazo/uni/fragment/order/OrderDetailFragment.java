/*
 * Renders one order's detail screen from an order data object handed in before the view is built,
 * for either the reds side or the merchant side as chosen by a flag. onCreateView inflates the
 * layout into the inherited body container and calls initViewWithData, which fills the status
 * header, the send and back address panels, the time, supplement and evaluation sections, the
 * tail, and the action bar. Editable orders get modify buttons: reds edit the price, merchants
 * pick new dates through chained date and time pickers that end in one API call. A countdown
 * timer, kept in fields shared with an inner class, drives the header counter text and is
 * cancelled in onDestroy. Successful changes post an order status update on the event bus.
 */
package com.brivazo.uni.fragment.order;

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
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.activity.im.MessageAct;
import com.brivazo.uni.activity.order.NewOrderDetailAct;
import com.brivazo.uni.api.NewOrderApi;
import com.brivazo.uni.data.neworder.CommonPostBackMsg;
import com.brivazo.uni.data.neworder.OrderDetailBaseData;
import com.brivazo.uni.data.neworder.OrderDetailMerchantData;
import com.brivazo.uni.data.neworder.OrderDetailRedsData;
import com.brivazo.uni.data.neworder.OrderStatusManager;
import com.brivazo.uni.data.user.BaseUser;
import com.brivazo.uni.fragment.BaseFragment;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.FormatTextCountDownTimer;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.util.UniConst;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.uni.widget.order.OrderDetailEvaluateCellView;
import com.brivazo.uni.widget.order.OrderDetailOffersView;
import com.brivazo.uni.widget.order.OrderFuncBarLayout;
import com.brivazo.uni.widget.order.OrderStatusStepView;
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
 * Generic over the detail data type so one fragment serves both data classes. Reds-only fields are
 * read after an instanceof check on OrderDetailRedsData, and merchant-only fields after a check on
 * OrderDetailMerchantData.
 */
public class OrderDetailFragment<T extends OrderDetailBaseData> extends BaseFragment {
    /**
     * Set only by setOrderDetailData. When it is still null at onCreateView, the empty view is
     * shown and none of the init methods run, so they can assume it is non-null.
     */
    private T            mOrderDetailData;
    /**
     * Selects the reds-side or merchant-side variant of nearly every section: labels, which
     * address panels and buttons appear, and how the action bar is built.
     */
    private boolean      mIsReds;

    /**
     * Created only in initHeader when the tips carry a positive end time. It is replaced, never
     * run twice, because any earlier timer is cancelled first.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Counter label in the header. It is set to null when the tips have no description, and
     * CustomCountdown checks for that before writing.
     */
    private TextView       mCountDownView;
    /**
     * Holds the tips end time once a countdown has been started. onDestroy uses it being positive
     * as the sign that a timer exists.
     */
    private long mCountTimeInterval;
    /**
     * Suffix placed between the formatted time and the tips description, in both the static header
     * text and the countdown text.
     */
    private String mTipsAfter;
    private Calendar mTempCalender;

    /**
     * Must be called before the view is created. onCreateView reads the data once, and no later
     * call re-renders an existing view.
     */
    public void setOrderDetailData(T orderDetailData, boolean isReds) {
        mOrderDetailData = orderDetailData;
        mIsReds = isReds;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded here because getString needs the fragment to be attached, and both initHeader and
        // CustomCountdown read it later.
        mTipsAfter = getString(R.string.order_detail_after);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the root and the body container mLayoutBody. Every findViewById
        // below searches that container.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if (mOrderDetailData == null) {
            showEmptyView();
        } else {
            // Inflates straight into mLayoutBody. initViewWithData must run after this line
            // because all of its lookups expect these views to exist.
            LayoutInflater.from(getActivity()).inflate(R.layout.order_detail_ly, mLayoutBody);
            initViewWithData();
        }
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The interval is positive only when initHeader started a timer. Cancelling here stops
        // ticks from writing to a destroyed view or keeping the fragment alive.
        if (mCountTimeInterval > 0 && mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * Fills the sections in a fixed order. The header comes first because it sets up the
     * countdown, and handInCanEdit comes last, once every section it looks up has been populated.
     */
    private void initViewWithData() {
        initHeader(mLayoutBody.findViewById(R.id.order_detail_header));

        // Address panels appear only when the coop type string equals "1". Every other type hides
        // both panels.
        if ("1".equals(mOrderDetailData.getOrderCoopType())) {
            mLayoutBody.findViewById(R.id.order_detail_send_express_ly).setVisibility(View.VISIBLE);
            mLayoutBody.findViewById(R.id.order_detail_back_express_ly).setVisibility(View.VISIBLE);
            // Editable orders use the edit variants, which can show modify buttons and
            // placeholders even when no address has been entered yet.
            if (mOrderDetailData.isCanEdit()) {
                initSendExpressInEdit(mLayoutBody.findViewById(R.id.order_detail_send_express_ly));
                initBackExpressInEdit(mLayoutBody.findViewById(R.id.order_detail_back_express_ly));
            } else {
                // In read-only mode the back panel depends on the send panel. If the send address
                // needs no express, the back panel is hidden without being read.
                if (initSendExpress(mLayoutBody.findViewById(R.id.order_detail_send_express_ly))) {
                    initBackExpress(mLayoutBody.findViewById(R.id.order_detail_back_express_ly));
                } else {
                    mLayoutBody.findViewById(R.id.order_detail_back_express_ly).setVisibility(View.GONE);
                }
            }
        } else {
            mLayoutBody.findViewById(R.id.order_detail_send_express_ly).setVisibility(View.GONE);
            mLayoutBody.findViewById(R.id.order_detail_back_express_ly).setVisibility(View.GONE);
        }

        // The time and supplement sections share the order_detail_more container. The time section
        // inflates a ViewStub chosen by coop type.
        flatTimeContent((ViewGroup) mLayoutBody.findViewById(R.id.order_detail_more));
        flatSupContent((ViewGroup) mLayoutBody.findViewById(R.id.order_detail_more));
        flatEvaluateContent();
        initTail(mLayoutBody.findViewById(R.id.order_detail_tail_ly));
        initFuncBar();

        handInCanEdit(mLayoutBody);
    }

    /**
     * Shows the status track, then the tips area. The tips area has three outcomes: a live
     * countdown when there is a description and an end time above zero, a zero-time static text
     * when there is a description but no such end time, and a shorter layout with counter and
     * title hidden when there is no description.
     */
    protected void initHeader(View header) {
        OrderDetailBaseData.OrderStatusSteps steps = mOrderDetailData.getOrderStatusSteps();

        View orderStatusLayout = header.findViewById(R.id.order_detail_status);
        OrderStatusStepView orderStatusStepView = (OrderStatusStepView) header.findViewById(R.id.order_status_track);
        // bindData reports whether the steps could be shown. When it returns false, the whole
        // status block, counter included, is hidden.
        if (orderStatusStepView.bindData(steps)) {
            mCountDownView = (TextView) orderStatusLayout.findViewById(R.id.order_detail_counter_tv);
            TextView tipsTitle = (TextView) orderStatusLayout.findViewById(R.id.order_detail_tips_title);
            // An empty title leaves the layout's own text in place rather than clearing it.
            if (!TextUtils.isEmpty(mOrderDetailData.getTips().getTitle())) {
                tipsTitle.setText(mOrderDetailData.getTips().getTitle());
            }

            if (!TextUtils.isEmpty(mOrderDetailData.getTips().getDesc())) {
                // The taller height leaves room for the counter line below the step track.
                orderStatusLayout.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.order_status_step_height);
                if (mOrderDetailData.getTips().getEndTime() > 0) {
                    mCountTimeInterval = mOrderDetailData.getTips().getEndTime();
                    // initHeader can run again for a new view. Cancelling first ensures only one
                    // timer writes into mCountDownView.
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                    }
                    mCountDownTimer = new CustomCountdown(mCountTimeInterval);
                    mCountDownTimer.start();
                } else {
                    // With no positive end time the counter reads as all-zero time, followed by
                    // the suffix and the description, instead of ticking.
                    mCountDownView.setText(FormatTextCountDownTimer.defaultFormatTime(0, 0, 0, 0) + mTipsAfter + mOrderDetailData.getTips().getDesc());
                }
            } else {
                orderStatusLayout.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.order_status_step_height_no_counter);
                mCountDownView.setVisibility(View.GONE);
                tipsTitle.setVisibility(View.GONE);
                // Nulling the reference makes CustomCountdown's updateTextTime a no-op for this
                // layout.
                mCountDownView = null;
            }

        } else {
            orderStatusLayout.setVisibility(View.GONE);
        }

        flatCooperatorLayout((ViewGroup) header);
        flatShootContent((ViewGroup) header);

        TextView total_tv = (TextView) header.findViewById(R.id.order_item_total_tv);
        // The format string takes the SKU count and then the original price, in that order.
        total_tv.setText(String.format(getString(R.string.sku_total_count),
                mOrderDetailData.getSkuCount(), mOrderDetailData.getOriginPrice()));

        // The offers view group is passed as the container to fill, under the parameter name the
        // method uses.
        flatOffersContent((ViewGroup) header.findViewById(R.id.ll_offer_info));
    }

    /**
     * Creation time and order number are shown exactly as the data object supplies them.
     */
    protected void initTail(View tail) {
        TextView book_time_tv = (TextView) tail.findViewById(R.id.order_detail_book_time);
        book_time_tv.setText(mOrderDetailData.getCreateTime());
        TextView order_num_tv = (TextView) tail.findViewById(R.id.order_detail_order_num);
        order_num_tv.setText(mOrderDetailData.getOrderNumber());
    }

    /**
     * Builds the shared parameters, then adds side-specific flags. The reds branch runs only when
     * mIsReds is set and the data is OrderDetailRedsData. Otherwise merchant data takes the
     * merchant branch with false even if mIsReds is set. When neither branch matches,
     * flatContentView is never called.
     */
    protected void initFuncBar() {
        OrderFuncBarLayout order_func_LY = (OrderFuncBarLayout) mLayoutBody.findViewById(R.id.order_func_ly);
        OrderFuncBarLayout.OrderFuncBarParams params = new OrderFuncBarLayout.OrderFuncBarParams()
                .setOrderId(mOrderDetailData.getOrderId())
                .setExpressInfoUrl(mOrderDetailData.getExpressInfoUrl())
                .setGotoPicUrl(mOrderDetailData.getGotoPicUrl())
                .setIsExpress(mOrderDetailData.isExpress())
                .setIsGotoPic(mOrderDetailData.isGotoPic())
                .setmOrderCoopType(mOrderDetailData.getOrderCoopType())
                .setIsDelete(mOrderDetailData.isDelete());

        if (mIsReds && mOrderDetailData instanceof OrderDetailRedsData) {
            params.setIsBackGoods(((OrderDetailRedsData) mOrderDetailData).isBackGoods())
                    .setIsConfirmOrder(((OrderDetailRedsData) mOrderDetailData).isConfirmOrder())
                    .setRedsHandlerOrder(new OrderFuncBarLayout.IRedsHandleOrder() {
                        @Override
                        public void confirmOrder(String orderId) {
                            // A successful confirmation broadcasts a status update for this order
                            // id, so any listener on the bus can reload the order.
                            NewOrderApi.postRedsConfirmOrder(orderId, new UICallback<MGBaseData>() {
                                @Override
                                public void onSuccess(MGBaseData mgBaseData) {
                                    BusUtil.sendUpdateOrderStatus(
                                            new BusUtil.OrderStatusUpdate(mOrderDetailData.getOrderId()));
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    handleRedsConfirmOrderFailure(code, msg);
                                }
                            });
                        }
                    });
            // The boolean tells the bar it is built for the reds side. The merchant branch passes
            // false.
            order_func_LY.flatContentView((UniBaseAct) getActivity(), true, params);
        } else if (mOrderDetailData instanceof OrderDetailMerchantData) {
            OrderDetailMerchantData merchantData = (OrderDetailMerchantData) mOrderDetailData;
            params.setIsPayment(merchantData.isPayment())
                    .setIsConfirmPic(merchantData.isConfirmPic())
                    .setIsSendGoods(merchantData.isSendGoods())
                    .setIsCancel(merchantData.isCancel())
                    .setIsMerConfirmOrder(merchantData.isMerConfirmOrder())
                    .setIsEvaluate(merchantData.isEvaluate())
                    .setPayAction(new NewOrderDetailAct.PayActionInOrderDetail(merchantData.getOrderId()));
            order_func_LY.flatContentView((UniBaseAct) getActivity(), false, params);
        }
    }

    /**
     * Does nothing once the fragment is detached, because all three branches need an Activity.
     * Code 14000611 goes to the account handler with a title, code 14000612 goes to the address
     * handler with the order id, and any other code shows the server message as a short toast.
     */
    private void handleRedsConfirmOrderFailure(int code, String msg) {
        Activity act = getActivity();
        if (act != null) {
            if (code == 14000611) {
                OrderStatusManager.handleUnBandingMGJAccount(act, getString(R.string.order_reds_confirm_order_failure_title), msg);
            } else if (code == 14000612) {
                OrderStatusManager.handleRedsUnsetAddressWhenConfirmOrder(act, mOrderDetailData.getOrderId(), msg);
            } else {
                UniToast.makeText(act, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Read-only send panel. It returns whether the send address needs express, which
     * initViewWithData uses to decide whether to show the back panel at all.
     */
    protected boolean initSendExpress(View sendLay) {
        final OrderDetailBaseData.DetailAddressInfo addrInfo = mOrderDetailData.getSendAddressInfo();
        boolean needExpress = false;
        if (!addrInfo.isNeedExpress()) {
            sendLay.setVisibility(View.GONE);
        } else {
            needExpress = true;
            // The panel heading differs by side. The address contents are rendered the same way by
            // initExpress.
            if (mIsReds) {
                initExpress(getString(R.string.order_send_target_goods_addr_reds), addrInfo, sendLay);
            } else {
                initExpress(getString(R.string.order_send_target_goods_addr_merchant), addrInfo, sendLay);
            }
        }
        return needExpress;
    }

    /**
     * Read-only back panel, the counterpart of initSendExpress. The returned flag is not used by
     * its caller in this file.
     */
    protected boolean initBackExpress(View backLay) {
        final OrderDetailBaseData.DetailAddressInfo addrInfo = mOrderDetailData.getBackAddressInfo();
        boolean needExpress = false;
        if (!addrInfo.isNeedExpress()) {
            backLay.setVisibility(View.GONE);
        } else {
            needExpress = true;
            if (mIsReds) {
                initExpress(getString(R.string.order_back_goods_addr_reds), addrInfo, backLay);
            } else {
                initExpress(getString(R.string.order_back_goods_addr_merchant), addrInfo, backLay);
            }
        }
        return needExpress;
    }

    /**
     * Edit-mode send panel. Reds get a modify button when express is needed, plus either the
     * filled address or an empty placeholder, and the panel is hidden when express is not needed.
     * Merchants always get a placeholder, hidden contact fields and a modify button, whether or
     * not express is needed.
     */
    private void initSendExpressInEdit(View sendLay) {
        final OrderDetailBaseData.DetailAddressInfo addrInfo = mOrderDetailData.getSendAddressInfo();
        if (addrInfo.isNeedExpress()) {
            if (mIsReds) {
                View modifyBtn = sendLay.findViewById(R.id.order_addr_modify_btn);
                modifyBtn.setVisibility(View.VISIBLE);
                modifyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the address editor through an app URI and passes the order id so
                        // the editor knows which order to change.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("uni://ordermodifyaddress"));
                        intent.putExtra("ORDER_ID_PARAM", mOrderDetailData.getOrderId());
                        // Existing contact details go to the editor only when a contact name
                        // exists. Otherwise it opens blank.
                        if (!TextUtils.isEmpty(addrInfo.getContact())) {
                            intent.putExtra("RECEIVER_PARAM", addrInfo.getContact());
                            intent.putExtra("PHONE_PARAM", addrInfo.getPhone());
                            intent.putExtra("DETAIL_PARAM", addrInfo.getAddressPartDesc());
                            // GIS info is attached only when it names a province, so the editor is
                            // not seeded with an empty region.
                            if (!addrInfo.getGisInfo().getProvince().getProvinceName().isEmpty()) {
                                intent.putExtra("ORIGING_GIS_PARAM", addrInfo.getGisInfo());
                            }
                        }
                        startActivity(intent);
                    }
                });
                // A non-empty contact means an address was entered. Otherwise the panel shows the
                // reds placeholder, with the name, phone and address fields hidden.
                if (!TextUtils.isEmpty(addrInfo.getContact())) {
                    initExpress(getString(R.string.order_send_target_goods_addr_reds), addrInfo, sendLay);
                } else {
                    TextView tipsTv = (TextView) sendLay.findViewById(R.id.order_addr_tips);
                    tipsTv.setText(getString(R.string.order_send_target_goods_addr_reds));
                    openAddressContactInfo(sendLay, false);
                    TextView empty_view = (TextView) sendLay.findViewById(R.id.order_addr_empty);
                    empty_view.setVisibility(View.VISIBLE);
                    empty_view.setText(getString(R.string.order_send_addr_empty_reds));
                }
            }
        } else if(mIsReds){
            sendLay.setVisibility(View.GONE);
        }

        // Merchants never see the send address here. The placeholder only reports whether sending
        // is open, choosing between the open and closed text.
        if (!mIsReds) {
            TextView empty_view = (TextView) sendLay.findViewById(R.id.order_addr_empty);
            if (addrInfo.isNeedExpress()) {
                empty_view.setText(getString(R.string.order_send_addr_empty_merchant));
            } else {
                empty_view.setText(getString(R.string.order_send_addr_empty_merchant_close));
            }
            empty_view.setVisibility(View.VISIBLE);

            TextView tipsTv = (TextView) sendLay.findViewById(R.id.order_addr_tips);
            tipsTv.setText(getString(R.string.order_send_target_goods_addr_merchant));
            openAddressContactInfo(sendLay, false);

            View modifyBtn = sendLay.findViewById(R.id.order_addr_modify_btn);
            modifyBtn.setVisibility(View.VISIBLE);
            modifyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("uni://ordermodifyaddress"));
                    intent.putExtra("ORDER_ID_PARAM", mOrderDetailData.getOrderId());
                    // DO_ACTION_PARAM is 2 on this send button and 1 on the merchant back button,
                    // which lets the editor tell the two apart. OPEN_STATUS_PARAM carries whether
                    // express is currently needed.
                    intent.putExtra("DO_ACTION_PARAM", 2);
                    intent.putExtra("OPEN_STATUS_PARAM", addrInfo.isNeedExpress());
                    startActivity(intent);
                }
            });
        }

        // Tracking is hidden in edit mode on every path, even after initExpress has set it up.
        sendLay.findViewById(R.id.order_detail_express_track).setVisibility(View.GONE);
    }

    /**
     * Edit-mode back panel, shown only when the send address needs express. Reds then see it
     * filled only if the back address also needs express. Merchants always get a modify button,
     * plus either the filled address or a closed placeholder.
     */
    private void initBackExpressInEdit(View backLay) {
        boolean isSendOpen = mOrderDetailData.getSendAddressInfo().isNeedExpress();

        final OrderDetailBaseData.DetailAddressInfo addrInfo = mOrderDetailData.getBackAddressInfo();
        if (mIsReds) {
            if (isSendOpen) {
                if (addrInfo.isNeedExpress()) {
                    initExpress(getString(R.string.order_back_goods_addr_reds), addrInfo, backLay);
                } else {
                    backLay.setVisibility(View.GONE);
                }
            } else {
                backLay.setVisibility(View.GONE);
            }
        } else {
            // With sending closed the merchant back panel is hidden entirely, and no modify button
            // is wired.
            if (isSendOpen) {
                View modifyBtn = backLay.findViewById(R.id.order_addr_modify_btn);
                modifyBtn.setVisibility(View.VISIBLE);
                modifyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("uni://ordermodifyaddress"));
                        intent.putExtra("ORDER_ID_PARAM", mOrderDetailData.getOrderId());
                        intent.putExtra("OPEN_STATUS_PARAM", addrInfo.isNeedExpress());
                        intent.putExtra("DO_ACTION_PARAM", 1);
                        if (!TextUtils.isEmpty(addrInfo.getContact())) {
                            intent.putExtra("RECEIVER_PARAM", addrInfo.getContact());
                            intent.putExtra("PHONE_PARAM", addrInfo.getPhone());
                            intent.putExtra("DETAIL_PARAM", addrInfo.getAddressPartDesc());
                            if (!addrInfo.getGisInfo().getProvince().getProvinceName().isEmpty()) {
                                intent.putExtra("ORIGING_GIS_PARAM", addrInfo.getGisInfo());
                            }
                        }
                        startActivity(intent);
                    }
                });

                // A back address that needs no express shows the closed text, and its contact
                // fields keep their layout default visibility.
                if (addrInfo.isNeedExpress()) {
                    initExpress(getString(R.string.order_back_goods_addr_merchant), addrInfo, backLay);
                } else {
                    TextView tipsTv = (TextView) backLay.findViewById(R.id.order_addr_tips);
                    tipsTv.setText(getString(R.string.order_back_goods_addr_merchant));
                    TextView empty_view = (TextView) backLay.findViewById(R.id.order_addr_empty);
                    empty_view.setVisibility(View.VISIBLE);
                    empty_view.setText(getString(R.string.order_back_addr_empty_close_merchant));
                }
            } else {
                backLay.setVisibility(View.GONE);
            }
        }

        backLay.findViewById(R.id.order_detail_express_track).setVisibility(View.GONE);
    }

    /**
     * Shared filler for the send and back panels despite the parameter name. It writes tips, name,
     * phone and address, then shows the contact fields only when the contact is non-empty, and
     * shows the tracking row only when an express number exists.
     */
    protected void initExpress(String addrTipsStr, final OrderDetailBaseData.DetailAddressInfo addressInfo, View backLay) {
        TextView tipsTv = (TextView) backLay.findViewById(R.id.order_addr_tips);
        tipsTv.setText(addrTipsStr);

        TextView nameTv = (TextView) backLay.findViewById(R.id.order_addr_name);
        nameTv.setText(addressInfo.getContact());

        TextView phoneTv = (TextView) backLay.findViewById(R.id.order_addr_phone);
        phoneTv.setText(addressInfo.getPhone());

        TextView infoTv = (TextView) backLay.findViewById(R.id.order_addr_info);
        infoTv.setText(addressInfo.getAddress());

        openAddressContactInfo(backLay, !TextUtils.isEmpty(addressInfo.getContact()));

        final OrderDetailBaseData.DetailExpressInfo detailExpressInfo = addressInfo.getExpressInfo();

        View expressViewLayout = backLay.findViewById(R.id.order_detail_express_track);
        // A null express info or an empty express number hides the tracking row, so a row with no
        // number can never be tapped.
        if (detailExpressInfo != null && !TextUtils.isEmpty(detailExpressInfo.getExpressNumber())) {
            expressViewLayout.setClickable(true);
            expressViewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping opens the express detail URL through Uni2Act, resolved against the
                    // current Activity.
                    Uni2Act.toUriAct(getActivity(), detailExpressInfo.getExpressInfoUrl());
                }
            });
            TextView expressName = (TextView) expressViewLayout.findViewById(R.id.order_detail_express_name);
            expressName.setText(detailExpressInfo.getExpressName());
            TextView expressNum = (TextView) expressViewLayout.findViewById(R.id.order_detail_express_num);
            expressNum.setText(detailExpressInfo.getExpressNumber());

            TextView expressStatus = (TextView) expressViewLayout.findViewById(R.id.order_detail_express_status);
            // An empty status falls back to a fixed message instead of a blank line.
            if (TextUtils.isEmpty(detailExpressInfo.getExpressStatus())) {
                expressStatus.setText(getString(R.string.order_not_has_express_info_now));
            } else {
                expressStatus.setText(detailExpressInfo.getExpressStatus());
            }

            // The variable is reused here for the time label, so from this line on it points at
            // the time view, not the status view.
            expressStatus = (TextView) expressViewLayout.findViewById(R.id.order_detail_express_time);
            expressStatus.setText(detailExpressInfo.getExpressTime());

        } else {
            expressViewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the name, phone and address views together, so a panel never shows some contact
     * fields while hiding others.
     */
    private void openAddressContactInfo(View parent, boolean status) {
        int visible = status ? View.VISIBLE : View.GONE;
        TextView nameTv = (TextView) parent.findViewById(R.id.order_addr_name);
        nameTv.setVisibility(visible);

        TextView phoneTv = (TextView) parent.findViewById(R.id.order_addr_phone);
        phoneTv.setVisibility(visible);

        TextView infoTv = (TextView) parent.findViewById(R.id.order_addr_info);
        infoTv.setVisibility(visible);
    }

    /**
     * The contact label names the other party: on the reds side it offers to contact the merchant,
     * and on the merchant side it offers to contact the reds.
     */
    protected void flatCooperatorLayout(ViewGroup headerLayout) {
        final BaseUser cooperatorInfo = mOrderDetailData.getCooperator();
        TextView contact_tv = (TextView) headerLayout.findViewById(R.id.order_detail_contact_tv);
        if (mIsReds) {
            contact_tv.setText(getString(R.string.order_contact_merchant));
        } else {
            contact_tv.setText(getString(R.string.order_contact_reds));
        }

        contact_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity act = getActivity();
                if (act != null) {
                    // Builds an order card for the chat: a title, the order number line, a price
                    // label, the formatted original price and the order URL. It is sent to the
                    // cooperator's IM link together with the fixed "101" argument.
                    String msgJson = MessageAct.getOrderMsgJson(act.getString(R.string.coop_order),
                            getString(R.string.order_num) + mOrderDetailData.getOrderNumber(),
                            getString(R.string.order_item_real_total_colon),
                            String.format(getString(R.string.show_me_the_money), mOrderDetailData.getOriginPrice()),
                            mOrderDetailData.getOrderUrl());
                    MessageAct.jumpToIMActivity(getActivity(), cooperatorInfo.getImLink(), msgJson, "101");
                }
            }
        });
        ViewGroup cooperator_ly = (ViewGroup) headerLayout.findViewById(R.id.order_cooperator);
        WebImageView cooperatorIv = (WebImageView) cooperator_ly.findViewById(R.id.order_item_iv_avatar);
        // The default drawable is set before the URL, so it is in place while the avatar loads or
        // if loading fails.
        cooperatorIv.setDefaultResId(R.drawable.default_avatar_circle_130);
        cooperatorIv.setCircleImageUrl(cooperatorInfo.getAvatar());
        TextView name = (TextView) cooperator_ly.findViewById(R.id.order_item_red_name);
        name.setText(cooperatorInfo.getUname());
        cooperator_ly.setClickable(true);
        cooperator_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // The link is read from the data at tap time rather than from the captured
                    // cooperatorInfo.
                    Uni2Act.toUriAct(getActivity(), mOrderDetailData.getCooperator().getLink());
                }
            }
        });
    }

    /**
     * Fills the content title and body in the header straight from the order content, without
     * checking for empty values.
     */
    protected void flatShootContent(ViewGroup headerLayout) {
        final OrderDetailBaseData.OrderContent orderContent = mOrderDetailData.getOrderContent();
        TextView title = (TextView) headerLayout.findViewById(R.id.tv_anchor_content_name);
        TextView content = (TextView) headerLayout.findViewById(R.id.tv_anchor_content_content);
        title.setText(orderContent.getTitle());
        content.setText(orderContent.getContent());
    }

    /**
     * Inflates the ViewStub that matches the coop type and fills its time fields. Shoot shows the
     * commit time, promote shows the promote time, and activity shows start and end. Any other
     * type inflates nothing. Each stub can be inflated only once, so this must run once per
     * inflated layout.
     */
    protected void flatTimeContent(ViewGroup headerLayout) {
        String orderType = mOrderDetailData.getOrderCoopType();
        switch (orderType) {
            case UniConst.OrderCoopType.SHOOT:
                ViewStub vsShoot = (ViewStub) headerLayout.findViewById(R.id.vs_shoot);
                vsShoot.inflate();
                TextView shootTime = (TextView) headerLayout.findViewById(R.id.order_detail_shoot_time);
                shootTime.setText(mOrderDetailData.getCommitPicTime());
                break;
            case UniConst.OrderCoopType.PROMOTE:
                ViewStub vsPromote = (ViewStub) headerLayout.findViewById(R.id.vs_promote);
                vsPromote.inflate();
                TextView promoteTime = (TextView) headerLayout.findViewById(R.id.order_detail_promote_time);
                promoteTime.setText(mOrderDetailData.getPromoteTime());
                break;
            case UniConst.OrderCoopType.ACTIVITY:
                ViewStub vsAct = (ViewStub) headerLayout.findViewById(R.id.vs_act);
                vsAct.inflate();
                TextView appStartTime = (TextView) headerLayout.findViewById(R.id.order_detail_act_start_time);
                TextView appEndTime = (TextView) headerLayout.findViewById(R.id.order_detail_act_end_time);
                appStartTime.setText(mOrderDetailData.getActivityStartTime());
                appEndTime.setText(mOrderDetailData.getActivityEndTime());
                break;
        }
    }

    /**
     * The supplement row appears only for non-empty text, so an order without an extra description
     * shows no blank row.
     */
    protected void flatSupContent(ViewGroup headerLayout) {
        String sup = mOrderDetailData.getOtherDes();
        if (!TextUtils.isEmpty(sup)) {
            headerLayout.findViewById(R.id.rl_anchor_sup).setVisibility(View.VISIBLE);
            TextView supTv = (TextView) headerLayout.findViewById(R.id.order_sup);
            supTv.setText(sup);
        } else {
            headerLayout.findViewById(R.id.rl_anchor_sup).setVisibility(View.GONE);
        }
    }

    protected void flatOffersContent(ViewGroup headerLayout) {
        // Clearing first means binding again does not duplicate offer rows. An empty offers list
        // leaves the container empty.
        headerLayout.removeAllViews();

        for (OrderDetailBaseData.Offers offer : mOrderDetailData.getOffers()) {
            OrderDetailOffersView orderDetailOffersView = new OrderDetailOffersView(getActivity());
            orderDetailOffersView.setOfferContent(offer.getOfferTitle(), offer.getOfferContent(), offer.isDeleted());
            headerLayout.addView(orderDetailOffersView);
        }
    }

    /**
     * Runs only when the evaluation is flagged to show. It inflates the evaluation stub, then
     * either handles an empty list or adds one cell per item.
     */
    protected void flatEvaluateContent() {
        if (mOrderDetailData.getEvaluate().isShow()) {
            ViewStub vs = (ViewStub) mLayoutBody.findViewById(R.id.order_detail_evaluate);
            vs.inflate();
            TextView mEvaluateTitle = (TextView)mLayoutBody.findViewById(R.id.tv_evaluate_info);
            LinearLayout mEvaluateContainer = (LinearLayout)mLayoutBody.findViewById(R.id.ll_evaluate_container);

            final OrderDetailBaseData.Evaluates evaluates = mOrderDetailData.getEvaluate();
            ArrayList<OrderDetailBaseData.EvaluateItem> evaluateItems = mOrderDetailData.getEvaluate().getEvaluateList();
            // With no items, merchants see the section hidden, while reds keep the title and
            // container visible with the title text blanked.
            if(evaluateItems.size()==0){
                if(!mIsReds) {
                    mEvaluateTitle.setVisibility(View.GONE);
                    mEvaluateContainer.setVisibility(View.GONE);
                }else {

                    //未评价 且在订单详情页面
                    mEvaluateTitle.setVisibility(View.VISIBLE);
                    mEvaluateContainer.setVisibility(View.VISIBLE);
                    mEvaluateTitle.setText("");
                }
            }else {
                // A default evaluation gets a side-specific title. Otherwise the generic
                // evaluation tips are shown.
                mEvaluateTitle.setText(evaluates.isDefaultEvaluate() ?
                        mIsReds ? getActivity().getString(R.string.default_evaluate_hots) : getActivity().getString(R.string.default_evaluate_merchant)
                        : getActivity().getString(R.string.evaluate_tips));
                mEvaluateContainer.removeAllViews();

                for (int i = 0; i < evaluates.getEvaluateList().size(); i++) {
                    OrderDetailBaseData.EvaluateItem item = evaluates.getEvaluateList().get(i);
                    OrderDetailEvaluateCellView orderDetailEvaluateCellView = new OrderDetailEvaluateCellView(
                            getActivity());
                    orderDetailEvaluateCellView.setContent(item.getEvaluateName(), item.getEvaluateValue());
                    // Only the last cell drops its divider. For example, with three items the cell
                    // at index 2 hides it.
                    if (i == evaluates.getEvaluateList().size() - 1) {//tail
                        orderDetailEvaluateCellView.hideDivier();
                    }
                    mEvaluateContainer.addView(orderDetailEvaluateCellView);
                }
            }
        }
    }

    /**
     * Wires the modify buttons for editable orders. Reds get a price button, and merchants get a
     * time button matching the coop type. Non-editable orders, and merchant coop types outside the
     * three constants, leave every button untouched.
     */
    private void handInCanEdit(ViewGroup parent) {
        if (mIsReds && mOrderDetailData.isCanEdit()) {
            View tempModifyPriceBtn = parent.findViewById(R.id.order_detail_modify_price_btn);
            tempModifyPriceBtn.setVisibility(View.VISIBLE);
            tempModifyPriceBtn.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                          double oldPrice = 0;
                                                          try {
                                                              // The pay price arrives as a string. An unparsable
                                                              // value leaves the old price at 0, so "12.50" passes
                                                              // 12.5 and "abc" passes 0.
                                                              oldPrice = Double.parseDouble(mOrderDetailData.getPayPrice());
                                                          } catch (NumberFormatException e) {
                                                              // do nothing
                                                          }
                                                          OrderStatusManager.jumpToModifyPrice(getActivity(),
                                                                  mOrderDetailData.getOrderId(), oldPrice);
                                                      }
                                                  }
            );
        } else if (!mIsReds && mOrderDetailData.isCanEdit()) {
            String orderType = mOrderDetailData.getOrderCoopType();
            switch (orderType) {
                case UniConst.OrderCoopType.SHOOT:
                    View tempModifyShootBtn = parent.findViewById(R.id.order_detail_modify_shoot_time_btn);
                    tempModifyShootBtn.setVisibility(View.VISIBLE);
                    tempModifyShootBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Shoot and promote edit a single date, signalled by passing null as
                            // the end, which makes beginModifyTime save end of day with no end
                            // time.
                            beginModifyTime(mOrderDetailData.getCommitPicTime(), null);
                        }
                    });
                    break;
                case UniConst.OrderCoopType.PROMOTE:
                    View tempModifyPromoteBtn = parent.findViewById(R.id.order_detail_modify_promote_time_btn);
                    tempModifyPromoteBtn.setVisibility(View.VISIBLE);
                    tempModifyPromoteBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            beginModifyTime(mOrderDetailData.getPromoteTime(), null);
                        }
                    });
                    break;
                case UniConst.OrderCoopType.ACTIVITY:
                    View tempModifyActBtn = parent.findViewById(R.id.order_detail_modify_act_start_time_btn);
                    tempModifyActBtn.setVisibility(View.VISIBLE);
                    tempModifyActBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Activity orders pass a non-null end time, which routes the flow
                            // through a time picker and then choiceEndTime.
                            beginModifyTime(mOrderDetailData.getActivityStartTime(), mOrderDetailData.getActivityEndTime());
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Runs only when operationVerify passes. The date picker starts on the parsed begin date, or
     * on tomorrow if it is empty or cannot be parsed as yyyy.MM.dd, and does not allow dates
     * before tomorrow. A null end time saves the chosen day at 23:59:59. Otherwise the user picks
     * a start time, then an end date and time.
     */
    private void beginModifyTime(@NotNullable final String beginTime, @Nullable final String endTime) {
        if (UniUserManager.getInstance(getActivity()).operationVerify(2,
                getActivity())) {

            Calendar calendarInit = Calendar.getInstance();
            // Tomorrow is the fallback start so the initial selection also satisfies the minimum
            // date set below.
            calendarInit.add(Calendar.DATE, 1);
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
            if (!beginTime.isEmpty()) {
                try {
                    Date s_date = sdf.parse(beginTime);
                    calendarInit.setTime(s_date);
                } catch (ParseException e) {
                    // A parse failure only logs and keeps the fallback date, so the picker still
                    // opens.
                    e.printStackTrace();
                }
            }
            DatePickerDialog dlg = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                    final Calendar newDate = Calendar.getInstance();
                    newDate.set(Calendar.YEAR, year);
                    // The picker's month is used in Calendar's zero-based form both when passed in
                    // and when read back, so no offset is applied.
                    newDate.set(Calendar.MONTH, month);
                    newDate.set(Calendar.DATE, day);
                    if (endTime != null) {
                        TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(RadialPickerLayout radialPickerLayout, int hour, int minute) {
                                newDate.set(Calendar.HOUR_OF_DAY, hour);
                                newDate.set(Calendar.MINUTE, minute);
                                // Seconds are zeroed, and the millisecond part vanishes in the
                                // later division by 1000, so the saved start is a whole minute.
                                newDate.set(Calendar.SECOND, 0);
                                choiceEndTime(newDate, endTime);
                            }
                        }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), true);
                        tpd.show(getActivity().getFragmentManager(), "Timepickerdialog");
                    } else {
                        // Without an end time the chosen day is saved as its last second. For
                        // example, picking a day sends that day at 23:59:59 and an end value of 0.
                        newDate.set(Calendar.HOUR_OF_DAY, 23);
                        newDate.set(Calendar.MINUTE, 59);
                        newDate.set(Calendar.SECOND, 59);
                        saveRelatedTime(newDate, null);
                    }
                }
            }, calendarInit.get(Calendar.YEAR), calendarInit.get(Calendar.MONTH), calendarInit.get(Calendar.DAY_OF_MONTH));

            Calendar minCalendar = Calendar.getInstance();
            minCalendar.add(Calendar.DATE, 1);
            dlg.setMinDate(minCalendar);
            dlg.show(getActivity().getFragmentManager(), "Datepickerdialog");
        }
    }

    /**
     * Second stage for activity orders. It picks the end date and time, then saves both. endTime
     * must be non-null because isEmpty is called on it; beginModifyTime guarantees this by calling
     * it only on the non-null branch.
     */
    private void choiceEndTime(@NotNullable final Calendar beginTime, final String endTime) {
        Calendar calendarInit = Calendar.getInstance();
        calendarInit.add(Calendar.DATE, 1);
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        if (!endTime.isEmpty()) {
            try {
                Date s_date = sdf.parse(endTime);
                calendarInit.setTime(s_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        DatePickerDialog dlg = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                final Calendar newDate = Calendar.getInstance();
                newDate.set(Calendar.YEAR, year);
                newDate.set(Calendar.MONTH, month);
                newDate.set(Calendar.DATE, day);
                TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hour, int minute) {
                        newDate.set(Calendar.HOUR_OF_DAY, hour);
                        newDate.set(Calendar.MINUTE, minute);
                        newDate.set(Calendar.SECOND, 0);
                        // The start Calendar was captured from the first stage and is passed
                        // unchanged, so both values are saved in one request.
                        saveRelatedTime(beginTime, newDate);
                    }
                }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), true);
                tpd.show(getActivity().getFragmentManager(), "Timepickerdialog");
            }
        }, calendarInit.get(Calendar.YEAR), calendarInit.get(Calendar.MONTH), calendarInit.get(Calendar.DAY_OF_MONTH));

        Calendar minCalendar = Calendar.getInstance();
        minCalendar.add(Calendar.DATE, 1);
        dlg.setMinDate(minCalendar);
        dlg.show(getActivity().getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Sends both times as Unix seconds by integer division. A time with 1 999 ms becomes 1 s, and
     * a missing end is sent as 0.
     */
    private void saveRelatedTime(@NotNullable final Calendar beginTime, @Nullable final Calendar endTime) {
        showProgress();
        NewOrderApi.postMerchantModifyRelatedTime(mOrderDetailData.getOrderId(), beginTime.getTimeInMillis() / 1000,
                endTime == null ? 0 : endTime.getTimeInMillis() / 1000, new UICallback<CommonPostBackMsg>() {
                    @Override
                    public void onSuccess(final CommonPostBackMsg commonPostBackMsg) {
                        // The progress is hidden and the toast shown only while isNotSafe reports
                        // false. The bus update below is sent either way.
                        if (!isNotSafe()) {
                            hideProgress();
                            UniToast.makeText(getActivity(), commonPostBackMsg.getResult().getMessage(), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        // Broadcasting the order id lets listeners reload this order with the new
                        // times.
                        BusUtil.sendUpdateOrderStatus(new BusUtil.OrderStatusUpdate(mOrderDetailData.getOrderId()));
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        hideProgress();
                    }
                });
    }

    /**
     * Ties FormatTextCountDownTimer to this fragment's header. Tick text goes into mCountDownView,
     * and the suffix comes from the tips.
     */
    private class CustomCountdown extends FormatTextCountDownTimer {

        /**
         * The value passed is the tips end time stored in mCountTimeInterval, handed unchanged to
         * the base timer.
         */
        public CustomCountdown(long secondsInFuture) {
            super(secondsInFuture);
        }

        @Override
        protected void updateTextTime(String timeText) {
            // The null check matters because initHeader clears mCountDownView when the tips have
            // no description.
            if (mCountDownView != null) {
                mCountDownView.setText(timeText);
            }
        }

        @Override
        protected String afterFormatString() {
            // Uses the same suffix as the static header text, the after-string followed by the
            // description. It returns an empty suffix when there is no data.
            return mOrderDetailData != null ? mTipsAfter + mOrderDetailData.getTips().getDesc() : "";
        }
    }
}
