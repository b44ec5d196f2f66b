/*
 * A TextView styled as a tag: every constructor chains to the three-argument one, which calls
 * initView after super, so the tag background drawable, white text and text size of 12 scaled
 * pixels override any background, color or size given in XML.
 */
package com.brivazo.uni.biz.widget.hotcategory;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brivazo.uni.biz.R;

public class StyleTagTextView extends TextView {

    public StyleTagTextView(Context context) {
        this(context, null);
    }

    public StyleTagTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StyleTagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundResource(R.drawable.u_biz_hot_cate_tag_bg);
        setTextColor(Color.rgb(0xff, 0xff, 0xff));
        setTextSize(12);
    }

}
