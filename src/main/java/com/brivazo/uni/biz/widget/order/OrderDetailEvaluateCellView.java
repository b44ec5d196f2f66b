/*
 * Single row showing a label followed by a colored score, with a divider line that callers can
 * hide.
 */
package com.brivazo.uni.biz.widget.order;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.biz.R;

import org.msgpack.annotation.NotNullable;

public class OrderDetailEvaluateCellView extends RelativeLayout
{
    private TextView mContent;

    private View mDivider;

    public OrderDetailEvaluateCellView(Context context)
    {
        this(context, null);
    }

    public OrderDetailEvaluateCellView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.u_biz_view_order_detail_evaluate_cell, this, true);
        mContent = (TextView) findViewById(R.id.u_biz_tv_content);
        mDivider = findViewById(R.id.u_biz_v_evaluate_line);
    }

    public void setContent(@NotNullable String name, @NotNullable String score) {
        // Both strings go into the markup as given, so any tags in name or score are parsed by
        // Html.fromHtml. The score is drawn in the fixed color #02c3a5, two spaces after the name.
        mContent.setText(Html.fromHtml(name + "  <font color=\"#02c3a5\">" + score + "</font>"));
    }

    /**
     * GONE removes the divider's space too, so the row shrinks by the line's height.
     */
    public void hideDivider() {
        mDivider.setVisibility(View.GONE);
    }
}
