/*
 * Renders an order card message. The constructor inflates the order-card layout into this
 * RelativeLayout, pads it and looks up four text views. setData fills those views from an
 * OrderCardInfo (order state, order title, fund name and fund number) and makes a tap open the
 * order URL. The card shows no content and ignores clicks until setData is called with non-null
 * data.
 */
package com.brivazo.uni.im.widget.message;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.im.R;
import com.brivazo.uni.im.data.OrderCardInfo;

public class OrderCardMsgView extends RelativeLayout {

    private OrderCardInfo mOrderInfo = null;
    private TextView mOrderType = null;
    private TextView mOrderName = null;
    private TextView mBillTitle = null;
    private TextView mBillNum = null;

    public OrderCardMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);


        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.u_im_view_order_card_msg, this, true);

        // dip2px turns the dp values into pixels, giving 17 dp of side padding and 10 dp of
        // vertical padding, the same as the other card views.
        int hPadding = ScreenTools.instance(context).dip2px(17);
        int vPadding = ScreenTools.instance(context).dip2px(10);
        setPadding(hPadding, vPadding, hPadding, vPadding);

        mOrderType = (TextView) findViewById(R.id.u_im_order_type);
        mOrderName = (TextView) findViewById(R.id.u_im_order_name);
        mBillTitle = (TextView) findViewById(R.id.u_im_bill_title);
        mBillNum = (TextView) findViewById(R.id.u_im_bill_num);
    }

    public OrderCardMsgView(Context ctx) {
        this(ctx, null);
    }

    public void setData(OrderCardInfo orderInfo) {
        // Null input leaves the earlier text, data and listener in place.
        if (orderInfo != null) {
            mOrderInfo = orderInfo;

            mOrderType.setText(mOrderInfo.getOrderState());
            mOrderName.setText(mOrderInfo.getOrderTitle());
            mBillTitle.setText(mOrderInfo.getFundName());
            mBillNum.setText(mOrderInfo.getFundNum());

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation goes through Uni2Act with the context cast to Activity, so the
                    // card must be hosted in an Activity.
                    if (mOrderInfo != null) {
                        Uni2Act.toUriAct((Activity)getContext(), mOrderInfo.getOrderUrl());
                    }
                }
            });
        }
    }
}
