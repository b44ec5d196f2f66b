/*
 * Lists courier companies for a picker, one name per row; getItem hands the chosen item back to
 * the caller.
 */
package com.brivazo.uni.biz.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.neworder.ExpressCopsData;

import java.util.ArrayList;
import java.util.List;

/**
 * The courier companies of the express picker, one row with the company name each.
 */
public class ExpressCompanyAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty, so a null list passed to the constructor still gives a count of 0. Otherwise
     * the caller's list is kept, not copied.
     */
    private List<ExpressCopsData.ExpressCopItem> mItems = new ArrayList<ExpressCopsData.ExpressCopItem>();

    public ExpressCompanyAdapter(Context context, List<ExpressCopsData.ExpressCopItem> items) {
        mContext = context;
        if (items != null) {
            mItems = items;
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public ExpressCopsData.ExpressCopItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with attachToRoot false lets the row take its layout params from the
            // list while leaving it to the list to add the row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.u_biz_item_express_company, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.u_biz_express_company_name);
        name.setText(getItem(position).getExpressName());
        return convertView;
    }
}
