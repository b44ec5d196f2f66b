/*
 * Shows MajorType entries as rows of item_book_type, each with the major name and a checkbox image
 * that reflects the entry's selected flag. setData copies the given list and refreshes, and
 * getView reuses rows through a ViewHolder in the row tag. The adapter only reads isSelected and
 * never changes it, so the checkbox changes only when the item's flag changes and the list is
 * redrawn.
 */
package com.brivazo.uni.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivazo.uni.R;
import com.brivazo.uni.data.base.WelcomeBizData.MajorType;

import java.util.ArrayList;

public class MajorTypeAdapter extends BaseAdapter {
    private Context mContext = null;
    private ArrayList<MajorType> mMajorTypeList = new ArrayList<MajorType>();

    public MajorTypeAdapter(Context context) {
        mContext = context;
    }

    /**
     * Null is ignored and the previous rows stay; the list is new but holds the same item objects
     * as the caller's list.
     */
    public void setData(ArrayList<MajorType> majorTypeArrayList) {
        if (null != majorTypeArrayList) {
            mMajorTypeList.clear();
            mMajorTypeList.addAll(majorTypeArrayList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mMajorTypeList.size();
    }

    @Override
    public Object getItem(int pos) {
        // Returns null for positions outside the list, and getView then leaves the row unchanged.
        return (pos >= 0 && pos < mMajorTypeList.size()) ? mMajorTypeList.get(pos) : null;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final ViewHolder holderView;
        // Inflation and view lookup happen only for new rows; recycled rows use the holder saved
        // in the tag.
        if (v == null) {
            holderView = new ViewHolder();
            v = inflater.inflate(R.layout.item_book_type, parent, false);
            holderView.mCheckBox = (ImageView) v.findViewById(R.id.iv_checkbox);
            holderView.mType = (TextView) v.findViewById(R.id.tv_type);

            v.setTag(holderView);
        } else {
            holderView = (ViewHolder) v.getTag();
        }

        final MajorType item = (MajorType) getItem(pos);
        if (item != null && holderView != null) {
            holderView.mType.setText(item.getMajorName());
            // The image is set for both states on every bind, so a recycled row never keeps a
            // stale check.
            holderView.mCheckBox.setImageResource(getCheckRes(item.isSelected()));
        }

        return v;
    }

    private static class ViewHolder {
        public ImageView mCheckBox;
        public TextView mType;
    }

    /**
     * 获取选中状态的资源文件
     *
     * @param state 选中状态
     * @return int 选中状态图片资源
     */
    private int getCheckRes(boolean state) {
        return (state) ? R.drawable.icon_checkbox_selected_30 : R.drawable.image_picker_cell_checkbox_unselected_muli;
    }
}
