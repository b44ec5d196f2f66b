/*
 * Backs a RecyclerView list of groups, where each CommonUsers row shows an avatar and a user name.
 * The rows live in an adapter-owned list. setData and addData change that list without notifying
 * the view, while updateListView replaces the rows and redraws them. A tap on a row goes to a
 * listener, if one is set, together with the row's position.
 */
package com.brivazo.uni.biz.adapter.publish;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.base.interfaces.OnRecycleerViewItemClickListener;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.database.CommonUsers;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联团体页面
 */
public class LinkOrgsActAdapter extends RecyclerView.Adapter<LinkOrgsActAdapter.LinkOrgsViewHolder> {
    private ArrayList<CommonUsers> datas;
    private Activity context;
    private OnRecycleerViewItemClickListener onRecycleerViewItemClickListener;

    /**
     * The Activity is used only as the context for inflating rows.
     */
    public LinkOrgsActAdapter(Activity context) {
        datas = new ArrayList<CommonUsers>();
        this.context = context;
    }

    public void setOnRecycleerViewItemClickListener(OnRecycleerViewItemClickListener onRecycleerViewItemClickListener) {
        this.onRecycleerViewItemClickListener = onRecycleerViewItemClickListener;
    }


    /**
     * Replaces all rows; the view is not redrawn until notifyDataSetChanged is called, and a null
     * list throws in addAll.
     */
    public void setData(List<CommonUsers> data) {
        datas.clear();
        datas.addAll(data);
    }

    /**
     * Appends to the current rows, again without notifying the view.
     */
    public void addData(List<CommonUsers> data) {
        datas.addAll(data);
    }


    public class LinkOrgsViewHolder extends RecyclerView.ViewHolder {
        WebImageView imageViewAvatar;
        TextView textViewUserName;

        public LinkOrgsViewHolder(View itemView) {
            super(itemView);
            imageViewAvatar = (WebImageView) itemView.findViewById(R.id.u_biz_discover_user_avatar);
            textViewUserName = (TextView) itemView.findViewById(R.id.u_biz_discover_user_name);
        }
    }

    @Override
    public LinkOrgsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's XML layout params are not applied by the
        // inflater.
        View view = View.inflate(context, R.layout.u_biz_item_discover_user_list, null);
        return new LinkOrgsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LinkOrgsViewHolder holder, final int position) {
        CommonUsers data = datas.get(position);
        // Both the avatar and the name are set on every bind, so a recycled holder never shows a
        // previous row's values.
        holder.imageViewAvatar.setImageUrl(data.getAvatar());
        holder.textViewUserName.setText(data.getUname());
        // The click handler keeps the position from this bind and ignores taps while no listener
        // is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecycleerViewItemClickListener != null){
                    onRecycleerViewItemClickListener.onItemClicked(v,position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    private List<Object> list = null;


    /**
     * Stores the search flag, replaces the rows and redraws the whole list.
     */
    public void updateListView(List<CommonUsers> list, boolean isSearching) {
        mIsSearching = isSearching;
        combineData(list);
        notifyDataSetChanged();
    }

    private boolean mIsSearching = false;
    /**
     * A non-null list replaces all rows in either mode, and a null list keeps the current rows.
     */
    private void combineData(List<CommonUsers> newDatas) {
        if (mIsSearching){
            if (newDatas != null){
                datas.clear();
                datas.addAll(newDatas);
            }
            return;
        }
        if (newDatas != null){
            datas.clear();
            datas.addAll(newDatas);
        }

    }

}
