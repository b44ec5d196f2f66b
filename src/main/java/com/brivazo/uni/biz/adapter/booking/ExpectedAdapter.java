/*
 * Shows a list of selectable categories as rows with a checkbox icon and the category text. Rows
 * are drawn from a copy of CategorySelected items, and each item's selected flag picks the checked
 * or unchecked icon. The text colour comes from resources unless setTextColor overrides it.
 */
package com.brivazo.uni.biz.adapter.booking;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.cooperation.CooperationPublishAct.CategorySelected;

import java.util.ArrayList;

public class ExpectedAdapter extends BaseAdapter {
    private Context mContext = null;
    private ArrayList<CategorySelected> mCategoryList = new ArrayList<>();
    /**
     * Applied only when a row view is first inflated, so a colour set later affects newly created
     * rows, while recycled rows keep the colour they were made with.
     */
    private int mTextColor;

    public ExpectedAdapter(Context context) {
        super();
        mContext = context;
        mTextColor = mContext.getResources().getColor (R.color.u_biz_color_666777);
    }

    /**
     * A null list keeps the current rows and skips the refresh; otherwise the entries are copied
     * and the list redrawn.
     */
    public void setData(ArrayList<CategorySelected> listData) {
        if (listData != null) {
            mCategoryList.clear();
            mCategoryList.addAll(listData);
            notifyDataSetChanged();
        }
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    @Override
    public int getCount() {
        return mCategoryList.size();
    }

    @Override
    public Object getItem(int i) {

        // Out-of-range indexes return null, and getView then leaves the row's contents unchanged.
        if (i < 0 || i >= mCategoryList.size()) {
            return null;
        }

        return mCategoryList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        ViewHolder holder = null;

        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.u_biz_item_book_type, viewGroup, false);
            holder.mCheckBox	= (ImageView)view.findViewById(R.id.u_biz_iv_checkbox);
            holder.mType		= (TextView)view.findViewById(R.id.u_biz_tv_type);
            if (holder.mType != null) {
                holder.mType.setTextColor(mTextColor);
            }

            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }

        // The category text is read through getmCategoryData on each bind, so the displayed text
        // tracks the item's current data.
        final CategorySelected data = (CategorySelected)getItem(position);
        if (data != null && holder != null) {
            holder.mType.setText(data.getmCategoryData().getText());
            holder.mCheckBox.setImageResource(getCheckRes(data.isSelected()));
        }
        Log.i("debuglog", "getView: test");
        return view;
    }

    /**
     * Maps the selected flag to one of two drawables, checked or unchecked.
     */
    private int getCheckRes(boolean selected) {
        if (selected) {
            return R.drawable.u_biz_icon_coop_pub_checked;
        } else {
            return R.drawable.u_biz_icon_coop_pub_unchecked;
        }
    }

    private static class ViewHolder {
        public ImageView mCheckBox;
        public TextView mType;
    }
}
