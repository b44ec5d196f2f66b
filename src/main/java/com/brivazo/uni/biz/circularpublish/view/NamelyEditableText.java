/*
 * A form row built from an inflated layout: a label TextView, an EditText and a third TextView
 * with id unit, all restyled from custom XML attributes. The constructor reads every attribute
 * into fields in initXMLAttrs, inflates the layout, then init applies the fields to the child
 * views. This order matters because init needs the inflated children and the fields it applies.
 * Optional settings hold the sentinel -111111 until XML supplies a value, and init applies only
 * non-sentinel values. The label is always rendered by setSpannableTextToPresentTextView, which
 * adds a "*" or blank prefix, so later setters re-run it.
 */
package com.brivazo.uni.biz.circularpublish.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.circularpublish.presenter.ICircularAdapter;

public class NamelyEditableText extends RelativeLayout {
	
	private static final String 	STAR_MARK = "*";
	
	private static final int 		DEFAULT_EDIT_TEXT_OFFSET_IN_DP = 17;
	
    /**
     * Marks "not set in XML" for input type, IME options, next-focus id, max length and left
     * offset. A real attribute value equal to -111111 would be treated as absent.
     */
    private static final int 		DEFAULT_INPUT_TYPE_MARK = -111111;
    
    /**
     * These are used when the attribute is missing or only whitespace.
     */
    private static final String 	DEFAULT_PRESENT_TEXT = "内容";
    private static final String 	DEFAULT_HINT = "请输入";
    
    /**
     * Created only when a max length attribute is given; otherwise it stays null,
     * updateMaxTextLength does nothing and getMaxTextLength returns -1.
     */
    protected NameLengthFilter nameLengthFilter;
    
    protected Context context;
    
    protected ICircularAdapter iCircularAdapter;
    
    protected boolean isNeccessaryIconShown = false;

    protected String 	hintText = "";
    /**
     * Changed only by setInputText; typing in the EditText does not update it.
     */
    protected String 	inputText = "";
    protected String 	presentText = "";
    
    /**
     * Pixel sizes applied with COMPLEX_UNIT_PX; initXMLAttrs replaces these initializers with a 45
     * px default.
     */
    protected float 	editTextSize = 10;
    protected float 	presentTextSize = 10;
    
    protected int 	hintColor = 0;
    protected int 	presentTextColor = 0;
    protected int 	editTextColor = 0;
    protected int 	editTextOffset = 0;

    protected int editTextMaxLength = DEFAULT_INPUT_TYPE_MARK;
    protected int editTextInputType = DEFAULT_INPUT_TYPE_MARK;
    protected int editTextImeOption = DEFAULT_INPUT_TYPE_MARK;
    protected int editTextNextRef = DEFAULT_INPUT_TYPE_MARK;

    protected boolean editTextSingleLine = false;
    protected boolean shouldEllipsizeEnd = false;
    
    protected EditText mEditText;
    protected TextView mTextView;
    
    protected TextView mThirdTextView;
    
    protected RelativeLayout root;
    
