/*
 * Pairs a label, with an optional red star, with an EditText whose look and input rules come from
 * XML attributes. The constructor reads the attributes, inflates the layout and runs init, which
 * applies each optional setting only when its attribute was given. Getters and setters update the
 * label, hint and value afterwards, and NameLengthFilter caps the typed length when a maximum is
 * set.
 */
package com.brivazo.uni.widget.cooperation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.util.StringUtil;

public class NamelyEditableText extends RelativeLayout {

    private static final String DEFAULT_PRESENT_TEXT = "内容";
    private static final String DEFAULT_HINT = "请输入";
    /**
     * Sentinel for "attribute not given", shared by max length, input type, IME options,
     * next-focus id and offset; init skips a setting while it holds this value.
     */
    private static final int DEFAULT_INPUT_TYPE_MARK = -111111;
    private static final int DEFAULT_EDIT_TEXT_OFFSET_IN_DP = 17;
    private static final String STAR_MARK = "*";

    protected Context context;
    protected boolean isNeccessaryIconShown = false;
    protected String hintText = "";
    /**
     * Only setInputText writes this, so typing does not change it; getText reads the live EditText
     * instead.
     */
    protected String inputText = "";
    protected String presentText = "";
    protected float editTextSize = 10;
    protected float presentTextSize = 10;
    protected int hintColor = 0;
    protected int presentTextColor = 0;
    protected int editTextColor = 0;
    protected int editTextOffset = 0;
    protected int editTextMaxLength = DEFAULT_INPUT_TYPE_MARK;
    protected int editTextInputType = DEFAULT_INPUT_TYPE_MARK;
    protected int editTextImeOption = DEFAULT_INPUT_TYPE_MARK;
    protected int editTextNextRef = DEFAULT_INPUT_TYPE_MARK;
    protected boolean editTextSingleLine = false;
    protected boolean shouldEllipsizeEnd = false;

    protected EditText mEditText;
    protected TextView mTextView;

    public NamelyEditableText(Context context) {
        this(context, null);
        this.context = context;
    }

