/*
 * Binds a list of ProfileDynamicItem entries to view holders whose kind DynamicDetailType chooses
 * for each item. getItemViewType and onCreateViewHolder both resolve through getSafeType, so a
 * row's view type and the holder built for it are resolved the same way. The adapter keeps its own
 * LinkedList copy: setDatas replaces it, addDatas appends, and insertData and removeData change
 * single rows with item-level notifications.
 */
package com.brivazo.uni.biz.adapter.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.brivazo.uni.biz.adapter.profile.viewholder.DynamicDetailItemBaseVH;
import com.brivazo.uni.biz.adapter.profile.viewholder.DynamicDetailType;
import com.brivazo.uni.biz.data.profiledynamic.ProfileDynamicItem;

import java.util.LinkedList;
import java.util.List;

public class DynamicDetailListAdapter extends RecyclerView.Adapter<DynamicDetailItemBaseVH>{
    private List<ProfileDynamicItem> mDatas = new LinkedList<>();
    private Context mContext;
    private DynamicDetailItemBaseVH.IRuntimeContext mRuntimeContext;

    public DynamicDetailListAdapter(Context context,
                                    DynamicDetailItemBaseVH.IRuntimeContext runtimeContext,
                                    List<ProfileDynamicItem> datas){
        if (datas != null){
            mDatas.addAll(datas);
        }
        mContext = context;
        mRuntimeContext = runtimeContext;
    }

    public void setDatas(List<ProfileDynamicItem> datas){
        // Clears first, so a null or empty argument leaves the list empty rather than unchanged.
        mDatas.clear();
        if (datas != null && datas.size() > 0){
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void addDatas(List<ProfileDynamicItem> datas){
        if (datas != null && datas.size() > 0){
            mDatas.addAll(datas);
        }
        // Refreshes the whole list even when nothing was appended.
        notifyDataSetChanged();
    }

    public void insertData(int position, ProfileDynamicItem item) {
        // Position must be from 0 to size inclusive, or LinkedList.add throws
        // IndexOutOfBoundsException.
        mDatas.add(position, item);
        notifyItemInserted(position);
    }

    public void removeData(int position) {
        // Positions at or past the end are ignored and nothing is notified.
        if(!mDatas.isEmpty() && mDatas.size() > position) {
            mDatas.remove(position);
            notifyItemRemoved(position);
        }
    }

    public int getPositionByItem(ProfileDynamicItem item) {
        // The lookup uses equals, so -1 means null or not present, and with duplicates the first
        // match wins.
        return item != null ? mDatas.indexOf(item) : -1;
    }

    @Override
    public DynamicDetailItemBaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        DynamicDetailItemBaseVH vh = DynamicDetailType.getSafeType(viewType)
                .getCreateFactory().makeDynamicDetailItemVH(mContext, parent);
        return vh;
    }

    @Override
    public void onBindViewHolder(DynamicDetailItemBaseVH holder, int position) {
        // Set before onBind runs, so the holder already has this row's index during binding.
        holder.mPosition = position;
        holder.onBind(mDatas, position, mRuntimeContext);
    }

    @Override
    public int getItemViewType(int position) {
        return DynamicDetailType.getSafeType(mDatas.get(position).getType()).getType();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
