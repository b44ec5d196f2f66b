/*
 * A RecyclerView adapter that shows ItemData avatars as square images of a fixed width, either
 * circular or plain. It keeps its own list and sends fine-grained notifications on each insert or
 * remove, so the rows after the change are rebound with their new positions. Clicks report the
 * row's position and unique id to a single listener.
 */
package com.brivazo.uni.biz.widget.itempicker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.biz.R;

import java.util.ArrayList;

public class ItemsPickerAdapter extends RecyclerView.Adapter<ItemsPickerAdapter.ViewHolder> {
    /**
     * This list is owned by the adapter; setData copies the entries into it instead of keeping the
     * caller's list.
     */
    private ArrayList<ItemData> mItemsData;
    private OnItemClickListener mOnItemClickListener;

    private int mWidth;                         // 动态设置宽度
    private boolean mIsCircle;                  // true，为CircleImageView


    /**
     * width is in pixels and is used for both the width and the height of each avatar.
     */
    public ItemsPickerAdapter(int width, boolean isCircle) {
        mItemsData = new ArrayList<>();
        mWidth = width;
        mIsCircle = isCircle;
    }


    /**
     * A null argument is ignored, so the current items and the display stay as they are.
     */
    public void setData(ArrayList<ItemData> itemsData) {
        if (itemsData != null) {
            mItemsData.clear();
            mItemsData.addAll(itemsData);
            notifyDataSetChanged();
        }
    }

    /**
     * A negative position is ignored, but a position larger than the size makes ArrayList.add
     * throw. The range notice rebinds the shifted rows: inserting at 2 into 5 items gives size 6
     * and rebinds positions 2 to 5, a count of 4.
     */
    public void add(ItemData itemData, int position) {
        if (position >= 0) {
            mItemsData.add(position, itemData);
            notifyItemInserted(position);
            notifyItemRangeChanged(position, getItemCount() - position);
        }
    }

    /**
     * An out-of-range position is ignored. Removing position 1 from 4 items leaves 3 and rebinds
     * positions 1 to 2, so their click listeners capture the new positions.
     */
    public void remove(int position) {
        if (position >= 0 && position < getItemCount()) {
            mItemsData.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getItemCount() - position);
        }
    }

    /**
     * Compares each remaining item's id with userId using equals on the non-null id, so a null
     * userId matches nothing. At each match the item is removed and the rows from that index
     * onward are renotified.
     */
    public void remove(String userId) {
        for (int i = 0; i < mItemsData.size(); i++) {
            if (mItemsData.get(i).getUniqueId().equals(userId)) {
                mItemsData.remove(i);
                notifyItemRemoved(i);
                notifyItemRangeChanged(i, getItemCount() - i);
            }
        }
    }

    @Override
    public ItemsPickerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated without a parent, and the holder then sets the avatar's size
        // explicitly from mWidth.
        View view = View.inflate(parent.getContext(), R.layout.u_biz_item_items_picker, null);
        return new ViewHolder(view, mWidth);
    }

    @Override
    public void onBindViewHolder(ItemsPickerAdapter.ViewHolder holder, final int position) {

        holder.mItems.setDefaultResId(R.drawable.u_biz_icon_default_avatar_im);
        if (mIsCircle) {
            holder.mItems.setCircleImageUrl(mItemsData.get(position).getAvatar());
        } else {
            holder.mItems.setImageUrl(mItemsData.get(position).getAvatar());
        }
        holder.mItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null && position >= 0 && position < mItemsData.size()) {
                    mOnItemClickListener.onItemClick(position,
                            mItemsData.get(position).getUniqueId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItemsData.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes the caller makes to it change
     * what the adapter holds without any notification.
     */
    public ArrayList<ItemData> getDatas() {
        return mItemsData;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String userId);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private WebImageView mItems;

        /**
         * Replaces the avatar's layout params with a square of width by width, inside a
         * RelativeLayout parent.
         */
        public ViewHolder(View itemView, int width) {
            super(itemView);
            mItems = (WebImageView)itemView.findViewById(R.id.u_biz_iv_avatar);
            mItems.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
        }
    }
}
