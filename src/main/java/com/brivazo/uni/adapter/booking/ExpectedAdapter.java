/*
 * Shows a list of categories, each row with its text and a checked or unchecked image chosen from
 * the item's selected flag. setData copies the selections into the adapter's list and refreshes
 * the view. getView binds each row through a holder stored in the row's tag.
 */
package com.brivazo.uni.adapter.booking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivazo.uni.R;
import com.brivazo.uni.activity.cooperation.CooperationPublishAct;

import java.util.ArrayList;

public class ExpectedAdapter extends BaseAdapter {

    private static class ViewHolder {
        public TextView mType;
        public ImageView mCheckBox;

    }

    private Context mContext = null;

    /**
     * Starts as a resource color read in the constructor and can be replaced with setTextColor.
     */
    private int mTextColor;

    private ArrayList<CooperationPublishAct.CategorySelected> mCategoryList = new ArrayList<CooperationPublishAct.CategorySelected>();

    public ExpectedAdapter(Context ctx) {
        this.mContext = ctx;
        mTextColor = mContext.getResources().getColor(R.color.color_666777);
    }

    /**
     * A null argument is ignored, and the current list stays on screen.
     */
    public void setData(ArrayList<CooperationPublishAct.CategorySelected> categoryList) {
        if (categoryList != null) {
            mCategoryList.clear();
            mCategoryList.addAll(categoryList);

            notifyDataSetChanged();
        }
    }

    /**
     * The color is applied only when a row is first inflated, so rows already created keep the
     * earlier color. Call this before the list is drawn for it to reach every row.
     */
    public void setTextColor(int color) {
        mTextColor = color;
    }

    @Override
    public int getCount() {
        return mCategoryList.size();
    }

    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < mCategoryList.size()) {
            return mCategoryList.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_book_type, parent, false);

            viewHolder.mCheckBox = (ImageView) convertView.findViewById(R.id.iv_checkbox);
            viewHolder.mType = (TextView) convertView.findViewById(R.id.tv_type);
            // The color is set once at inflation rather than on each bind.
            if (viewHolder.mType != null) {
                viewHolder.mType.setTextColor(mTextColor);
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CooperationPublishAct.CategorySelected item = (CooperationPublishAct.CategorySelected) getItem(position);
        if (item != null && viewHolder != null) {
            viewHolder.mType.setText(item.getmCategoryData().getText());
            // The check image is set on every bind because a recycled row still shows the previous
            // item's state.
            viewHolder.mCheckBox.setImageResource(getCheckRes(item.isSelected()));
        }

        return convertView;
    }

    private int getCheckRes(boolean selected) {
        return selected ? R.drawable.icon_coop_pub_checked : R.drawable.icon_coop_pub_unchecked;
    }

}
