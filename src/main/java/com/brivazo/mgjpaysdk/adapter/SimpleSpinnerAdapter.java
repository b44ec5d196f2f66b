/*
 * Shows a list of strings in a spinner, one TextView per item inflated from
 * paysdk_spinner_item_ly. setData swaps the whole list and tells the view; a null list becomes an
 * empty one, so getCount gives 0.
 */
package com.brivazo.mgjpaysdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivazo.mgjpaysdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner of plain texts, such as the months and years of a card's expiry.
 */
public class SimpleSpinnerAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Holds the list given to setData as is, without copying it.
     */
    private List<String> mData = new ArrayList<>();

    public SimpleSpinnerAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<String> data) {
        mData = data == null ? new ArrayList<String>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids follow the order and do not stay with an item across
        // setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Assumes the layout's root is a TextView; a recycled view is reused and only its text is
        // reset.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.paysdk_spinner_item_ly, parent, false);
        }
        view.setText(getItem(position));
        return view;
    }
}
