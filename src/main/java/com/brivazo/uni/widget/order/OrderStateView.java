/*
 * Builds the row of action buttons for one order from its numeric state each time setOrderData
 * runs. State 1 shows contact and confirm, 2 and 3 a pay button, 4 contact and comment, and 5 and
 * 11 contact only; any other state leaves the row empty. Contact and pay both call onConnectAgent,
 * which builds an order-card message from the order's state and amounts and opens the order's IM
 * link. Confirm posts to OrderApi and, on a non-null reply, sends ACTION_ORDER_REFRESH through
 * BusUtil, while comment opens OrderCommentAct for the order id.
 */
package com.brivazo.uni.widget.order;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.im.MessageAct;
import com.brivazo.uni.activity.order.OrderCommentAct;
import com.brivazo.uni.api.OrderApi;
import com.brivazo.uni.data.order.OrderConfirmData;
import com.brivazo.uni.data.order.OrderItemData;
import com.brivazo.uni.util.BusUtil;

public class OrderStateView extends LinearLayout {

    /**
     * Copied from the order in setOrderData before any button is built, because newPayOrderBtn
     * reads it to pick its label.
     */
    private int mState = 0;
    private OrderItemData mOrderData = null;

    public OrderStateView(Context context, AttributeSet attrs) {
	super(context, attrs);
	setOrientation(HORIZONTAL);
	setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

    public OrderStateView(Context ctx) {
	this(ctx, null);
    }

    /**
     * A null argument is ignored and the current buttons and data stay. Otherwise all old buttons
     * are removed first, so binding the same view again does not stack duplicates.
     */
    public void setOrderData(OrderItemData data) {
	if (data != null) {
	    mOrderData = data;
	    mState = mOrderData.getState();
	    removeAllViews();
	    if (1 == mState) {
		addBtn(newConnectAgentBtn());
		addBtn(newConfirmBtn());
	    } else if (2 == mState || 3 == mState) {
		addBtn(newPayOrderBtn());
	    } else if (4 == mState) {
		addBtn(newConnectAgentBtn());
		addBtn(newCommentOrderBtn());
	    } else if (5 == mState) {
		addBtn(newConnectAgentBtn());
	    } else if (11 == mState) {
		addBtn(newConnectAgentBtn());
	    }
	}
    }

    private void addBtn(TextView btn) {
	// Each button is 28dp tall with a 10dp gap on its right, and its width wraps the text.
	LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenTools.instance(getContext()).dip2px(28));
	params.rightMargin = ScreenTools.instance(getContext()).dip2px(10);
	addView(btn, params);
    }

