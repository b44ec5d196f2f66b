/*
 * Combines a label TextView and an input EditText, inflated from one layout, into a single form
 * cell configured from XML attributes. The three-argument constructor, which the others chain to,
 * reads the attributes into the protected fields, inflates the layout and then calls init() to
 * apply them. Init has to run last because it looks up the inflated children and reads those
 * fields. The value -111111 marks an attribute that was not set, so init skips the matching
 * EditText setting; a missing offset instead becomes 17dp. The label is rebuilt as a span with a
 * red first character whenever the present text or the required flag changes.
 */
package com.brivazo.uni.biz.widget.cooperation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.Spannable;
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
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.biz.R;

/*
 * 这是一个通用的双Text视图
 * 有一个信息展示的Text,同时有一个编辑的Text
 */
public class NamelyEditableText  extends RelativeLayout {

	private final static String DEFAULT_PRESENT_TEXT = "内容";
	private final static String DEFAULT_HINT = "请输入";
	private final static String STAR_MARK = "*";
	/**
	 * Sentinel shared by several unrelated int attributes, checked against each one in init().
	 */
	private final static int DEFAULT_INPUT_TYPE_MARK = -111111;
	private final static int DEFAULT_EDIT_TEXT_OFFSET_IN_DP = 17;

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
	protected int editTextMaxLength = DEFAULT_INPUT_TYPE_MARK;
	protected int editTextInputType = DEFAULT_INPUT_TYPE_MARK;
	protected int editTextImeOption = DEFAULT_INPUT_TYPE_MARK;
	protected int editTextNextRef = DEFAULT_INPUT_TYPE_MARK;
	protected boolean editTextSingleLine = false;
	protected boolean shouldEllipsizeEnd = false;

	protected EditText mEditText;
	protected TextView mTextView;
	protected Context context;

	/**
	 * 这是一个特殊需求的暴露最大长度的Filter
	 */
	private class NameLengthFilter implements InputFilter {
		/**
		 * Limit in UTF-16 chars, so a character outside the basic plane uses two of it.
		 */
		int MAX_EN;

		public NameLengthFilter(int mAX_EN) {
			try {
				Class<BreakPreverified> c = BreakPreverified.class;
			} catch (Throwable e) {
			}
			MAX_EN = mAX_EN;
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
			// Counts the current text outside the replaced range plus the inserted text, and
			// truncates the insertion to the remaining room.
			int destCount = dest.length() - (dend - dstart);
			int sourceCount = end - start;
			if (destCount + sourceCount > MAX_EN) {
				// Example with a limit of 10: the field holds 8, nothing is selected and 5 chars
				// are pasted, so destCount 8 + sourceCount 5 = 13 > 10 and keep = 2, so only the
				// first 2 pasted chars are inserted.
				int keep = MAX_EN - destCount;
				// Dropping a trailing high surrogate stops a surrogate pair from being cut in half
				// at the limit.
				if (keep > 0 && Character.isHighSurrogate(source.charAt(start + keep - 1))) {
					keep--;
				}
				// When there is no room left, the insertion is rejected entirely by returning an
				// empty string.
				return keep <= 0 ? "" : source.subSequence(start, start + keep);
			} else {
				return source;
			}
		}
	}

	public NamelyEditableText(Context context) {
		this(context, null);
		try {
			Class<BreakPreverified> c = BreakPreverified.class;
		} catch (Throwable e) {
		}
		this.context = context;
	}

	public NamelyEditableText(Context context, AttributeSet attrs){
		this(context, attrs, 0);
		this.context = context;
	}

	public NamelyEditableText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// The array is recycled in initXMLAttrs' finally block, so it must not be used after that
		// call.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.u_biz_NamelyEditableText, defStyle, 0);
		initXMLAttrs(a);

