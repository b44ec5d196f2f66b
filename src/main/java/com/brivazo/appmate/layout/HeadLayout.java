/*
 * Wraps the inflated header layout in a vertical, wrap-content LinearLayout. Because inflation
 * uses a null parent, the header root's own layout_ attributes are not applied.
 */
package com.brivazo.appmate.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brivazo.appmate.R;

public class HeadLayout extends LinearLayout {
    View rootView;

    public HeadLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_header, null);
        addView(rootView);
    }
}
