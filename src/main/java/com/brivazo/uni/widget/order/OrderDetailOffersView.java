/*
 * Order-detail row that pairs an offer title with its content. The content is drawn in the tiffany
 * colour, or in grey with a strike-through for a deleted offer.
 */
package com.brivazo.uni.widget.order;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.R;

public class OrderDetailOffersView extends RelativeLayout{
    private TextView mOfferTitle;

    private TextView mOfferContent;

    public OrderDetailOffersView(Context context) {
        this(context, null);
    }

    public OrderDetailOffersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_detail_offer_cell, this, true);
        mOfferTitle = (TextView) findViewById(R.id.tv_offer_title);
        mOfferContent = (TextView) findViewById(R.id.tv_offer_content);
    }

    public void setOfferContent(String title, String content, boolean isDeleted){
        mOfferTitle.setText(title);
        mOfferContent.setText(content);
        if(isDeleted){
            mOfferContent.setTextColor(getResources().getColor(R.color.color_bbbccc));
            // setFlags replaces all paint flags, so anti-aliasing is kept by passing it together
            // with the strike-through flag.
            mOfferContent.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
        }else {
            mOfferContent.setTextColor(getResources().getColor(R.color.tiffany_color));
            // Resetting the flags to anti-alias alone removes any strike-through left by an
            // earlier deleted call on the same view.
            mOfferContent.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }
    }
}
