/*
 * Shows a home headline header made of two parts. One is an auto-scrolling image banner, which a
 * placeholder image replaces when there are no images. The other is a flipper that cycles through
 * ExpressView items. initView configures both once; each setData call then rebuilds whichever of
 * its two inputs is non-null and leaves the other section untouched.
 */
package com.brivazo.uni.biz.widget.home;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uikit.autoscroll.AbsAutoScrollCellLayout;
import com.brivazo.uikit.autoscroll.model.ImageData;
import com.brivazo.uikit.autoscroll.viewpager.AutoScrollBanner;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.home.ExpressData;
import com.brivazo.uni.biz.data.home.model.ImageEntity;

import java.util.ArrayList;
import java.util.List;

public class HomeHeadlineHeadView extends RelativeLayout
{

	public HomeHeadlineHeadView(Context context)
	{
		this(context, null);
	}

	public HomeHeadlineHeadView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public HomeHeadlineHeadView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initView();
	}

	private AutoScrollBanner mBanner;
	private List<ImageData> mBannerImages;
	private ImageView mEmptyView;
	private ViewFlipper mViewFlipper;
	private int bannerHeight = 0;

	private void initView()
	{
		inflate(getContext(), R.layout.u_biz_view_home_headline_head, this);
		mBanner = (AutoScrollBanner) findViewById(R.id.u_biz_home_headline_banner);
		mEmptyView = (ImageView) findViewById(R.id.u_biz_home_headline_banner_empty);

		mBanner.setIndicatorDrawable(R.drawable.u_biz_view_flip_indicator_bg);
		mBanner.setIndicatorGravity(AbsAutoScrollCellLayout.IndicatorGravity.CENTER);
		mBanner.setIndicatorPadding(5, 1);
		mBanner.setIndicatorLayoutVMargin(10, 1);
		mBanner.setTimePeriod(3000);

		mViewFlipper = (ViewFlipper) findViewById(R.id.u_biz_home_headline_express);
		// With auto-start on, the flipper starts cycling by itself once it is attached to a
		// window, so setData only has to supply its children.
		mViewFlipper.setAutoStart(true);
	}

	/**
	 * A null list leaves its section unchanged, while an empty list clears it. No banner images
	 * shows the placeholder, and no express items leaves the flipper empty.
	 */
	public void setData(ArrayList<ImageEntity> subject, ArrayList<ExpressData> express)
	{

		if (subject != null)
		{
			if (mBannerImages == null)
			{
				mBannerImages = new ArrayList<>();
			}
			// The banner's click handler reads from this same list object, which is reused across
			// calls. It is therefore cleared and refilled rather than replaced.
			mBannerImages.clear();
			mBannerImages.addAll(convertToImageData(subject));
			setBannerData(mBannerImages);
		}

		if (express != null)
		{
			mViewFlipper.removeAllViews();
			for (int i = 0; i < express.size(); i++)
			{
				ExpressView expressView = new ExpressView(getContext());
				expressView.setData(express.get(i));
				mViewFlipper.addView(expressView);
			}
		}
	}

	private void setBannerData(final List<ImageData> data)
	{
		if (data.size() < 1)
		{
			showError(Boolean.TRUE);
		}
		else
		{
			showError(Boolean.FALSE);
			int sw = ScreenTools.instance(getContext()).getScreenWidth();
			// Keeps a 375:200 width-to-height ratio in integer pixels. For example, a 1080-pixel
			// screen gives 1080 × 200 / 375 = 576.
			bannerHeight = sw * 200 / 375;
			mBanner.getLayoutParams().height = bannerHeight;
			mBanner.setBannerData(data);
			mBanner.setOnItemClickListener(new AbsAutoScrollCellLayout.OnItemClickListener()
			{
				@Override
				public void onItemClick(int i)
				{
					String link = data.get(i).getLink();
					Uni2Act.toUriAct((Activity) getContext(), link);
				}
			});
		}
	}

	private void showError(boolean error)
	{
		mEmptyView.setVisibility(error ? VISIBLE : GONE);
		mBanner.setVisibility(error ? GONE : VISIBLE);
	}

	/**
	 * Copies only the link and the image into a new ImageData for each entry, in the same order.
	 * Banner positions therefore match the source indexes.
	 */
	private List<ImageData> convertToImageData(ArrayList<ImageEntity> datas)
	{
		List<ImageData> ret = new ArrayList<>();
		for (ImageEntity data : datas)
		{
			ImageData imageData = new ImageData();
			imageData.setLink(data.getLink());
			imageData.setImg(data.getImg());
			ret.add(imageData);
		}
		return ret;
	}
}
