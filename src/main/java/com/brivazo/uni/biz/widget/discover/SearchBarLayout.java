/*
 * Implements a search bar with two looks: a collapsed home look (green field, filter button) and
 * an expanded search look (white field, visible search button). It switches between them by
 * sliding the inner layout's X with a ValueAnimator. Clicks, focus changes, text changes and IME
 * actions from the field and buttons all arrive at this one class, which forwards them to a single
 * SearchBarLayoutListener. The inner layout's home margins are captured on the first expansion and
 * reused by every later collapse and by resetToDefaultState. mIsInShowingAnim and mIsInHidingAnim
 * block clicks and re-entry while either slide runs.
 */
package com.brivazo.uni.biz.widget.discover;

import android.animation.Animator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.base.widgets.EditTextWithClear;
import com.brivazo.uni.biz.R;

/**
 * SearchBar 组件
 */
public class SearchBarLayout extends RelativeLayout implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener, TextView.OnEditorActionListener {

    /**
     * The values are distinct bits, but currentModel holds only one of them and is compared with
     * ==.
     */
    public static final int MODEL_DEFAULT_CHANGABLE = 1;
    public static final int MODEL_NONCHANGABLE = 1 << 1;
    public static final int MODEL_CLICKABLE_ONLY = 1 << 2;

    //动画执行时间
    private final int ANI_TIME = 350;
    /**
     * Only MODEL_NONCHANGABLE stops setSearchAni. Any other value lets the bar change looks.
     */
    private int currentModel = MODEL_DEFAULT_CHANGABLE;

    private EditTextWithClear mEtSearch;
    private int mBtnSearchWidth;
    private int mEtSearchWidthMin;
    private int mEtSearchWidthMax;

    private RelativeLayout mSearchLy;
    private RelativeLayout mSearchBarLy;

    private ImageView mEtSearchBg;
    private ViewWrapper mEtSearchBgWrapper;
    private ImageView mFilterBtn;
    private ImageView mTrickBg;//用来解决动画过程中留白显示问题
    private ImageView mSearchIcon;

    private Button mBtnSearch;
    private float scaleX;
    private float mSearchLyInitX;
    private int mSearchLyInitWidth = -1;
    private int mSearchLyRightMargin;

    /**
     * Holds -1 until the first expansion copies the home-state left margin from mSearchLy.
     * Collapsing and resetToDefaultState depend on this captured value.
     */
    private int mLeftMarginInHome = -1;
    private int mLeftMarginInSearch;

    /**
     * These replace the layout ids of the three views in init, and onClick dispatches on them, so
     * the three must stay distinct.
     */
    private static final int BTN_SEARCH_ID = 0;
    private static final int ET_SEARCH_ID = 1;
    private static final int FILTER_SEARCH_ID = 2;

    private SearchBarLayoutListener mListener;

    private boolean mIsAnimating = false;
    /**
     * Set when the expand slide starts and cleared only in its end callback. While it is set,
     * onClick drops every click and further expand calls return early.
     */
    private boolean mIsInShowingAnim = false;
    /**
     * The collapse counterpart of the showing flag. It is also read by onFocusChange.
     */
    private boolean mIsInHidingAnim = false;

    public SearchBarLayout(Context context) {
        super(context);
        init(context);
    }

    public SearchBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // As an example, if getScreenWidth gives 1080 and dip2px gives 168 for 56, 120 for 40 and
        // 30 for 10, then the maximum field width is 960 and the minimum is 960 - 168 - 30 = 762.
        // The minimum is the width onClick compares against.
        mBtnSearchWidth = ScreenTools.instance(context).dip2px(56);
        mEtSearchWidthMax = ScreenTools.instance(getContext()).getScreenWidth() - ScreenTools.instance(context).dip2px(40);
        mEtSearchWidthMin = mEtSearchWidthMax - mBtnSearchWidth - ScreenTools.instance(context).dip2px(10);

