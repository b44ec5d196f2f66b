/*
 * Shows a user name beside a row of category icons. setUserNameWithCategory sets the name text and
 * hands the category list to the CategoryIconView from the inflated layout.
 */
package com.brivazo.uni.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.R;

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
        inflater.inflate(R.layout.view_name_with_category, this, true);
        mUserName = (TextView) findViewById(R.id.tv_name);
        mCategorys = (CategoryIconView) findViewById(R.id.category_icon);
    }

    /**
     * The name and the icons are set together, so callers pass both on each update.
     */
    public void setUserNameWithCategory(String userName, ArrayList<String> catList) {
        mUserName.setText(userName);
        mCategorys.setIcons(catList);
    }

}
