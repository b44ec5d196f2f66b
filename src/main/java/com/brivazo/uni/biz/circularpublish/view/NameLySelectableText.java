/*
 * A selectable form row with a title label, a value view that shows a hint or the chosen text, and
 * an arrow, inflated from a layout resource. Its appearance comes from XML attributes with coded
 * defaults, which are read before the layout is inflated and applied in init. Tapping the value
 * view calls the registered OnSelectBarClickedListener, and the value reaches the adapter only
 * when that view loses focus, not on each change. setData rebinds the title and applies fixed
 * styling, while setSavedData and setText fill in the value.
 */
package com.brivazo.uni.biz.circularpublish.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.circularpublish.data.modles.CircularPublishItem;
import com.brivazo.uni.biz.circularpublish.extra.IExtraRules;
import com.brivazo.uni.biz.circularpublish.presenter.ICircularAdapter;

import java.util.HashMap;

public class NameLySelectableText<T extends View> extends RelativeLayout
		implements ICircularItemView<T> {
	/**
	 * Fallback label used when the attribute is missing or holds only whitespace.
	 */
	private static final String DEFAULT_PRESENT_TEXT = "内容";
	/**
	 * Fallback hint, used under the same rule as the label.
	 */
	private static final String DEFAULT_HINT = "请选择";
	/**
	 * Prefix added to the label when the necessary-mark attribute is true.
	 */
	private static final String STAR_MARK = "*";
	private static final int DEFAULT_INPUT_TYPE_MARK = -111111;

	/**
	 * Sentinel default for the offset attribute, and init swaps it for 17dp converted to pixels
	 * when the attribute was not given.
	 */
	private static final int DEFAULT_OFFSET_VALUE = -112233;
	private static final int DEFAULT_OFFSET_VALUE_IN_DP = 17;

	/**
	 * These fields are filled by initXMLAttrs before init applies them to the views.
	 */
	protected boolean isNeccessaryIconShown = false;
	protected String hintText = "";
	protected String inputText = "";
	protected String presentText = "";
	protected float editTextSize = 10.f;
	protected float presentTextSize = 10.f;

	protected int hintColor = 0x00000000;
	protected int presentTextColor = 0x00000000;
	protected int editTextColor = 0x00000000;

	protected int editTextOffset = 0;
	protected boolean editTextSingleLine = false;
	protected boolean hintGravityLeft = false;

	protected TextView mTextView;
	protected TextView mHintText;
	protected Context context;

	protected ImageView mArrowImageView;
	protected OnSelectBarClickedListener mOnSelectedBarClickedListener;
	protected ICircularAdapter iCircularAdapter;
	protected CircularPublishItem itemData;
	protected CircularPublishItem itemDatas;
	protected int position;

	public NameLySelectableText(Context context) {
		this(context, null);
	}

	public NameLySelectableText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The order matters: attributes are read first, then the layout is inflated, then init looks
	 * up the inflated views and applies the attribute values to them.
	 */
	public NameLySelectableText(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Reads the NamelyEditableText styleable, so this view takes the same attribute set.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.u_biz_NamelyEditableText, defStyleAttr, 0);
		initXMLAttrs(a);
		this.context = context;
		/**
		 * 在这里引用布局文件
		 */
		LayoutInflater.from(context).inflate(
				R.layout.u_biz_coop_publish_select_textview, this);
		init();
	}

	protected void initXMLAttrs(TypedArray a) {
		// getString returns null for an absent attribute, and the trim check treats
		// whitespace-only text as absent too.
		presentText = a
				.getString(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_present_text);
		if ((presentText == null) || presentText.trim().equals("")) {
			presentText = DEFAULT_PRESENT_TEXT;
		}

		hintText = a.getString(R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_hint);
		if ((hintText == null) || hintText.trim().equals("")) {
			hintText = DEFAULT_HINT;
		}

		// The finally block recycles the TypedArray even if one of these reads throws.
		try {
			isNeccessaryIconShown = a
					.getBoolean(
							R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_need_necessary_mark,
							false);

			// The size is in pixels, with a default of 45, which is why init sets it with
			// COMPLEX_UNIT_PX.
			editTextSize = a
					.getDimensionPixelSize(
							R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_edit_text_size,
							45);

			presentTextSize = a
					.getDimensionPixelSize(
							R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_present_text_size,
							45);

			editTextColor = a
					.getColor(
							R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_editable_text_color,
							Color.parseColor("#333333"));

			presentTextColor = a
					.getColor(
							R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_present_text_color,
							Color.parseColor("#666666"));

			hintColor = a
					.getColor(
							R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_hint_text_color,
							Color.parseColor("#d9d9d9"));

			// Returns the sentinel when the attribute is absent, so init can tell "not given"
			// apart from a real offset of 0.
			editTextOffset = a
					.getDimensionPixelOffset(
							R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_editable_text_offset,
							DEFAULT_OFFSET_VALUE);

			hintGravityLeft = a
					.getBoolean(
							R.styleable.u_biz_NamelyEditableText_u_biz_namelyet_hint_gravity_left,
							false);
		} finally {
			a.recycle();
		}

	}

	protected void init() {
		mTextView = (TextView) findViewById(R.id.u_biz_present_text);
		mArrowImageView = (ImageView) findViewById(R.id.to_select_arrow);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, presentTextSize);
		mTextView.setTextColor(presentTextColor);
		mTextView.setText(presentText);
		// Replaces the plain text set just above with the prefixed version.
		setSpannableTextToPresentTextView();

		mHintText = (TextView) findViewById(R.id.u_biz_input_text);
		mHintText.setHintTextColor(hintColor);
		mHintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize);
		mHintText.setTextColor(editTextColor);
		mHintText.setHint(hintText);
		// Gravity changes only when the flag is true, and otherwise the layout's own gravity
		// stays.
		if (hintGravityLeft) {
			mHintText.setGravity(Gravity.LEFT);
		}

		// With no offset attribute, the sentinel is replaced by 17dp converted to pixels, for
		// example 34px at a density of 2.
		if (editTextOffset == DEFAULT_OFFSET_VALUE) {
			editTextOffset = ScreenTools.instance(getContext()).dip2px(
					DEFAULT_OFFSET_VALUE_IN_DP);
		}
		// Only the left padding is set, and any other padding becomes 0.
		mHintText.setPadding(editTextOffset, 0, 0, 0);

		mHintText.setOnClickListener(new MyHintTextOnClickListener());

		// 加入焦点改变事件
		mHintText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Reports the current value to the adapter when focus leaves, and only if an
				// adapter is set.
				if (iCircularAdapter != null && !hasFocus) {
					iCircularAdapter.onDataChanged(position,
							mHintText.getText().toString());
				}
			}
		});

	}

	protected void setSpannableTextToPresentTextView() {
		SpannableString originalString;
		// With the mark, the label becomes "* Name". Without it, the label becomes two spaces plus
		// "Name" and gets a 3px left padding.
		if (isNeccessaryIconShown) {
			originalString = new SpannableString(STAR_MARK + " " + presentText);
		} else {
			originalString = new SpannableString("  " + presentText);

			mTextView.setPadding(3, 0, 0, 0);
		}

		mTextView.setText(originalString);
	}

	private class MyHintTextOnClickListener implements
			android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (mOnSelectedBarClickedListener != null) {
				mOnSelectedBarClickedListener.onClicked();
			}
		}
	}

	/**
	 * Implemented by the owner to open whatever picker fills in this row.
	 */
	public interface OnSelectBarClickedListener {
		public void onClicked();
	}

	public void setOnSelectBarClickedListener(
			OnSelectBarClickedListener onSelectedBarClickedListener) {
		mOnSelectedBarClickedListener = onSelectedBarClickedListener;
	}

	/**
	 * Despite the name, this sets the shown text, not the hint. Unlike setText, it does not check
	 * for a null view.
	 */
	public void setHintText(String text) {
		mHintText.setText(text);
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
	 * The size is in the default unit for both views and overrides the pixel sizes applied in
	 * init.
	 */
	public void setTextSize(float size) {
		mTextView.setTextSize(size);
		mHintText.setTextSize(size);
	}

	@Override
	public HashMap<String, String> submit() {
		return null;
	}

	@Override
	public T getView() {
		return null;
	}

	@Override
	public void setData(int position, CircularPublishItem itemData) {
		// A null item leaves the previous binding untouched.
		if (itemData == null) {
			return;
		}
		this.position = position;
		this.itemData = itemData;
		// The item title replaces the label text set in init.
		mTextView.setText(itemData.getTitle());
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mTextView.setTextColor(Color.parseColor("#333333"));
		mHintText.setHintTextColor(Color.parseColor("#d9d9d9"));
		mHintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mHintText.setTextColor(Color.parseColor("#666666"));

		// 50dp minimum heights and 16dp horizontal padding are converted to pixels with
		// ScreenTools.
		mTextView.setMinimumHeight(ScreenTools.instance().dip2px(50));
		setMinimumHeight(ScreenTools.instance().dip2px(50));
		setPadding(ScreenTools.instance().dip2px(16), 0,
				ScreenTools.instance().dip2px(16), 0);
	}

	@Override
	public void setSavedData(String jsonString) {
		// Sets the value text directly, and the adapter hears about it only on a later loss of
		// focus.
		mHintText.setText(jsonString);
	}

	@Override
	public void setAdapter(ICircularAdapter adapter) {
		iCircularAdapter = adapter;
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public void setExtraRules(IExtraRules extraRules) {
		
	}
}
