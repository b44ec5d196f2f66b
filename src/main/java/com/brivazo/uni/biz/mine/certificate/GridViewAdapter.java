/*
 * Turns an IAdapterData source into square image tiles for a grid, optionally followed by one
 * extra add tile. Tile size is fixed from the screen width at construction. Each getView builds a
 * new tile that loads a local path, a remote URL or a placeholder. Clicks are forwarded to the
 * registered OnItemClickListener with the tile's position.
 */
package com.brivazo.uni.biz.mine.certificate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.common.widgets.AutoWidthWebImageView;
import com.brivazo.uni.biz.R;

public class GridViewAdapter extends BaseAdapter {

    private OnItemClickListener listener;
    private Context context;
    private IAdapterData mData;
    private boolean showAddImg = false;
    /**
     * Column count assumed by the tile-size formula; the grid owner sets the same number of
     * columns.
     */
    public static final int countPerRow = 4;
    private int mImageWidth;

    public interface OnItemClickListener {
        public void onItemClick(int position, View view, IAdapterData adapterData);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public GridViewAdapter(IAdapterData datas, Context context, boolean showImg) {
        this.mData = datas;
        this.context = context;
        this.showAddImg = showImg;
        // Subtracts 47dp from the screen width and divides by four. On a 1080 px screen at density
        // 3 that is (1080 - 141) / 4 = 234 px per tile, with integer division dropping the
        // remainder.
        mImageWidth = (ScreenTools.instance().getScreenWidth() - ScreenTools.instance().dip2px(47))/countPerRow;
    }

    @Override
    public int getCount() {
        int count = mData.getSize();
        // When enabled, the add tile sits at position getSize(), one past the last image.
        return count + (showAddImg?1:0);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AutoWidthWebImageView imageView = new AutoWidthWebImageView(context);

        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(mImageWidth, mImageWidth);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setDefaultResId(R.drawable.u_biz_drawable_defualt_img_loading_bg);

        if (position == mData.getSize() && showAddImg) {
            imageView.setImageResource(R.drawable.u_biz_publish_add_new_pic_icon);
        }
        else {
            // An empty or null small URL shows a fallback drawable instead of loading anything.
            if (TextUtils.isEmpty(mData.showSmallImgUrl(position))) {
                imageView.setImageResource(R.drawable.u_biz_shape_default_bg_round_rectangle);
            }
            else {
                // Strings containing the emulated-storage prefix are loaded as local file paths;
                // anything else is treated as a network URL.
                if (mData.showSmallImgUrl(position).contains("/storage/emulated"))
                {
                    imageView.setImagePath(mData.showSmallImgUrl(position));
                }
                else
                {
                    imageView.setImageUrl(mData.showSmallImgUrl(position));
                }
            }
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The tile at position getSize() reports null data, so the listener can tell
                    // the add tile apart from an image tile.
                    if (position == mData.getSize()) {
                        listener.onItemClick(position, imageView, null);
                    }
                    else {
                        listener.onItemClick(position, imageView, mData);
                    }
                }
            }
        });

        return imageView;
    }
}
