/*
 * Shows a SKU breakdown: the constructor inflates a fixed layout into this view and caches its
 * type label, row container and total label, and setSKUDetail fills them from an SKUOrderDataNew.
 * Each call with data rebuilds the row list from scratch, one PlaceSkuCellView per QuoteCellData
 * in list order, then writes a formatted total line.
 */
package com.brivazo.uni.biz.widget.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.widget.sku.PlaceSkuCellView;
import com.brivazo.uni.user.data.sku.QuoteCellData;
import com.brivazo.uni.user.data.sku.SKUOrderDataNew;

import java.util.ArrayList;

import org.msgpack.annotation.NotNullable;

public class CoopBookSKUDetailView extends RelativeLayout
{
    private TextView mSKUType;

    private LinearLayout mSKUDetail;

    private TextView mTotal;

    public CoopBookSKUDetailView(Context ctx)
    {
        this(ctx, null);
    }

    public CoopBookSKUDetailView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.u_biz_view_place_book_sku_detail, this, true);

        mSKUType = (TextView) findViewById(R.id.u_biz_quote_classify_name);
        mSKUDetail = (LinearLayout) findViewById(R.id.u_biz_ll_sku_detail);
        mTotal = (TextView) findViewById(R.id.u_biz_tv_total_price);
    }

    public void setSKUDetail(@NotNullable String skuType,
            SKUOrderDataNew skuOrderDataNew)
    {
        // The type label is set even when skuOrderDataNew is null; in that case the rows and total
        // keep whatever an earlier call left.
        mSKUType.setText(skuType);
        if (skuOrderDataNew != null) {
            // Clearing first keeps repeated calls from stacking the old rows above the new ones.
            if (mSKUDetail.getChildCount() > 0) {
                mSKUDetail.removeAllViews();
            }

            ArrayList<QuoteCellData> qcd = skuOrderDataNew.getQuoteCellDatas();
            for (QuoteCellData data : qcd) {
                PlaceSkuCellView pscv = new PlaceSkuCellView(getContext());
                pscv.setSkuInfo(data.getServeTitle(),
                        data.getCount(),
                        data.getServePrice(),
                        data.getServeUnit());

                mSKUDetail.addView(pscv);
            }
            // The total resource takes two string arguments: the amount turned to text by
            // concatenation, and the bill rounded to two decimals, so a bill of 12.5 is shown as
            // 12.50.
            mTotal.setText(String.format(getContext().getString(R.string.u_biz_sku_total_count),
                    skuOrderDataNew.getTotalAmount() + "",
                    String.format("%.2f", skuOrderDataNew.getTotalBill())));
        }
    }
}
