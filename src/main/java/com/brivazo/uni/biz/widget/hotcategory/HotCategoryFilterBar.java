/*
 * Builds a filter bar with style, sort and filter buttons and a grid/list toggle. The style and
 * sort buttons share one drop-down ListView and one adapter, while the filter button opens a
 * separate FilterView panel. Button clicks go through the inner click listeners into the show and
 * hide methods. Those methods close whichever panel is open and, before expanding a drop-down,
 * wait one animation length. The is...Shown flags record which panel is open, and currentDropType
 * tells the shared adapter callback whether a picked row is a sort or a style choice. Each pick
 * updates the button text, colour and triangle and is reported through the matching listener
 * interface.
 */
package com.brivazo.uni.biz.widget.hotcategory;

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
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.hotcategory.HotCategoryFilterDropListAdapter;
import com.brivazo.uni.biz.data.filter.FilterInfoData;
import com.brivazo.uni.biz.widget.filter.FilterView;
import com.brivazo.uni.biz.widget.filter.IFilterCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sort labels come from one of two string arrays chosen by the high-fans flag, and the sort codes
 * sent to the listener come from the position table of the same mode, so label order and table
 * order must stay in step.
 */
public class HotCategoryFilterBar extends LinearLayout {

    /**
     * Height of one drop-down row in dp; a list's height is this times its row count, e.g. three
     * sort labels give 3 * 43 = 129 dp before ScreenTools' dip2px is applied.
     */
    private static final int DROP_LAYOUT_ITEM_HEIGHT_INDP = 43;
    public static final String KEY_SUBCATEGORY_TYPE_TOTAL = "sub_category_total";
    /**
     * Display-mode tags compared in the display toggle; the toggle only ever passes one of these
     * two to its listener.
     */
    public static final int DISPLAY_TYPE_GRID = 813;
    public static final int DISPLAY_TYPE_LINEAR = 814;

    private View mDropListContainer;
    private RelativeLayout mStyleBtn;
    private RelativeLayout mSortBtn;
    private RelativeLayout mFilterBtn;
    private ImageView mDisplayTypeBtn;
    private TextView mStyleBtnText;
    private TextView mSortBtnText;
    private TextView mFilterBtnText;
    private ImageView mStyleBtnTriangle;
    private ImageView mSortBtnTriangle;
    private ImageView mFilterBtnTriangle;
    private ListView mDropList;
    private FilterView mFilterView;
    private List<String> sortString;
    /**
     * styleList keeps the key/value pairs and styleListString keeps their values in the same
     * order, so one row position indexes both.
     */
    private ArrayList<FilterInfoData.Result.KeyMap> styleList = new ArrayList<FilterInfoData.Result.KeyMap>();
    private ArrayList<String> styleListString = new ArrayList<String>();
    private ArrayList<String> subCategoryNames;

    private int currentCategoryId;
    private String currentFilterType;
    private String currentStyleType;
    /**
     * Sort code reported to the listener; currentSortTypeSelectedIndex is the row position, which
     * differs from the code, e.g. row 1 in the normal mode gives code 5.
     */
    private int currentSortType = 1;
    private int currentSortTypeSelectedIndex = 0;
    private int currentStyleTypeIndex = 0;
    /**
     * Stays -1 until a drop-down is first filled, so a row pick before then matches no case in the
     * selection switch.
     */
    private int currentDropType = -1;
    private int currentDisplayType = DISPLAY_TYPE_LINEAR;

    /**
     * Pixel heights each drop-down expands to; the style height stays 0 until setStyleList
     * receives a non-empty list.
     */
    private int mDropSortHeightInPx = 0;
    private int mDropStyleHeightInPx = 0;
    /**
     * Height of the list now shown, set by the simpleShow methods and used by hideDropLy as the
     * start of the collapse.
     */
    private int currentDropHeight;

