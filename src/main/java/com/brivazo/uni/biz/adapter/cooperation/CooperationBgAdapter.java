/*
 * Shows a list of background choices, one image row per item, with a selection mark on the
 * selected row. A selected row loads the item's cover URL and any other row loads its path URL.
 * The first bitmap the image loader delivers for a path is kept as a drawable in a map keyed by
 * path. The whole list is then re-bound, and from then on that drawable is the placeholder while
 * the row's URL loads and when the row is clicked. The map is read and written inside blocks that
 * lock on the class object, both in getView and in the loader's transformation callback.
 */
package com.brivazo.uni.biz.adapter.cooperation;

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
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.cooperation.CooperationThemeModel;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.HashMap;

public class CooperationBgAdapter extends BaseAdapter {
    Context mContext;
    private ArrayList<CooperationThemeModel.BgItem> mData = new ArrayList<>();
    OnItemClickListener mOnItemClickListener;
    /**
     * Maps an item's path to a drawable made from the first bitmap loaded for that path. Entries
     * are added but never removed here. The map is shared between row binding and the loader
     * callback.
     */
    private HashMap<String, Drawable> mDrawable;

    public CooperationBgAdapter(Context mContext) {
        mDrawable = new HashMap<>();
        this.mContext = mContext;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * show up here; null clears the list.
     */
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
    public Object getItem(int position) {
        // An out-of-range position returns null instead of throwing.
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.u_biz_view_cooperation_theme, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
            holder = new ViewHolder();
            holder.bg = (WebImageViewWithCover) convertView.findViewById(R.id.u_biz_bg);
            holder.icon = (ImageView) convertView.findViewById(R.id.u_biz_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        boolean isSelect = mData.get(position).isSelect();
        // The first row gets 20dp of top padding, the last row 10dp of bottom padding, and all
        // others none. With a single item, position 0 takes the first branch, so that row gets no
        // bottom padding.
        if (position == 0) {
            convertView.setPadding(
                    0, ScreenTools.instance(mContext).dip2px(20), 0, 0);
        } else if (position == getCount() - 1) {
            convertView.setPadding(
                    0, 0, 0, ScreenTools.instance(mContext).dip2px(10));
        } else {
            convertView.setPadding(
                    0, 0, 0, 0);
        }


        // Only the URL depends on selection; the cache key below is always the path. A selected
        // item with cover c and path p loads c but caches under p.
        final String url;
        if (isSelect) {
            url = mData.get(position).getCover();
        } else {
            url = mData.get(position).getPath();
        }

        final ViewHolder holder1 = holder;
        final String path = mData.get(position).getPath();
        // Locks on the class object, so the lock is shared by every instance of this adapter and
        // matches the lock inside transform.
        synchronized (CooperationBgAdapter.class){
            // No drawable cached for this path yet: show the generic default, and capture the
            // bitmap through the transformation when it arrives.
            if (mDrawable.get(mData.get(position).getPath()) == null){
                holder1.bg.setDefaultResId(R.drawable.u_biz_icon_default_circular);
                final String keyUrl = url;
                holder.bg.setImageUrl(url, new Transformation(){
                    @Override
                    public Bitmap transform(Bitmap source) {
                        synchronized (CooperationBgAdapter.class){
                            if (mDrawable.get(path) == null){
                                mDrawable.put(path,
                                        new BitmapDrawable(mContext.getResources(),
                                                source));
                                // Posts the notify back through the view, so the list re-binds on
                                // the UI thread, and re-bound rows then take the cached branch.
                                holder1.bg.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                            return source;
                        }
                    }

                    @Override
                    public String key() {
                        return keyUrl;
                    }
                });
            } else {
                // A cached drawable exists: use it as the placeholder, so switching between cover
                // and path starts from the earlier image instead of the generic default.
                holder1.bg.setDefaultDrawable(mDrawable.get(mData.get(position).getPath()));
                holder1.bg.setImageUrl(url);
            }
        }
        holder.icon.setSelected(isSelect);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the placeholder before the listener runs, so a reload set off by the
                // selection change starts from the cached image.
                if (mDrawable.get(mData.get(position).getPath()) != null){
                    holder1.bg.setDefaultDrawable(mDrawable.get(mData.get(position).getPath()));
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

    /**
     * Receives the adapter position of the clicked row.
     */
    public interface OnItemClickListener {
        void onItemCLick(int position);
    }
}
