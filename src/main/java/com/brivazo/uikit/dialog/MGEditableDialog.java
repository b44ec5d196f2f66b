/*
 * Adds an editable text field to an MGDialog and gives callers access to its text. The builder's
 * build first calls applyDialogTheme, which picks the dialog theme and records the edit-text style
 * resource from it. It then calls setupViews, which inflates the edit field into the content
 * layout, applies the input type, the hint and the styled size, colors, background and cursor, and
 * attaches the field to the dialog. The dialog's getters and setters act on that field and do
 * nothing useful until it is attached.
 */
package com.brivazo.uikit.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgdialog.R;

import java.lang.reflect.Field;

public class MGEditableDialog extends MGDialog {

	private EditText mEditText;

	public MGEditableDialog(Context context) {
		super(context);
		if (Boolean.FALSE) {
			try {
				Class<BreakPreverified> c = BreakPreverified.class;
			} catch (Throwable e) {}
		}
	}

	public MGEditableDialog(Context context, int res) {
		super(context, res);
	}

	/**
	 * Returns an empty string rather than null when no field is attached, as with a dialog built
	 * through a constructor instead of the builder.
	 */
	public String getContent() {
		return mEditText == null ? "" : mEditText.getText().toString();
	}

	/**
	 * Calls made before setupViews has attached the field are silently dropped, and setHint below
	 * behaves the same way.
	 */
	public void setText(String text) {
		if (mEditText != null)
			mEditText.setText(text);
	}

	public void setHint(String hint) {
		if (mEditText != null)
			mEditText.setHint(hint);
	}

	@Override
	public void show() {
		super.show();
	}

	public static class DialogBuilder extends MGDialog.DialogBuilder {
		
		private String hintString;

		/**
		 * Set in applyDialogTheme and read in setupViews, so the theme must be applied first.
		 */
		private int dialogEditTextStyleID;
		
		/**
		 * Integer.MIN_VALUE marks that no input type was chosen, which keeps the layout's own
		 * input type.
		 */
		private int inputType = Integer.MIN_VALUE;

		public DialogBuilder(Context context) {
			super(context);
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}

		public DialogBuilder setHintString(String hintString) {
			this.hintString = hintString;
			return this;
		}
		
		public DialogBuilder setInputFormat(int inputType){
			this.inputType = inputType;
			return this;
		}

		public MGEditableDialog.DialogBuilder setHintString(int hintStringID) {
			this.hintString = context.getResources().getString(hintStringID);
			return this;
		}
		
		@Override
		protected void setupViews() {
			super.setupViews();

			LinearLayout content = (LinearLayout) dialogLayout
					.findViewById(R.id.content);
			TypedArray typedArray = context.obtainStyledAttributes(
					dialogEditTextStyleID, R.styleable.MGJDialogEditText);
			EditText editText = (EditText) mInflater.inflate(
					R.layout.view_dialog_edit, content).findViewById(
					R.id.dialog_edit);
			
			if(inputType != Integer.MIN_VALUE)
				editText.setInputType(inputType);

			if (!TextUtils.isEmpty(hintString))
				editText.setHint(hintString);

			// The dimension is already in pixels and is cast to int, so a styled 15.7px becomes
			// 15, and it is applied as COMPLEX_UNIT_PX to avoid scaling it a second time.
			int textSize = (int) typedArray.getDimension(
					R.styleable.MGJDialogEditText_android_textSize,
					Integer.MIN_VALUE);
			if (textSize != Integer.MIN_VALUE) {
				editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}

			int textColor = typedArray.getColor(
					R.styleable.MGJDialogEditText_android_textColor,
					Integer.MIN_VALUE);
			if (textColor != Integer.MIN_VALUE) {
				editText.setTextColor(textColor);
			}

			int hintColor = typedArray.getColor(
					R.styleable.MGJDialogEditText_android_textColorHint,
					Integer.MIN_VALUE);
			if (hintColor != Integer.MIN_VALUE) {
				editText.setHintTextColor(hintColor);
			}

			Drawable background = typedArray
					.getDrawable(R.styleable.MGJDialogEditText_android_background);
			if (background != null)
				editText.setBackgroundDrawable(background);

			int cursorResId = typedArray.getResourceId(
					R.styleable.MGJDialogEditText_android_textCursorDrawable,
					Integer.MIN_VALUE);

			// TextView offers no public setter for the cursor drawable, so it is set via reflection
			if (cursorResId != Integer.MIN_VALUE) {
				// On failure the stack trace is only printed and the default cursor stays in
				// place.
				try {
					Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
					f.setAccessible(true);
					f.set(editText, cursorResId);
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}

			// The dialog is cast to MGEditableDialog because build is the only shown place that
			// creates it.
			typedArray.recycle();

			((MGEditableDialog) dialog).mEditText = editText;
		}

		@Override
		protected int applyDialogTheme() {
			int theme = super.applyDialogTheme();
			TypedArray typedArray = context.obtainStyledAttributes(theme,
					R.styleable.MGJDialog);
			// Falls back to R.style.MGJDialogEditText when the theme defines no
			// dialogEditTextStyle.
			dialogEditTextStyleID = typedArray.getResourceId(
					R.styleable.MGJDialog_dialogEditTextStyle,
					R.style.MGJDialogEditText);
			typedArray.recycle();
			return theme != 0 ? theme : R.style.MGJDialogDefault;
		}

		@Override
		public  MGDialog build() {
			// applyDialogTheme must run before setupViews, because it fills dialogEditTextStyleID.
			dialog = new MGEditableDialog(context, applyDialogTheme());
			setupViews();
			return dialog;
		}
	}

}
