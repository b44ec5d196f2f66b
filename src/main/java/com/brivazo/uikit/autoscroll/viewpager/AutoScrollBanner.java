/*
 * Shows a list of ImageData as ViewPager pages. setBannerData stores the list, puts in a fresh
 * BannerAdapter and notifies the base layout. When looping is on and there is more than one image,
 * the adapter reports Integer.MAX_VALUE pages and maps each position back to a list index by
 * modulo. Each page comes from an optional CustomViewFactory, or else from a built-in
 * WebImageView. That view's scale type depends on whether its height/width ratio matches the ratio
 * of the first image.
 */
package com.brivazo.uikit.autoscroll.viewpager;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronex.image.WebImageView;
import com.brivazo.uikit.autoscroll.model.ImageData;

import java.util.List;

public class AutoScrollBanner extends AutoScrollViewPager {

    private List<ImageData> mBannerDataList;
    private CustomViewFactory mFactory;
    /**
     * This is the height/width ratio of image 0, set only when page index 0 is instantiated. Until
     * then it stays 0, so built-in views created earlier compare against 0.
     */
    private float mStandardRatio;
    
    public AutoScrollBanner(Context context) {
        this(context, null);
    }

    public AutoScrollBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScrollBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBannerData(List<ImageData> list) {
        mBannerDataList = list;
        ViewPager pager = getContainer();
        // A new adapter is set on each call, so the pager drops and rebuilds all of its pages for
        // the new list.
        BannerAdapter adapter = new BannerAdapter();
        pager.setAdapter(adapter);
        super.notifyDataSetChanged();
    }

    @Override
    protected PagerAdapter getAdapter() {
        return getContainer().getAdapter();
    }

    @Override
    protected int getCellCount() {
        // A null list counts as zero cells.
        return mBannerDataList == null ? 0 : mBannerDataList.size();
    }

    private class  BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mEnableLoop && getCellCount() > 1 ? Integer.MAX_VALUE : getCellCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The virtual position wraps onto the list. With 4 images, position 250 maps to index
            // 250 % 4 = 2.
            final int index = position % getCellCount();
            ImageData itemData = mBannerDataList.get(index);
            if (index == 0)
                mStandardRatio = (float) itemData.getH() / (float) itemData.getW();
            View view = null;
            if (mFactory != null)
                view = mFactory.onCreateView(container, index, itemData);
            else
                view = createOwn(index, itemData);
            // Each page fills the pager.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only views added in instantiateItem come back here. Removing them stops pages from
            // piling up in the container.
            if (object != null)
                container.removeView((View) object);
        }

        private View createOwn(final int index, ImageData itemData) {
            WebImageView imageView = new WebImageView(getContext());
            imageView.setBackgroundColor(Color.parseColor("#f5f5f5"));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks report the list index, not the pager's virtual position.
                    notifyOnItemClickListener(index);
                }
            });
            if (!TextUtils.isEmpty(itemData.getImg())) {
                imageView.setImageUrl(itemData.getImg());
                // The float casts avoid integer division. If image 0 is 400 wide and 800 high, the
                // ratio is 2.0. A 300x600 image also gives 2.0 and is stretched with FIT_XY. A
                // 300x900 image gives 3.0 and is cropped.
                float ratio = (float) itemData.getH() / (float) itemData.getW();
                if (ratio != mStandardRatio)
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                else
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            } else if (itemData.getImgRes() > 0) {
                // The local drawable is used only when there is no URL. An item with neither shows
                // only the grey background.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(itemData.getImgRes());
            }
            return imageView;
        }
    }

    public void setFactory(CustomViewFactory factory) {
        mFactory = factory;
    }
    
    public interface CustomViewFactory {

        View onCreateView(ViewGroup container, int index, ImageData mainImgData);
    }
}
