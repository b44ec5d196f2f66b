/*
 * Vertical white container that inflates one layout split into a nav area and a content area;
 * views are appended to one or the other in call order.
 */
package com.brivazo.login.componentization.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.brivazo.login.R;

public class FixedTopContainer extends LinearLayout {

    private LinearLayout mNavLy;
    private LinearLayout mContentLy;

    public FixedTopContainer(Context context) {
        this(context, null);
    }

    public FixedTopContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedTopContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        // The layout must contain LinearLayouts with ids nav_ly and content_ly, because both add
        // methods rely on these two fields.
        inflate(context, R.layout.login_module_fixed_top_container, this);
        mNavLy = (LinearLayout) findViewById(R.id.nav_ly);
        mContentLy = (LinearLayout) findViewById(R.id.content_ly);
    }

    public void addNavBar(View navBar) {
        mNavLy.addView(navBar);
    }

    /**
     * Appends to content_ly after any views already added there.
     */
    public void addToScrollView(View componentView) {
        mContentLy.addView(componentView);
    }
}
