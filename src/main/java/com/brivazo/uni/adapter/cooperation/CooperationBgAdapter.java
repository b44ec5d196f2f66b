/*
 * Shows a list of theme backgrounds with a select marker. The selected item loads its cover image
 * and the others load their plain path image. The first bitmap decoded for each path is cached as
 * a drawable and then used as a placeholder, so switching an item between its two images doesn't
 * fall back to the default picture. The cache is filled inside a Picasso Transformation and read
 * on the UI thread, so both sides lock on the class object. Clicks report the position to an
 * outside listener.
 */
package com.brivazo.uni.adapter.cooperation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixronex.image.WebImageViewWithCover;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.data.cooperation.CooperationThemeModel;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.HashMap;

public class CooperationBgAdapter extends BaseAdapter {

    private ArrayList<CooperationThemeModel.BgItem> mData = new ArrayList<CooperationThemeModel.BgItem>();
    /**
     * Keyed by each item's path. Entries are never removed, so the cache lasts as long as the
     * adapter.
     */
    private HashMap<String, Drawable> mDrawable = new HashMap<String, Drawable>();

    Context mContext;

    public CooperationBgAdapter(Context context) {
        this.mContext = context;
    }

    OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setData(ArrayList<CooperationThemeModel.BgItem> data) {
        mData.clear();

        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        if (i >= 0 && i < mData.size()) {
            return mData.get(i);
        }

        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.view_cooperation_theme, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
            viewHolder = new ViewHolder();
            viewHolder.bg = (WebImageViewWithCover) convertView.findViewById(R.id.bg);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ViewHolder holder = viewHolder;
        final boolean select = mData.get(position).isSelect();
        // Padding is set in every branch because a recycled row keeps the padding of its last
        // position. With a single item only the top padding applies, since the first check wins.
        if (position == 0) {
            convertView.setPadding(0, ScreenTools.instance(mContext).dip2px(20), 0, 0);
        } else if (position == getCount() - 1) {
            convertView.setPadding(0, 0, 0, ScreenTools.instance(mContext).dip2px(10));
        } else {
            convertView.setPadding(0, 0, 0, 0);
        }

        // Selected items show their cover URL and all others their path URL.
        final String s = select ? mData.get(position).getCover() : mData.get(position).getPath();
        final String path = mData.get(position).getPath();

        // Until a drawable for this path is cached, the image loads with a transformation that
        // stores it. After that, the cached drawable becomes the placeholder for a plain load.
        synchronized (CooperationBgAdapter.class) {
            if (mDrawable.get(mData.get(position).getPath()) == null) {
                viewHolder.bg.setDefaultResId(R.drawable.icon_default_circular);
                viewHolder.bg.setImageUrl(s, new Transformation() {
                    @Override
                    public Bitmap transform(Bitmap source) {

                        synchronized (CooperationBgAdapter.class) {
                            // Checked again under the lock, so when loads for the same path
                            // overlap only the first bitmap is stored. That bitmap may be the
                            // cover if the item was selected at the time.
                            if (mDrawable.get(path) == null) {
                                mDrawable.put(path, new BitmapDrawable(
                                        mContext.getResources(), source));
                                // Posted to the view so the refresh runs on the UI thread, where
                                // the rows bind again and take the cached branch.
                                holder.bg.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                        return source;
                    }

                    @Override
                    public String key() {
                        return s;
                    }
                });
            } else {
                viewHolder.bg.setDefaultDrawable(mDrawable.get(mData.get(position).getPath()));
                viewHolder.bg.setImageUrl(s);
            }
        }

        viewHolder.icon.setSelected(select);
        final ViewHolder holder2 = viewHolder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The cached drawable is set as the placeholder before the listener is told, so
                // any reload that follows shows that image instead of the default.
                if (mDrawable.get(mData.get(position).getPath()) != null) {
                    holder2.bg.setDefaultDrawable(mDrawable.get(mData.get(position).getPath()));
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemCLick(position);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        WebImageViewWithCover bg;
        ImageView icon;
    }

    public interface OnItemClickListener {
        public void onItemCLick(int position);
    }

}
