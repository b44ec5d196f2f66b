/*
 * Shows a list of image URLs full screen in a swipeable pager, with a "current/total" indicator
 * and a download button for the visible page. Callers launch it through the static start
 * overloads, which pack the list, start index and mask flags into Intent extras. When the Intent
 * carries a data URI, the same values come instead from a JSON string parsed into LargeViewData.
 * onCreate builds the adapter before decoding the parameters, because decoding writes the mask
 * flags onto the adapter. mIndex is then kept in step with the selected page, so the download
 * button saves whichever image is on screen.
 */
package com.brivazo.uni.biz.activity.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.LargeViewAdapter;
import com.brivazo.uni.biz.widget.UniViewPager;

import java.util.ArrayList;
import java.util.HashMap;

public class LargeViewAct extends UniBaseAct
{
	@SuppressWarnings("unused")
    private final static String JUMP_URL = "uni://largeview";
	private static final String KEY_VIEW_URL_LIST = "key_view_url_list";
	private static final String KEY_VIEW_INDEX = "key_view_index";
	private static final String KEY_VIEW_WATER_MASK_INREVIEW = "key_view_water_mask_inreview";
	private static final String KEY_VIEW_WATER_MASK_DOWNLOAD = "key_view_water_mask_download";
	 private final static String KEY_VIEW_VIDEO_INDEX = "key_view_video_index";
	private static final String JSON_VIEW_INDEX = "key_view_index_for_lagre_view_act";
	private static final String JSON_VIEW_URL_LIST = "key_view_url_list_for_large_view_act";

	private UniViewPager mViewPager;
	private LargeViewAdapter mAdapter;
	private ArrayList<String> mImageUrlList;
	private TextView mNumber;
	private ImageView mDownload;
	/**
	 * Starts at -1 so the range check in onCreate fails if decodeParam never assigns it.
	 */
	private int mIndex = -1;
	private int videoIndex = -1;

	public static void start(Context context, ArrayList<String> urls, int index)
	{
		// Defaults: no in-review mask, and the download mask is on.
		start(context, urls, index, false);
	}

	public static void start(Context context, ArrayList<String> urls, int index, boolean hasMaskInreview)
	{
		start(context, urls, index, hasMaskInreview, true);

	}

	public static void start(Context context, ArrayList<String> urls, int index, boolean hasMaskInreview, boolean hasMaskDownload)
	{
		Intent intent = new Intent(context, LargeViewAct.class);
		intent.putExtra(KEY_VIEW_URL_LIST, urls);
		intent.putExtra(KEY_VIEW_INDEX, index);
		intent.putExtra(KEY_VIEW_WATER_MASK_INREVIEW, hasMaskInreview);
		intent.putExtra(KEY_VIEW_WATER_MASK_DOWNLOAD, hasMaskDownload);
		context.startActivity(intent);
	}
	
	public static void start(Context context, ArrayList<String> urls, int index, boolean hasMaskInreview, boolean hasMaskDownload, int videoIndex)
	{
		Intent intent = new Intent(context, LargeViewAct.class);
		intent.putExtra(KEY_VIEW_URL_LIST, urls);
		intent.putExtra(KEY_VIEW_INDEX, index);
		intent.putExtra(KEY_VIEW_WATER_MASK_INREVIEW, hasMaskInreview);
		intent.putExtra(KEY_VIEW_WATER_MASK_DOWNLOAD, hasMaskDownload);
		intent.putExtra(KEY_VIEW_VIDEO_INDEX,videoIndex);
		context.startActivity(intent);
		
	}

	/**
	 * Takes parameters from Intent extras when there is no data URI, and otherwise from a JSON
	 * payload. It needs mAdapter to exist already.
	 */
	private void decodeParam()
	{
		Intent intent = getIntent();
		Uri uri = intent.getData();
		if (uri == null)
		{
			try
			{
				mImageUrlList = getIntent().getStringArrayListExtra(KEY_VIEW_URL_LIST);
				mIndex = getIntent().getIntExtra(KEY_VIEW_INDEX, 0);
				mAdapter.setHasMaskInreview(getIntent().getBooleanExtra(KEY_VIEW_WATER_MASK_INREVIEW, false));
				mAdapter.setHasMaskDownload(getIntent().getBooleanExtra(KEY_VIEW_WATER_MASK_DOWNLOAD, true));
				videoIndex = getIntent().getIntExtra(KEY_VIEW_VIDEO_INDEX, -1);
			}
			catch (Exception e)
			{
				// A failure here is only logged, and every field read before it keeps its new
				// value. The range check in onCreate catches a missing list or a bad index.
				e.printStackTrace();
			}
		}
		else
		{
		    // The value stored under "uni2uri_key_params" in the serialized map is turned into a
		    // string with String.valueOf and parsed as JSON.
		    Object mDate = ((HashMap<String, Object>)getIntent().getSerializableExtra("uni2uri_key_params")).get("uni2uri_key_params");
		    Gson mGson = new Gson();
		    LargeViewData mData = mGson.fromJson(String.valueOf(mDate), LargeViewData.class);
		    mImageUrlList = mData.getUrls();
		    mIndex = mData.getIndex();
		    mAdapter.setHasMaskInreview(mData.isHasMaskInreview());
		    // On the URI path the download mask is always on, whatever the JSON holds.
		    mAdapter.setHasMaskDownload(true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.u_biz_act_large_view);
		mViewPager = (UniViewPager) findViewById(R.id.u_biz_view_pager);
		mNumber = (TextView) findViewById(R.id.u_biz_indicator_text);
		mDownload = (ImageView) findViewById(R.id.u_biz_btn_download);

		mAdapter = new LargeViewAdapter(this);
		mViewPager.setAdapter(mAdapter);
		decodeParam();
		
		mDownload.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mAdapter != null)
				{
					mAdapter.saveImage(mIndex);
				}
			}
		});
		
		// Bad data leaves the pager empty, with no page listener and no indicator text, and the
		// toast explains why. For example, index 3 with a three-item list fails because valid
		// indices are 0 to 2.
		if (mImageUrlList == null || mImageUrlList.size() == 0 || mIndex < 0 || mIndex >= mImageUrlList.size())
		{
			PinkToast.makeText(this, R.string.u_biz_toast_data_error, Toast.LENGTH_SHORT).show();
			return;
		}
		mAdapter.setData(mImageUrlList);
		mViewPager.setCurrentItem(mIndex);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrollStateChanged(int state)
			{
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageSelected(int position)
			{
				mIndex = position;
				// Converts the zero-based position to one-based, so position 0 of 3 shows "1/3".
				mNumber.setText(mIndex + 1 + "/" + mImageUrlList.size());
			}
		});
		
		mNumber.setText(mIndex + 1 + "/" + mImageUrlList.size());
		
		pageEvent(JUMP_URL);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (mAdapter != null)
		{
			// Releases the adapter's resources. The null check guards against a partially finished
			// onCreate.
			mAdapter.cleanUp();
		}
	}
	
	/** Parameters parsed from the uri. */
    private static class LargeViewData {
        public ArrayList<String> urls;
        public int index = 0;
        public boolean hasMaskInreview = true;
        
        public ArrayList<String> getUrls() {
            // A missing "urls" becomes an empty list, so onCreate rejects it through its size
            // check rather than failing on null.
            if(urls == null) {
                urls = new ArrayList<String>();
            }
            return urls;
        }
        
        public int getIndex() {
            return index;
        }
        
        public boolean isHasMaskInreview() {
            return hasMaskInreview;
        }
    }
}
