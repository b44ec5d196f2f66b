/*
 * Shows one order's status page: a step track with a countdown tip, the trader with a chat
 * shortcut, a linked circular, the order's content rows and total price, both parties' remarks and
 * addresses with express tracking, the order id and time, and a bar of action buttons. The order
 * id comes from the launching Uri's query and is handed to the presenter, which is subscribed on
 * every resume. inflateAll pushes a loaded result through one fill method per section, in page
 * order. Later taps use the stored result and the order id to build chat messages, open links,
 * submit actions or post a new price or remark through the presenter. Two bottom editors, a remark
 * text field and a price window, take the action bar's place while open.
 */
package com.brivazo.uni.biz.bill;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.bellano.view.PinkToast;
import com.brivazo.uni.base.mvp.IBaseView;
import com.brivazo.uni.base.utils.DigitUtil;
import com.brivazo.uni.base.utils.ToolUtil;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.IdentityUtils;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.comservice.UniComServiceManager;
import com.brivazo.uni.basebiz.comservice.api.IIMService;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.bill.data.ContentBean;
import com.brivazo.uni.biz.bill.data.OrderActionBean;
import com.brivazo.uni.biz.bill.data.OrderAddressInfo;
import com.brivazo.uni.biz.bill.data.OrderCircularInfo;
import com.brivazo.uni.biz.bill.data.OrderDescription;
import com.brivazo.uni.biz.bill.data.OrderInfo;
import com.brivazo.uni.biz.bill.data.OrderRemark;
import com.brivazo.uni.biz.bill.data.OrderStatusBean;
import com.brivazo.uni.biz.bill.data.OrderTraderData;
import com.brivazo.uni.biz.bill.data.orderstatus.OrderStatusDatas;
import com.brivazo.uni.biz.bill.presenter.OrderStatusPresenter;
import com.brivazo.uni.biz.bill.widget.ActionTextView;
import com.brivazo.uni.biz.data.neworder.OrderDetailBaseData;
import com.brivazo.uni.biz.util.SpannerTextUtil;
import com.brivazo.uni.biz.util.Utils;
import com.brivazo.uni.biz.widget.common.InputQuoteView;
import com.brivazo.uni.biz.widget.order.OrderStatusStepView;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;
import com.socks.library.KLog;

import java.util.List;
import java.util.Map;

/**
 * Holds the presenter for its whole life: it is set in onCreate before initParams uses it,
 * subscribed in onResume and onReloaded, and unsubscribed in onDestroy.
 */
public class OrderStatusActivity extends UniBaseAct implements IBaseView<OrderStatusPresenter> {
    public static final String JUMP_URL = "uni://newOrderDetail";
    /**
     * Name of the Uri query parameter that initParams reads the order id from.
     */
    public static final String KEY_QUERY_ORDERID = "orderId";

    // for bottom edit
    private static final String KEY_EDIT_PRICE = "key_edit_price";
    /**
     * Values stored as bottomEdit's tag; the editor-action listener reads the tag to decide
     * whether the typed text is submitted as a remark.
     */
    private static final String KEY_EDIT_REMARK = "key_edit_remark";

    // marks a content cell that was filled as the price cell
    private static final String TAG_PRICE_CELL = "tag_price_cell";

    /**
     * Same object as this, kept so anonymous listeners can pass the activity without writing the
     * qualified this.
     */
    private Activity thisActivity;

    // add views
    private LinearLayout actionButtonContainer;

    private OrderStatusStepView orderStatusStepView;

    private TextView statusDetailTipsContent;
    private TextView statusDetailTipsTitle;

    // trader info
    private WebImageView traderAvartar;
    private TextView traderName;
    private WebImageView traderLevel;
    private TextView contactText;
    private ImageView contactImage;

    // circular
    private RelativeLayout circularInfoContainer;
    private TextView circularName;
    private WebImageView circularType;

    private LinearLayout orderContentContainer;

    // remarks
    private TextView mineRemark;
    private TextView otherRemark;
    private View otherRemarkContainer;
    private View mineRemarkContainer;
    private View editMineRemark;

    private View otherAddrView;
    private View mineAddrView;
    private TextView orderContentChangeButton;
    private EditText bottomEdit;

    private TextView orderIdTv;
    private TextView orderTimeStampTv;

    private View mineAddrDivideLine;
    private View otherAddrDivideLine;
    private View remarkDividerLine;
    private View remarkTopWhiteLine;
    private View remarkMiddleWhiteLine;
    private View remarkBottomWhiteLine;

    private OrderStatusPresenter presenter;
    /**
     * Latest non-null result given to inflateAll. The chat message and the price editor read it
     * when tapped, so they see the newest data rather than the data present when they were bound.
     */
    private OrderStatusDatas orderStatusDatas;

    /**
     * Stays empty until initParams reads the query; it is then sent with actions, the chat link
     * and the address-change screen.
     */
    private String orderID = "";

    /**
     * Reused between header refreshes and cleared each time, so the tip never keeps text or spans
     * from an earlier result.
     */
    private SpannableStringBuilder spannableStringBuilder;


    /**
     * Price editor overlay; shown by the content change button when its action code is 9 and
     * hidden by either of its buttons or by Back.
     */
    private InputQuoteView editQuotePrice;

