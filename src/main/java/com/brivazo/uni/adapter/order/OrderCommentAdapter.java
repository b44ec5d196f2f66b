/*
 * Lists DarenInfo entries as OrderCommentView rows so that each entry can be given a rank. Each
 * row reports rank changes with a user id, and updateDarenRank writes that rank into the matching
 * entry of the adapter's own list. The caller reads the ranks back through getDarenList. setRated
 * stores a flag that every row receives when it is bound.
 */
package com.brivazo.uni.adapter.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brivazo.uni.R;
import com.brivazo.uni.data.order.OrderItemData.DarenInfo;
import com.brivazo.uni.widget.order.OrderCommentView;

import java.util.ArrayList;

public class OrderCommentAdapter extends BaseAdapter {
    private Context mContext = null;
    private ArrayList<DarenInfo> mDarenList = new ArrayList<DarenInfo>();
    /**
     * Rows get this flag only in getView; setRated does not refresh the list, so a change shows on
     * the next bind.
     */
    private boolean mbRated = false;

    public OrderCommentAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<DarenInfo> darenList) {
        if (null != darenList) {
            mDarenList.clear();
            mDarenList.addAll(darenList);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mDarenList.size();
    }

    @Override
    public Object getItem(int pos) {
        return (pos >= 0 && pos < mDarenList.size()) ? mDarenList.get(pos) : null;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewHolder holderView;
        if (null == v) {
            holderView = new ViewHolder();
            v = inflater.inflate(R.layout.item_order_comment, null, false);
            holderView.mItemView = (OrderCommentView) v.findViewById(R.id.order_comment_item);

            v.setTag(holderView);
        } else {
            holderView = (ViewHolder) v.getTag();
        }

        final DarenInfo item = (DarenInfo) getItem(pos);
        if (item != null && holderView != null) {
            holderView.mItemView.setRated(mbRated);
            holderView.mItemView.setData(item);

            holderView.mItemView.setOnCommentChangeListener(new OrderCommentView.OnCommentChangeListener() {
                @Override
                public void onCommentChange(String uid, int rank) {
                    // Matching by uid rather than by row position ties the rank to the entry
                    // itself.
                    updateDarenRank(uid, rank);
                }
            });
        }

        return v;
    }

    private static class ViewHolder {
        public OrderCommentView mItemView;
    }

    private void updateDarenRank(String uid, int rank) {
        // An empty or null uid is ignored; otherwise only the first entry whose user id equals uid
        // gets the rank, and any later duplicates keep their old value.
        if (!TextUtils.isEmpty(uid)) {
            for (DarenInfo item : mDarenList) {
                if (item != null && uid.equals(item.getUserId())) {
                    item.setRank(rank);
                    break;
                }
            }
        }
    }

    /**
     * Returns the live list, not a copy, so ranks set through row callbacks are visible to the
     * caller.
     */
    public ArrayList<DarenInfo> getDarenList() {
        return mDarenList;
    }

    public void setRated(boolean rated) {
        mbRated = rated;
    }
}
