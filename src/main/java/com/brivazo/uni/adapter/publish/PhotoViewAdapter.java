/*
 * Shows one zoomable PhotoView page per local file path in a ViewPager, and loads each file with
 * Picasso. instantiateItem inflates the page, keeps a Holder in the view's tag, and loads either
 * the file or a default background when the path is empty. setPrimaryItem uses that tag to load
 * the image again when the current page changes. Because getItemPosition returns POSITION_NONE,
 * the pager rebuilds every page on each data-set change, so a list passed to setmResources appears
 * once the adapter is notified.
 */
package com.brivazo.uni.adapter.publish;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivazo.uni.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewAdapter extends PagerAdapter {
    private List<String> mResources;
    private Context mContext;
    /**
     * Starts at -1 so that the first setPrimaryItem call differs from every valid position and
     * loads the image.
     */
    private int mOldPosition = -1;
    public PhotoViewAdapter(Context context) {
        mContext = context;
    }

    public void setmResources(List<String> list) {
        mResources = list;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls setPrimaryItem many times during layout and scrolling, so comparing with
        // the last position limits loading to real page changes.
        if(mOldPosition != position){
            View view = (View) object;
            String url = mResources.get(position);
            // Only views built by instantiateItem carry a Holder tag; an empty path is skipped so
            // the default background stays.
            if (view.getTag() instanceof Holder && !TextUtils.isEmpty(url)) {
                Holder holder = (Holder) view.getTag();
                Picasso.with(mContext).load(Uri.fromFile(new File(url)))
                        .into(holder.img_content);
            }
        }
        // Updated even when nothing was loaded, so a later call for the same page does not load
        // again.
        mOldPosition = position;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String url = mResources.get(position);
        // Inflated without a parent; it is attached to the container below and removed again in
        // destroyItem.
        View view = View.inflate(mContext, R.layout.publish_review_photoview, null);
        Holder holder = new Holder();
        holder.img_content = (PhotoView) view.findViewById(R.id.photoview);
        holder.img_content.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // setPrimaryItem later reads this tag to reach the PhotoView.
        view.setTag(holder);
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(mContext).load(Uri.fromFile(new File(url))).into(holder.img_content);
        } else {
            // no path: show the local default background
            Picasso.with(mContext).load(R.drawable.shape_default_bg_rectangle).into(holder.img_content);
        }
        container.addView(view);
        return view;
    }

    /**
     * judge if url is allowed
     * @param url String
     * @return true if allowed
     */
    private static boolean allowedUrl(String url) {
        // The trim check also rejects whitespace-only paths: "  " passes TextUtils.isEmpty but has
        // trimmed length 0.
        if (TextUtils.isEmpty(url) || url.trim().length() == 0) {
            return false;
        }
        return true;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // A list that has not been set yet gives zero pages.
        return mResources == null ? 0 : mResources.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so identity comparison is
        // enough.
        return view == object;
    }

    class Holder {
        PhotoView img_content;
    }
}