    /**
     * Fifteen labels for the delay picker. The row at position p submits the value p + 1, so the
     * first row sends 1 and the last sends 15.
     */
    private final String[] mBottomSelectorElements = new String[] { "1 天", "2 天", "3 天",
            "4 天", "5 天", "6 天", "7 天", "8 天", "9 天", "10 天", "11 天", "12 天", "13 天",
            "14 天", "15 天" };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class runs first so mBodyLayout exists before the page layout is inflated into
        // it.
        super.onCreate(savedInstanceState);
        thisActivity = this;
        // The presenter must exist before initParams, which hands it the order id.
        setPresenter(new OrderStatusPresenter(this));
        initParams();
        // Views are looked up only after this layout has been attached to mBodyLayout.
        LayoutInflater.from(this).inflate(R.layout.u_biz_act_order_status,
                mBodyLayout, true);
        initView();
        pageEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribing on every resume asks for the order again each time the page comes back to
        // the front, e.g. after chat, the address screen or a linked page.
        presenter.subscribe();
    }

    @Override
    protected void onReloaded() {
        // A reload request from the base class asks the presenter again, the same way onResume
        // does.
        presenter.subscribe();
    }

    private void initParams() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                orderID = uri.getQueryParameter(KEY_QUERY_ORDERID);
            }
        }

        // With no id the page cannot load, so a toast is shown and the activity is asked to
        // finish; the remaining lines of this method still run.
        if (TextUtils.isEmpty(orderID)) {
            Toast.makeText(
                    OrderStatusActivity.this,
                    R.string.u_biz_bill_number_error,
                    Toast.LENGTH_SHORT).show();
            finish();
        }
        // The presenter receives the id as read, whether or not it was empty.
        presenter.setOrderId(orderID);
        setTitle(getResources().getString(R.string.u_biz_bill_title));
    }

    @Override
    public void setPresenter(OrderStatusPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Binds every page view once; the fill methods and listeners set up later assume each field
     * here is already bound.
     */
    private void initView() {
        actionButtonContainer = (LinearLayout) findViewById(R.id.action_button_container);
        orderStatusStepView = (OrderStatusStepView) findLazyViewById(R.id.u_biz_order_status_track);
        statusDetailTipsContent = (TextView) findLazyViewById(R.id.u_biz_order_detail_counter_tv);
        statusDetailTipsTitle = (TextView) findLazyViewById(R.id.u_biz_order_detail_tips_title);

        traderAvartar = (WebImageView) findLazyViewById(R.id.trader_avartar);
        traderName = (TextView) findLazyViewById(R.id.trader_name);
        traderLevel = (WebImageView) findLazyViewById(R.id.trader_level);
        contactText = (TextView) findLazyViewById(R.id.contect_text);
        contactImage = (ImageView) findLazyViewById(R.id.contact_img);

        circularInfoContainer = (RelativeLayout) findLazyViewById(R.id.orde_status_circular_info);
        circularName = (TextView) findLazyViewById(R.id.order_status_circular_title);
        circularType = (WebImageView) findLazyViewById(R.id.order_status_circular_type);

        orderContentContainer = (LinearLayout) findLazyViewById(R.id.order_status_order_content_list);

        otherRemark = (TextView) findLazyViewById(R.id.order_status_other_remark_text);
        otherRemarkContainer = findLazyViewById(R.id.order_status_other_remark);


        mineRemarkContainer = findLazyViewById(R.id.order_status_mine_remark);
        mineRemark = (TextView) findLazyViewById(R.id.order_status_mine_remark_text);
        editMineRemark = findLazyViewById(R.id.mine_remark_eidt);

        otherAddrView = findViewById(R.id.other_address);
        mineAddrView = findViewById(R.id.mine_address);

        orderContentChangeButton = (TextView) findLazyViewById(R.id.content_change_button);

        bottomEdit = (EditText) findLazyViewById(R.id.u_biz_edit);
        bottomEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back closes the bottom editor and restores the
                // action bar. Returning false lets the key continue to the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    bottomEdit.setVisibility(View.INVISIBLE);
                    actionButtonContainer.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        // Submits the bottom editor on an IME search, send or done action, or on a hardware Enter
        // key-up; the key-down half of Enter is ignored so one press fires once.
        bottomEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && KeyEvent.ACTION_UP == event.getAction())) {
                    // Without a login the user is sent to the login screen, and the editor stays
                    // open with its text.
                    if (!UniUserManager.getInstance().isLogin()) {
                        Uni2Act.toLoginAct(OrderStatusActivity.this);
                    } else {
                        // The tag decides the use: only KEY_EDIT_REMARK submits the text, through
                        // addRemark; the price key goes straight on to closing the editor.
                        String tag = (String) v.getTag();
                        if (!tag.equals(KEY_EDIT_PRICE)) {
                            if (tag.equals(KEY_EDIT_REMARK)) {
                                addRemark(v);
                            }
                        }
                        // Whatever the tag, a logged-in submit closes the editor, brings the
                        // action bar back and hides the keyboard.
                        bottomEdit.setVisibility(View.INVISIBLE);
                        actionButtonContainer.setVisibility(View.VISIBLE);
                        hideKeyboard();
                    }

                }
                // Returning false leaves the IME free to run its default handling of the action.
                return false;
            }
        });

        orderIdTv = (TextView) findLazyViewById(R.id.u_biz_anchor_order_time);
        orderTimeStampTv = (TextView) findLazyViewById(R.id.u_biz_order_detail_order_time);

        // The price window shows no message and labels its input with the yuan unit string.
        editQuotePrice = (InputQuoteView) findLazyViewById(R.id.u_biz_edit_price_window);
        editQuotePrice.enableMessageShow(false);
        editQuotePrice.setUnit(getString(R.string.u_biz_yuan));
        editQuotePrice.setButtonclickListener(new InputQuoteView.OnButtonClickListener() {
            @Override
            public void onClick(boolean isOkClick, String input, String unit) {
                // Only the OK button posts a price: the input is parsed to a float and compared
                // with the current price in the last loaded result.
                if (isOkClick) {
                    float price = DigitUtil.getFloat(input);
                    confirmPostModifyPrice(
                            price,
                            orderStatusDatas.getOrderDesc().getPrice());
                }
                // Either button closes the window, brings the action bar back and hides the
                // keyboard.
                editQuotePrice.setVisibility(View.GONE);
                actionButtonContainer.setVisibility(View.VISIBLE);
                hideKeyboard();
            }
        });

        mineAddrDivideLine = findLazyViewById(R.id.mine_address_divider);
        otherAddrDivideLine = findLazyViewById(R.id.other_address_divider);
        remarkDividerLine = findLazyViewById(R.id.remark_divider);
        remarkTopWhiteLine = findLazyViewById(R.id.remark_top_white_line);
        remarkMiddleWhiteLine = findLazyViewById(R.id.remark_middle_white_line);
        remarkBottomWhiteLine = findLazyViewById(R.id.remark_bottom_white_line);
    }

    /**
     * Entry point for a loaded result; a null result leaves the page as it is. The result is
     * stored before any section fills, because listeners set up below read it back when tapped.
     */
    public void inflateAll(OrderStatusDatas requestResult) {
        if (requestResult == null) {
            return;
        }
        orderStatusDatas = requestResult;
        // Sections fill from top to bottom; each fill method reads its own part of the result and
        // sets its views' visibility, so calling this again with a new result refreshes every
        // section.
        inflateHeader(requestResult.getAllStatus(), requestResult.getOrderStatus());
        inflateTraderInfo(requestResult.getTraderInfo());
        inflateCircularInfo(requestResult.getOrderDesc().getCircularInfo());
        inflateOrderContentDetail(requestResult.getOrderDesc());
        inflateRemarks(requestResult.getRemarks());
        inflateAddresses(requestResult.getMineAddressInfo(),
                requestResult.getTradersAddressInfo());
        inflateOrderInfo(requestResult.getOrderInfo());
        inflateActionBar(requestResult.getOrderActions());
    }


    /**
     * Builds a new delay picker on each call: a vertical list of mBottomSelectorElements inside a
     * bottom sheet. Tapping a row dismisses the sheet and submits action code 1 with the chosen
     * count, e.g. the third row sends 3.
     */
    private BottomSheetDialog getBottomSheetDialog() {
        RecyclerView bottomContent = new RecyclerView(this);
        bottomContent.setLayoutManager(new LinearLayoutManager(this));
        bottomContent.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                    RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // A 1px top offset on every row leaves a thin gap that appears as a divider
                // between rows.
                outRect.set(0, 1, 0, 0);
            }
        });

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(bottomContent);

        // The list may have no layout params after setContentView, so they are created when absent
        // and otherwise set to full width and wrapped height.
        ViewGroup.LayoutParams ly = bottomContent.getLayoutParams();
        if (ly == null) {
            ly = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomContent.setLayoutParams(ly);
        } else {
            ly.width = ViewGroup.LayoutParams.MATCH_PARENT;
            ly.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        bottomContent.setAdapter(new RecyclerView.Adapter<SimpleRecyclerViewHolder>() {

            @Override
            public SimpleRecyclerViewHolder onCreateViewHolder(ViewGroup parent,
                    int viewType) {
                View view = View.inflate(OrderStatusActivity.this,
                        R.layout.u_biz_bottom_sheet_textivew, null);

                // Rows inflated with a null parent carry no layout params, so each row is given
                // full width and a fixed 60dp height.
                ViewGroup.LayoutParams ly = view.getLayoutParams();
                if (ly == null) {
                    ly = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ScreenTools.instance().dip2px(60));
                    view.setLayoutParams(ly);
                } else {
                    ly.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    ly.height = ScreenTools.instance().dip2px(60);
                }

                return new SimpleRecyclerViewHolder(view);
            }

            @Override
            public void onBindViewHolder(SimpleRecyclerViewHolder holder, int position) {
                holder.bindViewHolder(mBottomSelectorElements[position]);
                // The holder is kept as the tag so the click reads its current adapter position
                // rather than a position captured at bind time.
                holder.textView.setTag(holder);
                holder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SimpleRecyclerViewHolder simpleRecyclerViewHolder =
                                (SimpleRecyclerViewHolder) v.getTag();
                        bottomSheetDialog.dismiss();
                        // Adapter positions start at 0, so adding 1 turns the row into its count,
                        // e.g. position 0 sends 1.
                        presenter.submitAction(1,
                                simpleRecyclerViewHolder.getAdapterPosition() + 1);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mBottomSelectorElements.length;
            }
        });

        return bottomSheetDialog;
    }

    /**
     * Fills the status track and a tip built from three styled pieces: the first message, the
     * remaining time when more than zero seconds are left, and the trailing message, appended in
     * that order into one spannable.
     */
    private void inflateHeader(List<OrderStatusBean> allStatus,
            OrderStatusBean currentStatus) {
        orderStatusStepView.bindData(currentStatus, allStatus);

        statusDetailTipsTitle.setText(currentStatus.getTipMsg());

        if (spannableStringBuilder == null) {
            spannableStringBuilder = new SpannableStringBuilder();
        } else {
            spannableStringBuilder.clear();
        }

        SpannerTextUtil.appendSpannable(spannableStringBuilder,
                currentStatus.getRemainTimeFirstMsg(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                new TextAppearanceSpan(this, R.style.Text11sp666666));

        // With no time left the middle piece is skipped and the two messages are joined directly.
        if (currentStatus.getRemainTimeInSec() > 0) {
            String time = processRemainingTime(currentStatus.getRemainTimeInSec());
            SpannerTextUtil.appendSpannable(spannableStringBuilder, time,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                    new TextAppearanceSpan(this, R.style.Text11sptiffiny));
        }

        SpannerTextUtil.appendSpannable(spannableStringBuilder,
                currentStatus.getRemainTimeMsg(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                new TextAppearanceSpan(this, R.style.Text11sp666666));
        statusDetailTipsContent.setText(spannableStringBuilder);
    }

    /**
     * Shows the trader's avatar, name and level image, and wires one shared chat action to both
     * the contact text and the contact image.
     */
    private void inflateTraderInfo(final OrderTraderData orderTraderData) {
        traderAvartar.setCircleImageUrl(orderTraderData.getAvatar());
        traderName.setText(orderTraderData.getName());
        traderLevel.setCircleImageUrl(orderTraderData.getLevelImg());
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat service is looked up at tap time, and the message is built from the
                // latest stored result: the order number, a total label, the price formatted into
                // the money string, and a link back to this page.
                IIMService imService =
                        (IIMService) UniComServiceManager.getInstance()
                                .getComService("uni_com_service_im");
                // The price becomes text through float concatenation, so 12.5 turns into "12.5"
                // and 10 into "10.0" before it is formatted.
                String msg = imService.getOrderMsgJson(
                        thisActivity.getString(R.string.u_biz_coop_order),
                        getString(R.string.u_biz_order_num) +
                                orderStatusDatas.getOrderInfo().getOrderId(),
                        getString(R.string.u_biz_order_item_real_total_colon),
                        String.format(getString(R.string.u_biz_show_me_the_money),
                                orderStatusDatas.getOrderDesc().getPrice() + ""),
                        JUMP_URL + "?orderId=" + orderID);
                imService.jumpToIMActivity(
                        thisActivity, orderTraderData.getImLink(), msg,
                        "101");
            }
        };
        contactImage.setOnClickListener(clickListener);
        contactText.setOnClickListener(clickListener);
    }

    /**
     * The circular block shows only when its title is non-empty; a tap opens the circular's link
     * as an in-app Uri.
     */
    private void inflateCircularInfo(final OrderCircularInfo circularInfo) {
        if (TextUtils.isEmpty(circularInfo.getTitle())) {
            circularInfoContainer.setVisibility(View.GONE);
        } else {
            circularInfoContainer.setVisibility(View.VISIBLE);
            circularName.setText(circularInfo.getTitle());
            circularType.setImageUrl(circularInfo.getType());
            circularInfoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uni2Act.toUriAct(OrderStatusActivity.this,
                            circularInfo.getCircularLink());
                }
            });
        }
    }

    /**
     * Keeps the container's children in step with the content list plus one trailing price cell,
     * reusing old children where it can instead of clearing the container.
     */
    private void inflateOrderContentDetail(final OrderDescription orderDesc) {
        final List<ContentBean> contentBeanList = orderDesc.getContentList();
        // Nothing is filled without the container; the content list has already been read before
        // this check.
        if (orderContentContainer == null) {
            return;
        }

        // i is shared by the three blocks below. After the first loop it equals the child count
        // left in the container, and after the second it is at least contentList.size().
        int i = 0;
        for (; i < orderContentContainer.getChildCount(); i++) {
            View view = orderContentContainer.getChildAt(i);
            // A child at an index that now holds a content item is refilled if it is a
            // RelativeLayout that is not a former price cell. Otherwise it is replaced by a fresh
            // content cell at the same index, so the child count the loop reads does not change.
            if (i < contentBeanList.size()) {
                // Refilling a former price cell would keep its 18sp red text, because
                // fillContentStuff resets neither size nor colour; that is why tagged cells are
                // rebuilt instead.
                if (view instanceof RelativeLayout && !TAG_PRICE_CELL.equals(view.getTag())) {
                    fillContentStuff(view, contentBeanList.get(i));
                } else {
                    orderContentContainer.removeView(view);
                    view = LayoutInflater.from(OrderStatusActivity.this).inflate(
                            R.layout.u_biz_order_status_content_cell,
                            orderContentContainer, false);
                    orderContentContainer.addView(view, i);
                    fillContentStuff(view, contentBeanList.get(i));
                }
            } else {
                // The first old child past the end of contentList is refilled as the price cell
                // and the rest are removed. Example: 4 old children and 1 item leaves child 0 as
                // content, child 1 as the price cell, and removes children 2 and 3.
                fillPriceStuff(view, orderDesc.getPrice(), orderDesc.getOriginPrice());
                orderContentContainer.removeViews(i + 1,
                        orderContentContainer.getChildCount() - i - 1);
            }
        }

        // Adds cells for items beyond the old children. It is skipped when the first loop already
        // produced the price cell, since i is then larger than the list size.
        for (; i < contentBeanList.size(); i++) {
            View view = LayoutInflater.from(OrderStatusActivity.this).inflate(
                    R.layout.u_biz_order_status_content_cell, orderContentContainer,
                    false);
            orderContentContainer.addView(view);
            fillContentStuff(view, contentBeanList.get(i));
        }

        // True only when no old child became the price cell, because that branch ends the first
        // loop with i at contentList.size() + 1. Example: 2 old children and 3 items refill
        // children 0 and 1, add cell 2, then add the price cell at index 3; an empty list with no
        // children yields only the price cell.
        if (i == contentBeanList.size()) {
            View view = LayoutInflater.from(OrderStatusActivity.this).inflate(
                    R.layout.u_biz_order_status_content_cell, orderContentContainer,
                    false);
            orderContentContainer.addView(view);
            fillPriceStuff(view, orderDesc.getPrice(), orderDesc.getOriginPrice());
        }

        // The change button shows only when the description asks for it, and its label comes from
        // the data.
        if (orderDesc.isShowButton()) {
            orderContentChangeButton.setVisibility(View.VISIBLE);
            orderContentChangeButton.setText(orderDesc.getActionName());
            int editId = 9;    //修改的id
            // Action code 9 opens the inline price window over the action bar; any other code
            // opens the description's action link.
            if (orderDesc.getActionCode() == editId) {
                orderContentChangeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editQuotePrice.setVisibility(View.VISIBLE);
                        editQuotePrice.requestFocus();
                        actionButtonContainer.setVisibility(View.INVISIBLE);
                        showKeyboard();
                    }
                });
            } else {
                orderContentChangeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uni2Act.toUriAct(OrderStatusActivity.this,
                                orderDesc.getActionLink());
                    }
                });
            }
        } else {
            orderContentChangeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Decides the remark area from two flags: the user's own block shows when it can be edited or
     * already has text, and the trader's block shows when it has text. A null remark hides every
     * remark view.
     */
    private void inflateRemarks(OrderRemark orderRemark) {
        if (orderRemark == null) {
            otherRemarkContainer.setVisibility(View.GONE);
            editMineRemark.setVisibility(View.GONE);
            mineRemarkContainer.setVisibility(View.GONE);
            remarkDividerLine.setVisibility(View.GONE);
            remarkTopWhiteLine.setVisibility(View.GONE);
            remarkMiddleWhiteLine.setVisibility(View.GONE);
            remarkBottomWhiteLine.setVisibility(View.GONE);
        } else {
            // An editable but empty own remark still counts as shown, so the edit entry stays
            // reachable.
            boolean mineGone = !orderRemark.isCanEdit() &&
                    TextUtils.isEmpty(orderRemark.getMineRemark());
            boolean otherGone = TextUtils.isEmpty(orderRemark.getTradersRemark());
            // The edit entry's visibility is set here first; the branches below may override it.
            if (orderRemark.isCanEdit()) {
                editMineRemark.setVisibility(View.VISIBLE);
                editMineRemark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening the remark editor tags it with KEY_EDIT_REMARK so its submit
                        // goes to addRemark, and hides the action bar while the keyboard is up.
                        bottomEdit.setVisibility(View.VISIBLE);
                        bottomEdit.requestFocus();
                        bottomEdit.setTag(KEY_EDIT_REMARK);
                        actionButtonContainer.setVisibility(View.INVISIBLE);
                        showKeyboard();
                    }
                });
            } else {
                editMineRemark.setVisibility(View.GONE);
            }
            // When neither side is shown, every remark view, the edit entry included, is hidden.
            if (mineGone && otherGone) {
                otherRemarkContainer.setVisibility(View.GONE);
                editMineRemark.setVisibility(View.GONE);
                mineRemarkContainer.setVisibility(View.GONE);
                remarkDividerLine.setVisibility(View.GONE);
                remarkTopWhiteLine.setVisibility(View.GONE);
                remarkMiddleWhiteLine.setVisibility(View.GONE);
                remarkBottomWhiteLine.setVisibility(View.GONE);
            } else if (!mineGone && !otherGone) {
                // Both sides are shown, so the middle white line is used to separate them.
                otherRemarkContainer.setVisibility(View.VISIBLE);

                editMineRemark.setVisibility(orderRemark.isCanEdit() ? View.VISIBLE : View.GONE);
                mineRemarkContainer.setVisibility(View.VISIBLE);
                remarkDividerLine.setVisibility(View.VISIBLE);
                remarkTopWhiteLine.setVisibility(View.VISIBLE);
                remarkMiddleWhiteLine.setVisibility(View.VISIBLE);
                remarkBottomWhiteLine.setVisibility(View.VISIBLE);

                mineRemark.setText(orderRemark.getMineRemark());
                otherRemark.setText(orderRemark.getTradersRemark());
            } else if (mineGone && !otherGone) {
                otherRemark.setText(orderRemark.getTradersRemark());
                // Only the trader's remark is shown. mineGone implies no edit rights here, so the
                // edit entry and the user's own block are hidden and the middle line is dropped.
                otherRemarkContainer.setVisibility(View.VISIBLE);

                editMineRemark.setVisibility(View.GONE);
                mineRemarkContainer.setVisibility(View.GONE);
                remarkDividerLine.setVisibility(View.VISIBLE);
                remarkTopWhiteLine.setVisibility(View.VISIBLE);
                remarkMiddleWhiteLine.setVisibility(View.GONE);
                remarkBottomWhiteLine.setVisibility(View.VISIBLE);

            } else if (!mineGone && otherGone) {
                // Only the user's own remark is shown; the edit entry keeps the visibility set
                // above from canEdit.
                otherRemarkContainer.setVisibility(View.GONE);

                mineRemarkContainer.setVisibility(View.VISIBLE);
                remarkDividerLine.setVisibility(View.VISIBLE);
                remarkTopWhiteLine.setVisibility(View.VISIBLE);
                remarkMiddleWhiteLine.setVisibility(View.GONE);
                remarkBottomWhiteLine.setVisibility(View.VISIBLE);
                mineRemark.setText(orderRemark.getMineRemark());
            }
        }
    }

    /**
     * Each address block and its divider show only when that address exists.
     */
    private void inflateAddresses(OrderAddressInfo mineAddr, OrderAddressInfo otherAddr) {
        if (mineAddr == null) {
            mineAddrView.setVisibility(View.GONE);
            mineAddrDivideLine.setVisibility(View.GONE);
        } else {
            mineAddrView.setVisibility(View.VISIBLE);//可见
            mineAddrDivideLine.setVisibility(View.VISIBLE);
            initExpress(mineAddr, mineAddrView, true);//设置数据
        }

        if (otherAddr == null) {
            otherAddrView.setVisibility(View.GONE);
            otherAddrDivideLine.setVisibility(View.GONE);
        } else if (otherAddr.getAddress().equals("")) {
            otherAddr.setContact(getString(R.string.u_biz_empty_address_hint_text));
            initExpress(otherAddr, otherAddrView, false, true);
            otherAddrView.setVisibility(View.VISIBLE);
            otherAddrDivideLine.setVisibility(View.VISIBLE);
        } else {
            otherAddrView.setVisibility(View.VISIBLE);
            otherAddrDivideLine.setVisibility(View.VISIBLE);
            initExpress(otherAddr, otherAddrView, false);
        }
    }

    /**
     * Never returns null: before any result arrives it creates and keeps an empty
     * OrderStatusDatas, which the next inflateAll replaces.
     */
    public OrderStatusDatas getOrderStatusDatas() {
        if (orderStatusDatas == null) {
            orderStatusDatas = new OrderStatusDatas();
        }
        return orderStatusDatas;
    }

    /**
     * Shows the order id as text and the timestamp as converted to local time by ToolUtil.
     */
    private void inflateOrderInfo(final OrderInfo orderInfo) {
        orderIdTv.setText(String.valueOf(orderInfo.getOrderId()));
        orderTimeStampTv
                .setText(ToolUtil.convertSystemLocalTime(orderInfo.getOrderTimeStamp()));
    }


    /**
     * Reuses existing action buttons by index, adds new ones for extra actions and removes the
     * surplus. Example: 3 old buttons and 1 action refill the first and remove the other two; 1
     * old button and 3 actions refill it and add two.
     */
    private void inflateActionBar(final List<OrderActionBean> actions) {
        int i = 0;
        int childCount = actionButtonContainer.getChildCount();
        for (; i < childCount && i < actions.size(); i++) {
            // Each child is cast to ActionTextView; every child this method adds is one.
            ActionTextView actionTextView = (ActionTextView) actionButtonContainer
                    .getChildAt(i);
            actionTextView.setData(actions.get(i), orderID, new ActionTextView.ClickCallBack() {
                @Override
                public void onActionRequestClick(int actionCode, int delayedTimes) {
                    presenter.submitAction(actionCode, delayedTimes);
                }

                @Override
                public void onDelayTimeClick(int actionCode) {
                    // The delay choice opens a freshly built picker, which submits through the
                    // presenter itself.
                    getBottomSheetDialog().show();
                }
            });
        }

        for (; i < actions.size(); i++) {
            ActionTextView actionTextView = new ActionTextView(this);
            actionButtonContainer.addView(actionTextView);
            actionTextView.setData(actions.get(i), orderID, new ActionTextView.ClickCallBack() {
                @Override
                public void onActionRequestClick(int actionCode, int delayedTimes) {
                    presenter.submitAction(actionCode, delayedTimes);
                }

                @Override
                public void onDelayTimeClick(int actionCode) {
                    getBottomSheetDialog().show();
                }
            });
        }

        // Only buttons past the last action are removed. With at least as many actions as buttons,
        // i ends at or above childCount and nothing is removed.
        if (i < childCount) {
            actionButtonContainer.removeViews(i, childCount - i);
        }
    }

    /**
     * Formats seconds with the two largest units only: days and hours, hours and minutes, or
     * minutes alone; seconds are dropped and a zero second unit is left out. Example: 90061 s
     * gives min 1501, hour 25, day 1, so one day and 25 % 24 = 1 hour; 3725 s gives 1 hour and 62
     * % 60 = 2 minutes.
     */
    private String processRemainingTime(long inputTime) {
        StringBuilder stringBuilder = new StringBuilder();
        int min = (int) (inputTime / 60);//分
        int hour = (int) (inputTime / (3600));// 小时
        int day = (int) (inputTime / (3600 * 24));// 天
        if (day > 0) {
            stringBuilder.append(day).append(
                    getResources().getString(R.string.u_base_day));

            int hourRemain = hour % 24;
            if (hourRemain > 0) {
                stringBuilder.append(hourRemain).append(
                        getResources().getString(R.string.u_base_hour));
            }
        } else if (hour > 0) {
            stringBuilder.append(hour).append(
                    getString(R.string.u_base_hour));

            int minRemain = min % 60;
            if (minRemain > 0) {
                stringBuilder.append(minRemain).append(
                        getString(R.string.u_base_minute));
            }
        } else {
            // Under an hour only minutes show, so 59 s rounds down to 0 minutes.
            stringBuilder.append(min).append(getString(R.string.u_base_minute));
        }
        return stringBuilder.toString();
    }

    /**
     * Turns a cell into the total line: it is tagged TAG_PRICE_CELL so the next content pass
     * rebuilds it, the amount is 18sp red, and the struck-through original price shows only when
     * above zero.
     */
    private void fillPriceStuff(View root, float price, float originPrice) {
        TextView title = (TextView) root.findViewById(R.id.title);
        TextView content = (TextView) root.findViewById(R.id.real_content);
        TextView deprecated = (TextView) root.findViewById(R.id.deprecated_text);
        root.setTag(TAG_PRICE_CELL);
        title.setText(R.string.u_biz_total_money);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        content.setTextColor(Color.parseColor("#fe3b2f"));
        if (originPrice > 0) {
            deprecated.setText("¥" + Utils.getTwoSignificanceDigit(originPrice));
            deprecated.setVisibility(View.VISIBLE);
        } else {
            deprecated.setVisibility(View.GONE);
        }
        // The amount uses float concatenation, so 12.5 shows as ¥12.5 and 10 as ¥10.0, while the
        // original price goes through Utils.getTwoSignificanceDigit.
        content.setText("¥" + price);
        // setFlags replaces all of the paint's flags with the strike-through flag, so
        // anti-aliasing is switched back on right after.
        deprecated.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        deprecated.getPaint().setAntiAlias(true);
    }

    /**
     * Fills title, content and the struck-through old value from the item. It sets no tag, size or
     * colour, so it needs a plain content cell.
     */
    private void fillContentStuff(View root, ContentBean data) {
        TextView title = (TextView) root.findViewById(R.id.title);
        TextView content = (TextView) root.findViewById(R.id.real_content);
        TextView deprecated = (TextView) root.findViewById(R.id.deprecated_text);
        title.setText(data.getTitle());
        deprecated.setText(data.getDeprecatedString());
        content.setText(data.getContent());
        deprecated.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        deprecated.getPaint().setAntiAlias(true);
    }

    /**
     * Posts a new price only when IdentityUtils.operationVerify passes and the price really
     * changed; zero is refused with a toast. Example: current 20 and input 18 post newPrice
     * "18.0".
     */
    private void confirmPostModifyPrice(final float modifiedPrice,
            final float mOriginalPrice) {
        if (!IdentityUtils.operationVerify(this, 1)) {
            return;
        }
        // An unchanged price does nothing: no progress is shown and no request is sent.
        if (mOriginalPrice != modifiedPrice) {
            if (modifiedPrice == 0) {
                PinkToast.makeText(this, getString(R.string.u_biz_price_cannot_zero),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            MGVegetaGlass.instance().event("10001");
            showProgress();
            hideKeyboard();
            Map<String, String> p = new ArrayMap<>();
            p.put("newPrice", String.valueOf(modifiedPrice));
            presenter.submitChange(p);
        }
    }

    /**
     * Sends the editor's whole text as mineRemark through the same change request that price edits
     * use; an empty text is sent as it is.
     */
    private void addRemark(TextView v) {
        Map<String, String> p = new ArrayMap<>();
        p.put("mineRemark", v.getText().toString());
        presenter.submitChange(p);
    }

    /**
     * Shorthand for a block that uses the normal address text colour.
     */
    protected void initExpress(final OrderAddressInfo addressInfo, View parent, boolean isMine) {
        initExpress(addressInfo, parent, isMine, false);
    }

    /**
     * Fills one address block: a title chosen by side, an optional modify button, contact, phone,
     * the full address line, an optional mail-cloth button and an express tracking row.
     */
    protected void initExpress(final OrderAddressInfo addressInfo, View parent,
            boolean isMine, boolean showEmptyMsg) {
        TextView title = (TextView) parent.findViewById(R.id.mail_title);
        View modify = parent.findViewById(R.id.modify);
        if (isMine) {
            title.setText(R.string.u_biz_my_address);
        } else {
            title.setText(R.string.u_biz_others_address);
        }

        if (addressInfo.isModifiable()) {//根据数据设置可见
            modify.setVisibility(View.VISIBLE);
            modify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The modify screen always gets the order id; receiver, phone and detail are
                    // added only when a contact is present, and the original region only when it
                    // has a province name.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("uni://ordermodifyaddress"));
                    intent.putExtra("ORDER_ID_PARAM", orderID);
                    if (!TextUtils.isEmpty(addressInfo.getContact())) {
                        intent.putExtra("RECEIVER_PARAM", addressInfo.getContact());
                        intent.putExtra("PHONE_PARAM", addressInfo.getPhone());
                        // Detail is the address followed directly by its part description, with no
                        // separator.
                        intent.putExtra("DETAIL_PARAM", addressInfo.getAddress()
                                + addressInfo.getAddressPartDesc());

                        if (!addressInfo.getGisInfo().getProvince().getProvinceName()
                                .isEmpty()) {
                            intent.putExtra("ORIGING_GIS_PARAM", addressInfo.getGisInfo());
                        }
                    }
                    OrderStatusActivity.this.startActivity(intent);
                }
            });
        } else {
            modify.setVisibility(View.GONE);
        }

        TextView addressInfoTv = (TextView) parent.findViewById(R.id.address_info);
        // Greyed text marks the hint shown for an empty address.
        if (showEmptyMsg) {
            addressInfoTv.setTextColor(getResources().getColor(R.color.u_biz_color_999999));
        } else {
            addressInfoTv.setTextColor(getResources().getColor(R.color.u_biz_color_333333));
        }

        TextView name = (TextView) parent.findViewById(R.id.name);
        TextView cellPhoneNumber = (TextView) parent.findViewById(R.id.cell_phone);

        name.setText(addressInfo.getContact());
        cellPhoneNumber.setText(addressInfo.getPhone());

        // The line reads province, city and district separated by single spaces, then two spaces,
        // the street address, a space and the part description.
        addressInfoTv.setText(addressInfo.getGisInfo().getProvince().getProvinceName() +
                " " + addressInfo.getGisInfo().getCity().getCityName() + " " +
                addressInfo.getGisInfo().getDistrict().getDistrictName() + "  " +
                addressInfo.getAddress() + " " + addressInfo.getAddressPartDesc());

        TextView mailCloth = (TextView) parent.findViewById(R.id.mail_button);
        // The mail-cloth button shows only when the data asks for it, with its own label and link.
        if (addressInfo.isShowMailClothBtn()) {
            mailCloth.setVisibility(View.VISIBLE);
            mailCloth.setText(addressInfo.getMailClothText());
            mailCloth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uni2Act.toUriAct(OrderStatusActivity.this,
                            addressInfo.getMailClothLink());
                }
            });
        } else {
            mailCloth.setVisibility(View.GONE);
        }

        RelativeLayout expressTrackView = (RelativeLayout) parent
                .findViewById(R.id.u_biz_order_detail_express_track);
        // The express row needs express info with a non-empty tracking number; otherwise it is
        // hidden.
        if (addressInfo.getExpressInfo() != null && !TextUtils.isEmpty(
                addressInfo.getExpressInfo().getExpressNumber())) {
            final OrderDetailBaseData.DetailExpressInfo detailExpressInfo =
                    addressInfo.getExpressInfo();
            expressTrackView.setVisibility(View.VISIBLE);
            expressTrackView.setClickable(true);
            expressTrackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uni2Act.toUriAct(OrderStatusActivity.this,
                            detailExpressInfo.getExpressInfoUrl());
                }
            });
            TextView tempTV = (TextView) expressTrackView
                    .findViewById(R.id.u_biz_order_detail_express_name);
            tempTV.setText(detailExpressInfo.getExpressName());
            TextView tempTV1 = (TextView) expressTrackView
                    .findViewById(R.id.u_biz_order_detail_express_num);
            tempTV1.setText(
                    detailExpressInfo.getExpressNumber());

            TextView tempTV2 = (TextView) expressTrackView
                    .findViewById(R.id.u_biz_order_detail_express_status);
            // A missing status shows a fixed no-info string instead of an empty field.
            if (TextUtils.isEmpty(detailExpressInfo.getExpressStatus())) {
                tempTV2.setText(getString(
                        R.string.u_biz_order_not_has_express_info_now));
            } else {
                tempTV2.setText(
                        detailExpressInfo.getExpressStatus());
            }


            tempTV2 = (TextView) expressTrackView
                    .findViewById(R.id.u_biz_order_detail_express_time);
            tempTV2.setText(
                    detailExpressInfo.getExpressTime());
        } else {
            expressTrackView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base class tears the activity down.
        presenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back hides both bottom editors and restores the action bar before the default handling,
        // which may finish the activity.
        bottomEdit.setVisibility(View.INVISIBLE);
        editQuotePrice.setVisibility(View.INVISIBLE);
        actionButtonContainer.setVisibility(View.VISIBLE);
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs every key code; Back also closes the remark editor here, like bottomEdit's own key
        // listener, and the event still reaches the base class.
        KLog.d("orderstatus", String.valueOf(keyCode));
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            bottomEdit.setVisibility(View.INVISIBLE);
            actionButtonContainer.setVisibility(View.VISIBLE);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Row holder for the delay picker, keeping the row layout's single text view.
     */
    private static class SimpleRecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        SimpleRecyclerViewHolder(View itemView) {
            super(itemView);

            textView = (TextView) itemView.findViewById(R.id.text_view);
        }

        void bindViewHolder(String data) {
            textView.setText(data);
        }
    }
}
