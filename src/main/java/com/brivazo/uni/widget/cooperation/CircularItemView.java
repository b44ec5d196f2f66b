/*
 * Shows one circular's summary inside the list-item frame that AbstractCircularItemView supplies.
 * initViews inflates the body into mContentContainer and binds its views. setData then fills them
 * from a CircularItemData: it shows or hides the head by the status title, rebuilds the key/value
 * rows and tags, and starts the timer progress controller unless getCurTimes() is -1. When the
 * timer ends, the tick-over listener posts the finish text to the head title. Fields such as
 * mTittle, mInterests, mHeadAvatar and mTimerProgressBarController are not declared here and come
 * from the base class.
 */
package com.brivazo.uni.widget.cooperation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.data.cooperation.CircularItemData;
import com.brivazo.uni.data.cooperation.CircularListContentData;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.util.coopertaion.CooperationHelper;
import com.brivazo.uni.util.coopertaion.Ticker;
import com.brivazo.uni.util.coopertaion.TimerProgressBarController;
import com.brivazo.uni.widget.AbstractCircularItemView;

import java.util.List;

/**
 * The ViewConstructor lint check is suppressed because the only constructor needs a Ticker, so the
 * standard XML inflater cannot build this view; it is created in code.
 */
@SuppressLint("ViewConstructor")
public class CircularItemView extends AbstractCircularItemView {

	private TextView mPriceRange;
	private TextView mPriceTitle;

	private TextView mOtherInfo;
	private LinearLayout mList;

	public CircularItemView(Context context, Ticker ticker) {
		super(context, ticker);
	}

	@Override
	protected void initViews() {
		// The head starts hidden; setData shows it only when a status title is present.
		setHeadVisibility(GONE);
		// findViewById on this view searches its descendants, so the calls below can reach views
		// in the body just inflated into mContentContainer.
		inflate(getContext(), R.layout.item_cooperation_circular_list,
				mContentContainer);

		mOtherInfo = (TextView) findViewById(R.id.tv_other_info);

		mList = (LinearLayout) findViewById(R.id.list_content);

		mProgressBar = (TimerProgressBar) findViewById(R.id.timer_progressbar);
		// The bar is handed to the base class here, before setData drives it through
		// mTimerProgressBarController.
		setTimerProgressBar(mProgressBar);
		mPriceRange = (TextView) findViewById(R.id.tv_price_range);
		mPriceTitle = (TextView) findViewById(R.id.tv_price);
		mWebImageViewWithCover.setDefaultResId(R.drawable.icon_default_circular);
		mHeadAvatar.setDefaultResId(R.drawable.default_avatar_circle_70);
		mHeadAvatar.setCover(R.drawable.shape_circle_head_storke);
	}

	/**
	 * Views can be reused, so each branch sets both the shown and the hidden state. data,
	 * getContentList() and getPrice() are dereferenced directly and must not be null.
	 */
	public void setData(final CircularItemData data) {
		mTittle.setText(data.getTitle());
		if (data.getStatusTitle() != null
				&& data.getStatusTitle().trim().length() != 0) {
			setHeadVisibility(VISIBLE);
			setHeadText(data.getStatusTitle());
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mInterests
					.getLayoutParams();
			// With a head showing, mInterests is bottom-aligned to the tag container. The else
			// branch passes 0 as the anchor, which clears the rule so a reused view drops the
			// alignment.
			lp.addRule(RelativeLayout.ALIGN_BOTTOM, mTagsContainer.getId());
			mInterests.setLayoutParams(lp);
		} else {
			setHeadVisibility(GONE);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mInterests
					.getLayoutParams();
			lp.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
			mInterests.setLayoutParams(lp);
		}

		if (data.getDesc() != null && data.getDesc().trim().length() != 0) {
			mOtherInfo.setText(data.getDesc());
			mOtherInfo.setVisibility(VISIBLE);
		} else {
			mOtherInfo.setVisibility(GONE);
		}

		addContentList(data.getContentList());
		addTags(CooperationHelper.getInstance().getTagByIds(data.getTagIds()));

		// The listener is replaced on every bind so it captures the current data. post() moves the
		// text change onto the UI thread, and nothing changes when getCurTimes() is -1.
		mTimerProgressBarController
				.setTickOverListener(new TimerProgressBarController.TickOverListener() {
					@Override
					public void tickOver() {
						if (data.getCurTimes() != -1) {
							mHeadViewTitle.post(new Runnable() {
								@Override
								public void run() {
									mHeadViewTitle.setText(getResources()
											.getString(R.string.coop_finish));
									
								}
							});
						}

					}
				});

		// A getCurTimes() of -1 means no timer: the bar is hidden and the controller is neither
		// primed nor started.
		if (data.getCurTimes() == -1) {
			mProgressBar.setVisibility(GONE);
		} else {
			mProgressBar.setVisibility(VISIBLE);
			mTimerProgressBarController.setProgress(data);
			mTimerProgressBarController.start();
		}

		// A price that is blank after trimming shows a placeholder at 14sp. Any other price is
		// shown as given at 24sp, because setTextSize(float) takes sp units.
		if (data.getPrice().trim().length() == 0) {
			mPriceRange.setTextSize(14);
			mPriceRange.setText(R.string.circular_empty_price);
		} else {
			mPriceRange.setTextSize(24);
			mPriceRange.setText(data.getPrice());
		}

		mPriceTitle.setText(data.getPriceTitle());

		ScreenTools.instance(getContext());
		mWebImageViewWithCover.setRoundCornerImageUrl(data.getCircularImg(), 2);

		mName.setText(data.getUname());
		mInterests.setText(data.getExtraInfo());
		mHeadAvatar.setCircleImageUrl(data.getAvatar());

		// Tapping the avatar opens the link from getTaLink() through Uni2Act's URI routing.
		mHeadAvatar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Uni2Act.toUriAct(getContext(), data.getTaLink());
			}
		});
	}

	/**
	 * Inflating with attachToRoot false still builds layout params for mList's type, so the margin
	 * can be changed before addView. The first row passes true to drop its top margin.
	 */
	private void addItem(CircularListContentData content, boolean noneMarginTop) {
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.view_cooperation_list_item_content, mList, false);

		TextView title = (TextView) v.findViewById(R.id.title);
		TextView t = (TextView) v.findViewById(R.id.content);
		title.setText(content.getKey());
		t.setText(content.getValue());

		if (noneMarginTop) {
			((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin = 0;
		}
		mList.addView(v);
	}

	/**
	 * Old rows are removed first so a reused view shows only the current data. For three entries,
	 * row 0 gets a top margin of 0 and rows 1 and 2 keep the layout's margin; an empty list adds
	 * nothing.
	 */
	private void addContentList(List<CircularListContentData> list) {
		mList.removeAllViews();
		if (list.size() > 0) {
			addItem(list.get(0), true);
		}

		for (int i = 1; i < list.size(); i++) {
			addItem(list.get(i), false);
		}
	}
}
