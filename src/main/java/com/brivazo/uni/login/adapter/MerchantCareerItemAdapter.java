/*
 * Shows a single-choice list of career items, each with a name and a selected or unselected icon.
 * The mark is placed by comparing each row's position with mSelectedPos. A tap does not move the
 * mark; it only passes the position to the listener, and the caller then calls updateSelect to
 * show the new choice.
 */
package com.brivazo.uni.login.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivazo.uni.login.R;
import com.brivazo.uni.login.data.Collection;

import java.util.ArrayList;

public class MerchantCareerItemAdapter extends RecyclerView.Adapter<MerchantCareerItemAdapter.ViewHolder> {
    /**
     * Stays null until the first setDatas; until then getItemCount returns 0.
     */
    private ArrayList<Collection> mCollections;
    /**
     * -1 means no row is marked.
     */
    private int mSelectedPos = -1;
    private OnCarrerItemClickedListener listener;
    public MerchantCareerItemAdapter(){
    }
    /**
     * A null argument is ignored. Otherwise the list is created on first use and the items are
     * copied in.
     */
    public void setDatas(ArrayList<Collection> datas){
        if(datas ==null){
            return;
        }
        if(mCollections ==null){
            mCollections =new ArrayList<Collection>();
        }
        mCollections.clear();
        mCollections.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Does nothing before any data is set. There is no range check: a position that matches no
     * row, such as -1, simply clears the mark.
     */
    public void updateSelect(int selectedPos){
        if(mCollections==null){
            return;
        }
        mSelectedPos = selectedPos;
        notifyDataSetChanged();
    }

    public void setOnCareerItemClickedListener(OnCarrerItemClickedListener listener){
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = View.inflate(viewGroup.getContext(), R.layout.u_login_view_merchant_career_item, null);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return mCollections==null?0: mCollections.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.nameTv.setText(mCollections.get(position).getValue());
        // Both branches set the icon, so a recycled holder never keeps a stale mark.
        if(mSelectedPos==position){
            setSelectState(viewHolder.selectIv,true);
        }else{
            setSelectState(viewHolder.selectIv,false);
        }
        // The listener captures this bind's position and is replaced on every bind.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onClicked(position);
                }
            }
        });
    }

    private void setSelectState(ImageView iv,boolean isSelected){
        if(isSelected){
            iv.setImageResource(R.drawable.u_login_icon_merchant_career_selected);
        }else{
            iv.setImageResource(R.drawable.u_login_icon_merchant_career_unselect);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTv;
        private ImageView selectIv;
        public ViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView)itemView.findViewById(R.id.u_login_tv_merchant_name);
            selectIv = (ImageView)itemView.findViewById(R.id.u_login_iv_merchant_select);
        }
    }

    public interface OnCarrerItemClickedListener{
        public void onClicked(int position);
    }
}