        scaleX = (float) mEtSearchWidthMin / mEtSearchWidthMax;
        LayoutInflater.from(getContext()).inflate(R.layout.u_biz_layout_searchbar, this, true);
        mBtnSearch = (Button) findViewById(R.id.u_biz_btn_search);
        mEtSearch = (EditTextWithClear) findViewById(R.id.u_biz_et_search);

        mEtSearchBg = (ImageView) findViewById(R.id.u_biz_et_search_bg);
        mTrickBg = (ImageView) findViewById(R.id.u_biz_search_bar_trick_bg);
        mFilterBtn = (ImageView) findViewById(R.id.u_biz_search_ba_filter);
        mSearchLy = (RelativeLayout) findViewById(R.id.u_biz_search_bar_ly);
        mSearchBarLy = (RelativeLayout) findViewById(R.id.search_bar_container);

        //首页动画初始化参数
        mLeftMarginInSearch = ScreenTools.instance(context).dip2px(20);

        mBtnSearch.setOnClickListener(this);
        // This overwrites the layout id, so any lookup of this view by its resource id has to
        // happen before this call.
        mBtnSearch.setId(BTN_SEARCH_ID);

        mEtSearch.setOnClickListener(this);
        mEtSearch.setOnFocusChangeListener(this);
        mEtSearch.addTextChangedListener(this);
        mEtSearch.setOnEditorActionListener(this);
        mEtSearch.setId(ET_SEARCH_ID);

        mFilterBtn.setOnClickListener(this);
        mFilterBtn.setId(FILTER_SEARCH_ID);

