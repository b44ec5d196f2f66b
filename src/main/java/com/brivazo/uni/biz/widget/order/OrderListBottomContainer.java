/*
 * Arranges text buttons in a single row aligned to the right, with the first button added placed
 * furthest right. addButton builds one TextView per button entry, styles it by whether the entry
 * is highlighted, and stores the entry in the view's tag. onMeasure makes the row as tall as the
 * first child plus 14dp, or 0×0 when there are no buttons. onLayout places the children from right
 * to left at a fixed top offset, and a click opens the link of the tapped button's entry.
 */
package com.brivazo.uni.biz.widget.order;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.bill.data.OrderListData;

/**
 * 订单列表右下角的按钮包容器
 */
public class OrderListBottomContainer extends ViewGroup implements View.OnClickListener {

    /**
     * Gap of 10dp placed before every child, including the first one.
     */
    private int margin ;
    /**
     * Inset of 6dp between the container's right edge and the button area.
     */
    private int marginRight;

    public OrderListBottomContainer(Context context) {
        super(context);
        margin = ScreenTools.instance().dip2px(10);
        marginRight = ScreenTools.instance().dip2px(6);
    }

    public OrderListBottomContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        margin = ScreenTools.instance().dip2px(10);
        marginRight = ScreenTools.instance().dip2px(6);
    }

    public OrderListBottomContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        margin = ScreenTools.instance().dip2px(10);
        marginRight = ScreenTools.instance().dip2px(6);
    }



    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Width is taken relative to the container itself. For example, with a width of 300px,
        // marginRight 6, margin 10 and child widths 80 then 60: the first child's right edge is
        // 300-6-10 = 284, so it spans 204–284; the second child's right edge is 284-10-80 = 194,
        // so it spans 134–194.
        int right = (r - l) - marginRight, lastWidth = 0;
        // A top offset of 7dp combined with the extra 14dp of height in onMeasure leaves 7dp above
        // and below the first child.
        int top = ScreenTools.instance().dip2px(7);
        for (int i = 0;i < getChildCount() ; ++i) {
            View child = getChildAt(i);
            right -= margin + lastWidth;
            lastWidth = child.getMeasuredWidth();
            child.layout(right - child.getMeasuredWidth(),top,right,child.getMeasuredHeight()+top);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        if(getChildCount() > 0) {
            // Only child 0 sets the height, so a taller later child is not fully covered by the
            // measured height.
            heightSize = getChildAt(0).getMeasuredHeight() + ScreenTools.instance().dip2px(14);
            setMeasuredDimension(widthSize, heightSize);
        } else {
            // With no buttons, the container takes up no space at all.
            setMeasuredDimension(0, 0);
        }
    }

    public OrderListBottomContainer addButton(OrderListData.Button button) {
        TextView textView = new TextView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setText(button.getName());
        textView.setTextSize(14);
        if(button.isHighLight()) {
            textView.setTextColor(Color.parseColor("#00cfc4"));
            textView.setBackgroundResource(R.drawable.u_biz_order_list_bottom_shap_00cfc4);
        } else {
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setBackgroundResource(R.drawable.u_biz_order_list_bottom_shap_666666);
        }
        textView.setMinWidth(ScreenTools.instance().dip2px(74));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(ScreenTools.instance().dip2px(9),ScreenTools.instance().dip2px(4),ScreenTools.instance().dip2px(9),ScreenTools.instance().dip2px(4));
        textView.setOnClickListener(this);
        // The tag carries the button entry to onClick, which reads its link from it.
        textView.setTag(button);
        addView(textView);
        return this;
    }

    @Override
    public void onClick(View v) {
        if(v != null) {
            OrderListData.Button button = (OrderListData.Button)v.getTag();
            if(button != null) {
                // The cast requires this view's context to be an Activity; any other context type
                // throws ClassCastException here.
                Uni2Act.toUriAct((Activity)getContext(),button.getLink());
            }
        }
    }
}