    public static final int SORT_TYPE_DEFAULT = 1;
    public static final int SORT_TYPE_PRICE_ASEND = 2;
    public static final int SORT_TYPE_PRICE_DESEND = 3;
    public static final int SORT_TYPE_LEVEL_ASEND = 4;
    public static final int SORT_TYPE_LEVET_DESEND = 5;
    public static final int SORT_TYPE_FANS_DESEND = 6;

    /**
     * Maps a row in the normal sort list to a sort code: rows 0, 1 and 2 give 1, 5 and 4.
     */
    private static final int[] FIND_SORT_KEY_BY_POSITION = {
            SORT_TYPE_DEFAULT,
            SORT_TYPE_LEVET_DESEND,
            SORT_TYPE_LEVEL_ASEND
    };

    /**
     * Same mapping for the high-fans list, with a fans row inserted at position 1: rows 0 to 3
     * give 1, 6, 5 and 4.
     */
    private static final int[] FIND_SORT_KEY_BY_POSITION_HIGH_FUNS = {
            SORT_TYPE_DEFAULT,
            SORT_TYPE_FANS_DESEND,
            SORT_TYPE_LEVET_DESEND,
            SORT_TYPE_LEVEL_ASEND
    };

    private HotCategoryFilterDropListAdapter mDropListAdapter;

    /**
     * Tags stored in currentDropType to tell which list the shared adapter holds; they only need
     * to differ from each other and from -1.
     */
    private static final int DROP_LY_TYPE_STYLE = 812;

    private static final int DROP_LY_TYPE_SORT = 820;

    /**
     * Duration in ms of performAnimate's height animation, and also the delay before a drop-down
     * opens after another panel is closed.
     */
    private static final int ANIM_LENGTH = 300;

    /**
     * These flags are set when a show starts rather than when its animation ends, so a second
     * click during the delay reads as a close.
     */
    public boolean isSortLyShown;
    public boolean isStyleLyShown;
    public boolean isFilterLyShown;

    private boolean isHighFan = false;

    private OnSortTypeClickedListener mOnSortTypeClickedListener;
    private OnFilterButtonClickedListener mOnFilterButtonClickedListener;
    private OnStyleChangedListener mOnStyleChangedListener;
    private OnChangeDisplayButtonClickedListener mOnChangeDisplayBtnClickedListener;

    private Context mContext;

    public HotCategoryFilterBar(Context context) {
        this(context, false);
    }

    public HotCategoryFilterBar(Context context, boolean isHighFans) {
        this(context, null, isHighFans);
    }

    public HotCategoryFilterBar(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    public HotCategoryFilterBar(Context context, AttributeSet attrs, boolean isHighFans) {
        this(context, attrs, 0, isHighFans);
    }

    public HotCategoryFilterBar(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, false);
    }

    /**
     * Every other constructor ends here; the sort labels must be loaded before initView, because
     * initView sizes the sort drop-down from their count.
     */
    public HotCategoryFilterBar(Context context, AttributeSet attrs, int defStyle, boolean isHighFans) {
        super(context, attrs, defStyle);
        isHighFan = isHighFans;
        mContext = context;
        if (isHighFan) {
            sortString = Arrays.asList(getContext().getResources().getStringArray(
                    R.array.u_biz_hot_cate_sort_strings_high_fans));
        } else {
            sortString = Arrays.asList(getContext().getResources().getStringArray(
                    R.array.u_biz_hot_cate_sort_strings));
        }
        LayoutInflater.from(context).inflate(R.layout.u_biz_hot_category_fliterbar, this);
        initView();
    }