        mSearchIcon = (ImageView) findViewById(R.id.u_biz_search_bar_search_icon);
    }

    /**
     * 设置SearchBar是否支持全状态展示，主要是用来处理动画的
     * @param model
     */
    public void setSearchBarModel(int model) {
        // Any value other than the two handled ones, MODEL_CLICKABLE_ONLY included, falls back to
        // MODEL_DEFAULT_CHANGABLE.
        switch (model) {
            case MODEL_DEFAULT_CHANGABLE: {
                this.currentModel = MODEL_DEFAULT_CHANGABLE;
                break;
            }
            case MODEL_NONCHANGABLE: {
                this.currentModel = MODEL_NONCHANGABLE;
                break;
            }
            default: {
                this.currentModel = MODEL_DEFAULT_CHANGABLE;
                break;
            }
        }
    }

    //home 页专用
    public void setEditTextUnFocusable() {
        // With focus turned off, taps still reach onClick, so expansion comes from the
        // ET_SEARCH_ID branch rather than from onFocusChange.
        mEtSearch.setFocusable(false);
        mEtSearch.setClickable(true);
    }

    public void setSeachHint(String s) {
        mEtSearch.setHint(s);
    }

    public String getEditTextValue() {
        // The text is trimmed, so a field holding only spaces reads as empty.
        return mEtSearch.getText().toString().trim();
    }

    //搜索完,mEtSearch 显示用户输入的文字内容
    public void setEditTextValue(String value) {
        // value must not be null, because its length places the cursor at the end. setText also
        // fires afterTextChanged and therefore onEditTextChange.
        mEtSearch.setText(value);
        mEtSearch.setSelection(value.length());
    }

    public void setEditTextHintColorInHome() {
        mEtSearch.setHintTextColor(getContext().getResources().getColor(R.color.u_biz_search_history_text_color_in_home));
    }

    @Override
    public void onClick(View v) {
        // Clicks during either slide, or before a listener is set, are dropped entirely, and the
        // keyboard-hiding step below is skipped too.
        if (mIsInHidingAnim || mIsInShowingAnim || mListener == null) {
            return;
        }

        switch (v.getId()) {
            case BTN_SEARCH_ID: {
                // The search button acts as cancel. In the changeable model it collapses the bar,
                // empties the field and restores the home hint color. The keyboard is hidden and
                // onSearchBtnCancel fires in every model.
                if (currentModel == MODEL_DEFAULT_CHANGABLE) {
                    setSearchAni(View.GONE);
                    mEtSearch.setText("");
                    mEtSearch.clearFocus();
                    setEditTextHintColorInHome();
                }

                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard using the window token of the tapped button.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                mListener.onSearchBtnCancel();
                break;
            }
            case ET_SEARCH_ID: {
                mListener.onSearchBarClick();
                // Expands only when the field's layout width is not already the minimum.
                // setSearchAni also returns on its own when the search button is already visible.
                if (currentModel == MODEL_DEFAULT_CHANGABLE && mEtSearch.getLayoutParams().width != mEtSearchWidthMin) {
                    setSearchAni(View.VISIBLE);
                }
                break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear icon tracks the text only while the field is focused, so text set on an
        // unfocused field does not show the icon.
        if (mEtSearch.isHasFocus()) {
            mEtSearch.setClearIconVisible(s.length() > 0);
        }

        if (mListener != null) {
            // Fires on every change, including the emptying done by cancel and by
            // resetToDefaultState.
            mListener.onEditTextChange(s.toString());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus is copied into the EditTextWithClear first, because afterTextChanged reads it back
        // through isHasFocus.
        mEtSearch.setHasFocus(hasFocus);
        if (hasFocus) {
            // Gaining focus acts like a tap on the field: it shows the clear icon if there is
            // text, notifies the listener and expands the bar.
            if (!mIsInHidingAnim) {
                mEtSearch.setClearIconVisible(mEtSearch.getText().length() > 0);

                if (mListener != null) {
                    mListener.onSearchBarClick();
                }

                setSearchAni(View.VISIBLE);

            }
        } else {
            // Losing focus always hides the clear icon, whatever the text.
            mEtSearch.setClearIconVisible(false);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH: {
                // Checks the untrimmed length, so spaces alone count as a query. The callback
                // carries no text; getEditTextValue returns it trimmed.
                if (v.getText().length() > 0 && mListener != null) {
                    mListener.onSearchBtnClick();
                }
                break;
            }
        }
        // Returns true for every action id, so this method consumes the editor's handling of any
        // IME action.
        return true;
    }

    /**
     * 搜索栏回调函数
     */
    public interface SearchBarLayoutListener {
        void onEditTextChange(String q);
        void onSearchBarClick();
        void onSearchBtnClick();
        void onSearchBtnCancel();
    }

    public void setSearchBarLayoutListener(SearchBarLayoutListener l) {
        mListener = l;
    }

    /**
     * 设置搜索栏Layout动画,设置为VISIBLE时,EditText从绿色背景转成白色背景并显示取消键,
     * 搜索栏平移到搜索状态的位置
     * 设置为GONE动画,则相反
     *
     * @param Visibility
     */
    public void setSearchAni(int Visibility) {
        // The non-changeable model keeps its current look and never slides.
        if (currentModel == MODEL_NONCHANGABLE) {
            return;
        }

        // ValueAnimator and View.setX need API 11. On older versions the bar switches looks with
        // no motion.
        if (Build.VERSION.SDK_INT >= 11) {
            if (Visibility == View.VISIBLE) {//现在是绿色背景变成白色背景

                // A visible search button means the bar is already expanded, so a second call does
                // nothing.
                if (mBtnSearch.getVisibility() == View.VISIBLE || mIsInShowingAnim) {
                    return;
                }

                mIsInShowingAnim = true;

                mEtSearchBg.setBackgroundResource(R.drawable.u_biz_shape_searchbar_whitebg);
                mEtSearch.setHintTextColor(getContext().getResources().getColor(R.color.u_biz_color_666666));
                mSearchIcon.setImageResource(R.drawable.u_biz_icon_search);

                mFilterBtn.setVisibility(GONE);
                mBtnSearch.setVisibility(VISIBLE);

                // mTrickBg is shown in the target white style for the length of the slide and
                // hidden again in onAnimationEnd.
                mTrickBg.setVisibility(View.VISIBLE);
                mTrickBg.setBackgroundResource(R.drawable.u_biz_shape_searchbar_whitebg);

                // Captured once, from the home layout, on the first expansion. Later collapses
                // restore these values instead of reading them again.
                if (mLeftMarginInHome == -1) {
                    mLeftMarginInHome = ((RelativeLayout.LayoutParams) mSearchLy.getLayoutParams()).leftMargin;
                    mSearchLyRightMargin = ((RelativeLayout.LayoutParams) mSearchLy.getLayoutParams()).rightMargin;
                    mSearchLyInitWidth = ((RelativeLayout.LayoutParams) mSearchLy.getLayoutParams()).width;
                    mSearchLyInitX = mSearchLy.getX();
                }

                // Slides X from the home margin to the search margin over ANI_TIME (350 ms),
                // starting after the 225 ms delay set below.
                ValueAnimator expandAnimator = performAnim(mSearchLy, mLeftMarginInHome, mLeftMarginInSearch, ANI_TIME);
                expandAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // After the slide, the position goes back to layout control. X returns to
                        // the captured start value, leftMargin becomes the search margin and the
                        // width fills the parent, and then a relayout applies them.
                        mSearchLy.setX(mSearchLyInitX);
                        ((LayoutParams)mSearchLy.getLayoutParams()).width = LayoutParams.MATCH_PARENT;
                        ((LayoutParams)mSearchLy.getLayoutParams()).leftMargin = mLeftMarginInSearch;
                        mTrickBg.setVisibility(View.GONE);
                        mSearchLy.requestLayout();
                        mIsInShowingAnim = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                expandAnimator.setStartDelay(225);
                expandAnimator.start();
            } else if (Visibility == View.GONE) {
                // A visible filter button means the bar is already collapsed.
                if (mIsInHidingAnim || mFilterBtn.getVisibility() == VISIBLE) {
                    return;
                }
                mIsInHidingAnim = true;

                mEtSearch.setHintTextColor(getContext().getResources().getColor(R.color.u_biz_search_history_text_color_in_home));
                mEtSearchBg.setBackgroundResource(R.drawable.u_biz_shape_searchbar_green);
                mSearchIcon.setImageResource(R.drawable.u_biz_icon_search_green);
                mEtSearch.requestLayout();
                mEtSearchBg.requestLayout();
                mFilterBtn.setVisibility(View.VISIBLE);
                // Clearing focus here re-enters onFocusChange. mIsInHidingAnim is already set, so
                // it does not start an expansion.
                mEtSearch.clearFocus();
                mFilterBtn.setVisibility(View.VISIBLE);
                mBtnSearch.setVisibility(GONE);

                mTrickBg.setBackgroundResource(R.drawable.u_biz_shape_searchbar_green);
                mTrickBg.setVisibility(View.VISIBLE);

                // Restores the home margins captured on expansion and a full-parent width before
                // the slide starts.
                LayoutParams lp = (RelativeLayout.LayoutParams) mSearchLy.getLayoutParams();
                lp.setMargins(mLeftMarginInHome, 0, mSearchLyRightMargin, 0);
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mSearchLy.setLayoutParams(lp);

                mSearchLy.requestLayout();

                // Slides X from the search margin back to the home margin with no start delay.
                ValueAnimator expandAnim = performAnim(mSearchLy, mLeftMarginInSearch, mLeftMarginInHome, ANI_TIME);
                expandAnim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clearing this flag is what reopens clicks and focus-driven expansion.
                        mIsInHidingAnim = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                expandAnim.start();
            }
        } else {
            // Without animation support the bar jumps straight to its final look, and the two
            // slide flags are never set on this path.
            if (Visibility == View.VISIBLE) {
                setSearchBarUIToEditableState();
            } else if (Visibility == View.GONE) {
                mEtSearch.setHintTextColor(getContext().getResources().getColor(R.color.u_biz_search_history_text_color_in_home));
                mEtSearchBg.setBackgroundResource(R.drawable.u_biz_shape_searchbar_green);
                mSearchIcon.setImageResource(R.drawable.u_biz_icon_search_green);
                mEtSearch.requestLayout();
                mEtSearchBg.requestLayout();
                mBtnSearch.setVisibility(Visibility);
                mFilterBtn.setVisibility(View.VISIBLE);
                mIsAnimating = false;

                mEtSearch.clearFocus();
            }
        }
    }

    /**
     * Applies the expanded look and the search margin at once. It does not slide, move X or touch
     * the slide flags. The pre-API-11 path uses it, and callers can also use it directly.
     */
    public void setSearchBarUIToEditableState() {
        mFilterBtn.setVisibility(GONE);
        mTrickBg.setVisibility(View.GONE);
        mEtSearch.setHintTextColor(getContext().getResources().getColor(R.color.u_biz_color_666666));

        mEtSearchBg.setBackgroundResource(R.drawable.u_biz_shape_searchbar_whitebg);
        mSearchIcon.setImageResource(R.drawable.u_biz_icon_search);
        mBtnSearch.setVisibility(VISIBLE);

        android.widget.RelativeLayout.LayoutParams ly = (RelativeLayout.LayoutParams) mSearchLy.getLayoutParams();
        ly.leftMargin = mLeftMarginInSearch;
        mSearchLy.setLayoutParams(ly);
        mSearchLy.requestLayout();
    }

    /**
     * Colors the outer container, not the field itself.
     */
    public void setMainColor(int color) {
        if (mSearchBarLy != null) {
            mSearchBarLy.setBackgroundColor(color);
        }
    }

    public void setSearchEditorColor(int color) {

    }

    @Override
    public void clearFocus() {
        mEtSearch.clearFocus();
    }

    /**
     * 执行动画
     * @param target 执行动画的对象
     * @param start 起始坐标 x
     * @param end 终点坐标 x
     * @param duration 动画时间
     * @return 动画
     */
    private ValueAnimator performAnim(final View target, final int start, final int end, final int duration) {
        // Animates a plain count from 0 to duration over duration ms and turns each count into a
        // fraction for IntEvaluator, so X moves from start to end. For example, with duration 350,
        // start 60 and end 20, a count of 175 gives a rate of 0.5 and an X of 40. The returned
        // animator is not started; callers add listeners and start it.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            //持有一个IntEvaluator对象，方便下面估值的时候使用
            private IntEvaluator mEvaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                //获得当前运动的坐标
                Integer currentValue = (Integer) animator.getAnimatedValue();
                float rate = currentValue / (float)duration;
                int value = mEvaluator.evaluate(rate, start, end);
                target.setX(value);
                target.invalidate();
            }

        });
        valueAnimator.setDuration(duration);
        return valueAnimator;
    }

    public void resetToDefaultState() {
        // mLeftMarginInHome stays -1 until the first expansion, so before that this does nothing,
        // and a captured margin of 0 is also skipped. Only the text, focus and X are reset, not
        // the colors or buttons.
        if (mLeftMarginInHome > 0) {
            mEtSearch.setText("");
            mEtSearch.clearFocus();

            mSearchLy.setX(mLeftMarginInHome);
            mSearchLy.invalidate();
        }
    }

    public void resetToSearchState() {
        // mLeftMarginInSearch is set in init, so this runs whenever that value is positive. Like
        // the default reset, it moves only X.
        if (mLeftMarginInSearch > 0) {
            mSearchLy.setX(mLeftMarginInSearch);
            mSearchLy.invalidate();
        }
    }

    /**
     * Exposes a view's layout-param width through a getter and a setter. setWidth also requests
     * layout so the new width takes effect.
     */
    private static class ViewWrapper {
        private View mTarget;

        public ViewWrapper(View target) {
            mTarget = target;
        }

        public int getWidth() {
            return mTarget.getLayoutParams().width;
        }

        public void setWidth(int width) {
            mTarget.getLayoutParams().width = width;
            mTarget.requestLayout();
        }
    }
}
