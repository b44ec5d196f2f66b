/*
 * One line in an order detail's evaluation list, showing a name followed by a coloured score, with
 * a divider that the caller can hide.
 */
package com.brivazo.uni.widget.order;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.R;

import org.msgpack.annotation.NotNullable;

public class OrderDetailEvaluateCellView extends RelativeLayout{

    private TextView mContent;

    private View mDivier;

    public OrderDetailEvaluateCellView(Context context){
        this(context, null);
    }

    public OrderDetailEvaluateCellView(Context context, AttributeSet attrs){
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.view_order_detail_evaluate_cell, this, true);

        mContent = (TextView) findViewById(R.id.tv_content);
        mDivier = findViewById(R.id.v_evaluate_line);
    }

    public void setContent(@NotNullable String name, @NotNullable String score) {

        // Both strings are placed into the HTML markup as they are, so any tags inside them are
        // rendered, and only the score gets the colour.
        mContent.setText(Html.fromHtml(name + "  <font color=\"#02c3a5\">" + score + "</font>"));

    }

    public void hideDivier(){
        mDivier.setVisibility(View.GONE);
    }
}
