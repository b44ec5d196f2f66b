/*
 * Inflated layout pairing a name text view with a CategoryIconView; setUserNameWithCategory
 * updates both in one call and passes the icon list straight to that view.
 */
package com.brivazo.uni.biz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.biz.R;

import java.util.ArrayList;

public class NameWithCategoryIconView extends RelativeLayout {
    private TextView mUserName;
    private CategoryIconView mCategorys;

    public NameWithCategoryIconView(Context context) {
        this(context, null);
    }

    public NameWithCategoryIconView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.u_biz_view_name_with_category, this, true);

        mUserName = (TextView) findViewById(R.id.u_biz_tv_name);
        // The cast requires the layout's category view to be a CategoryIconView, or construction
        // throws.
        mCategorys = (CategoryIconView) findViewById(R.id.u_biz_category_icon);
    }

    public void setUserNameWithCategory(String userName,
            ArrayList<String> categoryIcons) {
        mUserName.setText(userName);
        mCategorys.setIcons(categoryIcons);
    }

}
