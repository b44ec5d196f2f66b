/*
 * Recycler adapter for a list of user rows. The UserListRecycleViewHolderCreater singleton uses
 * the Uri given at construction to choose the holder type, page title, request URL and request
 * parameters. getReqUrl and getParams expose the request for that Uri. setData swaps in a result
 * list and redraws every row.
 */
package com.brivazo.uni.biz.hotpage.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.brivazo.uni.biz.hotpage.UserListRecycleViewHolderCreater;
import com.brivazo.uni.biz.hotpage.domain.HotPageData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommHotListAdapter extends RecyclerView.Adapter<BaseuserListRecycleHolder>{
    /**
     * Starts empty, so the list shows zero rows until setData is called.
     */
    private List<HotPageData.UserInfo> datas = new ArrayList<HotPageData.UserInfo>();
    private Context context;
    private Uri uri;
    private BaseItemClickListener mListener;
    public CommHotListAdapter(Context context, Uri uri, BaseItemClickListener listener) {
        this.context = context;
        this.uri = uri;
        mListener = listener;
    }

    public void setData(List<HotPageData.UserInfo> datas) {
        // Stores the caller's list reference as is, so later edits to that list change what the
        // adapter reads on the next bind.
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void clearData() {
        datas.clear();
    }
    @Override
    public BaseuserListRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every holder in this adapter comes from the same Uri-based
        // choice.
        BaseuserListRecycleHolder itemHolder = UserListRecycleViewHolderCreater.getInstance().createViewHolder(uri, context, parent);

        // The listener is attached once per created holder, not on each bind.
        itemHolder.setOnItemViewClickListener(mListener);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(BaseuserListRecycleHolder holder, int position) {
        if (holder != null) {
            holder.fillData(datas.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public String getTitle() {
        return UserListRecycleViewHolderCreater.getInstance().getTitle(context, uri);
    }

    public String getReqUrl() {
        return UserListRecycleViewHolderCreater.getInstance().getReqUrl(uri);
    }

    public Map<String, String> getParams() {
        return UserListRecycleViewHolderCreater.getInstance().getParams(uri);
    }
}
