/*
 * Lists QuoteCellData quotes one row each, with a type label, a price, an optional minimum amount,
 * an optional description and edit and delete icons. Each bind fills the recycled row and resets
 * visibility and margins from that row's data. Both icons call the one onItemClick listener, with
 * a flag that tells delete from edit. refreshData swaps in the caller's list as given.
 */
package com.brivazo.uni.biz.adapter.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.user.data.sku.QuoteCellData;

import java.util.ArrayList;
import java.util.List;

public class QuoteListAdapter extends RecyclerView.Adapter<QuoteListAdapter.ViewHolder>{

	private Context context;
	/**
	 * Holds the caller's list itself, not a copy; the constructor falls back to an empty list for
	 * null.
	 */
	private List<QuoteCellData> mDatas;
	private onItemClick listener;

	public void setOnItemClick(onItemClick l){
		listener = l;
	}

	public QuoteListAdapter(Context context, List<QuoteCellData> list){
		List<QuoteCellData> datas;
		if (list == null){
			datas = new ArrayList<>();
		}else {
			datas = list;
		}
		this.context = context;
		this.mDatas = datas;
	}

	public void refreshData(List<QuoteCellData> data){
		this.mDatas = data;
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.u_biz_profile_add_quote_act_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.setData(position);
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder{

		TextView type, price, number, desc, descLabel, numberLabel;
		ImageView edit, delet;
		/**
		 * Top margins read once from the inflated layout, so a recycled row can return to them
		 * after a bind that set 44dp.
		 */
		private int descTopMargin, descLabelTopMargin;

		public ViewHolder(View v){
			super(v);
			type = findView(R.id.u_biz_profile_quote_item_type_tv);
			price = findView(R.id.u_biz_profile_quote_item_price_tv);
			number = findView(R.id.u_biz_profile_quote_item_number_tv);
			numberLabel = findView(R.id.u_biz_profile_quote_item_bumber_label);
			descLabel = findView(R.id.u_biz_profile_quote_item_desc_label);
			desc = findView(R.id.u_biz_profile_quote_item_desc_tv);
			descTopMargin = ((ViewGroup.MarginLayoutParams)desc.getLayoutParams()).topMargin;
			descLabelTopMargin = ((ViewGroup.MarginLayoutParams)descLabel.getLayoutParams()).topMargin;
			delet = findView(R.id.u_biz_profile_quote_delete);
			edit = findView(R.id.u_biz_profile_quote_edit);
		}

		public void setData(final int position){
			boolean isNumberShow = true;
			String typeContent = "";

			// The label joins the type name and the sub-type name with a dash, e.g. Repair and
			// Plumbing give Repair-Plumbing; with only a sub-type it reads -Plumbing, and with
			// neither it is empty.
			if (mDatas.get(position).getQuoteType() != null && !TextUtils.isEmpty(mDatas.get(position).getQuoteType().getTypeName())){
				typeContent = mDatas.get(position).getQuoteType().getTypeName();
			}
			if (mDatas.get(position).getSubType() != null && !TextUtils.isEmpty(mDatas.get(position).getSubType().getTypeName())){
				typeContent = typeContent + "-" + mDatas.get(position).getSubType().getTypeName();
			}
			type.setText(typeContent);
			String priceText = null;
			try {
				// The cast to int drops any fraction, so a price of 99.5 shows as 99.
				priceText = "" + (int)mDatas.get(position).getServePrice();
			}catch (NumberFormatException e){
				e.printStackTrace();
			}
			// With a unit the text becomes, for example, 99元/hour; without one it stays the bare
			// number.
			if (!TextUtils.isEmpty(mDatas.get(position).getServeUnit())){
				priceText = priceText + "元/" + mDatas.get(position).getServeUnit();
			}
			price.setText(priceText);

			// A minimum amount of zero hides the amount and its label, and the flag records this
			// for the description margins below.
			if (mDatas.get(position).getMinimumAmount() == 0){
				number.setVisibility(View.GONE);
				numberLabel.setVisibility(View.GONE);
				isNumberShow = false;
			}else {
				numberLabel.setVisibility(View.VISIBLE);
				number.setVisibility(View.VISIBLE);
				// Amount and unit are joined with no space, e.g. 3 and hour give 3hour.
				number.setText(mDatas.get(position).getMinimumAmount() + mDatas.get(position).getServeUnit());
			}

			// An empty or null detail hides both the description and its label.
			if (TextUtils.isEmpty(mDatas.get(position).getServeDetail())){
				desc.setVisibility(View.GONE);
				descLabel.setVisibility(View.GONE);
			}else {
				// With the number row hidden, the description and its label get a 44dp top margin.
				// Otherwise they keep the top margin from the layout.
				ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)desc.getLayoutParams();
				mlp.topMargin = isNumberShow ? descTopMargin : ScreenTools.instance().dip2px(44.0f);
				desc.setLayoutParams(mlp);

				ViewGroup.MarginLayoutParams descLabelParams = (ViewGroup.MarginLayoutParams)descLabel.getLayoutParams();
				descLabelParams.topMargin = isNumberShow ? descLabelTopMargin : ScreenTools.instance().dip2px(44.0f);
				descLabel.setLayoutParams(descLabelParams);
				desc.setVisibility(View.VISIBLE);
				descLabel.setVisibility(View.VISIBLE);
				desc.setText("" + mDatas.get(position).getServeDetail());
			}

			// Both listeners capture the bound position and pass its item; isDelete is false for
			// edit and true for delete.
			edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null){
						listener.onClick(position, mDatas.get(position), view, false);
					}
				}
			});
			delet.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null){
						listener.onClick(position, mDatas.get(position), view, true);
					}
				}
			});
		}

		private <T extends View> T findView(int viewID){
			// Unchecked cast: the caller's variable type decides T, so a wrong type fails with a
			// ClassCastException at the assignment.
			return (T)itemView.findViewById(viewID);
		}
	}

	public interface onItemClick{
		public void onClick(int position, QuoteCellData data, View view, boolean isDelete);
	}
}
