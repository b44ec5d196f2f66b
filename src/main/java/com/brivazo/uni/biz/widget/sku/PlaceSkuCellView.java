/*
 * One row of a service list showing a title, a quantity and a unit price. setSkuInfo fills these
 * after the constructor inflates the row and adds 8dp of top and bottom padding.
 */
package com.brivazo.uni.biz.widget.sku;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;

public class PlaceSkuCellView extends RelativeLayout {

    private TextView mServeTitle;
    private TextView mServeAmount;
    private TextView mServePrice;

    public PlaceSkuCellView(Context context) {
        this(context, null);
    }

    public PlaceSkuCellView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.u_biz_view_sku_detail_cell, this, true);
        setPadding(0, ScreenTools.instance().dip2px(8), 0, ScreenTools.instance().dip2px(8));
        mServeTitle = (TextView) findViewById(R.id.u_biz_tv_serveTitle);
        mServeAmount = (TextView) findViewById(R.id.u_biz_tv_serveAmount);
        mServePrice = (TextView) findViewById(R.id.u_biz_tv_servePrice);
    }

    public void setSkuInfo(String title, int amount, double dPrice, String unit){
        mServeTitle.setText(title);
        mServeAmount.setText("X" + amount);
        // A price with a fractional part is shown with two decimals, otherwise as a whole number.
        // For example, 12.5 becomes "12.50元/" plus the unit and 12.0 becomes "12元/" plus the unit.
        // The two branches differ in type, so the result is boxed and joined as text.
        String price = (dPrice % 1 > 0  ? String.format("%.2f", dPrice) : (int)dPrice) + "元/" + unit;
        mServePrice.setText(price);
    }

}