    private TextView newConnectAgentBtn() {
	TextView connectAgent = new TextView(getContext());
	connectAgent.setGravity(Gravity.CENTER);
	int horDip = ScreenTools.instance(getContext()).dip2px(10);
	connectAgent.setPadding(horDip, 0, horDip, 0);
	connectAgent.setBackgroundResource(R.drawable.shape_order_unrecommend_bg);
	connectAgent.setTextColor(Color.parseColor("#666777"));
	connectAgent.setTextSize(15);
	connectAgent.setText(getContext().getString(R.string.connect_agent));
	connectAgent.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		onConnectAgent();
	    }
	});
	return connectAgent;
    }

    /**
     * Does nothing until an order has been bound. The fund name and amount depend on the state:
     * state 1 uses the total price, 2 the deposit, and 3 the balance. Any other state sends empty
     * strings for both.
     */
    private void onConnectAgent() {
	if (mOrderData != null) {
	    String fundName = "";
	    String fundNum = "";
	    if (1 == mOrderData.getState()) {
		fundName = getContext().getString(R.string.fund);
		fundNum = mOrderData.getTotalPrice();
	    } else if (2 == mOrderData.getState()) {
		fundName = getContext().getString(R.string.deposit);
		fundNum = mOrderData.getDeposit();
	    } else if (3 == mOrderData.getState()) {
		fundName = getContext().getString(R.string.unpaid);
		fundNum = mOrderData.getBalance();
	    }
	    // States 2 and 3 get their own card label; every other state, including 4, 5 and 11, is
	    // labelled as awaiting confirmation.
	    String orderState;
	    if (2 == mOrderData.getState()) {
		orderState = getContext().getString(R.string.order_card_to_pay_deposit);
	    } else if (3 == mOrderData.getState()) {
		orderState = getContext().getString(R.string.order_card_to_pay_balance);
	    } else {
		orderState = getContext().getString(R.string.order_card_to_confirm);
	    }

	    String msgJson = MessageAct.getOrderMsgJson(orderState, mOrderData.getSummary(), fundName, fundNum, mOrderData.getOrderUrl());
	    // Opens the order's IM link with the order card, as the order detail's contact button does.
	    MessageAct.jumpToIMActivity(getContext(), mOrderData.getImlink(), msgJson, "101");
	}
    }

    private TextView newConfirmBtn() {
	// Uses the filled style of newRecommendBtn. The order id is read from mOrderData when the
	// button is clicked, not when it is built.
	TextView confirmText = newRecommendBtn();
	confirmText.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		if (mOrderData != null) {
		    confirmOrder(mOrderData.getOrderId());
		}
	    }
	});
	confirmText.setText(getContext().getString(R.string.confirm_order));
	return confirmText;
    }

    private TextView newPayOrderBtn() {
	TextView payOrder = newRecommendBtn();
	// Depends on mState having been set by setOrderData; any state other than 2 or 3 would leave
	// the button without text.
	if (mState == 2) {
	    payOrder.setText(getContext().getString(R.string.pay_deposit));
	} else if (mState == 3) {
	    payOrder.setText(getContext().getString(R.string.pay_rest));
	}
	// Paying takes the same chat path as the contact button, not a separate payment screen.
	payOrder.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View view) {
		onConnectAgent();
	    }
	});
	return payOrder;
    }

    /**
     * Gives confirm and pay the same white-on-filled look; callers set the text and the click
     * action.
     */
    private TextView newRecommendBtn() {
	TextView recommendText = new TextView(getContext());
	recommendText.setGravity(Gravity.CENTER);
	int horDip = ScreenTools.instance(getContext()).dip2px(10);
	recommendText.setPadding(horDip, 0, horDip, 0);
	recommendText.setBackgroundResource(R.drawable.shape_order_recommend_bg);
	recommendText.setTextColor(Color.WHITE);
	recommendText.setTextSize(15);
	return recommendText;
    }

    private TextView newCommentOrderBtn() {
	TextView commentOrder = new TextView(getContext());
	commentOrder.setGravity(Gravity.CENTER);
	int horDip = ScreenTools.instance(getContext()).dip2px(10);
	commentOrder.setPadding(horDip, 0, horDip, 0);
	commentOrder.setBackgroundResource(R.drawable.shape_order_comment_bg);
	commentOrder.setTextColor(Color.WHITE);
	commentOrder.setTextSize(15);
	commentOrder.setText(getContext().getString(R.string.comment_order));
	commentOrder.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		if (mOrderData != null) {
		    OrderCommentAct.start(getContext(), mOrderData.getOrderId());
		}
	    }
	});
	return commentOrder;
    }

    /**
     * A null or empty id makes no request. Only a non-null success response sends the refresh
     * action; a failure leaves this view unchanged.
     */
    private void confirmOrder(final String orderId) {
	if (!TextUtils.isEmpty(orderId)) {
	    OrderApi.confirmOrder(orderId, new UICallback<OrderConfirmData>() {
		@Override
		public void onSuccess(OrderConfirmData orderConfirmData) {
		    if (orderConfirmData != null) {
			BusUtil.sendAction(BusUtil.ACTION_ORDER_REFRESH);
		    }
		}

		@Override
		public void onFailure(int code, String message) {

		}
	    });
	}
    }
}
