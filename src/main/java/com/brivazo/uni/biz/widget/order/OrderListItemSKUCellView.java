/*
 * Shows a name and its value in a row inflated from a layout with attachToRoot true, so the two
 * text views become children of this view and can be looked up once in the constructor.
 */
package com.brivazo.uni.biz.widget.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.biz.R;

public class OrderListItemSKUCellView extends RelativeLayout {

    private TextView mNameTv;
    private TextView mContentTv;

    public OrderListItemSKUCellView(Context context) {
        this(context, null);
    }

    public OrderListItemSKUCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.u_biz_view_order_list_item_sku_cell, this, true);
        mNameTv = (TextView) findViewById(R.id.u_biz_tv_name);
        mContentTv = (TextView) findViewById(R.id.u_biz_tv_content);
    }

    /**
     * Sets both texts at the same time; it can be called again to reuse the cell for another
     * entry.
     */
    public void setContent(String title, String content) {
        mNameTv.setText(title);
        mContentTv.setText(content);
    }
}
