/*
 * Shows one SKU attribute as a name and a content text. The constructor inflates the cell layout
 * into this view and caches both TextViews, and setContent writes them.
 */
package com.brivazo.uni.widget.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.R;

/**
 * 订单列表项里面的SKU子item
 *
 */
public class OrderListItemSKUCellView extends RelativeLayout
{

    private TextView mNameTv;

    private TextView mContentTv;

    public OrderListItemSKUCellView(Context context) {
        this(context, null);
    }

    public OrderListItemSKUCellView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.view_order_list_item_sku_cell, this, true);

        mNameTv = (TextView) findViewById(R.id.tv_name);
        mContentTv = (TextView) findViewById(R.id.tv_content);
    }

    /**
     * @param title   名称
     * @param content 内容
     */
    public void setContent(String title, String content) {

        // Both texts are replaced on every call, so passing null for one clears it instead of
        // keeping the old text.
        mNameTv.setText(title);
        mContentTv.setText(content);

    }

}