    /**
     * Binds the child views of the inflated layout and wires the click listeners, the shared
     * drop-down adapter and the FilterView callback, so it must run after inflation.
     */
    private void initView() {
        mStyleBtn = (RelativeLayout)findViewById(R.id.u_biz_first_button);
        mStyleBtnText = (TextView)findViewById(R.id.u_biz_first_button_text);
        mStyleBtnTriangle = (ImageView)findViewById(R.id.u_biz_first_button_triangle);
        mStyleBtn.setOnClickListener(new StyleBtnClickListener());
        mSortBtn = (RelativeLayout)findViewById(R.id.u_biz_second_button);
        mSortBtnText = (TextView)findViewById(R.id.u_biz_second_button_text);
        mSortBtnTriangle = (ImageView)findViewById(R.id.u_biz_second_button_triangle);
        mSortBtn.setOnClickListener(new SortBtnClickListener());

        mFilterBtn = (RelativeLayout)findViewById(R.id.u_biz_third_button);
        mFilterBtnText = (TextView)findViewById(R.id.u_biz_third_button_text);
        mFilterBtnTriangle = (ImageView)findViewById(R.id.u_biz_third_button_triangle);
        mFilterBtn.setOnClickListener(new FilterButtonClickListener());

        mDisplayTypeBtn = (ImageView)findViewById(R.id.u_biz_hotcate_display_type);
        mDisplayTypeBtn.setOnClickListener(new DisplayTypeBtnClickListener());

        mDropListContainer = findViewById(R.id.u_biz_drop_list_container);

        mDropList = (ListView)findViewById(R.id.u_biz_droplist);
        mDropList.setDivider(null);

        // fill data
        mDropListAdapter = new HotCategoryFilterDropListAdapter(mContext);

        mDropListAdapter
                .setOnItemSelectedListener(new HotCategoryFilterDropListAdapter.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int pos) {
                        // currentDropType was set by whichever simpleShow method last filled the
                        // adapter, so it tells which list pos belongs to.
                        switch (currentDropType) {
                            case DROP_LY_TYPE_SORT:
                                if (isHighFan) {
                                    // A position outside the table leaves the previous sort code
                                    // in place, though the index is still stored below.
                                    if (pos >= 0 && pos < FIND_SORT_KEY_BY_POSITION_HIGH_FUNS.length) {
                                        currentSortType = FIND_SORT_KEY_BY_POSITION_HIGH_FUNS[pos];
                                    }
                                } else {
                                    if (pos >= 0 && pos < FIND_SORT_KEY_BY_POSITION.length) {
                                        currentSortType = FIND_SORT_KEY_BY_POSITION[pos];
                                    }
                                }

                                currentSortTypeSelectedIndex = pos;
                                // Row 0 is the default choice and gets the plain colour and black
                                // triangle; any later row highlights the button in the accent
                                // colour and green triangle.
                                if (pos > 0) {
                                    mSortBtnText.setTextColor(mContext.getResources().getColor(
                                            R.color.u_base_biz_tiffany_color));
                                    mSortBtnTriangle.setImageResource(R.drawable.u_biz_hot_category_sort_triangle_green);
                                } else {
                                    mSortBtnText.setTextColor(mContext.getResources().getColor(
                                            R.color.u_biz_color_333333));
                                    mSortBtnTriangle.setImageResource(R.drawable.u_biz_hot_category_sort_triangle_black);
                                }
                                mSortBtnText.setText(sortString.get(pos));
                                // The list is closed before the listener is told, so the listener
                                // sees isSortLyShown already false.
                                hideSortLayout();
                                if (mOnSortTypeClickedListener != null) {
                                    mOnSortTypeClickedListener.onSortTypeSelected(currentSortType);
                                }
                                break;
                            case DROP_LY_TYPE_STYLE:
                                currentStyleTypeIndex = pos;
                                // The button shows the value from styleListString, while the
                                // listener below receives the key of the same pair.
                                currentStyleType = styleList.get(pos).getValue();
                                if (pos > 0) {
                                    mStyleBtnText.setTextColor(mContext.getResources().getColor(
                                            R.color.u_base_biz_tiffany_color));
                                    mStyleBtnTriangle.setImageResource(R.drawable.u_biz_hot_category_sort_triangle_green);
                                } else {
                                    mStyleBtnText.setTextColor(mContext.getResources().getColor(
                                            R.color.u_biz_color_333333));
                                    mStyleBtnTriangle.setImageResource(R.drawable.u_biz_hot_category_sort_triangle_black);
                                }
                                mStyleBtnText.setText(styleListString.get(pos));
                                hideStyleDropLy();
                                if (mOnStyleChangedListener != null)
                                    mOnStyleChangedListener.onStyleSelected(styleList.get(pos).getKey());
                                break;

                        }
                    }
                });

        mDropList.setAdapter(mDropListAdapter);

        mFilterView = (FilterView)findViewById(R.id.u_biz_filter_view);

        // hide price and level filter
        mFilterView.hidePriceAndLevel();

        mFilterViewCallback = new IFilterCallback() {

            @Override
            public void onfocusChanged(boolean arg0) {
            }

            @Override
            public void onSucceed(String filterType) {
                // Runs when FilterView reports a chosen type; the flag is cleared so the next
                // filter click takes the show path.
                isFilterLyShown = false;
                currentFilterType = filterType;
                mOnFilterButtonClickedListener.onFilterSetted(filterType);

                // A null or blank type counts as no filter and returns the button to the plain
                // colour and black triangle.
                if (filterType == null || filterType.trim().equals("")) {
                    mFilterBtnText.setTextColor(mContext.getResources().getColor(
                            R.color.u_biz_color_333333));
                    mFilterBtnTriangle.setImageResource(R.drawable.u_biz_hot_category_sort_triangle_black);
                } else {
                    mFilterBtnText.setTextColor(mContext.getResources().getColor(
                            R.color.u_base_biz_tiffany_color));
                    mFilterBtnTriangle.setImageResource(R.drawable.u_biz_hot_category_sort_triangle_green);
                }
            }

            @Override
            public void onCancel() {
                isFilterLyShown = false;
            }
        };

        mFilterView.setCallback(mFilterViewCallback);

        // Sort drop-down height for the labels loaded in the constructor; setIsHighFans recomputes
        // it when the label set changes.
        mDropSortHeightInPx = ScreenTools.instance(getContext()).dip2px(
                sortString.size() * DROP_LAYOUT_ITEM_HEIGHT_INDP);

    }

    private IFilterCallback mFilterViewCallback;

    /**
     * Opens the style list, first closing the filter panel or the sort list if either is open;
     * does nothing if the style list is already flagged open.
     */
    private void showStyleDropLy() {
        if (!isStyleLyShown) {
            if (isFilterLyShown) {
                hideFilterLayout();
                // Waits ANIM_LENGTH for the other panel to close, then opens the style list only
                // if it is still flagged; a click that clears the flag in the meantime cancels the
                // open.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isStyleLyShown) {
                            simpleShowStyleDropLy();
                        }
                    }
                }, ANIM_LENGTH);
            } else if (isSortLyShown) {
                hideSortLayout();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isStyleLyShown) {
                            simpleShowStyleDropLy();
                        }
                    }
                }, ANIM_LENGTH);
            } else {
                simpleShowStyleDropLy();
            }
            // Set at once, before the delayed runnable runs, so the runnable's check passes unless
            // something hides the style list first.
            isStyleLyShown = true;
        }
    }

    /**
     * Refills the shared adapter with the style labels, marking the saved index as selected, and
     * records the style tag and height before expanding.
     */
    private void simpleShowStyleDropLy() {
        mDropListAdapter.setDataList(styleListString, currentStyleTypeIndex);
        mDropListAdapter.notifyDataSetChanged();
        currentDropType = DROP_LY_TYPE_STYLE;
        currentDropHeight = mDropStyleHeightInPx;
        simpleShowDropLy();
    }

    /**
     * Collapses the shared container from whatever height was last set, then clears the style
     * flag.
     */
    private void hideStyleDropLy() {
        hideDropLy();
        isStyleLyShown = false;
    }

    /**
     * Unlike the drop-downs, the filter panel opens at once after closing the other list, without
     * waiting for its collapse.
     */
    private void showFilterLayout() {
        if (!isFilterLyShown) {
            if (isSortLyShown) {
                hideSortLayout();
            }

            if (isStyleLyShown) {
                hideStyleDropLy();
            }

            // FilterView receives the category id as a decimal string, e.g. 0 when
            // setCurrentCategoryId was never called.
            mFilterView.showWithType(currentCategoryId + "");
            isFilterLyShown = true;
        }
    }

    private void hideFilterLayout() {
        mFilterView.close();
        isFilterLyShown = false;
    }

    /**
     * Mirror of showStyleDropLy for the sort list: close the open panel, wait ANIM_LENGTH if one
     * was open, then open only if the sort flag is still set.
     */
    private void showSortLayout() {
        if (!isSortLyShown) {
            if (isFilterLyShown) {
                hideFilterLayout();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isSortLyShown) {
                            simpleShowSortDropLy();
                        }
                    }
                }, ANIM_LENGTH);
            } else if (isStyleLyShown) {
                hideStyleDropLy();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isSortLyShown) {
                            simpleShowSortDropLy();
                        }
                    }
                }, ANIM_LENGTH);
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
     * Collapses the shared drop-down once and clears both flags, whichever list was open; does
     * nothing when neither flag is set.
     */
    public void hideAllDropLy() {
        if (isStyleLyShown || isSortLyShown) {
            hideDropLy();
            isStyleLyShown = false;
            isSortLyShown = false;
        }
    }

    /**
     * Calls close on the FilterView only when the filter flag is set; isFilterLyShown itself is
     * not changed here.
     */
    public void hideFilterLy() {
        if (isFilterLyShown) {
            mFilterView.close();
        }
    }

    /**
     * Removes the sort button from the layout; the null check covers a call before initView has
     * bound it.
     */
    public void hideSortBlock() {
        if (mSortBtn != null) {
            mSortBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Refills the adapter with the current sort labels, marking the saved row position as
     * selected, and records the sort tag and height before expanding.
     */
    private void simpleShowSortDropLy() {
        mDropListAdapter.setDataList(sortString, currentSortTypeSelectedIndex);
        mDropListAdapter.notifyDataSetChanged();
        currentDropType = DROP_LY_TYPE_SORT;
        currentDropHeight = mDropSortHeightInPx;
        simpleShowDropLy();
    }

    /**
     * Makes the container visible and grows it from 0 to currentDropHeight, which the caller must
     * set first.
     */
    private void simpleShowDropLy() {
        mDropListContainer.setVisibility(VISIBLE);
        mDropListAdapter.notifyDataSetChanged();
        performAnimate(mDropListContainer, 0, currentDropHeight);
    }

    /**
     * Builds a layout animation in which each child fades in while sliding down from one of its
     * own heights above, over 300 ms, and each child starts half a duration after the one before
     * it.
     */
    protected LayoutAnimationController getAnimationController() {
        final int duration = 300;

        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);

        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);

        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }

    /**
     * Collapses from the current list's height to 0; the container's visibility stays VISIBLE,
     * only its height reaches zero.
     */
    public void hideDropLy() {
        int start = currentDropHeight;
        int end = 0;
        performAnimate(mDropListContainer, start, end);
    }

    /**
     * A null or empty list hides the style button and leaves the stored lists and height as they
     * were.
     */
    public void setStyleList(ArrayList<FilterInfoData.Result.KeyMap> styleListData) {
        if (styleListData == null || styleListData.size() == 0) {
            mStyleBtn.setVisibility(View.GONE);
        } else {
            mStyleBtn.setVisibility(View.VISIBLE);
            if (styleList.size() > 0) {
                styleList.clear();
            }
            // Rebuilds both parallel lists from the new data, so positions in the keys and labels
            // keep matching.
            styleList.addAll(styleListData);
            styleListString.clear();
            for (FilterInfoData.Result.KeyMap keymap : styleListData) {
                styleListString.add(keymap.getValue());
            }
            // The button shows the first label, and the drop height becomes rows * 43 dp, e.g. 5
            // styles give 215 dp.
            if (styleListString.size()>0)
            mStyleBtnText.setText(styleListString.get(0));
            mDropStyleHeightInPx = ScreenTools.instance(getContext()).dip2px(
                    styleListString.size() * DROP_LAYOUT_ITEM_HEIGHT_INDP);
        }
    }

    /**
     * Clears only the stored type; the filter button keeps whatever colour and triangle it last
     * showed.
     */
    public void cleanFilterType() {
        currentFilterType = "";
    }

    /**
     * Replaces a null type with an empty string, stores it and returns it, so callers never
     * receive null.
     */
    public String getFilterType() {
        if (currentFilterType == null)
            currentFilterType = "";
        return currentFilterType;
    }

    /**
     * Sets the stored style value to the total key, but leaves currentStyleTypeIndex and the
     * button text unchanged.
     */
    public void cleanStyleToTotal() {
        currentStyleType = KEY_SUBCATEGORY_TYPE_TOTAL;
    }

    /**
     * Returns the selected row position in the style list, not a style key.
     */
    public int getCurrentStyleId() {
        return currentStyleTypeIndex;
    }

    /**
     * Creates the list on the first call and returns that same instance on later calls.
     */
    public ArrayList<String> getStyleNames() {
        if (subCategoryNames == null)
            subCategoryNames = new ArrayList<String>();
        return subCategoryNames;
    }

    public int getCurrentSortType() {
        return currentSortType;
    }

    public void setOnSortTypeClickedListener(OnSortTypeClickedListener listener) {
        mOnSortTypeClickedListener = listener;
    }

    public void setOnStyleChangedListener(OnStyleChangedListener listener) {
        mOnStyleChangedListener = listener;
    }

    public void setOnFilterButtonClickedListener(OnFilterButtonClickedListener listener) {
        mOnFilterButtonClickedListener = listener;
    }

    public void setOnChangeDisplayBtnClickedListener(OnChangeDisplayButtonClickedListener listener) {
        mOnChangeDisplayBtnClickedListener = listener;
    }

    /**
     * Stores the mode that the next toggle click flips from; the toggle icon is not changed here.
     */
    public void setCurrentDisplayType(int type) {
        currentDisplayType = type;
    }

    public void setCurrentCategoryId(int id) {
        currentCategoryId = id;
    }

    /**
     * Swaps the sort label set and recomputes the sort drop-down height; the selected index and
     * sort code are kept as they were.
     */
    public void setIsHighFans(boolean isHighFans) {
        isHighFan = isHighFans;
        if (isHighFan) {
            sortString = Arrays.asList(getContext().getResources().getStringArray(
                    R.array.u_biz_hot_cate_sort_strings_high_fans));
        } else {
            sortString = Arrays.asList(getContext().getResources().getStringArray(
                    R.array.u_biz_hot_cate_sort_strings));
        }
        mDropSortHeightInPx = ScreenTools.instance(getContext()).dip2px(
                sortString.size() * DROP_LAYOUT_ITEM_HEIGHT_INDP);
    }

    /**
     * A click toggles the sort list: the listener is told of the hide or show first, and then the
     * panel changes.
     */
    private class SortBtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (isSortLyShown) {
                if (mOnSortTypeClickedListener != null)
                    mOnSortTypeClickedListener.onSortTypeLyHide();
                hideSortLayout();
            } else {
                if (mOnSortTypeClickedListener != null)
                    mOnSortTypeClickedListener.onSortTypeLyShow();
                showSortLayout();
            }
        }
    }

    /**
     * Same toggle pattern for the style list, notifying the style listener before the list opens
     * or closes.
     */
    private class StyleBtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (isStyleLyShown) {
                if (mOnStyleChangedListener != null)
                    mOnStyleChangedListener.onStyleDropLyHide();
                hideStyleDropLy();
            } else {
                if (mOnStyleChangedListener != null)
                    mOnStyleChangedListener.onStyleDropLyShow();
                showStyleDropLy();
            }
        }
    }

    /**
     * Same toggle pattern for the filter panel, notifying the filter listener before the panel
     * opens or closes.
     */
    private class FilterButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (isFilterLyShown) {
                if (mOnFilterButtonClickedListener != null)
                    mOnFilterButtonClickedListener.onFilterButtonHide();
                hideFilterLayout();
            } else {
                if (mOnFilterButtonClickedListener != null)
                    mOnFilterButtonClickedListener.onFilterButtonShow();
                showFilterLayout();
            }
        }
    }

    /**
     * Closes any open panel, then flips between the two modes, telling the listener the new mode
     * and changing the icon; a currentDisplayType other than the two tags changes nothing.
     */
    private class DisplayTypeBtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            hideAllDropLy();
            hideFilterLy();
            switch (currentDisplayType) {
                case DISPLAY_TYPE_GRID:
                    if (mOnChangeDisplayBtnClickedListener != null)
                        mOnChangeDisplayBtnClickedListener
                                .OnChangeDisplayButtonClicked(DISPLAY_TYPE_LINEAR);
                    currentDisplayType = DISPLAY_TYPE_LINEAR;
                    mDisplayTypeBtn.setImageResource(R.drawable.u_biz_hot_category_display_togrid);
                    break;
                case DISPLAY_TYPE_LINEAR:
                    if (mOnChangeDisplayBtnClickedListener != null)
                        mOnChangeDisplayBtnClickedListener
                                .OnChangeDisplayButtonClicked(DISPLAY_TYPE_GRID);
                    currentDisplayType = DISPLAY_TYPE_GRID;
                    mDisplayTypeBtn.setImageResource(R.drawable.u_biz_hot_category_display_tolinear);
                    break;
            }
        }
    }

    // The interfaces
    public interface OnSortTypeClickedListener {
        void onSortTypeSelected(int sortType);

        void onSortTypeLyShow();

        void onSortTypeLyHide();
    }

    public interface OnFilterButtonClickedListener {
        void onFilterSetted(String type);

        void onFilterButtonShow();

        void onFilterButtonHide();
    }

    public interface OnStyleChangedListener {

        void onStyleSelected(String type);

        void onStyleDropLyShow();

        void onStyleDropLyHide();
    }

    public interface OnChangeDisplayButtonClickedListener {

        void OnChangeDisplayButtonClicked(int type);
    }

    /**
     * Closes the drop-down first, else the filter panel, and returns true when one was open so the
     * caller knows the back press was handled.
     */
    public boolean onBackPressed() {
        if (isSortLyShown || isStyleLyShown) {
            hideAllDropLy();
            return true;
        }
        if (isFilterLyShown) {
            hideFilterLayout();
            return true;
        }
        return false;
    }

    /**
     * Animates the target's height from start to end over ANIM_LENGTH by driving an integer from 1
     * to 100 and treating it as a percentage. With start 0 and end 129, the first frame gives 1,
     * value 50 gives 64 and value 100 gives exactly 129.
     */
    private void performAnimate(final View target, final int start, final int end) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private IntEvaluator mEvaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int currentValue = (Integer)animator.getAnimatedValue();
                float fraction = currentValue / 100f;
                // IntEvaluator returns start + fraction * (end - start) truncated to an int; the
                // layout params are changed in place, so requestLayout is needed for the new
                // height to take effect.
                target.getLayoutParams().height = mEvaluator.evaluate(fraction, start, end);
                target.requestLayout();
            }
        });
        valueAnimator.setDuration(ANIM_LENGTH).start();
    }

}
