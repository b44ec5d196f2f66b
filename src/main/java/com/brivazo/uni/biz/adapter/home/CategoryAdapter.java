/*
 * Feeds a list with category rows, each showing a web-loaded icon and a label from a CategoryData.
 * setData replaces the backing list and triggers a redraw, getCount and getItem read that list,
 * and getView inflates or recycles a row and binds the item at the given position. Each row view
 * keeps a ViewHolder in its tag, so a recycled row skips the findViewById lookups.
 */
package com.brivazo.uni.biz.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.home.CategoryData;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {

    private Context mContext = null;
    private ArrayList<CategoryData> mCategoryList = new ArrayList<CategoryData>();

    public CategoryAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the entries are copied into the
     * adapter's own list, so later changes to the caller's list do not show until setData is
     * called again.
     */
    public void setData(ArrayList<CategoryData> categoryList){
        if (categoryList != null) {
            mCategoryList.clear();
            mCategoryList.addAll(categoryList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mCategoryList.size();
    }

    @Override
    public Object getItem(int position) {
        // A position out of range yields null rather than throwing; getView relies on this and
        // leaves such a row unbound.
        if (position >= 0 && position < mCategoryList.size()) {
            return mCategoryList.get(position);
        } else {
            return null;
        }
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
            convertView = inflater.inflate(R.layout.u_biz_item_category, parent, false);
            viewHolder.mCategoryIcon = (WebImageView) convertView.findViewById(R.id.u_biz_category_icon);
            viewHolder.mCategoryText = (TextView) convertView.findViewById(R.id.u_biz_category_text);
            // The holder is stored in the tag so the else branch can recover it when the list
            // hands this view back for reuse.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CategoryData categoryData = (CategoryData) getItem(position);
        if (categoryData != null && viewHolder != null) {
            viewHolder.mCategoryIcon.setImageUrl(categoryData.getIconUrl());
            viewHolder.mCategoryText.setText(categoryData.getText());
        }
        return convertView;
    }

    private static class ViewHolder {
        public WebImageView mCategoryIcon;
        public TextView mCategoryText;
    }
}
