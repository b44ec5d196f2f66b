/*
 * Lists major types as rows with a name and a checkbox image whose state comes from each item's
 * selected flag. setData copies the items into an internal list and refreshes, and getView reuses
 * rows through a holder in the view tag. The adapter keeps no selection state of its own, so a
 * change in selection shows only once an item's flag changes and the adapter is refreshed.
 */
package com.brivazo.uni.biz.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivazo.uni.basebiz.welcome.data.WelcomeBizData;
import com.brivazo.uni.biz.R;

import java.util.ArrayList;

public class MajorTypeAdapter extends BaseAdapter {

    private Context mContext;

    private ArrayList<WelcomeBizData.MajorType> mMajorTypeList;

    public MajorTypeAdapter(Context context) {
        super();

        mMajorTypeList = new ArrayList<>();
        mContext = context;
    }

    /**
     * A null argument is ignored. The same item objects are held, so changes to their selected
     * flags show on the next bind.
     */
    public void setData(ArrayList<WelcomeBizData.MajorType> majorTypeArrayList) {
        if(majorTypeArrayList != null) {
            mMajorTypeList.clear();
            mMajorTypeList.addAll(majorTypeArrayList);

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mMajorTypeList.size();
    }

    /**
     * Out-of-range positions give null, which getView skips.
     */
    @Override
    public Object getItem(int position) {
        if(position >= 0 && position < mMajorTypeList.size()) {
            return mMajorTypeList.get(position);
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
            convertView = inflater.inflate(R.layout.u_biz_item_book_type, parent, false);
            viewHolder.mCheckBox = (ImageView)convertView.findViewById(R.id.u_biz_iv_checkbox);
            viewHolder.mType = (TextView)convertView.findViewById(R.id.u_biz_tv_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        WelcomeBizData.MajorType item = (WelcomeBizData.MajorType) getItem(position);
        if (item != null && viewHolder != null) {
            viewHolder.mType.setText(item.getMajorName());
            // The checkbox image is picked on every bind so a recycled row does not keep the
            // previous item's state.
            viewHolder.mCheckBox.setImageResource(getCheckRes(item.isSelected()));
        }

        return convertView;
    }

    /**
     * Maps the selected flag to the checked or unchecked drawable.
     */
    private int getCheckRes(boolean isSelected) {
        return isSelected ? R.drawable.u_biz_icon_checkbox_selected_30: R.drawable.u_biz_image_picker_cell_checkbox_unselected_muli;
    }

    private static class ViewHolder {
        public ImageView mCheckBox;
        public TextView mType;
    }
}
