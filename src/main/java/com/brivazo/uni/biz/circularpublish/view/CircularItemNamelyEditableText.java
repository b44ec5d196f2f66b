/*
 * A form row that pairs a title label with an editable field for one circular item, configured
 * from JSON in the item's first content entry. init adds a watcher that sends every text change to
 * the adapter along with the row's position. setData rebinds the row to an item and resets the
 * input type, the numeric watcher and the filters so that a reused view drops the previous item's
 * settings. submit and isReady read the current text, and both rely on setData having bound an
 * item first.
 */
package com.brivazo.uni.biz.circularpublish.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.ixronex.utils.ScreenTools;
import com.bellano.view.PinkToast;
import com.brivazo.uni.biz.circularpublish.data.modles.CircularPublishItem;
import com.brivazo.uni.biz.circularpublish.extra.IExtraRules;
import com.brivazo.uni.biz.circularpublish.presenter.ICircularAdapter;
import com.brivazo.uni.biz.circularpublish.utils.LocalGsonGetter;
import com.brivazo.uni.biz.util.PositiveIntegerTextWatcher;

import java.util.HashMap;

public class CircularItemNamelyEditableText extends NamelyEditableText
		implements ICircularItemView<CircularItemNamelyEditableText> {

	private static final int INPUT_TYPE_NUMBER = 0x2;

	/**
	 * Stays null until setData receives a non-null item, and in that state submit returns null.
	 */
	private CircularPublishItem itemData;

	/**
	 * Sent with every text change so the adapter can tell which row changed.
	 */
	private int position;
	private ICircularAdapter adapter;

	/**
	 * Parsed again on each setData and supplies the hint, unit, maximum length and input type.
	 */
	private CircularEditTextContentDatas circularEditTextContentDatas;

	/**
	 * Captured right after super.init and before any setData changes it, so each bind can restore
	 * the field's original input type.
	 */
	private int defaultInputType;
	/**
	 * Present only while the bound item is numeric, and kept so the next setData can detach it.
	 */
	private PositiveIntegerTextWatcher integerWatcher;

	public CircularItemNamelyEditableText(Context context) {
		super(context);
	}

	/**
	 * Returns a one-entry map from the item key to the current text, or null if no item is bound.
	 */
	@Override
	public HashMap<String, String> submit() {
		HashMap<String, String> paramMap = null;
		if (itemData == null) {
			return null;
		}
		paramMap = new HashMap<String, String>();
		paramMap.put(itemData.getItemKey(), mEditText.getText().toString());
		return paramMap;
	}

	protected void init() {
		super.init();
		defaultInputType = mEditText.getInputType();

		// Fires on every change, including the setText in setSavedData, so restored text also
		// reaches the adapter.
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (adapter != null) {
					adapter.onDataChanged(position, mEditText.getEditableText()
							.toString());
				}
			}
		});

	}

	@Override
	public void setData(int position, CircularPublishItem itemData) {

		// A null item leaves the previous binding and styling untouched.
		if (itemData == null) {
			return;
		}
		// Expects the first content entry to be a JSON object whose fields match
		// CircularEditTextContentDatas, so content must not be empty.
		circularEditTextContentDatas = LocalGsonGetter.getGson().fromJson(
				itemData.getContent().get(0).toString(),
				CircularEditTextContentDatas.class);
		this.itemData = itemData;
		this.position = position;
		mTextView.setText(itemData.getTitle());
		mEditText.setHint(circularEditTextContentDatas.getHint());
		// Restoring the default type and removing the old numeric watcher stops a recycled row
		// from keeping number-only input from an earlier item.
		mEditText.setInputType(defaultInputType);
		mEditText.removeTextChangedListener(integerWatcher);
		integerWatcher = null;

		// view type 3: multi-line text, view type 2: single-line text
		if (itemData.getViewType() == 3) {
			mEditText.setSingleLine(false);
		} else if (itemData.getViewType() == 2) {
			mEditText.setSingleLine(true);
		}

		// Styling is fixed on every bind: 16sp text, 50dp minimum heights and 16dp horizontal
		// padding, converted to pixels through ScreenTools.
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mTextView.setTextColor(Color.parseColor("#333333"));
		mTextView.setGravity(Gravity.CENTER_VERTICAL);
		root.setGravity(Gravity.CENTER_VERTICAL);
		mEditText.setHintTextColor(Color.parseColor("#d9d9d9"));
		mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mEditText.setTextColor(Color.parseColor("#666666"));
		mEditText.setGravity(Gravity.CENTER_VERTICAL);
		mTextView.setMinimumHeight(ScreenTools.instance().dip2px(50));
		setMinimumHeight(ScreenTools.instance().dip2px(50));
		setPadding(ScreenTools.instance().dip2px(16), 0,
				ScreenTools.instance().dip2px(16), 0);

		// getUnit turns null into "", so this comparison is never made on null, and a unit shows
		// in the third view while no unit hides it completely.
		if (!circularEditTextContentDatas.getUnit().equals("")) {
			mThirdTextView.setText(circularEditTextContentDatas.getUnit());
			mThirdTextView.setVisibility(View.VISIBLE);
			mThirdTextView.setMinimumHeight(ScreenTools.instance()
					.dip2px(50));
		} else {
			mThirdTextView.setVisibility(View.GONE);
		}

		mEditText.setMinimumHeight(ScreenTools.instance().dip2px(50));

		// Starting from an empty array means the setFilters below clears any length filter left by
		// a previous item, and a maxLength of 0 or less applies no limit.
		InputFilter[] filters = new InputFilter[0];
		if (circularEditTextContentDatas.getMaxLength() > 0) {
			filters = new InputFilter[] { new NameLengthFilter(
					circularEditTextContentDatas.getMaxLength()) };
		}

		// content input type 1 means numbers only
		if (circularEditTextContentDatas.getInputType() == 1) {
			mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
			integerWatcher = new PositiveIntegerTextWatcher();
			mEditText.addTextChangedListener(integerWatcher);
		}

		mEditText.setFilters(filters);
	}

	@Override
	public CircularItemNamelyEditableText getView() {
		return this;
	}

	/**
	 * Setting the text triggers the watcher from init, which passes the restored value to the
	 * adapter.
	 */
	@Override
	public void setSavedData(String jsonString) {
		mEditText.setText(jsonString);
	}

	/**
	 * Gson fills this from the content JSON, and a missing numeric field stays 0, which means no
	 * length limit and plain text input.
	 */
	private class CircularEditTextContentDatas {
		private String unit;
		private int maxLength;
		private String hint;
		private int inputType;

		/**
		 * Returns "" for null or empty, so callers can compare it without a null check.
		 */
		public String getUnit() {
			return TextUtils.isEmpty(unit) ? "" : unit;
		}

		public void setUnit(String unit) {
			this.unit = unit;
		}

		public String getHint() {
			return TextUtils.isEmpty(hint) ? "" : hint;
		}

		public void setHint(String hint) {
			this.hint = hint;
		}

		public int getInputType() {
			return inputType;
		}

		public void setInputType(int inputType) {
			this.inputType = inputType;
		}

		public int getMaxLength() {
			return maxLength;
		}

		public void setMaxLength(int maxLength) {
			this.maxLength = maxLength;
		}
	}

	@Override
	public void setAdapter(ICircularAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean isReady() {
		// 当isNecessary为true时，edittext内容不可少
		boolean result = !(itemData.isIsNecessary() && mEditText
				.getEditableText().length() == 0);
		if (!result) {
			PinkToast.makeText(getContext(), itemData.getTitle() + "未填",
					Toast.LENGTH_SHORT).show();
		}
		return result;
	}

	@Override
	public void setExtraRules(IExtraRules extraRules) {

	}

}
