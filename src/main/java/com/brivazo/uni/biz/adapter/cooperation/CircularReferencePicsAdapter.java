/*
 * Shows reference picture URLs as square, centre-cropped image tiles in a RecyclerView. Each tile
 * is a bare WebImageView created in code, with no layout file. Taps report the tile's position to
 * an optional listener. The URL list stays null until the first setData, so the item count is 0
 * before then.
 */
package com.brivazo.uni.biz.adapter.cooperation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;

import java.util.ArrayList;

public class CircularReferencePicsAdapter extends
        RecyclerView.Adapter<CircularReferencePicsAdapter.ViewHolder> {

    public interface OnPicClickListener {
        public void onClicked(int index);
    }

    private ArrayList<String> mReferencePics;

    private OnPicClickListener mListener;

    private Context mContext;

    public CircularReferencePicsAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder's whole item view is this image view, which ViewHolder casts back.
        WebImageView imageView = new WebImageView(mContext);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Requests the image at 110 dp square, for example 330 x 330 px at 3x density.
        int size = ScreenTools.instance().dip2px(110);
        holder.imageView.setResizeImageUrl(mReferencePics.get(position), size, size);
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The position is captured at bind time and passed to the listener unchanged; nothing is
        // reported when no listener is set.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClicked(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against the list not existing before the first setData.
        return mReferencePics != null ? mReferencePics.size() : 0;
    }

    /**
     * Creates the list on first use; a null argument leaves it empty, and every call redraws.
     */
    public void setData(ArrayList<String> pics) {
        if (mReferencePics == null) {
            mReferencePics = new ArrayList<String>();
        }
        mReferencePics.clear();
        if (pics != null) {
            mReferencePics.addAll(pics);
        }
        notifyDataSetChanged();
    }

    public void setOnPicClickListener(OnPicClickListener listener) {
        mListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public WebImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (WebImageView) itemView;
        }
    }

}
