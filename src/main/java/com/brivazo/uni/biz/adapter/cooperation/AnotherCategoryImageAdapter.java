/*
 * Variant of CategoryImageAdapter that keeps a placeholder EditedImageData in slot 0, drawn as an
 * "add" tile, with the real images after it. Tapping the tile reports the inherited pos to the
 * add-new listener, and the other slots show each image's edited path with the inherited remove
 * listener. The data, listener, mOnClickAddNewListener, pos and mContext fields all come from the
 * parent class.
 */
package com.brivazo.uni.biz.adapter.cooperation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.shoot.CategoryImageAdapter;
import com.brivazo.uni.biz.widget.AnotherDeletableImageView;
import com.brivazo.uni.biz.widget.DeletableImageView;

import java.util.ArrayList;

public class AnotherCategoryImageAdapter extends CategoryImageAdapter {
    public AnotherCategoryImageAdapter(Context ctx, int pos) {
        super(ctx, pos);
    }

    /**
     * Resets the list to just the add tile and redraws.
     */
    private void initView() {
        data.clear();
        data.add(new EditedImageData());
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            DeletableImageView deletableImageView = new AnotherDeletableImageView(mContext);
            holder = new ViewHolder(deletableImageView);
            // The remove listener is attached only when the view is created, so a listener set
            // later does not reach views that already exist.
            if (null != listener) {
                deletableImageView.setOnRemove(listener);
            }
            convertView = deletableImageView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each bound row is made visible, whatever state the recycled view was left in.
        convertView.setVisibility(View.VISIBLE);
        final EditedImageData image = data.get(position);
        // Slot 0 is always the add tile, so real images start at position 1.
        if (position == 0) {
            holder.deletableImageView.setSrcImage(R.drawable.u_biz_icon_shooting_add_another);
            holder.deletableImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnClickAddNewListener != null) {
                        mOnClickAddNewListener.onClick(pos);
                    }
                }
            });
        } else {
            if (null != data) {
                // Clears any click listener left behind when this recycled view was previously the
                // add tile.
                holder.deletableImageView.setOnClickListener(null);
                holder.deletableImageView.setData(image.imagePathEdited, position);
            }
        }
        return convertView;
    }

    /**
     * The placeholder is re-inserted first, so the row count is the image count plus one; for
     * example, 3 images give 4 rows.
     */
    @Override
    public void setData(ArrayList<EditedImageData> data) {
        this.data.clear();
        this.data.add(new EditedImageData());
        if (!data.isEmpty())
            this.data.addAll(data);
    }


}
