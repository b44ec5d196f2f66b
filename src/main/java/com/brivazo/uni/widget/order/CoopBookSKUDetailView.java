/*
 * Shows one service category: a type label, one PlaceSkuCellView row per quote cell from a
 * SKUOrderDataNew, and a formatted total line. The constructor inflates the layout once and caches
 * its three child views, and each setSKUDetail call then rebuilds the rows and the total.
 */
package com.brivazo.uni.widget.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.R;
import com.brivazo.uni.data.sku.QuoteCellData;
import com.brivazo.uni.data.sku.SKUOrderDataNew;
import com.brivazo.uni.widget.sku.PlaceSkuCellView;

import java.util.ArrayList;

import org.msgpack.annotation.NotNullable;

public class CoopBookSKUDetailView extends RelativeLayout{
    private TextView mSKUType;

    private LinearLayout mSKUDetail;

    private TextView mTotal;

    public CoopBookSKUDetailView(Context ctx){
        this(ctx, null);
    }

    public CoopBookSKUDetailView(Context context, AttributeSet attrs){
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.view_place_book_sku_detail, this, true);

        mSKUType = (TextView) findViewById(R.id.quote_classify_name);
        mSKUDetail = (LinearLayout) findViewById(R.id.ll_sku_detail);
        mTotal = (TextView) findViewById(R.id.tv_total_price);
    }

    /**
     * The type label is set even when the order data is null, and in that case the earlier rows
     * and total stay on screen.
     */
    public void setSKUDetail(@NotNullable String skuType, SKUOrderDataNew skuOrderDataNew){

        mSKUType.setText(skuType);

        if(null != skuOrderDataNew){

            if (mSKUDetail.getChildCount() > 0) {

                // Clearing the old rows first stops repeated calls from stacking rows left from
                // earlier data.
                mSKUDetail.removeAllViews();

            }

            ArrayList<QuoteCellData> qcd = skuOrderDataNew.getQuoteCellDatas();

            for(QuoteCellData data : qcd){

                PlaceSkuCellView pscv = new PlaceSkuCellView(getContext());

                pscv.setSkuInfo(data.getServeTitle(), data.getCount(), data.getServePrice(), data.getServeUnit());

                mSKUDetail.addView(pscv);

            }

            // The resource string gets the amount as plain text and the bill rounded to two
            // decimals, so a bill of 45.5 shows as 45.50.
            mTotal.setText(String.format(getContext().getString(R.string.sku_total_count), "" + skuOrderDataNew.getTotalAmount(), "" + String.format("%.2f", skuOrderDataNew.getTotalBill())));

        }
    }
}
