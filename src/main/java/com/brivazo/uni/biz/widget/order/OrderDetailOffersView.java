/*
 * Row showing an offer title and its content. setOfferContent also styles the content: struck
 * through in one resource color when the offer is flagged deleted, plain in another color
 * otherwise.
 */
package com.brivazo.uni.biz.widget.order;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.biz.R;

public class OrderDetailOffersView extends RelativeLayout
{
    private TextView mOfferTitle;

    private TextView mOfferContent;

    public OrderDetailOffersView(Context context)
    {
        this(context, null);
    }

    public OrderDetailOffersView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.u_biz_view_order_detail_offer_cell, this, true);

        mOfferTitle = (TextView) findViewById(R.id.u_biz_tv_offer_title);
        mOfferContent = (TextView) findViewById(R.id.u_biz_tv_offer_content);
    }

    public void setOfferContent(String title, String content, boolean isDeleted)
    {
        mOfferTitle.setText(title);
        mOfferContent.setText(content);
        if (isDeleted) {
            mOfferContent.setTextColor(getResources().getColor(R.color.u_biz_color_bbbccc));
            // setFlags replaces the paint's whole flag set, so anti-aliasing has to be listed
            // alongside the strike-through or the text would lose smoothing.
            mOfferContent.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        else {
            mOfferContent.setTextColor(getResources().getColor(R.color.u_base_biz_tiffany_color));
            // Resetting the flags here matters when the same view is filled again: it removes a
            // strike-through left from an earlier deleted state.
            mOfferContent.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }
    }
}
