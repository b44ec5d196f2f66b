/*
 * Full-screen pager for browsing a list of image URLs. start() packs the list, the starting index
 * and a mask flag into Intent extras, and onCreate reads them back after wiring the pager to a
 * LargeViewAdapter. Only when the index falls inside the list does it hand the data to the adapter
 * and jump to that page. A page-change listener keeps mIndex and the "n/total" indicator in step,
 * the download button asks the adapter to save the image at mIndex, and onDestroy lets the adapter
 * release its resources.
 */
package com.brivazo.uni.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.adapter.LargeViewAdapter;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.uni.widget.UniViewPager;

import java.util.ArrayList;

/**
 * @description 大图浏览
 */

public class LargeViewAct extends UniBaseAct {
    private static final String KEY_VIEW_URL_LIST = "key_view_url_list";
    private static final String KEY_VIEW_INDEX = "key_view_index";
    private static final String KEY_VIEW_WATER_MASK = "key_view_water_mask";

    /**
     * Overload that opens the viewer with the mask flag off; for example, start(ctx, urls, 2)
     * shows the third image.
     */
    public static void start(Context ctx,
            ArrayList<String> imgUrls,
            int index) {
        start(ctx, imgUrls, index, false);
    }
    public static void start(Context ctx,
                      ArrayList<String> imgUrls,
                      int index,
                      boolean hasMask) {
        Intent intent = new Intent(ctx, LargeViewAct.class);
        intent.putExtra(KEY_VIEW_URL_LIST, imgUrls);
        intent.putExtra(KEY_VIEW_INDEX, index);
        intent.putExtra(KEY_VIEW_WATER_MASK, hasMask);
        ctx.startActivity(intent);
    }

    private UniViewPager mViewPager;
    private TextView mNumber;
    private ImageView mDownload;

    private LargeViewAdapter mAdapter;
    private ArrayList<String> mImageUrlList;
    /**
     * Zero-based position of the page on screen, -1 until the Intent is read; the download button
     * and the indicator both read it.
     */
    private int mIndex = -1;

    private static final String JUMP_URL = "uni://largeview";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_large_view);

        mViewPager = (UniViewPager) findViewById(R.id.view_pager);
        mNumber = (TextView) findViewById(R.id.indicator_text);
        mDownload = (ImageView) findViewById(R.id.btn_download);
        mAdapter = new LargeViewAdapter(this);
        mViewPager.setAdapter(mAdapter);
        mDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Saves whichever image is shown, because the page-change listener below rewrites
                // mIndex on every swipe.
                if (mAdapter != null) {
                    mAdapter.saveImage(mIndex);
                }
            }
        });

        // Any exception while reading extras is swallowed, leaving the list null or the index
        // unchanged so the range check below rejects it.
        try {
            mImageUrlList = getIntent().getStringArrayListExtra(KEY_VIEW_URL_LIST);
            mIndex = getIntent().getIntExtra(KEY_VIEW_INDEX, 0);
            mAdapter.setHasMask(getIntent().getBooleanExtra(KEY_VIEW_WATER_MASK, false));
        } catch (Exception e) {
        }
        // Rejects a missing or empty list and any out-of-range index (for example, index 3 with
        // three URLs); it shows a toast and skips the rest of setup, so no data or page listener
        // is attached.
        if (mImageUrlList == null || mImageUrlList.size() == 0 || mIndex < 0
                || mIndex >= mImageUrlList.size()) {
            UniToast.makeText(this, R.string.toast_data_error, Toast.LENGTH_SHORT).show();
            return;
        }

        // The adapter gets its data before setCurrentItem so that the pager has a page at mIndex
        // to jump to.
        mAdapter.setData(mImageUrlList);
        mViewPager.setCurrentItem(mIndex);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                mIndex = arg0;
                // Indicator is one-based: page index 0 of 5 reads "1/5".
                mNumber.setText((mIndex + 1) + "/" + mImageUrlList.size());
            }
        });

        // The listener is registered after setCurrentItem, so it never sees the initial page; the
        // first indicator text is set here by hand.
        mNumber.setText((mIndex + 1) + "/" + mImageUrlList.size());

        pageEvent(JUMP_URL);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.cleanUp();
        }
    }
}
