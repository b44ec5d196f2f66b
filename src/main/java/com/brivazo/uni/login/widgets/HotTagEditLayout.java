/*
 * Titled tag editor row. The constructor inflates a layout into this LinearLayout and looks up a
 * title text view and a HorizontalScatteredLayout, and setData then fills both with the caller's
 * title and HotTagEditAdapter.
 */
package com.brivazo.uni.login.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivazo.uni.login.R;
import com.brivazo.uni.login.adapter.HotTagEditAdapter;
import com.brivazo.widget.scatteredview.HorizontalScatteredLayout;

public class HotTagEditLayout  extends LinearLayout {

    private TextView mTitleTv;
    private HorizontalScatteredLayout mHorizontalScatteredLayout;

    public HotTagEditLayout(Context context) {
        this(context, null);
    }

    public HotTagEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching to this view makes the layout's children its own, so initView must run after
        // this inflate for findViewById to find them.
        inflater.inflate(R.layout.u_login_view_tags_layout, this, true);
        initView();
    }

    private void initView() {
        mTitleTv = (TextView) findViewById(R.id.u_login_tv_tag_title);
        mHorizontalScatteredLayout = (HorizontalScatteredLayout) findViewById(R.id.u_login_tag_list);
    }

    /**
     * Can be called again to replace the title and adapter; the adapter supplies the tag items
     * that the scattered layout arranges.
     */
    public void setData(String title, HotTagEditAdapter adapter) {
        mTitleTv.setText(title);
        mHorizontalScatteredLayout.setAdapter(adapter);
    }
}
