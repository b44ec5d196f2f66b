/*
 * Search bar with two looks: a home look with a green background, filter button and help icon, and
 * a search look with a white background and a visible button that cancels. Taps, focus, typing and
 * the keyboard's search action all go to one SearchBarLayoutListener. A tap on the field or
 * gaining focus switches to the search look through setSearchAni, and the button switches back. On
 * API 11 and up each switch slides the inner bar's X between the home and search left margins
 * using performAnim; below that the look changes at once. The showing and hiding flags stay set
 * for the length of each slide, so onClick ignores taps and setSearchAni ignores repeats until the
 * slide ends.
 */
package com.brivazo.uni.widget.discover;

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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;

public class SearchBarLayout extends RelativeLayout implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener, TextView.OnEditorActionListener {
    /**
     * Small fixed ids replace the inflated views' layout ids in init, so onClick can switch on
     * them as constants.
     */
    private static final int BTN_SEARCH_ID = 0;
    private static final int ET_SEARCH_ID = 1;
    private static final int FLIER_SEARCH_ID = 2;
    private static final int HELP_ICON_SEARCH_ID = 3;
    /**
     * Slide length in milliseconds for both directions; performAnim also uses it as the range of
     * its raw counter.
     */
    private final int ANI_TIME = 350;
    private SearchBarLayoutListener mListener;
    private Button mBtnSearch;
    private EditTextWithClear mEtSearch;
    private ImageView mFilterBtn;
    private ImageView mSearchIcon;
    private ImageView mEtSearchBg;
    private int mBtnSearchWidth;
    private int mEtSearchWidthMax;
    private int mEtSearchWidthMin;
    private float scaleX;
    private ViewWrapper mEtSearchBgWraper;
    private ImageView mTrickBg;
    private ImageView mHelpIcon;
    private int mLeftMarginInSearch;
    /**
     * Holds -1 until the first show slide copies the inner bar's home left margin;
     * resetToDefaultState does nothing while it is not positive.
     */
    private int mLeftMarginInHome = -1;
    private RelativeLayout mSearchLy;
    private float mSearchLyInitX;
    private int mSearchLyRightMargin;
    private boolean mIsAnimating = false;
    /**
     * True from the start of a show slide until its end listener runs; it blocks taps and a second
     * show.
     */
    private boolean mIsInShowingAnim = false;
    /**
     * True while the hide slide runs; it blocks taps and a repeated hide, and makes onFocusChange
     * drop any focus gained meanwhile.
     */
    private boolean mIsInHideingAnim = false;
    private int mSearchLyInitWidth = -1;

    public SearchBarLayout(Context context) {
        super(context);
        init(context);
    }

