/*
 * Fills the order card layout with the order state, order title, fund name and fund number, inset
 * by 17dp horizontally and 10dp vertically. Once setData has received an OrderCardInfo, a tap
 * passes its order URL to Uni2Act.toUriAct.
 */
package com.brivazo.uni.widget.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.data.im.OrderCardInfo;
import com.brivazo.uni.util.Uni2Act;

/**
 * <b>功能描述：</b>进点单据卡片型消息Item View <br/>
 */
public class OrderCardMsgView extends RelativeLayout {

    private OrderCardInfo mOrderInfo = null;
    private TextView mOrderType = null;
    private TextView mOrderName = null;
    private TextView mBillTitle = null;
    private TextView mBillNum = null;

    public OrderCardMsgView(Context ctx) {
        this(ctx, null);
    }

    public OrderCardMsgView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_order_card_msg, this, true);

        // Both paddings go through dip2px, so the inset is in dp and scales with screen density.
        int paddingHor = ScreenTools.instance(context).dip2px(17);
        int paddingVer = ScreenTools.instance(context).dip2px(10);
        setPadding(paddingHor, paddingVer, paddingHor, paddingVer);

        mOrderType = (TextView) findViewById(R.id.order_type);
        mOrderName = (TextView) findViewById(R.id.order_name);
        mBillTitle = (TextView) findViewById(R.id.bill_title);
        mBillNum = (TextView) findViewById(R.id.bill_num);
    }

    /**
     * A null argument is ignored and the card keeps its earlier text and listener; each non-null
     * call overwrites all four text fields and sets a fresh click listener.
     */
    public void setData(OrderCardInfo orderInfo) {
        if (orderInfo != null) {
            mOrderInfo = orderInfo;
            // The state, not any type value, fills the view named order_type.
            mOrderType.setText(mOrderInfo.getOrderState());
            mOrderName.setText(mOrderInfo.getOrderTitle());
            mBillTitle.setText(mOrderInfo.getFundName());
            mBillNum.setText(mOrderInfo.getFundNum());
            this.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is read from the field when the tap happens, so it always comes from
                    // the latest data passed in.
                    if (mOrderInfo != null) {
                        Uni2Act.toUriAct(getContext(), mOrderInfo.getOrderUrl());
                    }
                }
            });
        }
    }

}
