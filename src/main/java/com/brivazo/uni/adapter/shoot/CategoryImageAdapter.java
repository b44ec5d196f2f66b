/*
 * Backs a row of image tiles whose first entry is an "add" button and whose other entries show
 * edited images that can be removed. Both the constructor and setData put a placeholder
 * EditedImageData at index 0. Image items therefore begin at position 1, and getCount is never
 * below one. getView reuses one DeletableImageView per row and sizes it to the tile length
 * computed once in the constructor. Taps on the add tile go to OnClickAddNewListener together with
 * the pos given at construction.
 */
package com.brivazo.uni.adapter.shoot;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.util.picker.EditedImageData;
import com.brivazo.uni.widget.DeletableImageView;

import java.util.ArrayList;

public class CategoryImageAdapter extends BaseAdapter {

    private ArrayList<EditedImageData> data = new ArrayList<EditedImageData>();
    private Context mContext;
    private int     picLen;
    private DeletableImageView.OnRemoveListener listener;
    private ScreenTools mScreenTools;
    /**
     * Handed back unchanged through OnClickAddNewListener.onClick, so one listener can tell
     * several adapters apart.
     */
    private int       pos;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public DeletableImageView deletableImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            deletableImageView = (DeletableImageView) itemView;
        }
    }

    public void setOnClickAddNewListener(OnClickAddNewListener l) {
        mOnClickAddNewListener = l;
    }

    public interface OnClickAddNewListener {
        void onClick(int pos);
    }

    private OnClickAddNewListener mOnClickAddNewListener;


    public CategoryImageAdapter(Context mContext, int pos) {
        this.mContext = mContext;
        data.add(new EditedImageData());
        this.pos = pos;
        mScreenTools = ScreenTools.instance(mContext);
        int splitPx = mScreenTools.dip2px(3);
        int margin = mScreenTools.dip2px(15.5f);
        int paddingForBtns = mScreenTools.dip2px(8) * 4;

        // Dividing by 4.5 sizes tiles so four and a half fit across the remaining width. For
        // example, on a 1080 px screen where dip2px yields margin 46, splitPx 9 and paddingForBtns
        // 96: (1080 - 46 - 36 - 96) / 4.5 = 902 / 4.5 = 200.4, which truncates to 200 px.
        picLen = (int) ((float) (mScreenTools.getScreenWidth() - margin - splitPx * 4 - paddingForBtns) / 4.5);
    }

    public void setOnRemoveListener(DeletableImageView.OnRemoveListener l) {
        listener = l;
    }

    public void setData(ArrayList<EditedImageData> list) {
        data.clear();
        // Re-adding the placeholder after clear keeps the add tile at index 0, ahead of the
        // supplied images.
        data.add(new EditedImageData());
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            DeletableImageView deletableImageView = new DeletableImageView(mContext);
            viewHolder = new ViewHolder(deletableImageView);
            // The remove listener is attached only when a view is first created, so
            // setOnRemoveListener must be called before rows are built for the views to carry it.
            if (listener != null) {
                deletableImageView.setOnRemove(listener);
            }

            view = deletableImageView;
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.deletableImageView.setImageSize(picLen);
        view.setVisibility(View.VISIBLE);
        EditedImageData imageData = data.get(position);
        if (position == 0) {
            viewHolder.deletableImageView.setSrcImage(R.drawable.icon_shooting_add);
            // Each bind sets or clears the click listener because a recycled view may come from
            // either kind of row.
            viewHolder.deletableImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnClickAddNewListener != null) {
                        mOnClickAddNewListener.onClick(pos);
                    }
                }
            });
        } else if (data != null) {
            viewHolder.deletableImageView.setOnClickListener(null);
            // The position passed counts the add tile, so the first image arrives as 1.
            viewHolder.deletableImageView.setData(imageData.imagePathEdited, position);
        }
        return view;
    }
}
