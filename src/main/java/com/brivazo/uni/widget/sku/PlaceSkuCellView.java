/*
 * Inflates view_sku_detail_cell with 8dp top and bottom padding and shows one service's name, its
 * amount as "X" followed by the count, and its price per unit.
 */
package com.brivazo.uni.widget.sku;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;

public class PlaceSkuCellView extends RelativeLayout {

    private TextView mServeTitle;
    private TextView mServePrice;
    private TextView mServeAmount;

    public PlaceSkuCellView(Context context) {
        this(context, null);
    }

    public PlaceSkuCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_sku_detail_cell, this, true);
        setPadding(0, ScreenTools.instance().dip2px(8), 0, ScreenTools.instance().dip2px(8));

        mServeTitle = (TextView) findViewById(R.id.tv_serveTitle);
        mServeAmount = (TextView) findViewById(R.id.tv_serveAmount);
        mServePrice = (TextView) findViewById(R.id.tv_servePrice);
    }

    public void setSkuInfo(String name, int amount, double priceLong, String unit) {
        mServeTitle.setText(name);
        mServeAmount.setText("X" + amount);

        double price = priceLong;
        // A fractional price is printed with two decimals and a whole one as an int, e.g. 12.5
        // with unit "次" gives "12.50元/次" and 30.0 gives "30元/次".
        mServePrice.setText(((price % 1.0 > 0.0) ? String.format("%.2f", price) : (int) price) + "元/" + unit);
    }
}