    public SearchBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mBtnSearchWidth = ScreenTools.instance(context).dip2px(56);
        // 屏幕宽度 - 左右margin
        mEtSearchWidthMax = ScreenTools.instance(getContext()).getScreenWidth() - ScreenTools.instance(context).dip2px(40);
        // Example at density 3 on a 1080 px screen: max = 1080 - 120 = 960 and min = 960 - 168 -
        // 30 = 762, so the ratio below is about 0.79.
        mEtSearchWidthMin = mEtSearchWidthMax - mBtnSearchWidth
                - ScreenTools.instance(context).dip2px(10);
        scaleX = ((float) mEtSearchWidthMin / mEtSearchWidthMax);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_searchbar, this, true);

        mBtnSearch = (Button) findViewById(R.id.btn_search);
        mEtSearch = (EditTextWithClear) findViewById(R.id.et_search);
        mEtSearchBg = (ImageView) findViewById(R.id.et_search_bg);
        mTrickBg = (ImageView) findViewById(R.id.search_bar_trick_bg);
        mFilterBtn = (ImageView) findViewById(R.id.search_ba_filter);
        mSearchLy = (RelativeLayout) findViewById(R.id.search_bar_ly);
        mHelpIcon = (ImageView) findViewById(R.id.search_bar_help);
        // From this call on, the help icon is known by id 3; the button, edit text and filter get
        // 0, 1 and 2 below, and onClick reads these ids.
        mHelpIcon.setId(HELP_ICON_SEARCH_ID);
        mHelpIcon.setOnClickListener(this);

        // 20 dp, the left offset the inner bar slides to in the search look and the X that
        // resetToSearchState uses.
        mLeftMarginInSearch = ScreenTools.instance(context).dip2px(20);
        mBtnSearch.setOnClickListener(this);
        mBtnSearch.setId(BTN_SEARCH_ID);
        mEtSearch.setOnClickListener(this);
        mEtSearch.setOnFocusChangeListener(this);
        mEtSearch.addTextChangedListener(this);
        mEtSearch.setOnEditorActionListener(this);
        mEtSearch.setId(ET_SEARCH_ID);
        mFilterBtn.setOnClickListener(this);
        mFilterBtn.setId(FLIER_SEARCH_ID);
        mSearchIcon = (ImageView) findViewById(R.id.search_bar_search_icon);
    }

    public String getEditTextValue() {
        // Leading and trailing whitespace is removed, so a blank entry gives an empty string.
        return mEtSearch.getText().toString().trim();
    }

    public void setEditTextValue(String val) {
        mEtSearch.setText(val);
        // Puts the caret after the new text; val must not be null, because its length is read.
        mEtSearch.setSelection(val.length());
    }

    public void setEditTextHintColorInHome() {
        mEtSearch.setHintTextColor(getContext().getResources().getColor(R.color.search_history_text_color_in_home));
    }

    @Override
    public void onClick(View v) {
        // While either slide runs, every tap is dropped, including a tap on the cancel button.
        if (mIsInHideingAnim || mIsInShowingAnim)
            return;

        // With no listener set, no tap has any effect, not even the switch back to the home look.
        if (null != mListener) {
            switch (v.getId()) {
                case BTN_SEARCH_ID:
                    // This button cancels. The listener hears first, then the bar slides home and
                    // the text is emptied, which also fires onEditTextChange. Focus and the
                    // keyboard are dropped last.
                    mListener.onSearchBtnCancel();
                    setSearchAni(View.GONE);
                    mEtSearch.setText("");
                    mEtSearch.clearFocus();
                    setEditTextHintColorInHome();
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    break;
                case ET_SEARCH_ID:
                    mListener.onSearchBarClick();
                    // A tap starts the show slide unless the edit text already has the narrow
                    // width; setSearchAni also skips it while the button is showing.
                    if (mEtSearch.getLayoutParams().width != mEtSearchWidthMin)
                        setSearchAni(View.VISIBLE);
                    break;
                case FLIER_SEARCH_ID:
                    mListener.onFilterBtnClicked();
                    break;
                case HELP_ICON_SEARCH_ID:
                    mListener.onHelpBtnClicked();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear icon follows the text only while the field has focus; without focus it stays
        // as onFocusChange left it.
        if (mEtSearch.isHasFocus()) {
            mEtSearch.setClearIconVisible(s.length() > 0);
        }
        if (mListener != null) {
            // Fires on every change, including text set by code such as the cancel path.
            mListener.onEditTextChange();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        mEtSearch.setHasFocus(hasFocus);
        if (hasFocus) {
            // Focus gained while the hide slide runs is dropped at once, so the bar keeps going
            // home instead of turning back.
            if (mIsInHideingAnim) {

                mEtSearch.clearFocus();

                return;
            }

            // When focus returns, the clear icon comes back only if the field already has text.
            mEtSearch.setClearIconVisible(mEtSearch.getText().length() > 0);
            //有焦点
            if (null != mListener) {
                mListener.onSearchBarClick();
            }
            // Repeated calls are stopped inside setSearchAni by the button-visibility check and
            // the showing flag.
            setSearchAni(View.VISIBLE);
        } else {
            //丢失焦点
            mEtSearch.setClearIconVisible(false);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                // The raw length is checked, not the trimmed one, so text made only of spaces
                // still fires onSearchBtnClick.
                if (v.getText().length() > 0 && mListener != null) {
                    mListener.onSearchBtnClick();
                }
                break;
        }
        // Returning true for every action marks it as handled, so the editor's default action
        // handling never runs.
        return true;
    }

    public void setSearchBarLayoutListener(SearchBarLayoutListener lisitener) {
        this.mListener = lisitener;
    }

    /**
     * VISIBLE switches to the search look and GONE to the home look; any other value does nothing.
     */
    public void setSearchAni(final int visibility) {
        if (Build.VERSION.SDK_INT >= 11) {
            if (visibility == View.VISIBLE) {
                // The show path runs only while the button is hidden, which is the home look.
                if (mBtnSearch.getVisibility() != View.VISIBLE) {

                    if (mIsInShowingAnim)
                        return;
                    else
                        mIsInShowingAnim = true;

                    // The new colours and icons apply at once; only the bar's position slides.
                    mEtSearchBg.setBackgroundResource(R.drawable.shape_searchbar_whitebg);
                    mEtSearch.setHintTextColor(getContext().getResources().getColor(R.color.color_666666));
                    mSearchIcon.setImageResource((R.drawable.icon_search));
                    mFilterBtn.setVisibility(View.GONE);
                    mBtnSearch.setVisibility(View.VISIBLE);
                    // The trick background, now white, stays visible during the slide and is
                    // hidden in the end listener.
                    mTrickBg.setVisibility(View.VISIBLE);
                    mTrickBg.setBackgroundResource(R.drawable.shape_searchbar_whitebg);

                    // Margins, width and X are captured only on the first show, while the bar
                    // still has its home layout; later slides reuse these numbers.
                    if (mLeftMarginInHome == -1) {
                        mLeftMarginInHome = ((LayoutParams) mSearchLy.getLayoutParams()).leftMargin;
                        mSearchLyRightMargin = ((LayoutParams) mSearchLy.getLayoutParams()).rightMargin;
                        mSearchLyInitWidth = ((LayoutParams) mSearchLy.getLayoutParams()).width;
                        mSearchLyInitX = mSearchLy.getX();
                    }
                    // The slide runs from the home margin to the search margin.
                    final ValueAnimator searchLyAnim = performAnim(mSearchLy, mLeftMarginInHome, mLeftMarginInSearch, ANI_TIME);
                    searchLyAnim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // setX sets the translation relative to the left edge, so putting X
                            // back to the captured start value restores the original translation.
                            // After requestLayout, the new left margin alone places the bar.
                            mSearchLy.setX(mSearchLyInitX);
                            ((LayoutParams) mSearchLy.getLayoutParams()).width = LayoutParams.MATCH_PARENT;
                            ((LayoutParams) mSearchLy.getLayoutParams()).leftMargin = mLeftMarginInSearch;
                            mTrickBg.setVisibility(View.GONE);
                            mHelpIcon.setVisibility(View.GONE);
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
                    // The slide starts 225 ms after the look change, so it ends about 575 ms after
                    // the call.
                    searchLyAnim.setStartDelay(225);
                    searchLyAnim.start();
                }
            } else if (visibility == View.GONE) {
                if (mIsInHideingAnim)
                    return;

                // A visible filter button means the home look is already shown, so there is
                // nothing to hide.
                if (mFilterBtn.getVisibility() == View.VISIBLE)
                    return;
                mIsInHideingAnim = true;

                mEtSearch.setHintTextColor(getContext().getResources().getColor(R.color.search_history_text_color_in_home));
                mEtSearchBg.setBackgroundResource(R.drawable.shape_searchbar_green);
                mSearchIcon.setImageResource((R.drawable.icon_search_green));
                mEtSearch.requestLayout();
                mEtSearchBg.requestLayout();
                mFilterBtn.setVisibility(View.VISIBLE);
                mEtSearch.clearFocus();
                mHelpIcon.setVisibility(View.VISIBLE);

                mFilterBtn.setVisibility(View.VISIBLE);
                mBtnSearch.setVisibility(View.GONE);
                mHelpIcon.setVisibility(View.VISIBLE);
                mTrickBg.setBackgroundResource(R.drawable.shape_searchbar_green);
                mTrickBg.setVisibility(View.VISIBLE);

                LayoutParams lp = (LayoutParams) mSearchLy.getLayoutParams();
                // The home margins go back into the layout before the slide, so the layout already
                // matches when the slide ends; the slide only moves X from the search margin to
                // the home one.
                lp.setMargins(mLeftMarginInHome, 0, mSearchLyRightMargin, 0);
                lp.width = LayoutParams.MATCH_PARENT;
                mSearchLy.setLayoutParams(lp);

                mSearchLy.requestLayout();
                final ValueAnimator expandAnim = performAnim(mSearchLy, mLeftMarginInSearch, mLeftMarginInHome, ANI_TIME);
                expandAnim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Only the flag is reset at the end; the trick background keeps the green
                        // look set above.
                        mIsInHideingAnim = false;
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
            // Below API 11 no slide runs: the look and button visibility change at once, and no
            // flag blocks taps.
            if (visibility == View.VISIBLE) {
                mFilterBtn.setVisibility(View.GONE);
                mEtSearch.setHintTextColor(getContext().getResources().getColor(R.color.color_666666));
                mEtSearchBg.setBackgroundResource(R.drawable.shape_searchbar_whitebg);
                mSearchIcon.setImageResource((R.drawable.icon_search));
                mEtSearch.requestLayout();
                mEtSearchBg.requestLayout();
                mBtnSearch.setVisibility(visibility);
                mIsAnimating = false;
            } else if (visibility == View.GONE) {
                mEtSearch.setHintTextColor(getContext().getResources().getColor(R.color.search_history_text_color_in_home));
                mEtSearchBg.setBackgroundResource(R.drawable.shape_searchbar_green);
                mSearchIcon.setImageResource((R.drawable.icon_search_green));
                mEtSearch.requestLayout();
                mEtSearchBg.requestLayout();
                mBtnSearch.setVisibility(visibility);
                mFilterBtn.setVisibility(View.VISIBLE);
                mIsAnimating = false;
                mEtSearch.clearFocus();
            }
        }
    }

    @Override
    public void clearFocus() {
        // Focus is cleared on the edit text only; the parent's clearFocus is not called.
        mEtSearch.clearFocus();
    }

    /**
     * Exposes a view's layout-param width as a property. getWidth returns the requested width,
     * which can be MATCH_PARENT or WRAP_CONTENT, not the measured one.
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

    /**
     * Counts from 0 to duration and turns each count into a fraction that IntEvaluator maps onto
     * start..end, then sets the target's X to that value. For example, with start 150, end 60 and
     * a count of 175 of 350, the fraction is 0.5 and X becomes 150 + 0.5 * (60 - 150) = 105.
     */
    private ValueAnimator performAnim(final View target, final int start, final int end, final int duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private IntEvaluator mEvaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Integer currentValue = (Integer) animator.getAnimatedValue();
                float rate = (float) currentValue / duration;
                int value = mEvaluator.evaluate(rate, start, end);
                target.setX(value);
                target.invalidate();
            }
        });
        valueAnimator.setDuration(duration);
        // Returned unstarted, so the caller can add an end listener and a start delay first.
        return valueAnimator;
    }

    public void resetToDefaultState() {
        // Does nothing until a show slide has captured the home margin. Only the text, focus and X
        // are reset; colours and button visibility stay as they are.
        if (mLeftMarginInHome <= 0)
            return;
        mEtSearch.setText("");
        mEtSearch.clearFocus();
        mSearchLy.setX(mLeftMarginInHome);
        mSearchLy.invalidate();
    }

    public void resetToSearchState() {
        // The search margin is set to 20 dp in init, so this check passes whenever that converts
        // to a positive pixel count.
        if (mLeftMarginInSearch <= 0)
            return;
        mSearchLy.setX(mLeftMarginInSearch);
        mSearchLy.invalidate();
    }

    /**
     * onSearchBtnCancel comes from the button tap, onSearchBtnClick from the keyboard's search
     * action, onSearchBarClick from a tap on the edit text or its focus, and onEditTextChange from
     * every text change.
     */
    public interface SearchBarLayoutListener {
        void onSearchBtnCancel();

        void onSearchBtnClick();

        void onEditTextChange();

        void onFilterBtnClicked();

        void onHelpBtnClicked();

        void onSearchBarClick();
    }
}
