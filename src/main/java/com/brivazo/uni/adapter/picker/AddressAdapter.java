/*
 * Shows a list of AddressData names in a RecyclerView and reports which one the user taps. setData
 * replaces the adapter's own copy of the list and redraws. Each bound row's text view gets a click
 * listener that passes the item at that row's bound position to the registered
 * OnAddressSelectedListener, if one is set.
 */
package com.brivazo.uni.adapter.picker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivazo.uni.R;
import com.brivazo.uni.data.common.AddressData;

import java.util.ArrayList;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mAddressName;

        public ViewHolder(View itemView) {
            super(itemView);
            mAddressName = (TextView) itemView.findViewById(R.id.tv_address);
        }
    }

    private OnAddressSelectedListener mOnAddressSelectedListener;
    /**
     * The adapter keeps its own list, so later changes to the caller's list only show up after
     * another setData call.
     */
    private ArrayList<AddressData> mAddressData = new ArrayList<>();

    public void setData(ArrayList<AddressData> addressDatas) {
        // A null argument is ignored and the current rows stay. An empty list clears every row.
        if (addressDatas != null) {
            mAddressData.clear();
            mAddressData.addAll(addressDatas);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so the layout parameters of the item layout's
        // root are not applied.
        View view = View.inflate(parent.getContext(), R.layout.item_address_picker, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mAddressName.setText(mAddressData.get(position).getName());
        // A new listener is set on every bind, replacing the one left from the row's earlier use
        // when the holder is recycled.
        holder.mAddressName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnAddressSelectedListener != null) {
                    // Reads the item at the position captured when this row was bound.
                    mOnAddressSelectedListener.onAddressSelecetd(mAddressData.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAddressData.size();
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        mOnAddressSelectedListener = listener;
    }

    public interface OnAddressSelectedListener {
        public void onAddressSelecetd(AddressData addressData);
    }
}
