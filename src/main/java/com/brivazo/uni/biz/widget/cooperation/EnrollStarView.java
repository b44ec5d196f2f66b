/*
 * Shows an enrollment count line above a grid of star entries, laid out as stacked StarRowView
 * rows of up to mColumnCount entries each. init inflates the layout and loads the default count
 * text, setEnrollText may replace that text, and setData then either hides the whole view for an
 * empty list or formats the count, drops the rows from any earlier call and builds new ones.
 * mStarRowList holds the rows this class added, so removeAllStarRow can take out just those and
 * leave the inflated layout in place. A null list leaves everything unchanged.
 */
package com.brivazo.uni.biz.widget.cooperation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.home.StarData;
import com.brivazo.uni.biz.widget.StarRowView;

import java.util.ArrayList;

public class EnrollStarView extends LinearLayout {

	public  static final int DEFAULT_COLUMN_COUNT = 8;
	public static final int DEFAULT_NUM = 24;
	private View view;
	private View arrow;
	private View divider;
	private TextView mEnrollNum = null;
	
	private ArrayList<StarRowView> mStarRowList = new ArrayList<StarRowView>();
	private int mColumnCount = DEFAULT_COLUMN_COUNT;
	private String mEnrollText = "";
	
	public EnrollStarView(Context context) {
		super(context);
		init();
	}

	public EnrollStarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EnrollStarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * inflate with attachToRoot true returns the root, so view is this layout itself and the
	 * listener covers the whole widget.
	 */
	public void setOnClickMoreBtn(OnClickListener listener) {
		view.setOnClickListener(listener);
	}
	
	private void init() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		view = inflater.inflate(R.layout.u_biz_view_enroll_star, this, true);
		arrow = view.findViewById(R.id.u_biz_iv_arrow_right);
		divider = view.findViewById(R.id.u_biz_divider);
		
		setOrientation(LinearLayout.VERTICAL);
		mEnrollNum = (TextView)findViewById(R.id.u_biz_enroll_num);
		mEnrollText = getContext().getString(R.string.u_biz_cooperation_enroll_number_1);
	}


	public void setEnrollText(String enrollText) {
		mEnrollText = enrollText;
	}

	public void setData(ArrayList<StarData> starList, String number) {
		if (null != starList) {
			int count = starList.size();
			// An empty list only hides the view; rows built by an earlier call stay as children,
			// hidden with it.
			if (count <= 0) {
				setVisibility(View.GONE);
			} else {
				divider.setVisibility(View.VISIBLE);
				arrow.setVisibility(View.VISIBLE);
				setVisibility(View.VISIBLE);
				
				// Old rows go first, so repeated setData calls replace rows instead of stacking
				// them.
				removeAllStarRow();
				
				mEnrollNum.setVisibility(View.VISIBLE);
				// mEnrollText is a format string that takes number as its argument. Call
				// setEnrollText before setData for the new text to apply.
				mEnrollNum.setText(String.format(mEnrollText, number));
				
				// Ceiling division: 20 entries with 8 columns gives (20 + 7) / 8 = 3 rows.
				int row = (count + mColumnCount - 1) / mColumnCount;
				for (int i = 0; i < row; i++) {
					StarRowView starRow = new StarRowView(getContext());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.topMargin = ScreenTools.instance(getContext()).dip2px(13);
					params.leftMargin = ScreenTools.instance(getContext()).dip2px(20);
					params.rightMargin = ScreenTools.instance(getContext()).dip2px(20);
					addView(starRow, params);
					mStarRowList.add(starRow);
					// Screen width minus 40dp, matching the 20dp left and right margins set above.
					starRow.setWidth(ScreenTools.instance(getContext()).getScreenWidth() - ScreenTools.instance(getContext()).dip2px(40));
					starRow.setCellRoundCornerRadiusDIP(Integer.MAX_VALUE);
					starRow.setColumnCount(mColumnCount);
					starRow.setCellGap(ScreenTools.instance(getContext()).dip2px(10));
					ArrayList<StarData> dataList = new ArrayList<StarData>();
					for (int j = 0; j < mColumnCount; j++) {
						// Flat index of cell j in row i; with 20 entries the third row covers
						// positions 16 to 23, and only 16 to 19 are added, so that row gets 4
						// entries.
						int pos = mColumnCount * i + j;
						if (pos < 0 || pos >= count) continue;
						dataList.add(starList.get(pos));
					}
					starRow.setDataListWithoutName(dataList);
				}
				
			}
			
		}
	}

	/**
	 * Removes only views recorded in mStarRowList, then clears it so the next setData starts from
	 * an empty list.
	 */
	private void removeAllStarRow() {
		if (null!=mStarRowList && mStarRowList.size()>0) {
			for (StarRowView row : mStarRowList) {
				if (null != row) {
					removeView(row);
				}
			}
			mStarRowList.clear();
		}
	}
	
}
