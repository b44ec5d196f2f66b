/*
 * Placeholder for a screen with no content. It shows an icon and two lines of text centred on a
 * light grey background, raised by 80dp of bottom padding.
 */
package com.brivazo.uni.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;

public class EmptyView extends LinearLayout {

    private ImageView mEmptyIcon = null;
    private TextView mEmptyText1 = null;
    private TextView mEmptyText2 = null;

    public EmptyView(Context ctx) {
        this(ctx, null);
    }

    public EmptyView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_empty, this, true);

        setBackgroundColor(Color.parseColor("#f6f6f6"));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setPadding(0, 0, 0,
                ScreenTools.instance(getContext()).dip2px(80));

        mEmptyIcon = (ImageView) findViewById(R.id.empty_image);
        mEmptyText1 = (TextView) findViewById(R.id.empty_text1);
        mEmptyText2 = (TextView) findViewById(R.id.empty_text2);
    }

    /**
     * Both lines are replaced on every call, so passing an empty string clears a line.
     */
    public void setEmptyText(String text1, String text2) {
        mEmptyText1.setText(text1);
        mEmptyText2.setText(text2);
    }

    /**
     * Only positive resource ids are applied, and they also make the icon visible. Zero or a
     * negative id leaves the icon as it was, so this method cannot hide the icon again.
     */
    public void setEmptyIcon(int id) {
        if (id > 0) {
            mEmptyIcon.setVisibility(View.VISIBLE);
            mEmptyIcon.setImageResource(id);
        }
    }
}
