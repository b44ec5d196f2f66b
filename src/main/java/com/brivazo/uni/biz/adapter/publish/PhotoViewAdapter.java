/*
 * Pages through a list of image paths for review, decoding each path into a bitmap shown in a
 * zoomable PhotoView. The page chosen by setVideoIndex also shows a play icon that opens the video
 * at videoLocalPath. Each page keeps its Holder in the view tag, so setPrimaryItem can decode that
 * page's image again when the current page changes. getItemPosition makes every page rebuild on
 * each notifyDataSetChanged.
 */
package com.brivazo.uni.biz.adapter.publish;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.publish.VideoPlayAct;
import com.brivazo.uni.biz.util.CompressImageUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewAdapter extends PagerAdapter {
    private List<String> mResources;
    private Context mContext;
    /**
     * Starts at -1 so the first setPrimaryItem call always counts as a page change.
     */
    private int mOldPosition = -1;
    /**
     * Defaults to -1, so no page shows the play icon until an index is set.
     */
    private int videoIndex = -1;
    private String videoLocalPath = "";

    public PhotoViewAdapter(Context ctx) {
        this.mContext = ctx;
    }

    private static boolean allowedUrl(String url) {
        return !TextUtils.isEmpty(url) && url.trim().length() != 0;
    }

    /**
     * Stores the given list reference; the pager sees the change only after notifyDataSetChanged.
     */
    public void setmResources(List<String> mResources) {
        this.mResources = mResources;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Work is done only when the current page changes; for example, swiping from page 0 to 1
        // decodes path 1 again, while repeated calls for page 1 skip the decoding.
        if (mOldPosition != position) {
            View view = (View) object;
            String url = mResources.get(position);
            // Pages without a Holder tag, or with an empty path, are left as they are.
            if (view.getTag() instanceof Holder && !TextUtils.isEmpty(url)) {
                Holder holder = (Holder) view.getTag();
                Bitmap bitmap = CompressImageUtils.getBitmapFromPath(url);
                holder.img_content.setImageBitmap(bitmap);
            }
        }
        // Updated on every call, so the next call compares against the latest current page.
        mOldPosition = position;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    public void setVideoIndex(int videoIndex) {
        this.videoIndex = videoIndex;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        String url = mResources.get(position);

        View view = View.inflate(mContext, R.layout.u_biz_publish_review_photoview, null);
        Holder holder = new Holder();
        holder.img_content = (PhotoView) view.findViewById(R.id.u_biz_photoview);
        holder.img_content.setScaleType(ImageView.ScaleType.FIT_CENTER);
        holder.videoPlayerIcon = (ImageView) view.findViewById(R.id.u_biz_review_video_play_icon);
        // Only the page at videoIndex gets the icon and its click handler, and all other pages
        // hide the icon.
        if (position == videoIndex) {
            holder.videoPlayerIcon.setVisibility(View.VISIBLE);
            holder.videoPlayerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The jump happens only with a non-empty video path and an index inside the
                    // resource list; the context must be an Activity for the cast to work.
                    if (!TextUtils.isEmpty(videoLocalPath) && mResources != null && videoIndex >= 0 && videoIndex < mResources.size()) {
                        VideoPlayAct.jumpLocalRes((Activity) mContext, videoLocalPath, mResources.get(videoIndex));
                    }
                }
            });
        } else {
            holder.videoPlayerIcon.setVisibility(View.GONE);
        }
        // The tag is set before the image is loaded so that setPrimaryItem can later find this
        // page's Holder.
        view.setTag(holder);

        if ((!TextUtils.isEmpty(url))) {
            Bitmap bitmap = CompressImageUtils.getBitmapFromPath(url);
            holder.img_content.setImageBitmap(bitmap);
        } else {
            // With an empty path, Picasso loads the default background drawable instead of a
            // decoded bitmap.
            Picasso.with(mContext).load(R.drawable.u_biz_shape_default_bg_rectangle).into(holder.img_content);
        }

        container.addView(view);
        return view;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager to destroy and recreate every page on each
        // notifyDataSetChanged, so changed paths or a changed video index are shown.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Returns zero until a resource list has been set.
        return mResources == null ? 0 : mResources.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity, because instantiateItem returns the page view itself.
        return view == object;
    }

    class Holder {
        PhotoView img_content;
        public ImageView videoPlayerIcon;
    }

}
