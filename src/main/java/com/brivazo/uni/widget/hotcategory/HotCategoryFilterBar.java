/*
 * A filter bar with four controls: a style drop list, a sort drop list, a filter panel and a
 * grid/list display toggle. The style and sort lists share one ListView, adapter and container;
 * currentDropType records which of the two is on screen, so a tapped row goes to the right field.
 * Opening any panel first closes whichever other one is open, and waits one animation length
 * before showing the drop list. Picks are stored in fields the host can read back, and are also
 * reported through four listener interfaces. The host should call setStyleList and
 * setCurrentCategoryId before the user opens the style list or the filter panel.
 */
package com.brivazo.uni.widget.hotcategory;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.adapter.hotcategory.HotCategoryFilterDropListAdapter;
import com.brivazo.uni.data.filter.FilterInfoData;
import com.brivazo.uni.widget.filter.FilterView;
import com.brivazo.uni.widget.filter.IFilterCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HotCategoryFilterBar extends LinearLayout {
	private Context mContext;
	/**
	 * Style key stored by cleanStyleToTotal.
	 */
	public static final String KEY_SUBCATEGROY_TYPE_TOTAL = "sub_category_total";
	/**
	 * styleList and styleListString run in parallel, so the same index gives both a row's
	 * key/value pair and its label.
	 */
	private ArrayList<FilterInfoData.Result.KeyMap> styleList = new ArrayList<FilterInfoData.Result.KeyMap>();
	private ArrayList<String> styleListString = new ArrayList<String>();
	private List<String> sortString; 

	public static final int SORT_TYPE_DEFAULT = 1;
	public static final int SORT_TYPE_PRICE_ASEND = 2;
	public static final int SORT_TYPE_PRICE_DESEND = 3;
	public static final int SORT_TYPE_LEVEL_ASEND = 4;
	public static final int SORT_TYPE_LEVET_DESEND = 5;

	/**
	 * Maps a row of the sort list to a sort constant, for example row 1 gives
	 * SORT_TYPE_PRICE_DESEND (3) and row 2 gives SORT_TYPE_PRICE_ASEND (2). The row order must
	 * match the hot_cate_sort_strings array.
	 */
	private static final int[] findSortKeyByPosition = new int[] {SORT_TYPE_DEFAULT, SORT_TYPE_PRICE_DESEND, 
			SORT_TYPE_PRICE_ASEND, SORT_TYPE_LEVET_DESEND, SORT_TYPE_LEVEL_ASEND};

	private int currentCategroyId;
	/**
	 * record the current sort type.
	 */
	private int currentSortType = SORT_TYPE_DEFAULT;
	/**
	 * Row to highlight when the sort list is next shown, kept apart from the sort constant it maps
	 * to.
	 */
	private int currentSortTypeSelectedIndex = 0;

	/**
	 * record the style type.
	 */
	private int currentStyleTypeIndex = 0;
	private String currentStyleType;
    
    private String currentFliterType;

	private RelativeLayout mStyleBtn;
	private TextView mStyleBtnText;
	private ImageView mStyleBtnTriangle;
	private RelativeLayout mSortBtn;
	private TextView mSortBtnText;
	private ImageView mSortBtnTriangle;
	private RelativeLayout mFilterBtn;
	private TextView mFilterBtnText;
	private ImageView mFilterBtnTriangle;
	private ImageView mDisplayTypeBtn;

	private View mDropListContainer;
	private ListView mDropList;
	private HotCategoryFilterDropListAdapter mDropListAdapter;
	
	private static final int ANIM_LENGTH = 300;

	private static final int DROP_LY_TYPE_STYLE = 812;
	private static final int DROP_LY_TYPE_SORT = 820;
	/**
	 * Stays -1 until a drop list has been shown, and onItemSelected ignores rows while it is -1.
	 */
	private int currentDropType = -1;
	
	public static final int DISPLAY_TYPE_GRID = 813;
	public static final int DISPLAY_TYPE_LINEAR = 814;

	private int currentDisplayType = DISPLAY_TYPE_LINEAR;
	
	/**
	 * Shared by the click handlers, show/hide helpers, filter callback and onBackPressed to keep
	 * at most one panel open.
	 */
	public boolean isFilterLyShown;
	public boolean isSortLyShown;
	public boolean isStyleLyShown;

	private FilterView mFilterView;
	private IFilterCallback mFilterViewCallback;

	/**
	 * Each drop row is counted as 43 dp, so the open height is the row count times 43 dp,
	 * converted to pixels.
	 */
	private static final int DROP_LAYOUT_ITEM_HEIGHT_INDP = 43;
	/**
	 * record the currently visible height of Drop LY.
	 */
	private int currentDropHeight;
	/**
	 * The style height stays 0 until setStyleList computes it from the style count.
	 */
	private int mDropSortHeightInPx = 0;
	private int mDropStyleHeightInPx = 0;
	public HotCategoryFilterBar(Context context) {
		this(context, null);
	}

	public HotCategoryFilterBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HotCategoryFilterBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		// Loaded before inflating, because initView sizes the sort list from this array.
		sortString = Arrays.asList(getContext().getResources().getStringArray(R.array.hot_cate_sort_strings));

		LayoutInflater.from(context).inflate(R.layout.hot_category_fliterbar, this);
		initView();
	}

	private void initView() {
		mStyleBtn = (RelativeLayout) findViewById(R.id.first_button);
		mStyleBtnText = (TextView)findViewById(R.id.first_button_text);
		mStyleBtnTriangle = (ImageView)findViewById(R.id.first_button_triangle);
		mStyleBtn.setOnClickListener(new StyleBtnClickListener()); 

		mSortBtn = (RelativeLayout) findViewById(R.id.second_button);
		mSortBtnText = (TextView)findViewById(R.id.second_button_text);
		mSortBtnTriangle = (ImageView)findViewById(R.id.second_button_triangle);
		mSortBtn.setOnClickListener(new SortBtnClickListener());

		mFilterBtn = (RelativeLayout) findViewById(R.id.third_button);
		mFilterBtnText = (TextView)findViewById(R.id.third_button_text);
		mFilterBtnTriangle = (ImageView)findViewById(R.id.third_button_triangle);
		mFilterBtn.setOnClickListener(new FilterButtonClickListener());

		mDisplayTypeBtn = (ImageView)findViewById(R.id.hotcate_display_type);
		mDisplayTypeBtn.setOnClickListener(new DisplayTypeBtnClickListener());

		mDropListContainer = findViewById(R.id.drop_list_container);
		mDropList = (ListView) findViewById(R.id.droplist);
		// A null divider keeps each row exactly the 43 dp used in the height sums.
		mDropList.setDivider(null);
		mDropListAdapter = new HotCategoryFilterDropListAdapter(mContext);
		mDropListAdapter.setOnItemSelectedListener(new HotCategoryFilterDropListAdapter.OnItemSelectedListener() {
			@Override
			public void onItemSelected(int position) {
				// One adapter serves both lists, so the row is read according to the list that was
				// shown last.
				switch (currentDropType) {
				case DROP_LY_TYPE_STYLE:
					currentStyleTypeIndex = position;

					currentStyleType = styleList.get(position).getValue();

					// Row 0 is treated as the default choice: it gets black text and icon, and any
					// other row gets the green pair.
					if (position > 0) {
						mStyleBtnText.setTextColor(mContext.getResources().getColor(R.color.tiffany_color));
						mStyleBtnTriangle.setImageResource(R.drawable.hot_category_sort_triangle_green);
					} else {
						mStyleBtnText.setTextColor(mContext.getResources().getColor(R.color.color_333333));
						mStyleBtnTriangle.setImageResource(R.drawable.hot_category_sort_triangle_black);
					}
					mStyleBtnText.setText(styleListString.get(position));
					hideStyleDropLy();
					if(null != mOnStyleChangedListener){
						// The listener gets the row's key, while the button shows its value.
						mOnStyleChangedListener.onStyleSelected(styleList.get(position).getKey());
					}
					break;
				case DROP_LY_TYPE_SORT:
					// An out-of-range row leaves the previous sort type unchanged.
					if (position>=0 && position<findSortKeyByPosition.length) {
						currentSortType = findSortKeyByPosition[position];
					}
					currentSortTypeSelectedIndex = position;
					if (position > 0) {
						mSortBtnText.setTextColor(mContext.getResources().getColor(R.color.tiffany_color));
						mSortBtnTriangle.setImageResource(R.drawable.hot_category_sort_triangle_green);
					} else {
						mSortBtnText.setTextColor(mContext.getResources().getColor(R.color.color_333333));
						mSortBtnTriangle.setImageResource(R.drawable.hot_category_sort_triangle_black);
					}
					mSortBtnText.setText(sortString.get(position));
					hideSortLayout();
					if(null != mOnSortTypeClickedListener){
						// The listener gets the mapped constant, for example 5 for row 3, not the
						// row index.
						mOnSortTypeClickedListener.onSortTypeSelected(currentSortType);
					}
					break;
				default:
					break;
				}

			}
		});

		mDropList.setAdapter(mDropListAdapter);

		mFilterView = (FilterView) findViewById(R.id.filter_view);
		// The filter panel reports back here when it is closed or confirmed, and onSucceed passes
		// on the chosen type id.
		mFilterViewCallback = new IFilterCallback() {

			@Override
			public void onCancel() {
				isFilterLyShown = false;
			}

			@Override
			public void onSucceed(String typeId) {
				isFilterLyShown = false;
				currentFliterType = typeId;
				if (null != mOnFilterButtonClickedListener) {
					mOnFilterButtonClickedListener.onFilterSetted(typeId);
				}
				
				// A null, empty or blank id counts as no filter and puts the button back to black.
				if (null != typeId && !typeId.trim().equals("")) {
					mFilterBtnText.setTextColor(mContext.getResources().getColor(R.color.tiffany_color));
			    	mFilterBtnTriangle.setImageResource(R.drawable.hot_category_sort_triangle_green);
				} else {
					mFilterBtnText.setTextColor(mContext.getResources().getColor(R.color.color_333333));
			    	mFilterBtnTriangle.setImageResource(R.drawable.hot_category_sort_triangle_black);
				}
			
			}
		};
		mFilterView.setCallback(mFilterViewCallback);
		// Sort height example: with five sort strings this is 5 × 43 = 215 dp, which is 430 px at
		// a density of 2.
		mDropSortHeightInPx = ScreenTools.instance(getContext()).dip2px(sortString.size()*DROP_LAYOUT_ITEM_HEIGHT_INDP);
	}

	private class StyleBtnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The listener is told before the animation starts, in both directions.
			if(isStyleLyShown){	
				if(null != mOnStyleChangedListener){
					mOnStyleChangedListener.onStyleDropLyHide();
				}
				hideStyleDropLy();
			}else{
				if(null != mOnStyleChangedListener){
					mOnStyleChangedListener.onStyleDropLyShow();
				}
				showStyleDropLy();
			}
		}
	}

	private class SortBtnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (isSortLyShown) {
				if (null != mOnSortTypeClickedListener) {
					mOnSortTypeClickedListener.onSortTypeLyHide();
				}
				hideSortLayout();
			} else {
				if (null != mOnSortTypeClickedListener) {
					mOnSortTypeClickedListener.onSortTypeLyShow();
				}
				showSortLayout();
			}
		}

	}

	/**
	 * The flag is set at once, even on the delayed paths. If the user closes the list within those
	 * 300 ms, the runnable sees false and shows nothing.
	 */
	private void showStyleDropLy() {
		if (!isStyleLyShown) {
			if (isFilterLyShown) {
				hideFilterLayout();
				Runnable delayCaller = new Runnable() {
					@Override
					public void run() {
						if (isStyleLyShown) {
							simpleShowStyleDropLy();
						}
					}
				};
				postDelayed(delayCaller, ANIM_LENGTH);
			} else if (isSortLyShown) {
				hideSortLayout();
				Runnable delayCaller = new Runnable() {
					@Override
					public void run() {
						if (isStyleLyShown) {
							simpleShowStyleDropLy();
						}
					}
				};
				postDelayed(delayCaller, ANIM_LENGTH);
			} else {
				simpleShowStyleDropLy();
			}
			isStyleLyShown = true;
		}
	}

	/**
	 * Loads the style labels and height into the shared adapter and container, then animates open.
	 * Any later row tap is treated as a style pick.
	 */
	private void simpleShowStyleDropLy() {
		mDropListAdapter.setDataList(styleListString, currentStyleTypeIndex);
		mDropListAdapter.notifyDataSetChanged();
		currentDropType = DROP_LY_TYPE_STYLE;
		currentDropHeight = mDropStyleHeightInPx;
		simpleShowDropLy();
	}

	/**
	 * Collapses the shared container from its current height, whichever list fills it.
	 */
	private void hideStyleDropLy() {
		hideDropLy();
		isStyleLyShown = false;
	}

	private class FilterButtonClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if(isFilterLyShown){	
				if(null != mOnFilterButtonClickedListener){
					mOnFilterButtonClickedListener.onFilterButtonHide();
				}
				hideFilterLayout();
			}else{
				if(null != mOnFilterButtonClickedListener){
					mOnFilterButtonClickedListener.onFilterButtonShow();
				}
				showFilterLayout();
			}
		}
	}

	/**
	 * Unlike the drop lists, the filter panel opens at once, without waiting for the other panels
	 * to finish closing.
	 */
	private void showFilterLayout() {
		if (!isFilterLyShown) {
			if (isSortLyShown) {
				hideSortLayout();
			}
			if (isStyleLyShown) {
				hideStyleDropLy();
			}
			// The category id is passed as text, so it should be set through setCurrentCategoryId
			// beforehand.
			mFilterView.showWithType(currentCategroyId+"");
			isFilterLyShown = true;
		}
	}

	private void hideFilterLayout(){
		mFilterView.close();
		isFilterLyShown = false;
	}

	private class DisplayTypeBtnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Closes every open panel before the layout switch.
			hideAllDropLy();
			hideFilterLy();
			// Toggles between the two display types. The listener gets the new type, and the icon
			// then shows the type the next tap will switch to. A value other than these two
			// constants does nothing.
			switch (currentDisplayType) {
			case DISPLAY_TYPE_LINEAR:
				if (null != mOnChangeDisplayBtnClickedListener) {
					mOnChangeDisplayBtnClickedListener.OnChangeDisplayButtonClicked(HotCategoryFilterBar.DISPLAY_TYPE_GRID);
				}
				currentDisplayType = HotCategoryFilterBar.DISPLAY_TYPE_GRID;
				mDisplayTypeBtn.setImageResource(R.drawable.hot_category_display_tolinear);
				break;
			case DISPLAY_TYPE_GRID:
				if (null != mOnChangeDisplayBtnClickedListener) {
					mOnChangeDisplayBtnClickedListener.OnChangeDisplayButtonClicked(HotCategoryFilterBar.DISPLAY_TYPE_LINEAR);
				}
				currentDisplayType = HotCategoryFilterBar.DISPLAY_TYPE_LINEAR;
				mDisplayTypeBtn.setImageResource(R.drawable.hot_category_display_togrid);
				break;
			}

		}

	}

	/**
	 * Same sequencing as showStyleDropLy: after another panel closes, the delayed runnable shows
	 * the sort list only if the flag is still true.
	 */
	private void showSortLayout() {
		if (!isSortLyShown) {
			if (isFilterLyShown) {
				hideFilterLayout();
				Runnable delayCaller = new Runnable() {
					@Override
					public void run() {
						if (isSortLyShown) {
							simpleShowSortDropLy();
						}
					}
				};
				postDelayed(delayCaller, ANIM_LENGTH);
			} else if (isStyleLyShown) {
				hideStyleDropLy();
				Runnable delayCaller = new Runnable() {
					@Override
					public void run() {
						if (isSortLyShown) {
							simpleShowSortDropLy();
						}
					}
				};
				postDelayed(delayCaller, ANIM_LENGTH);
			} else {
				simpleShowSortDropLy();
			}
			isSortLyShown = true;
		}
	}

	private void hideSortLayout() {
		hideDropLy();
		isSortLyShown = false;
	}

	/**
	 * Only animates when a drop list is open, and clears both flags, since the two lists share one
	 * container.
	 */
	public void hideAllDropLy() {
		if (isStyleLyShown || isSortLyShown) {
			hideDropLy();
			isStyleLyShown = false;
			isSortLyShown = false;
		}
	}

	public void hideFilterLy() {
		if (isFilterLyShown) {
			mFilterView.close();
		}

	}

	private void simpleShowSortDropLy() {
		mDropListAdapter.setDataList(sortString, currentSortTypeSelectedIndex);
		mDropListAdapter.notifyDataSetChanged();
		currentDropType = DROP_LY_TYPE_SORT;
		currentDropHeight = mDropSortHeightInPx;
		simpleShowDropLy();
	}

	/**
	 * Every opening grows from height 0 to currentDropHeight, so that field must be set before
	 * this call.
	 */
	private void simpleShowDropLy() {
		mDropListContainer.setVisibility(View.VISIBLE);
		mDropListAdapter.notifyDataSetChanged();
		performAnimate(mDropListContainer, 0, currentDropHeight);
	}

	/**
	 * Builds a layout animation in which each child fades in while sliding down from one own
	 * height above. The 0.5 delay staggers each child by half of the 300 ms duration.
	 */
	protected LayoutAnimationController getAnimationController() {
		int duration = 300;
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);

		animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
				0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}

	/**
	 * Shrinks from the last open height to 0. Calling this while nothing is open animates from
	 * that old height anyway.
	 */
	public void hideDropLy() {
		final int start = currentDropHeight;
		int end = 0;
		performAnimate(mDropListContainer, start, end);
	}

	/**
	 * Drives the view's layout height rather than a scale, so the content below moves with it.
	 */
	private void performAnimate(final View target, final int start, final int end) {
		ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			private IntEvaluator mEvaluator = new IntEvaluator();

			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				int currentValue = (Integer) animator.getAnimatedValue();
				// The animator counts 1 to 100, so the first frame is already 1% of the way.
				float fraction = currentValue / 100f;
				// Example: start 0, end 215, value 50 gives a fraction of 0.5 and a height of 107,
				// since IntEvaluator truncates.
				target.getLayoutParams().height = mEvaluator.evaluate(fraction, start, end);
				target.requestLayout();
			}
		});
		valueAnimator.setDuration(ANIM_LENGTH).start();
	}

	/**
	 * A null or empty list hides the style button and keeps whatever list was loaded before.
	 */
	public void setStyleList(ArrayList<FilterInfoData.Result.KeyMap> arrayList) {
		if (null != arrayList && 0 != arrayList.size()) {
			mStyleBtn.setVisibility(View.VISIBLE);
			if(styleList.size()>0){
				styleList.clear();
			}
			styleList.addAll(arrayList);
			// The labels are rebuilt from the new list so that indexes stay paired with styleList.
			styleListString.clear();
			for (FilterInfoData.Result.KeyMap keyMap : arrayList) {
				styleListString.add(keyMap.getValue());
			}
			if (styleListString.size() > 0) {
				// The button shows the first entry as its label, but the selected index is not
				// reset.
				mStyleBtnText.setText(styleListString.get(0));
			}
			// Example: eight styles give 8 × 43 = 344 dp for the open height.
			mDropStyleHeightInPx = ScreenTools.instance(getContext()).dip2px(styleListString.size()*DROP_LAYOUT_ITEM_HEIGHT_INDP);
		} else {
			mStyleBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Resets only the stored id; the filter button's colors are left as they are.
	 */
	public void cleanFliterType() {
	    currentFliterType = "";
	}
	
    /**
     * A null value is replaced with an empty string, so callers never receive null.
     */
    public String getFliterType() {
        if (null == currentFliterType) {
            currentFliterType = "";
        }
        return currentFliterType;
    }
	
	/**
	 * Changes only the stored style key; the selected index and the button label stay as they are.
	 */
	public void cleanStyleToTotal() {
		currentStyleType = KEY_SUBCATEGROY_TYPE_TOTAL;
	}

	/**
	 * @return index of the currently selected style.
	 */
	public int getCurrentStyleId() {
		return currentStyleTypeIndex;
	}

	private ArrayList<String> subCategoryNames;

	/**
	 * Created on first call, so the result is never null.
	 */
	public ArrayList<String> getStyleNames() {
		if (null == subCategoryNames) {
			subCategoryNames = new ArrayList<String>();
		}
		return subCategoryNames;
	}

	/**
	 * Returns one of the SORT_TYPE constants, starting at SORT_TYPE_DEFAULT.
	 */
	public int getCurrentSortType() {
		return currentSortType;
	}

	public void setOnSortTypeClickedListener(OnSortTypeClickedListener listener) {
		this.mOnSortTypeClickedListener = listener;
	}

	public void setOnStyleChangedListener(OnStyleChangedListener listener) {
		this.mOnStyleChangedListener = listener;
	}

	public void setOnFilterButtonClickedListener(OnFilterButtonClickedListener listener) {
		this.mOnFilterButtonClickedListener = listener;
	}

	public void setOnChangeDisplayBtnClickedListener(OnChangeDisplayButtonClickedListener listener) {
		this.mOnChangeDisplayBtnClickedListener = listener;
	}

	private OnSortTypeClickedListener mOnSortTypeClickedListener;
	private OnStyleChangedListener mOnStyleChangedListener;
	private OnFilterButtonClickedListener mOnFilterButtonClickedListener;
	private OnChangeDisplayButtonClickedListener mOnChangeDisplayBtnClickedListener;

	/**
	 * onSortTypeLyShow and onSortTypeLyHide fire on button taps, and onSortTypeSelected fires with
	 * a SORT_TYPE constant.
	 */
	public interface OnSortTypeClickedListener {
		public void onSortTypeLyShow();

		public void onSortTypeLyHide();

		public void onSortTypeSelected(int sortType);
	}

	/**
	 * onStyleSelected receives the key of the chosen KeyMap.
	 */
	public interface OnStyleChangedListener {
		public void onStyleDropLyShow();

		public void onStyleDropLyHide();

		public void onStyleSelected(String key);
	}
	
	/**
	 * onFilterSetted receives the id from the filter panel, which may be empty.
	 */
	public interface OnFilterButtonClickedListener {
		public void onFilterButtonShow();

		public void onFilterButtonHide();
		
		public void onFilterSetted(String typeId);
	}
	
	/**
	 * Receives DISPLAY_TYPE_GRID or DISPLAY_TYPE_LINEAR, whichever is being switched to.
	 */
	public interface OnChangeDisplayButtonClickedListener {
		public void OnChangeDisplayButtonClicked(int displayType);
	}

	/**
	 * Updates only the state that the next toggle reads; the icon does not change.
	 */
	public void setCurrentDisplayType(int currentDisplayType) {
		this.currentDisplayType = currentDisplayType;
	}


	/**
	 * Read when the filter panel opens.
	 */
	public void setCurrentCategoryId(int currentCategroyId) {
		this.currentCategroyId = currentCategroyId;
	}

	/**
	 * Returns true when a tap consumed the back press. An open drop list is closed before the
	 * filter panel, and false means nothing was open.
	 */
	public boolean onBackPressed() {
		if (isSortLyShown || isStyleLyShown) {
			hideAllDropLy();
		} else if (isFilterLyShown) {
			hideFilterLayout();
		} else {
			return false;
		}
		return true;
	}
}
