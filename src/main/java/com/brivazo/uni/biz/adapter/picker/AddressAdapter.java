/*
 * Shows each AddressData name as a row of a RecyclerView and reports a tapped row's AddressData to
 * an optional listener. setData replaces the rows, and the listener may be set or replaced at any
 * time, since each click reads the field when it fires.
 */
package com.brivazo.uni.biz.adapter.picker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.common.AddressData;

import java.util.ArrayList;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder>{
	/**
	 * The adapter's own list: setData copies the elements in, so later changes to the caller's
	 * list do not reach the adapter.
	 */
	private ArrayList<AddressData> mAddressData = new ArrayList<AddressData>();
	private OnAddressSelectedListener mOnAddressSelectedListener;

	public void setData(ArrayList<AddressData> addressDatas) {
		// A null list is ignored and the current rows stay, while an empty list clears them.
		if(addressDatas != null) {
			mAddressData.clear();
			mAddressData.addAll(addressDatas);
			notifyDataSetChanged();
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(parent.getContext(), R.layout.u_biz_item_address_picker, null);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		holder.mAddressName.setText(mAddressData.get(position).getName());
		holder.mAddressName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnAddressSelectedListener != null) {
					// Looks the item up by the position captured when this row was bound.
					mOnAddressSelectedListener.onAddressSelecetd(mAddressData.get(position));
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return mAddressData.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		private TextView mAddressName;
		public ViewHolder(View itemView) {
			super(itemView);
			mAddressName = (TextView) itemView.findViewById(R.id.u_biz_tv_address);
		}
	}

	public interface OnAddressSelectedListener{
		void onAddressSelecetd(AddressData addressData);
	}

	public void setOnAddressSelectedListener(OnAddressSelectedListener onAddressSelectedListener) {
		mOnAddressSelectedListener = onAddressSelectedListener;
	}
}