		this.context = context;
		LayoutInflater.from(context).inflate(
				R.layout.u_biz_coop_publish_input_et, this);
		init();
	}

	protected void initXMLAttrs(TypedArray a) {

		//FormCellText
		presentText = a.getString(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_present_text);
		// Blank or whitespace-only values fall back to the default label, and the same holds for
		// the hint below.
		if (null == presentText || presentText.trim().equals("")) {
			presentText = DEFAULT_PRESENT_TEXT;
		}

		//FormCellHint
		hintText = a.getString(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_hint);
		if (null == hintText || hintText.trim().equals("")) {
			hintText = DEFAULT_HINT;
		}
		try {
			//isNeedStarMark
			isNeccessaryIconShown = a.getBoolean(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_need_necessary_mark, false);

			// The fallback of 45 is in pixels, matching the COMPLEX_UNIT_PX used when init applies
			// these sizes.
			editTextSize = a.getDimensionPixelSize(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_edit_text_size, 45);
			presentTextSize = a.getDimensionPixelSize(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_present_text_size, 45);

			int defaultTextColor = Color.parseColor("#666777");
			editTextColor = a.getColor(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_editable_text_color, defaultTextColor);

			int presentTextColor = Color.parseColor("#bbbccc");
			this.presentTextColor = a.getColor(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_present_text_color, presentTextColor);

			int hintColor = Color.parseColor("#bbbccc");
			this.hintColor = a.getColor(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_hint_text_color, hintColor);

			editTextInputType = a.getInt(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_editable_text_inputtype, DEFAULT_INPUT_TYPE_MARK);
			// The sentinel doubles as a default pixel offset here, and init swaps it for 17dp.
			editTextOffset = a.getDimensionPixelOffset(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_editable_text_offset, DEFAULT_INPUT_TYPE_MARK);
			editTextImeOption = a.getInt(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_imeOptions, DEFAULT_INPUT_TYPE_MARK);
			editTextNextRef = a.getResourceId(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_nextFocusForward, DEFAULT_INPUT_TYPE_MARK);
			// Read as a character limit for NameLengthFilter, not as an ems width.
			editTextMaxLength = a.getInt(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_editable_text_maxEms, DEFAULT_INPUT_TYPE_MARK);
			editTextSingleLine = a.getBoolean(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_editable_text_single_line, false);

			shouldEllipsizeEnd = a.getBoolean(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_editable_text_eclipse_end, false);

		} finally {
			a.recycle();
		}
	}

	protected void init() {
		// This needs the layout inflated first, because both children come from it.
		mTextView = (TextView) findViewById(R.id.u_biz_present_text);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,  presentTextSize);
		mTextView.setTextColor(presentTextColor);
		// The plain text is replaced on the next line by the spanned version.
		mTextView.setText(presentText);
		setSpannableTextToPresentTextView();
		mEditText = (EditText) findViewById(R.id.u_biz_input_text);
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

		//editTextInputTypeWidget
		if (DEFAULT_INPUT_TYPE_MARK != editTextInputType) {
			mEditText.setInputType(editTextInputType);
		}

		//editTextImeOptionWidget
		if (DEFAULT_INPUT_TYPE_MARK != editTextImeOption) {
			mEditText.setImeOptions(editTextImeOption);
		}

		//editTextNextRefWidget
		if (DEFAULT_INPUT_TYPE_MARK != editTextNextRef) {
			mEditText.setNextFocusForwardId(editTextNextRef);
		}

		//editMaxLength
		if (DEFAULT_INPUT_TYPE_MARK != editTextMaxLength) {
			InputFilter[] filters = {new NameLengthFilter(editTextMaxLength)};
			// This replaces any filters the EditText already had from its layout.
			mEditText.setFilters(filters);
		}

		if(DEFAULT_INPUT_TYPE_MARK == editTextOffset){
			editTextOffset = ScreenTools.instance(getContext()).dip2px(DEFAULT_EDIT_TEXT_OFFSET_IN_DP);
		}
		// Only the left padding comes from the offset, and the other three sides are forced to 0.
		mEditText.setPadding(editTextOffset, 0, 0, 0);

	}

	protected void setSpannableTextToPresentTextView() {
		SpannableString spanText;
		// For example, a present text of "Name" gives "* Name" with a red star and no padding.
		if (isNeccessaryIconShown) { // text should be displayed as: *xxxxx
			spanText = new SpannableString(STAR_MARK + " " + presentText);
			mTextView.setPadding(0, 0, 0, 0);
		} else { //text should be displayed as xxxxx
			// The first character is a space here, so the red span below has nothing visible to
			// colour, and a 3px left padding is used instead.
			spanText = new SpannableString("  " + presentText);
			mTextView.setPadding(3, 0, 0, 0);
		}
		// The span covers only index 0, which is the star or the leading space.
		spanText.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
		mTextView.setText(spanText);	
	}

	public void setIsNeccessaryIconShown(boolean isNeccessaryIconShown) {
		this.isNeccessaryIconShown = isNeccessaryIconShown;
		// The label is rebuilt at once so the mark shows or hides without another call.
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
		// This returns the field that only setInputText updates, so text typed by the user is not
		// reflected; getText reads the live content.
		return StringUtil.getNonNullString(inputText);
	}

	public void setInputText(String inputText) {
		this.inputText = inputText;
		mEditText.setText(inputText);
	}

	public String getPresentText() {
		return StringUtil.getNonNullString(presentText);
	}

	public void setPresentText(String presentText) {
		// Java string concatenation turns a null value into the label text "null".
		this.presentText = presentText;
		setSpannableTextToPresentTextView();
	}


	public EditText getmEditText() {
		return mEditText;
	}

	public TextView getmTextView() {
		return mTextView;
	}

	/**
	 * @return the text
	 */
	public  String getText() {
		return mEditText.getText().toString();
	}

	/**
	 * @param text the text to set
	 */
	public void setText(String text) {
		// A null is ignored and the current content kept; unlike setInputText, the inputText field
		// is not updated.
		if(mEditText != null && text != null)
		{
			mEditText.setText(text);
		}
	}
}
