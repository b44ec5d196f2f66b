/*
 * Shows a full-screen pager of edited images passed in the launching intent, with a dot indicator
 * and an "n/total" title, and lets the user remove the image on screen. onCreate reads the image
 * list and start index, derives the path list with genUrlList, and closes when the index falls
 * outside that list; initView then wires the pager and adapter, and initData adds the back and
 * delete handlers and builds the dots. mImageList, mUrlList and mIndicatorList are kept aligned by
 * position, so a deletion removes the same index from each and broadcasts it under ACTION_DEL.
 * Edited-image events from the Otto bus update matching entries and refresh the adapter.
 */
package com.brivazo.uni.biz.activity.publish;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.base.utils.StaticHandler;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.publish.PhotoViewAdapter;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.widget.publish.HackyViewPager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ReviewAct extends UniBaseAct {
	public static final String SCHEME = "uni://review";
	private HackyViewPager mViewPager;
	private LinearLayout mIndicatorLayout;
	private ImageView mBack;
	private ImageView mDel;
	private TextView mTitle;
	private List<String> mUrlList;
	/**
	 * Source of truth for the shown images; mUrlList is always rebuilt from it rather than edited
	 * directly.
	 */
	private ArrayList<EditedImageData> mImageList;
	private List<ImageView> mIndicatorList;

	private PhotoViewAdapter mAdapter;
	/**
	 * Starts at -1 and is then set from the intent; it is the page on screen and also the entry
	 * the delete button removes.
	 */
	private int mCurIndex;
	/**
	 * Both extra keys end with the class name, so they differ from same-named keys used elsewhere.
	 */
	public static final String KEY_VIDEO_INDEX = "key_vide_index"
			+ ReviewAct.class.getName();
	public static final String KEY_VIDEO_PATH = "key_video_path"
			+ ReviewAct.class.getName();
	private int mVideoIndex;
	private String videoPath;

	public static final String ACTION_DEL = "reviewact_del";
	public static final String KEY_DEL_POS = "delPos";

	public ReviewAct() {
		mUrlList = new ArrayList<String>();
		mIndicatorList = new ArrayList<ImageView>();
		mCurIndex = -1;
		// Replaced in onCreate by the intent extra, which reads -1 when absent; the value only
		// reaches the adapter through setVideoIndex.
		mVideoIndex = 1;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().setStatusBarColor(
					getResources().getColor(android.R.color.black));
		}

		setContentView(R.layout.u_biz_act_review);
		Intent intent = getIntent();
		if (intent != null) {
			// If the extra is missing, mImageList stays null, genUrlList produces an empty list,
			// and the size check below closes the screen.
			mImageList = (ArrayList<EditedImageData>) intent
					.getSerializableExtra("review_image_list_flag");
			genUrlList();
			mCurIndex = intent.getIntExtra(
					"review_image_index_flag", 0);

			mVideoIndex = intent.getIntExtra(KEY_VIDEO_INDEX, -1);
			videoPath = intent.getStringExtra(KEY_VIDEO_PATH);
		}

		// For example, with 3 images an index of 3 or -1 closes the screen; the return keeps
		// initView from running on a finishing activity.
		if (mUrlList.size() == 0 || mCurIndex < 0
				|| mCurIndex >= mUrlList.size()) {
			finish();
			return;
		}

		initView();
		initData();

		pageEvent(SCHEME);
	}

	private void initView() {
		mViewPager = (HackyViewPager) findViewById(R.id.u_biz_gallery_view_pager);
		mIndicatorLayout = (LinearLayout) findViewById(R.id.u_biz_largeview_indicator);
		mBack = (ImageView) findViewById(R.id.u_biz_iv_back);
		mDel = (ImageView) findViewById(R.id.u_biz_iv_del);
		mTitle = (TextView) findViewById(R.id.u_biz_tv_selection);

		// Re-created here, so any list built by the constructor is replaced before the dots are
		// added.
		mIndicatorList = new ArrayList<ImageView>();
		mAdapter = new PhotoViewAdapter(this);
		// The adapter is given the same mUrlList instance that genUrlList later clears and
		// refills.
		mAdapter.setmResources(mUrlList);
		mViewPager.setAdapter(mAdapter);
		mAdapter.setVideoIndex(mVideoIndex);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Runs before mCurIndex is overwritten, so the previous page's dot can still be
				// found and deselected.
				updateIndicator(mCurIndex, arg0);
				mCurIndex = arg0;
				if (mUrlList != null) {
					// The title is 1-based: page index 0 of 4 shows "1/4".
					mTitle.setText((mCurIndex + 1) + "/" + mUrlList.size());
				}
			}

		});

	}

	@Override
	protected boolean needOtto() {
		return true;
	}

	private void initData() {
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		mDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Ignores the click when there is no list or the index is out of range, so remove
				// cannot throw.
				if (mImageList == null || mCurIndex < 0
						|| mCurIndex >= mImageList.size()) {
					return;
				}
				mImageList.remove(mCurIndex);
				// The removed position is saved here because mCurIndex is changed further down.
				int pos = mCurIndex;
				Intent intent = new Intent(ACTION_DEL);
				// Listeners receive the removed index, so they can drop the entry at the same
				// position from their own lists.
				intent.putExtra(KEY_DEL_POS, mCurIndex);
				BizBusUtil.sendIntentAction(intent);

				if (mImageList.size() == 0) {
					finish();
				}
				// genUrlList refills the existing list in place, so the adapter's reference stays
				// valid before notifyDataSetChanged.
				genUrlList();
				mAdapter.setmResources(mUrlList);
				mAdapter.notifyDataSetChanged();
				// Any deletion shifts later positions, so the video index is cleared to -1 instead
				// of being recalculated.
				mAdapter.setVideoIndex(-1);
				// Removes the dot at the deleted position from both the list and the layout,
				// keeping them aligned with the images.
				mIndicatorLayout.removeView(mIndicatorList.remove(pos));
				// Moves to the previous page, clamped at 0: deleting index 2 shows index 1, and
				// deleting index 0 stays on index 0, which now holds the next image.
				mCurIndex = pos - 1;
				if (mCurIndex < 0) {
					mCurIndex = 0;
				}
				mViewPager.setCurrentItem(mCurIndex, true);
				// All dots are cleared first because updateIndicator with equal old and new
				// indexes only selects one dot and deselects nothing else.
				for (ImageView dot : mIndicatorList) {
					dot.setSelected(false);
				}
				updateIndicator(mCurIndex, mCurIndex);

				mTitle.setText((mCurIndex + 1) + "/" + mUrlList.size());
			}
		});

		if (mUrlList != null) {
			mTitle.setText((mCurIndex + 1) + "/" + mUrlList.size());

			for (int i = 0; i < mUrlList.size(); i++) {
				ImageView iv = new ImageView(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// An 8dp gap after each dot, converted to pixels for this screen.
				lp.rightMargin = ScreenTools.instance(this).dip2px(8);
				// A selector drawable, so the dot's look follows the selected state that
				// updateIndicator sets.
				iv.setImageResource(R.drawable.u_biz_selector_page_indicator);
				mIndicatorLayout.addView(iv, lp);
				mIndicatorList.add(iv);
			}
			if (mCurIndex >= 0 && mCurIndex < mUrlList.size()) {
				mViewPager.setCurrentItem(mCurIndex);
				updateIndicator(mCurIndex, mCurIndex);
			}
			mAdapter.setVideoLocalPath(videoPath);
		}
	}

	private void genUrlList() {
		if (mUrlList == null) {
			mUrlList = new ArrayList<String>();
		}
		mUrlList.clear();
		if (mImageList != null) {
			for (EditedImageData data : mImageList) {
				mUrlList.add(data.imagePathEdited);
			}
		}
	}

	/**
	 * A single image hides its only dot; with no dots nothing changes; with more than one, both
	 * indexes must be in range.
	 */
	private void updateIndicator(int old, int now) {
		if (mIndicatorList.size() == 1) {
			mIndicatorList.get(0).setVisibility(View.GONE);
		} else if (mIndicatorList.size() > 1) {
			final ImageView oldView = mIndicatorList.get(old);
			final ImageView curView = mIndicatorList.get(now);
			oldView.setSelected(false);
			curView.setSelected(true);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	/**
	 * The list and adapter are changed inside a Runnable posted to StaticHandler, not in the bus
	 * callback itself. Entries are matched by original path, and the loop does not stop at the
	 * first match, so each matching entry gets the new edited path and its own refresh.
	 */
	@Subscribe
	public void onAction(final EditedImageData action) {
		StaticHandler.getInstance().post(new Runnable() {
			@Override
			public void run() {
				if (action == null || ReviewAct.this.mImageList == null) {
					return;
				}
				for (EditedImageData data : ReviewAct.this.mImageList) {
					if (data.imagePathOriginal
							.equals(action.imagePathOriginal)) {
						data.imagePathEdited = action.imagePathEdited;
						genUrlList();
						mAdapter.setmResources(mUrlList);
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}
}