    public NamelyEditableText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public NamelyEditableText(Context context, AttributeSet attrs,
                              int defstyleAttr) {
        super(context, attrs, defstyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.NamelyEditableText,
                defstyleAttr, 0);
        initXMLAttrs(attributes);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.coop_publish_input_et,
                this);
        init();

    }

    /**
     * Indices 0 to 7 match the selectable variant; 8 IME options, 9 next-focus id, 10 input type,
     * 11 offset, 12 single line, 13 max length and 14 end ellipsis are extra here.
     */
    protected void initXMLAttrs(TypedArray attributes) {
        presentText = attributes.getString(0);
        if (presentText == null || presentText.trim().equals("")) {
            presentText = DEFAULT_PRESENT_TEXT;
        }
        hintText = attributes.getString(1);

        if (hintText == null || hintText.trim().equals("")) {
            hintText = DEFAULT_HINT;
        }

        try {
            isNeccessaryIconShown = attributes.getBoolean(2, false);

            editTextSize = attributes.getDimensionPixelSize(4, 45);
            presentTextSize = attributes.getDimensionPixelSize(3, 45);

            editTextColor = attributes.getColor(6, Color.parseColor("#666777"));
            presentTextColor = attributes.getColor(5,
                    Color.parseColor("#bbbccc"));
            hintColor = attributes.getColor(7, Color.parseColor("#bbbccc"));
            editTextInputType = attributes.getInt(10,
                    DEFAULT_INPUT_TYPE_MARK);
            // An absent offset falls back to the shared sentinel, which init then replaces with
            // 17dp.
            editTextOffset = attributes.getDimensionPixelOffset(11,
                    DEFAULT_INPUT_TYPE_MARK);
            editTextImeOption = attributes.getInt(8,
                    DEFAULT_INPUT_TYPE_MARK);
            editTextNextRef = attributes.getResourceId(9,
                    DEFAULT_INPUT_TYPE_MARK);
            editTextMaxLength = attributes.getInt(13,
                    DEFAULT_INPUT_TYPE_MARK);
            editTextSingleLine = attributes.getBoolean(12,
                    false);
            shouldEllipsizeEnd = attributes.getBoolean(14,
                    false);

        } finally {
            attributes.recycle();
        }
    }

    protected void init() {
        mTextView = (TextView) findViewById(R.id.present_text);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, presentTextSize);
        mTextView.setTextColor(presentTextColor);
        mTextView.setText(presentText);
        // The label is set plain first and then replaced by the starred or padded version.
        setSpannableTextToPresentTextView();

        mEditText = (EditText) findViewById(R.id.input_text);
        mEditText.setHintTextColor(hintColor);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize);
        mEditText.setTextColor(editTextColor);
        mEditText.setHint(hintText);
        if (shouldEllipsizeEnd) {
            mEditText.setEllipsize(TextUtils.TruncateAt.END);
        }

        if (editTextSingleLine) {
            mEditText.setSingleLine(true);
        }

        if (DEFAULT_INPUT_TYPE_MARK != editTextInputType) {
            mEditText.setInputType(editTextInputType);
        }
        if (DEFAULT_INPUT_TYPE_MARK != editTextImeOption) {
            mEditText.setImeOptions(editTextImeOption);
        }

        if (DEFAULT_INPUT_TYPE_MARK != editTextNextRef) {
            mEditText.setNextFocusForwardId(editTextNextRef);
        }

        if (DEFAULT_INPUT_TYPE_MARK != editTextMaxLength) {
            // setFilters replaces the whole filter array on the EditText, so only the length cap
            // applies afterwards.
            InputFilter[] filters = {new NameLengthFilter(editTextMaxLength)};
            mEditText.setFilters(filters);
        }

        if (DEFAULT_INPUT_TYPE_MARK == editTextOffset) {
            editTextOffset = ScreenTools.instance(getContext()).dip2px(
                    DEFAULT_EDIT_TEXT_OFFSET_IN_DP);
        }

        // Only the left padding is kept; the top, right and bottom padding from the layout are set
        // to 0.
        mEditText.setPadding(editTextOffset, 0, 0, 0);

    }

    /**
     * With the star the label reads "* label" with a red star and no padding; without it, two
     * spaces stand in and 3px left padding is added, so each toggle resets the padding.
     */
    protected void setSpannableTextToPresentTextView() {
        SpannableString spanText = null;
        if (isNeccessaryIconShown) {
            spanText = new SpannableString(STAR_MARK + " " + presentText);
            mTextView.setPadding(0, 0, 0, 0);
        } else {
            spanText = new SpannableString("  " + presentText);
            mTextView.setPadding(3, 0, 0, 0);
        }
        spanText.setSpan(new ForegroundColorSpan(Color.RED), 0, 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(spanText);
    }

    /**
     * Re-renders the label at once so the star appears or vanishes without further calls.
     */
    public void setIsNeccessaryIconShown(boolean isNeccessaryIconShown) {
        this.isNeccessaryIconShown = isNeccessaryIconShown;
        setSpannableTextToPresentTextView();
    }

    public boolean isNeccessaryIconShown() {
        return isNeccessaryIconShown;
    }

    public String getHintText() {
        return StringUtil.getNonNullString(hintText);
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
        mEditText.setHint(hintText);
    }

    public String getInputText() {
        return StringUtil.getNonNullString(inputText);
    }

    /**
     * Sets both the stored copy and the EditText; later typing updates only the EditText.
     */
    public void setInputText(String inputText) {
        this.inputText = inputText;
        mEditText.setText(inputText);
    }

    public String getPresentText() {
        return StringUtil.getNonNullString(presentText);
    }

    /**
     * The stored label is re-rendered with the current star state.
     */
    public void setPresentText(String presentText) {
        this.presentText = presentText;
        setSpannableTextToPresentTextView();
    }

    public EditText getmEditText() {
        return mEditText;
    }

    public TextView getmTextView() {
        return mTextView;
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    /**
     * A null text is ignored, leaving the current value in place.
     */
    public void setText(String text) {
        if (mEditText != null && text != null) {
            mEditText.setText(text);
        }
    }

    /**
     * Counts characters, and an insertion that does not fit is truncated to the remaining room.
     * With a max of 10, 8 existing characters and a 3-character paste, the first 2 are inserted.
     * Deletions pass, because their source is empty.
     */
    private class NameLengthFilter implements InputFilter {
        /**
         * Maximum length counted in Java chars, so a surrogate pair counts as two.
         */
        int MAX_EN;

        public NameLengthFilter(int mAX_EN) {
            super();
            MAX_EN = mAX_EN;
        }

        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // The characters being replaced by a selection are not counted.
            String dstText = dest.toString();
            // For example, 8 chars with chars 2 to 4 selected give 8 - 2 = 6 already in use.
            int dindex = dstText.length() - (dend - dstart);

            int sindex = end - start;
            if (dindex + sindex > MAX_EN) {
                int keep = MAX_EN - dindex;
                // Drops a high surrogate that would end the kept part, so a pair is never split:
                // with keep 2 and a source of "a" plus an emoji, only "a" goes in.
                if (keep > 0 && Character.isHighSurrogate(source.charAt(start + keep - 1))) {
                    keep--;
                }
                // An empty result rejects the insertion outright, which happens when the field is
                // already full.
                return keep <= 0 ? "" : source.subSequence(start, start + keep);
            } else {
                // Returning the source accepts the insertion unchanged.
                return source;
            }
        }
    }

}
