/*
 * Shows one order as a vertical white card. The constructor inflates the item layout into this
 * view and caches its child views. setOrderData then fills the date, number, state, summary, time
 * range, prices and up to three participant slots, and hands the same data to the embedded
 * OrderStateView. The data object is kept so that a tap on the card opens its order URL; until
 * data has been set, taps do nothing.
 */
package com.brivazo.uni.widget.order;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.R;
import com.brivazo.uni.data.order.OrderItemData;
import com.brivazo.uni.util.ToolUtil;
import com.brivazo.uni.util.Uni2Act;

/**
 * 新的红人订单item
 */
public class OrderItemView extends LinearLayout
{
    private TextView mDateText = null;
    private TextView mIdText = null;
    private TextView mStateText = null;
    private TextView mSummaryText = null;
    private TextView mTimeText = null;
    private WebImageView mAvatar1 = null;
    private WebImageView mAvatar2 = null;
    private WebImageView mAvatar3 = null;
    private TextView mDarenName1 = null;
    private TextView mDarenName2 = null;
    private TextView mDarenName3 = null;
    private TextView mTotalPriceText = null;
    private TextView mFundTitle = null;
    private TextView mFundNum = null;
    private OrderStateView mOrderStateView = null;
    /**
     * Last non-null data passed to setOrderData; the click listener reads it when the card is
     * tapped.
     */
    private OrderItemData mOrderData = null;

    public OrderItemView(Context ctx) {
        this(ctx, null);
    }

    public OrderItemView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);

        // Inflating with this view as root and attachToRoot true is what lets initView find the
        // children by id right after.
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_item, this, true);

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);

        initView();
    }

    private void initView() {
        mDateText = (TextView) findViewById(R.id.order_date);
        mIdText = (TextView) findViewById(R.id.order_id);
        mStateText = (TextView) findViewById(R.id.order_state);
        mSummaryText = (TextView) findViewById(R.id.summary_cotent);
        mTimeText = (TextView) findViewById(R.id.time_cotent);
        mDarenName1 = (TextView) findViewById(R.id.daren_name1);
        mDarenName2 = (TextView) findViewById(R.id.daren_name2);
        mDarenName3 = (TextView) findViewById(R.id.daren_name3);
        mAvatar1 = (WebImageView) findViewById(R.id.daren_avatar1);
        mAvatar2 = (WebImageView) findViewById(R.id.daren_avatar2);
        mAvatar3 = (WebImageView) findViewById(R.id.daren_avatar3);
        mTotalPriceText = (TextView) findViewById(R.id.total_price_num);
        mFundNum = (TextView) findViewById(R.id.fund_num);
        mFundTitle = (TextView) findViewById(R.id.fund_title);
        mOrderStateView = (OrderStateView) findViewById(R.id.order_state_view);

        // Whole-card click handler. It reads mOrderData at tap time, so it follows the latest
        // setOrderData rather than the data present when it was registered.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOrderData != null) {
                    // forward to uri page.
                    Uni2Act.toUriAct(getContext(), mOrderData.getOrderUrl());
                }
            }
        });
    }

    /**
     * A null argument is ignored, leaving the previous content and click target in place. For
     * non-null data, getDarens() must return a non-null list, because its size is read directly.
     */
    public void setOrderData(OrderItemData itemData) {
        if (itemData != null) {
            mOrderData = itemData;
            mDateText.setText(ToolUtil.convertOrderDate(itemData.getCreated()));
            mIdText.setText(itemData.getOrderNum());
            mStateText.setText(itemData.getStateText());
            mSummaryText.setText(itemData.getSummary());
            mTimeText.setText(ToolUtil.convertOrderCoopTime(itemData.getStartTime()) + " - " + ToolUtil.convertOrderCoopTime(itemData.getEndTime()));
            mTotalPriceText.setText(itemData.getTotalPrice());
            // 状态1和2显示定金,其余显示已付款
            if (1 == itemData.getState()
                    || 2 == itemData.getState()) {
                // States 1 and 2 pair the deposit title with getDeposit(); any other state, for
                // example 3, pairs the paid title with getPaid().
                mFundTitle.setText(getContext().getString(R.string.order_deposit));
                mFundNum.setText(itemData.getDeposit());
            }
            else {
                mFundTitle.setText(getContext().getString(R.string.order_paid));
                mFundNum.setText(itemData.getPaid());
            }

            // Resets all three slots before filling, so slots used by earlier data do not stay
            // visible. For example, filling with three participants and then with one leaves slots
            // 2 and 3 hidden.
            hideAllDarens();

            int darenCount = itemData.getDarens().size();
            // Only three slots exist. With five entries, the first three are shown and the rest
            // are ignored.
            if (darenCount > 3) {
                darenCount = 3;
            }

            for (int i = 0; i < darenCount; i++) {
                OrderItemData.DarenInfo darenInfo = itemData.getDarens().get(i);
                // A null entry leaves its slot hidden and does not shift later entries. For
                // example, [A, null, C] shows slots 1 and 3 with slot 2 hidden.
                if (darenInfo != null) {
                    if (i == 0) {
                        mDarenName1.setVisibility(VISIBLE);
                        mAvatar1.setVisibility(VISIBLE);
                        mDarenName1.setText(darenInfo.getUname());
                        mAvatar1.setDefaultResId(R.drawable.default_avatar_circle_70);
                        mAvatar1.setCircleImageUrl(darenInfo.getAvatar());

                    }
                    else if (i == 1) {
                        mDarenName2.setVisibility(VISIBLE);
                        mAvatar2.setVisibility(VISIBLE);
                        mDarenName2.setText(darenInfo.getUname());
                        mAvatar2.setDefaultResId(R.drawable.default_avatar_circle_70);
                        mAvatar2.setCircleImageUrl(darenInfo.getAvatar());

                    }
                    else if (i == 2) {
                        mDarenName3.setVisibility(VISIBLE);
                        mAvatar3.setVisibility(VISIBLE);
                        mDarenName3.setText(darenInfo.getUname());
                        mAvatar3.setDefaultResId(R.drawable.default_avatar_circle_70);
                        mAvatar3.setCircleImageUrl(darenInfo.getAvatar());

                    }
                }
            }
            // OrderStateView receives the full data object and renders its own part of the card.
            mOrderStateView.setOrderData(itemData);
        }
    }

    private void hideAllDarens() {
        mDarenName1.setVisibility(GONE);
        mDarenName2.setVisibility(GONE);
        mDarenName3.setVisibility(GONE);
        mAvatar1.setVisibility(GONE);
        mAvatar2.setVisibility(GONE);
        mAvatar3.setVisibility(GONE);
    }
}
