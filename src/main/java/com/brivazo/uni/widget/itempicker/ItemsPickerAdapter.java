/*
 * Backs a RecyclerView with a list of ItemData, showing each item's avatar in a square image and
 * reporting a tap with its position and the item's unique id. The adapter owns the list: setData
 * copies entries into it, and add and remove edit it in place, sending matching insert, remove and
 * range-change notifications so bound positions stay current. Image size and circle cropping are
 * fixed at construction. getDatas hands out the same list, so edits made through it bypass the
 * notifications.
 */
package com.brivazo.uni.widget.itempicker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.R;

import java.util.ArrayList;

public class ItemsPickerAdapter extends RecyclerView.Adapter<ItemsPickerAdapter.ViewHolder> {
    /**
     * The list reference never changes; setData swaps its contents instead, so a list obtained
     * from getDatas keeps reflecting the current items.
     */
    private ArrayList<ItemData> mItemsData = new ArrayList<ItemData>();

    private OnItemClickListener mOnItemClickListener;
    private int mWidth;
    private boolean mIsCircle;

    public ItemsPickerAdapter(int width, boolean isCircle) {
        mWidth = width;
        mIsCircle = isCircle;
    }

    public void setData(ArrayList<ItemData> itemsData) {
        // A null list is ignored and the current items stay; an empty list clears them.
        if (itemsData != null) {
            mItemsData.clear();
            mItemsData.addAll(itemsData);
            notifyDataSetChanged();
        }
    }

    public void add(ItemData itemData, int position) {
        // Only the lower bound is checked here; a position past the size makes ArrayList.add throw
        // IndexOutOfBoundsException.
        if (position >= 0) {
            mItemsData.add(position, itemData);
            notifyItemInserted(position);
            // Every item from the insert point to the end is rebound, because each click listener
            // captured its old position; inserting at 1 into 4 items gives size 5 and rebinds 4
            // items, positions 1 to 4.
            notifyItemRangeChanged(position, mItemsData.size() - position);
        }
    }

    public void remove(int position) {
        if (position >= 0 && position < getItemCount()) {
            mItemsData.remove(position);
            notifyItemRemoved(position);
            // Same rebinding after removal: removing position 1 from 5 items leaves 4 and rebinds
            // 3 items, positions 1 to 3.
            notifyItemRangeChanged(position, mItemsData.size() - position);
        }

    }

    public void remove(String userId) {
        // Scans by index and removes any item whose id from getUniqueId equals userId, sending the
        // same notifications as remove(int).
        for (int i = 0; i < mItemsData.size(); i++) {
            if (mItemsData.get(i).getUniqueId().equals(userId)) {
                mItemsData.remove(i);
                notifyItemRemoved(i);
                notifyItemRangeChanged(i, mItemsData.size() - i);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout root gets no layout params from it; the
        // ViewHolder sizes the avatar explicitly instead.
        View v = View.inflate(parent.getContext(), R.layout.item_items_picker, null);
        return new ViewHolder(v, mWidth);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The default image is set on every bind, before the URL, because holders are recycled
        // between positions.
        holder.mItems.setDefaultResId(R.drawable.icon_default_avatar_im);
        if (mIsCircle) {
            holder.mItems.setCircleImageUrl(mItemsData.get(position).getAvatar());
        } else {
            holder.mItems.setImageUrl(mItemsData.get(position).getAvatar());
        }
        holder.mItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position was captured at bind time, so this check stops a stale listener
                // from indexing past the end after later removals.
                if (mOnItemClickListener != null && position >= 0
                        && position < mItemsData.size()) {
                    mOnItemClickListener.onItemClick(position, mItemsData.get(position).getUniqueId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItemsData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private WebImageView mItems;

        public ViewHolder(View itemView, int width) {
            super(itemView);
            mItems = (WebImageView) itemView.findViewById(R.id.iv_avatar);
            // The avatar gets RelativeLayout params of width by width, making it square at the
            // adapter's configured width.
            mItems.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, String userId);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public ArrayList<ItemData> getDatas() {
        return mItemsData;
    }
}