    public NamelyEditableText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// With the two-argument constructor defStyle is 0, and the one-argument constructor passes
		// null attrs, so every attribute falls back to the defaults below.
		TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.u_biz_NamelyEditableText, defStyle, 0);
        initXMLAttrs(attributes);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.u_biz_coop_publish_input_et, this);
		
		root = (RelativeLayout)findViewById(R.id.root);
		init();
	}
    
    public NamelyEditableText(Context context) {
    	this(context, null);
    	if (Boolean.FALSE) {
    		try {
    			Class<BreakPreverified> c = BreakPreverified.class;
    		} catch (Throwable e) {}
    	}
    	this.context = context;
    }
    
    public NamelyEditableText(Context context, AttributeSet attrs) {
    	this(context, attrs, 0);
    	this.context = context;
    }
    
    protected void initXMLAttrs(TypedArray attributes) {
        presentText = attributes
                .getString(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_present_text);
        if(presentText == null || presentText.trim().equals(""))
        	presentText = DEFAULT_PRESENT_TEXT;
        
        hintText = attributes.getString(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_hint);
        
        if(hintText == null || hintText.trim().equals(""))
        	hintText = DEFAULT_HINT;
        
        // The finally block recycles the TypedArray even if a getter throws; it must not be read
        // after that.
        try {
	         isNeccessaryIconShown = attributes.getBoolean(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_need_necessary_mark, false);
	         editTextSize = attributes.getDimensionPixelSize(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_edit_text_size, 45);
	         presentTextSize = attributes.getDimensionPixelSize(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_present_text_size, 45);
	         editTextColor = attributes.getColor(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_editable_text_color, Color.parseColor("#333333"));
	         presentTextColor = attributes.getColor(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_present_text_color, Color.parseColor("#666666"));
	         hintColor = attributes.getColor(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_hint_text_color, Color.parseColor("#d9d9d9"));
	         editTextInputType = attributes.getInt(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_editable_text_inputtype, DEFAULT_INPUT_TYPE_MARK);
	         // The sentinel default lets init tell "absent" apart from an explicit 0 offset and
	         // substitute 17 dp.
	         editTextOffset = attributes.getDimensionPixelOffset(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_editable_text_offset, DEFAULT_INPUT_TYPE_MARK);
	        
	         editTextImeOption = attributes.getInt(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_imeOptions, DEFAULT_INPUT_TYPE_MARK);
	         editTextNextRef = attributes.getResourceId(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_nextFocusForward, DEFAULT_INPUT_TYPE_MARK);
	         // The value is used as a character count for NameLengthFilter, not as an ems width.
	         editTextMaxLength  = attributes.getInt(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_editable_text_maxEms, DEFAULT_INPUT_TYPE_MARK);
	         editTextSingleLine = attributes.getBoolean(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_editable_text_single_line, false);
	         shouldEllipsizeEnd = attributes.getBoolean(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_editable_text_eclipse_end, false);
	        	
        } finally {
            attributes.recycle();
        }
    }
    
    protected void init() {
    	
        mTextView = (TextView) findViewById(R.id.u_biz_present_text);
        
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, presentTextSize);
        
        mTextView.setTextColor(presentTextColor);
        mTextView.setText(presentText);
        // Height is forced to WRAP_CONTENT whatever the layout XML says; new params are built only
        // if the view has none.
        LayoutParams layoutParams = (LayoutParams) mTextView.getLayoutParams();
        if(layoutParams == null) {
        	layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        mTextView.setLayoutParams(layoutParams);
        // Replaces the plain text set above with the prefixed label, so mTextView must already be
        // assigned here.
        setSpannableTextToPresentTextView();
        
        mEditText = (EditText) findViewById(R.id.u_biz_input_text);

        mEditText.setHintTextColor(hintColor);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize);
        mEditText.setTextColor(editTextColor);
        mEditText.setHint(hintText);
        
        mThirdTextView = (TextView) findViewById(R.id.unit);
        LayoutParams thirdLayoutParams = (LayoutParams) mThirdTextView.getLayoutParams();
        if(thirdLayoutParams == null) {
        	thirdLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        thirdLayoutParams.height = LayoutParams.WRAP_CONTENT;
        mThirdTextView.setLayoutParams(thirdLayoutParams);
        if(shouldEllipsizeEnd) 
        	mEditText.setEllipsize(TextUtils.TruncateAt.END);

        if (editTextSingleLine)
        	mEditText.setSingleLine(true);

        // Each EditText setting below is applied only when XML provided it, leaving the layout's
        // own value in place otherwise.
        if(DEFAULT_INPUT_TYPE_MARK != editTextInputType) {
        	mEditText.setInputType(editTextInputType);
        }
        
        if (DEFAULT_INPUT_TYPE_MARK != editTextImeOption)
        {
            mEditText.setImeOptions(editTextImeOption);
        }

        if (DEFAULT_INPUT_TYPE_MARK != editTextNextRef)
        {
            mEditText.setNextFocusForwardId(editTextNextRef);
        }
        
        if(DEFAULT_INPUT_TYPE_MARK != editTextMaxLength) {
        	nameLengthFilter = new NameLengthFilter(editTextMaxLength);
			InputFilter[] filters = {nameLengthFilter};
            // setFilters replaces any filters the layout XML gave the EditText.
            mEditText.setFilters(filters);
        }
        if (DEFAULT_INPUT_TYPE_MARK == editTextOffset)
        {
            // Converts the 17 dp default to pixels for the current screen.
            editTextOffset = ScreenTools.instance(getContext()).dip2px(DEFAULT_EDIT_TEXT_OFFSET_IN_DP);
        }
        // Only the left padding is kept; top, right and bottom padding from the layout are reset
        // to 0.
        mEditText.setPadding(editTextOffset, 0, 0, 0);
    }
    
    /**
     * Changes the limit in place on the existing filter; text already longer than the new limit is
     * not trimmed, because filters only see new input.
     */
    public void updateMaxTextLength(int editTextMaxLength) {
    	if(nameLengthFilter != null) {
    		nameLengthFilter.updateMaxLength(editTextMaxLength);
    	}
    }
    
    public int getMaxTextLength() {
    	if (null != nameLengthFilter)
		    return nameLengthFilter.getMAX_EN();
        return -1;
    }

    /**
     * Limits the EditText to MAX_EN UTF-16 chars, so a character outside the Basic Multilingual
     * Plane counts as two.
     */
    public static class NameLengthFilter implements InputFilter {
		int MAX_EN;

		public NameLengthFilter(int mAX_EN) {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {}
			}
			MAX_EN = mAX_EN;
		}

		/**
		 * 动态更新最大长度
		 */
		public void updateMaxLength(int maxLength) {
			MAX_EN = maxLength;
		}

		public int getMAX_EN() {
			return MAX_EN;
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			// An insertion that does not fit is truncated to the remaining room. With MAX_EN 10 and
			// 8 chars present, pasting 3 chars inserts the first 2. The characters being replaced
			// by a selection are not counted toward the limit.
			int destCount = dest.toString().length() - (dend - dstart);
			// Counts the inserted chars; dest length minus the replaced range is the text that
			// will remain.
			int sourceCount = end - start;

			if (destCount + sourceCount > MAX_EN) {
				int keep = MAX_EN - destCount;
				// Drops a trailing high surrogate so a pair is not split. With MAX_EN 5, 4 chars
				// present and an emoji pasted, keep is 1, the first char is a high surrogate, keep
				// becomes 0 and nothing is inserted.
				if (keep > 0 && Character.isHighSurrogate(source.charAt(start + keep - 1))) {
					keep--;
				}
				// Returning "" rejects the insertion; returning source unchanged below accepts it
				// as typed.
				return keep <= 0 ? "" : source.subSequence(start, start + keep);
			} else {
				return source;
			}
		}
	}
    
    /**
     * The label gets "* " when required, or two spaces otherwise, so the label text has a leading
     * prefix in both cases.
     */
    protected void setSpannableTextToPresentTextView() {
    	SpannableString spanText;
        if (isNeccessaryIconShown) {
	    	spanText = new SpannableString(STAR_MARK  + " " + presentText);
	    	mTextView.setPadding(0, 0, 0, 0);
	    } else {
	    	
	    	// The 3 px padding is set only in this branch and is cleared if the star is shown
	    	// later.
	    	spanText = new SpannableString("  " + presentText);
            mTextView.setPadding(3, 0, 0, 0);
	    }
        mTextView.setText(spanText);
    }
    
    /**
     * Re-renders the label at once, also resetting its left padding.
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

	/**
	 * Returns the last value given to setInputText, not what the user typed; getText reads the
	 * live field.
	 */
	public String getInputText() {
		return StringUtil.getNonNullString(inputText);
	}

	public void setInputText(String inputText) {
		this.inputText = inputText;
		mEditText.setText(inputText);
	}
	
	public String getPresentText() {
		return StringUtil.getNonNullString(presentText);
	}
	
	/**
	 * Goes through the span method so the star or blank prefix is kept.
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
     * A null text is ignored and the current content stays; inputText is not updated here.
     */
    public void setText(String text) {
        if (null != mEditText && null != text) {
            mEditText.setText(text);
        }
    }
}
