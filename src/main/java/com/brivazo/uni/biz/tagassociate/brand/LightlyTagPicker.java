/*
 * Builds a search-bar picker from an inflated layout and swaps content pages into a frame by group
 * id, creating each page on first use and caching it in a map. Typed text flows through a
 * TextWatcher to the current page's search listener and to a length counter, and each switch
 * applies the page's hint and length limit to the field. Brand-page selections and cancels, and
 * cancel-button presses, are forwarded to the OnTagSelectListener. show makes the layout visible
 * and then switches to group 2; dismiss hides the keyboard and the layout.
 */
package com.brivazo.uni.biz.tagassociate.brand;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.database.BrandTip;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LightlyTagPicker implements LightlyTagPickerHelper.ILightlyTagPickerProxy {

    /**
     * Host callback for the outcome of picking; each method is called only when a listener is set.
     */
    public interface OnTagSelectListener {
        void onTagSelected(BrandTip brand);

        void onTagSelectCanceled();
    }

    private EditText mLightlyTagSearchEt = null;
    private View mClearButton = null;
    private View mCancelButton = null;
    private TextView mKeywordCounterTv;
    private ViewGroup mLightlyTagPickerLyt = null;
    private Context mContext;
    private Handler mHandler = null;
    private int mKeywordMaxLen;
    private FrameLayout mLightlyTagContentContainer = null;
    /**
     * Page made visible by the latest switch; assigned only if its view reports isShown, so it
     * stays unchanged while any ancestor is hidden.
     */
    LightlyTagContent mCurrentLightlyTagContent;
    /**
     * Pages keyed by group id; each page's view is added to the content frame once, when the page
     * is first put here.
     */
    private HashMap<Integer, LightlyTagContent> mLightlyTagContentList = new HashMap<Integer, LightlyTagContent>();
    /**
     * Set from the current page when it implements onSearchListener; switching to a page that does
     * not keeps the previous listener.
     */
    private LightlyTagPickerHelper.onSearchListener mOnSearchListener = null;
    private LightlyTagPickerHelper.IKeyboardAgent mKeyboardAgent;

    /**
     * Inflates and wires the whole view tree at once, so every view field is ready before show or
     * setBackGround is called.
     */
    public LightlyTagPicker(Context context, Handler handler, LightlyTagPickerHelper.IKeyboardAgent keyboardAgent) {
        mContext = context;
        mHandler = handler;
        mKeyboardAgent = keyboardAgent;
        init(context);
    }

    public ViewGroup getLabelBaseContainer() {
        return mLightlyTagPickerLyt;
    }

    /**
     * Ignores ids other than 1, 2 and 3. A page not yet cached is built (group 2 builds the brand
     * page), given the keyboard agent, added to the frame at full size and cached; a cached brand
     * page is refreshed instead. Then the chosen page is shown, all others are set GONE, and the
     * search field takes the page's icon, hint, length limit and search listener.
     */
    private void switchToSpecifiedContent(int lightTagGroupId) {
        if (lightTagGroupId == 1 || lightTagGroupId == 2 || lightTagGroupId == 3) {
            LightlyTagContent lightlyTagContent = null;
            if (!mLightlyTagContentList.containsKey(lightTagGroupId)) {
                // Set before construction so the new page sees this picker's handler through
                // getHandler.
                LightlyTagContent.setHandler(mHandler);
                switch (lightTagGroupId) {
                    case 2:
                        lightlyTagContent = new LightlyTagBrandContent(mLightlyTagPickerLyt.getContext(), this);
                        ((LightlyTagBrandContent) lightlyTagContent).setOnBrandSelectedListener(new LightlyTagBrandContent.OnBrandSelectedListener() {
                            @Override
                            public void brandSelected(BrandTip brandTip) {
                                if (onTagSelectListener != null) {
                                    onTagSelectListener.onTagSelected(brandTip);
                                }
                            }

                            @Override
                            public void brandSelectCanceled() {
                                if (onTagSelectListener != null) {
                                    onTagSelectListener.onTagSelectCanceled();
                                }
                            }
                        });
                        break;
                }
                lightlyTagContent.setKeyBoardAgent(mKeyboardAgent);
                mLightlyTagContentContainer.addView(lightlyTagContent.getContentView(),
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                mLightlyTagContentList.put(lightTagGroupId, lightlyTagContent);
            } else {
                lightlyTagContent = mLightlyTagContentList.get(lightTagGroupId);
                if(lightlyTagContent != null && lightlyTagContent instanceof LightlyTagBrandContent) {
                    LightlyTagBrandContent lightlyTagBrandContent = (LightlyTagBrandContent) lightlyTagContent;
                    lightlyTagBrandContent.refreshBrandAndHistoryView();
                }
            }
            if (mLightlyTagContentList != null) {
                Iterator<Map.Entry<Integer, LightlyTagContent>> iterator = mLightlyTagContentList.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, LightlyTagContent> entry = iterator.next();
                    LightlyTagContent content = entry.getValue();
                    // Only the chosen page stays visible, so the frame, which stacks its children,
                    // shows one page at a time.
                    if (content.equals(lightlyTagContent)) {
                        content.getContentView().setVisibility(View.VISIBLE);
                    } else {
                        content.getContentView().setVisibility(View.GONE);
                    }
                    // isShown is true only if every ancestor is visible too, so the current page
                    // is recorded only while the picker layout is visible.
                    if (content.getContentView().isShown()) {
                        mCurrentLightlyTagContent = lightlyTagContent;
                    }
                }
            }
            if (lightlyTagContent != null) {
                if (mLightlyTagSearchEt != null) {
                    switch (lightTagGroupId) {
                        // Group 1 gets no icon; groups 2 and 3 get the search icon on the field's
                        // left edge.
                        case 1:
                            mLightlyTagSearchEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            break;
                        case 2:
                        case 3:
                            mLightlyTagSearchEt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.u_biz_ic_search_transformer, 0, 0, 0);
                            break;
                        default:
                            break;
                    }
                }
                setLightlyTagSearchEtHint(lightlyTagContent.getContentHint());
                setKeywordLimit(lightlyTagContent.getKeywordMaxLen());
                if (lightlyTagContent instanceof LightlyTagPickerHelper.onSearchListener) {
                    setOnSearchListener((LightlyTagPickerHelper.onSearchListener) lightlyTagContent);
                }
            }
        }
    }


    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            mLightlyTagPickerLyt = (ViewGroup) inflater.inflate(R.layout.view_lightlytag_picker, null);
        }
        // An empty click listener makes the root clickable, so taps on blank areas are consumed
        // and do not reach views underneath.
        mLightlyTagPickerLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mView = mLightlyTagPickerLyt.findViewById(R.id.view_bg);
        mLightlyTagContentContainer = (FrameLayout) mLightlyTagPickerLyt.findViewById(R.id.lightlytag_content_container);
        mLightlyTagSearchEt = (EditText) mLightlyTagPickerLyt.findViewById(R.id.lightlytag_search_et);
        // Wired before the clear and cancel buttons are looked up; the callback runs only on later
        // edits, by which time both exist.
        mLightlyTagSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                // The button swap happens only with a search listener set: non-empty text shows
                // clear and hides cancel, empty text does the reverse. The counter updates either
                // way.
                if (mOnSearchListener != null) {
                    if (!TextUtils.isEmpty(keyword)) {
                        mClearButton.setVisibility(View.VISIBLE);
                        mCancelButton.setVisibility(View.GONE);
                    } else {
                        mClearButton.setVisibility(View.GONE);
                        mCancelButton.setVisibility(View.VISIBLE);
                    }
                    mOnSearchListener.onKeywordChanged(keyword);
                }
                updateKeywordCounter(keyword);
            }
        });
        mCancelButton = mLightlyTagPickerLyt.findViewById(R.id.tag_search_widget_cancel);
        mCancelButton.isClickable();
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });

        mClearButton = mLightlyTagPickerLyt.findViewById(R.id.tag_search_widget_clear);
        mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLightlyTagSearchEt != null) {
                    mLightlyTagSearchEt.setText("");
                }
            }
        });
        mKeywordCounterTv = (TextView) mLightlyTagPickerLyt.findViewById(R.id.tag_search_widget_keyword_cnt);
        // Starts with no limit and a hidden counter until a page supplies its own limit; this
        // needs the counter view found above.
        setKeywordLimit(0);
        updateKeywordCounter(mLightlyTagSearchEt.getText().toString());
    }

    /**
     * The search listener hears the cancel first, then the keyboard and layout are hidden, then
     * the host is told.
     */
    private void onCancel() {
        if (mOnSearchListener != null) {
            mOnSearchListener.onSearchCanceled();
        }
        dismiss();
        if (onTagSelectListener != null) {
            onTagSelectListener.onTagSelectCanceled();
        }
    }

    /**
     * Writes only while the counter is visible; e.g. keyword "abc" with limit 20 gives "3/20", and
     * empty text gives "0/20".
     */
    private void updateKeywordCounter(String keyword) {
        if (mKeywordCounterTv.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(keyword)) {
                mKeywordCounterTv.setText("0/" + mKeywordMaxLen);
            } else {
                mKeywordCounterTv.setText(keyword.length() + "/" + mKeywordMaxLen);
            }
        }
    }

    private void setOnSearchListener(LightlyTagPickerHelper.onSearchListener listener) {
        mOnSearchListener = listener;
    }


    private void setLightlyTagSearchEtHint(String text) {
        if (mLightlyTagSearchEt != null) {
            mLightlyTagSearchEt.setHint(text);
        }
    }

    /**
     * A positive len shows the counter and caps input with a LengthFilter; zero or less hides the
     * counter and sets the cap to Integer.MAX_VALUE. The counter is made visible before updating
     * because updateKeywordCounter skips a hidden counter.
     */
    private void setKeywordLimit(int len) {
        mKeywordMaxLen = len;
        if (mKeywordMaxLen > 0) {
            mKeywordCounterTv.setVisibility(View.VISIBLE);
            updateKeywordCounter(mLightlyTagSearchEt.getText().toString());
            // setFilters replaces any earlier filters, so each switch leaves exactly one length
            // cap.
            mLightlyTagSearchEt.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(mKeywordMaxLen)});
        } else {
            mKeywordCounterTv.setVisibility(View.GONE);
            mLightlyTagSearchEt.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(Integer.MAX_VALUE)});
        }
    }

    /**
     * Part of the proxy each page receives in its constructor; pages can close the picker through
     * it, hiding the keyboard first.
     */
    @Override
    public void dismiss() {
        if (mKeyboardAgent != null) {
            mKeyboardAgent.hideKeyboard();
        }
        if (mLightlyTagPickerLyt != null) {
            mLightlyTagPickerLyt.setVisibility(View.GONE);
        }
    }

    private void adjustEditTextState(int groupId) {
        // focus the search field and toggle the soft keyboard for group 1
        if (groupId == 1) {
            mLightlyTagSearchEt.setFocusable(true);
            mLightlyTagSearchEt.requestFocus();
            InputMethodManager imm = (InputMethodManager) mLightlyTagSearchEt.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The layout is made visible before the switch so the visibility loop can record the current
     * page; the cursor then moves to the end of any kept text.
     */
    public void show() {
        if (mLightlyTagPickerLyt != null) {
            mLightlyTagPickerLyt.setVisibility(View.VISIBLE);
        }
        switchToSpecifiedContent(2);
        if (mLightlyTagSearchEt != null) {
            mLightlyTagSearchEt.setSelection(mLightlyTagSearchEt.getText().length());
        }
    }

    @Override
    public boolean isShown() {
        return (mLightlyTagPickerLyt != null && mLightlyTagPickerLyt.getVisibility() == View.VISIBLE);
    }

    /**
     * Same path as the cancel button: search listener, dismiss, then host callback.
     */
    public void cancel() {
        onCancel();
    }

    private View mView;

    /**
     * Uses setBackground from API 16 and setBackgroundDrawable below it; the separate view_bg view
     * gets the mask color.
     */
    public void setBackGround(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mLightlyTagPickerLyt.setBackground(drawable);
        } else {
            mLightlyTagPickerLyt.setBackgroundDrawable(drawable);
        }
        mView.setBackgroundColor(mContext.getResources().getColor(R.color.life_sticker_mask_bg));
    }

    private OnTagSelectListener onTagSelectListener;

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        this.onTagSelectListener = onTagSelectListener;
    }
}
