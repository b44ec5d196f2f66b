/*
 * Shows a label with an optional red star beside a tappable value text, and reports taps on that
 * value through a listener instead of opening an editor. The constructor reads the styled
 * attributes first, then inflates the layout and lets init push sizes, colors, hint and offset
 * into the two TextViews. Subclasses can assign the listener field directly, and because the click
 * handler reads it at tap time, a listener set at any point after construction takes effect.
 */
package com.brivazo.uni.widget.cooperation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;

public class NameLySelectableText extends RelativeLayout {

    private static final String DEFAULT_PRESENT_TEXT = "内容";
    private static final String DEFAULT_HINT = "请选择";
    /**
     * Sentinel meaning the offset attribute was not given; init swaps it for 17dp.
     */
    private static final int DEFAULT_OFFSET_VALUE = -112233;
    private static final int DEFAULT_INPUT_TYPE_MARK = -111111;
    private static final int DEFAULT_OFFSET_VALUE_IN_DP = 17;
    private static final String STAR_MARK = "*";

    protected Context context;
    protected boolean isNeccessaryIconShown = false;
    protected String hintText = "";
    protected String inputText = "";
    protected String presentText = "";
    protected float editTextSize = 10;
    protected float presentTextSize = 10;
    protected int hintColor = 0;
    protected int presentTextColor = 0;
    protected int editTextColor = 0;
    protected int editTextOffset = 0;
    protected boolean editTextSingleLine = false;

    protected TextView mTextView;
    protected TextView mHintText;

    protected OnSelectBarClickedListener mOnSelectedBarClickedListener;

    public interface OnSelectBarClickedListener {
        public void onClicked();
    }

    public NameLySelectableText(Context context) {
        this(context, null);
    }

    public NameLySelectableText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NameLySelectableText(Context context, AttributeSet attrs,
            int defstyleAttr) {
        super(context, attrs, defstyleAttr);
        // Reads the same styleable as NamelyEditableText, so both widgets accept the same XML
        // attributes at the same indices.
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.NamelyEditableText,
                defstyleAttr, 0);
        // Attributes are read before the inflate because init, called last, applies the values
        // stored here.
        initXMLAttrs(attributes);
        this.context = context;

        LayoutInflater.from(context)
                .inflate(R.layout.coop_publish_select_textview, this);
        init();
    }

    /**
     * Reads attributes by index: 0 label, 1 hint, 2 star flag, 3 and 4 label and value sizes in px
     * with 45 as default, 5 to 7 colors and 11 offset. A null or all-whitespace label or hint
     * falls back to the defaults.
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
            editTextOffset = attributes.getDimensionPixelOffset(11,
                    DEFAULT_OFFSET_VALUE);
        } finally {
            // The TypedArray is recycled here, so callers must not use it afterwards.
            attributes.recycle();
        }
    }

    protected void init() {
        mTextView = (TextView) findViewById(R.id.present_text);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, presentTextSize);
        mTextView.setTextColor(presentTextColor);
        mTextView.setText(presentText);
        // Replaces the plain label set just above with the starred or padded version.
        setSpannableTextToPresentTextView();

        mHintText = (TextView) findViewById(R.id.input_text);
        mHintText.setHintTextColor(hintColor);
        mHintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize);
        mHintText.setTextColor(editTextColor);
        mHintText.setHint(hintText);
        if (DEFAULT_OFFSET_VALUE == editTextOffset) {
            editTextOffset = ScreenTools.instance(getContext()).dip2px(
                    DEFAULT_OFFSET_VALUE_IN_DP);
        }
        mHintText.setPadding(editTextOffset, 0, 0, 0);
        mHintText.setOnClickListener(new MyHintTextOnClickListener());
    }

    /**
     * With the star, the text reads "* label" and its first character, the star, is red; without
     * it, two leading spaces take the star's place, the red span falls on a space, and 3px left
     * padding is added.
     */
    protected void setSpannableTextToPresentTextView() {
        SpannableString spanText = null;
        if (isNeccessaryIconShown) {
            spanText = new SpannableString(STAR_MARK + " " + presentText);
        } else {
            spanText = new SpannableString("  " + presentText);
            mTextView.setPadding(3, 0, 0, 0);
        }
        spanText.setSpan(new ForegroundColorSpan(Color.RED), 0, 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(spanText);
    }

    public void setOnSelectBarClickedListener(
            OnSelectBarClickedListener listener) {
        mOnSelectedBarClickedListener = listener;
    }

    /**
     * Sets the displayed value, not the hint, so the chosen text replaces the placeholder.
     */
    public void setHintText(String hintText) {
        mHintText.setText(hintText);
    }

    public String getText() {
        return mHintText.getText().toString();
    }

    public void setText(String text) {
        if (mHintText != null) {
            mHintText.setText(text);
        }
    }

    /**
     * This overload takes sp, unlike the px sizes init applies, so the same number gives different
     * sizes.
     */
    public void setTextSize(float size) {
        mTextView.setTextSize(size);
        mHintText.setTextSize(size);
    }

    /**
     * Attached only to the value text, so taps on the label do not reach the listener.
     */
    private class MyHintTextOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (mOnSelectedBarClickedListener != null) {
                mOnSelectedBarClickedListener.onClicked();
            }
        }

    }
}
