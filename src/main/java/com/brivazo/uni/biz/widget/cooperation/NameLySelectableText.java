/*
 * A RelativeLayout row that inflates a label view and a value view, then styles both from XML
 * attributes. These set the label, hint, text sizes, colors, the value view's left offset and an
 * optional red star. Attributes are read into fields before inflation, and init then applies them
 * to the inflated views, so init must come last. Tapping the value view only forwards to an
 * optional OnSelectBarClickedListener; the value itself is written by callers or subclasses.
 */
package com.brivazo.uni.biz.widget.cooperation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;

/**
 * This name of this class comes from the structure of UI element in UI design.
 * UI structure looks like that:
 * | **（blackText）****（whiteText）******************** |
 * <p/>
 * You can set the content of the selectable text view by calling {@link #setHintText(String)}
 *
 */
public class NameLySelectableText extends RelativeLayout {

    /**
     * Fallback label and hint, used when the XML attribute is missing or contains only whitespace.
     */
    private static final String DEFAULT_PRESENT_TEXT = "内容";
    private static final String DEFAULT_HINT = "请选择";
    private static final String STAR_MARK = "*";

    /**
     * Default value for input text padding left according to design drafts
     */
    private static final int DEFAULT_OFFSET_VALUE_IN_DP = 17;
    /**
     * Sentinel returned when the offset attribute is absent; init swaps it for the 17 dp default
     * converted to pixels.
     */
    private static final int DEFAULT_OFFSET_VALUE = -112233;


    private static final int DEFAULT_INPUT_TYPE_MARK = -111111;
    /**
     * Shows the label, with its two-character prefix.
     */
    protected TextView mTextView;
    /**
     * Shows the chosen value, or the hint while it is empty; getText and setText work on this
     * view.
     */
    protected TextView mHintText;
    /**
     * Necessary icon is a red star(*).
     */
    protected boolean isNeccessaryIconShown = false;

    protected String hintText = "";
    protected String inputText = "";
    protected String presentText = "";
    /**
     * Overwritten in initXMLAttrs, where the fallback is 45 pixels.
     */
    protected float editTextSize = 10;
    protected float presentTextSize = 10;
    protected int hintColor = 0;
    protected int presentTextColor = 0;
    protected int editTextColor = 0;
    protected int editTextOffset = 0;
    protected boolean editTextSingleLine = false;


    protected Context context;

    public NameLySelectableText(Context context) {
        this(context, null);
    }


    public NameLySelectableText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attribute set named u_biz_NamelyEditableText is read here.
     */
    public NameLySelectableText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.u_biz_NamelyEditableText, defStyle, 0);
        initXMLAttrs(a);

        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.u_biz_coop_publish_select_textview, this);
        init();
    }

    /**
     * A label or hint made only of whitespace counts as blank. recycle in finally returns the
     * TypedArray even if a later lookup throws.
     */
    protected void initXMLAttrs(TypedArray a) {
        presentText = a.getString(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_present_text);
        if (presentText == null || presentText.trim().equals("")) {
            presentText = DEFAULT_PRESENT_TEXT;
        }
        hintText = a.getString(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_hint);
        if (hintText == null || hintText.trim().equals("")) {
            hintText = DEFAULT_HINT;
        }
        try {
            isNeccessaryIconShown = a.getBoolean(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_need_necessary_mark, false);
            editTextSize = a.getDimensionPixelSize(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_edit_text_size,45);
            presentTextSize = a.getDimensionPixelSize(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_present_text_size,45);
            editTextColor = a.getColor(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_editable_text_color, Color.parseColor("#666777"));
            presentTextColor = a.getColor(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_present_text_color, Color.parseColor("#bbbccc"));
            hintColor = a.getColor(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_hint_text_color, Color.parseColor("#bbbccc"));
            editTextOffset = a.getDimensionPixelOffset(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_editable_text_offset, DEFAULT_OFFSET_VALUE);

        } finally {
            a.recycle();
        }

    }

    protected void init() {
        mTextView = (TextView) findViewById(R.id.u_biz_present_text);
        // The sizes are already pixels from getDimensionPixelSize, so COMPLEX_UNIT_PX stops
        // Android from scaling them again.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, presentTextSize);
        mTextView.setTextColor(presentTextColor);
        // The spannable call on the next line replaces this plain text.
        mTextView.setText(presentText);
        setSpannableTextToPresentTextView();
        mHintText = (TextView) findViewById(R.id.u_biz_input_text);
        mHintText.setHintTextColor(hintColor);
        mHintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize);
        mHintText.setTextColor(editTextColor);
        mHintText.setHint(hintText);
        if (editTextOffset == DEFAULT_OFFSET_VALUE) {
            editTextOffset = ScreenTools.instance(getContext()).dip2px(DEFAULT_OFFSET_VALUE_IN_DP);
        }
        // Only left padding is set; the top, right and bottom padding become zero.
        mHintText.setPadding(editTextOffset, 0, 0, 0);
        mHintText.setOnClickListener(new MyHintTextOnClickListener());
    }

    /**
     * The label always gets a two-character prefix, "* " or two spaces, and the first character is
     * colored red. For the label "Name" with the star shown, the view shows "* Name" with only
     * index 0 red. Without the star, the red applies to a space and is invisible.
     */
    protected void setSpannableTextToPresentTextView() {
        SpannableString str;
        if (isNeccessaryIconShown) {
            str = new SpannableString(STAR_MARK + " " + presentText);
        } else {
            str = new SpannableString(" " + " " + presentText);
            // This 3-pixel padding applies only in the no-star case.
            mTextView.setPadding(3, 0, 0, 0);//make it Align hintText
        }
        str.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(str);
    }

    /**
     * Replaces any earlier listener; subclasses may also set the protected field directly.
     */
    public void setOnSelectBarClickedListener(OnSelectBarClickedListener mOnSelectedBarClickedListener) {
        this.mOnSelectedBarClickedListener = mOnSelectedBarClickedListener;
    }

    /**
     * Calls setText, not setHint, on the value view, so the given string replaces the hint on
     * screen.
     */
    public void setHintText(String hintText) {
        mHintText.setText(hintText);
    }

    /**
     * Returns an empty string while only the hint is showing.
     */
    public String getText() {
        return mHintText.getText().toString();
    }

    public void setText(String text) {
        if (mHintText != null) {
            mHintText.setText(text);
        }
    }

    /**
     * TextView.setTextSize(float) reads the size as sp, unlike the pixel sizes applied in init.
     */
    public void setTextSize(float size) {
        mTextView.setTextSize(size);
        mHintText.setTextSize(size);
    }

    protected OnSelectBarClickedListener mOnSelectedBarClickedListener;

    private class MyHintTextOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Taps before a listener is set do nothing.
            if (mOnSelectedBarClickedListener != null) {
                mOnSelectedBarClickedListener.onClicked();
            }
        }
    }

    public interface OnSelectBarClickedListener {
        public void onClicked();
    }

}
