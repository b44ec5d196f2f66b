/*
 * A header view inflates a layout that holds one web image banner and loads the banner from a URL.
 * On request, it resizes the banner to the display width at a fixed 750:160 aspect ratio.
 */
package com.brivazo.uni.biz.widget.cooperation;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.biz.R;

public class BrandWallHeadView extends RelativeLayout
{
	public WebImageView mBanner;
	
	private static final int REF_IMAGE_WIDTH = 750;
	
	private static final int REF_IMAGE_HEIGHT = 160;
	
	public BrandWallHeadView(Context context)
	{
		super(context);
		init();
	}

	public BrandWallHeadView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public BrandWallHeadView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}
	
	private void init()
	{
		inflate(getContext(), R.layout.u_biz_view_brand_wall_head, this);
		mBanner = (WebImageView) findViewById(R.id.u_biz_banner);
	}
	
	public void setImageUrl(String url){
		mBanner.setImageUrl(url);
	}
	
	/**
	 * Width is multiplied before dividing, so integer division loses little: a 1080 px display
	 * gives 1080*160/750 = 230 px (230.4 truncated).
	 */
	public void keepRatio(){
		WindowManager wm = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		
		Point size = new Point();
		wm.getDefaultDisplay().getSize(size);

		// The cast assumes the banner's parent in the inflated layout is a RelativeLayout.
		LayoutParams layoutParams = (LayoutParams) this.mBanner.getLayoutParams();
		layoutParams.width = size.x;
		layoutParams.height = layoutParams.width * REF_IMAGE_HEIGHT/ REF_IMAGE_WIDTH;
		mBanner.setLayoutParams(layoutParams);
		mBanner.requestLayout();
	}
	
	
}
