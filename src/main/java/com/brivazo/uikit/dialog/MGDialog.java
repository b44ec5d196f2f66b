package com.brivazo.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivazo.mgdialog.R;

/**
 * Dialog with a title, a sub title, a body text and up to two buttons. Built by DialogBuilder; a
 * button whose text was never set stays hidden.
 */
public class MGDialog extends Dialog implements View.OnClickListener {

	private OnButtonClickListener mOnButtonClickListener;
	private boolean mButtonInverse;

	public MGDialog(Context context) {
		super(context);
	}

	public MGDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onClick(View v) {
		// When mButtonInverse is set, the two buttons swap callbacks: positive reports cancel and
		// negative reports OK. The dialog does not dismiss itself; the listener decides.
		if (mOnButtonClickListener == null) {
			return;
		}
		final int id = v.getId();
		if (id == R.id.positiveButton) {
			if (mButtonInverse)
				mOnButtonClickListener.onCancelButtonClick(this);
			else
				mOnButtonClickListener.onOKButtonClick(this);
		} else if (id == R.id.negativeButton) {
			if (mButtonInverse)
				mOnButtonClickListener.onOKButtonClick(this);
			else
				mOnButtonClickListener.onCancelButtonClick(this);
		}
	}

	public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
		mOnButtonClickListener = onButtonClickListener;
	}

	public interface OnButtonClickListener {
		void onOKButtonClick(MGDialog dialog);

		void onCancelButtonClick(MGDialog dialog);
	}

	/**
	 * Collects the texts; nothing is inflated until build(). The styles come from the theme's
	 * mgjDialogStyle, or MGJDialogDefault when the theme sets none.
	 */
	public static class DialogBuilder {

		private String titleText;
		private String subTitleText;
		private String bodyText;
		private String positiveButtonText;
		private String negativeButtonText;
		private boolean buttonInverse;
		private boolean horizonfit;

		private int dialogTitleStyleID;
		private int dialogTextBodyStyleID;
		private int dialogButtonStyleID;

		protected MGDialog dialog;
		protected Context context;
		protected View dialogLayout;
		protected LayoutInflater mInflater;

		public DialogBuilder(Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}

		public DialogBuilder setTitleText(String titleText) {
			this.titleText = titleText;
			return this;
		}

		public DialogBuilder setSubTitleText(String subTitleText) {
			this.subTitleText = subTitleText;
			return this;
		}

		public DialogBuilder setBodyText(String bodyText) {
			this.bodyText = bodyText;
			return this;
		}

		public DialogBuilder setBodyText(int bodyTextID) {
			this.bodyText = context.getResources().getString(bodyTextID);
			return this;
		}

		public DialogBuilder setPositiveButtonText(String positiveButtonText) {
			this.positiveButtonText = positiveButtonText;
			return this;
		}

		public DialogBuilder setNegativeButtonText(String negativeButtonText) {
			this.negativeButtonText = negativeButtonText;
			return this;
		}

		/**
		 * Swaps the callbacks of the two buttons; there is no way to turn this back off.
		 */
		public DialogBuilder inverseButton() {
			buttonInverse = true;
			return this;
		}

		/**
		 * When set, the dialog is as wide as it would be in portrait, so it also fits a landscape
		 * screen.
		 */
		public DialogBuilder horizonfit(boolean horizonfit) {
			this.horizonfit = horizonfit;
			return this;
		}

		/**
		 * Reads the style ids from the dialog theme and returns that theme, 0 when the context's
		 * theme sets no mgjDialogStyle.
		 */
		protected int applyDialogTheme() {
			TypedArray styleArray = context.obtainStyledAttributes(R.styleable.MGJDialogStyle);
			int theme = styleArray.getResourceId(R.styleable.MGJDialogStyle_mgjDialogStyle, 0);
			styleArray.recycle();

			TypedArray typedArray = context.obtainStyledAttributes(
					theme != 0 ? theme : R.style.MGJDialogDefault, R.styleable.MGJDialog);
			dialogTitleStyleID = typedArray.getResourceId(R.styleable.MGJDialog_dialogTitleStyle,
					R.style.MGJDialogText_Title);
			dialogTextBodyStyleID = typedArray.getResourceId(
					R.styleable.MGJDialog_dialogTextBodyStyle, R.style.MGJDialogText_Body);
			dialogButtonStyleID = typedArray.getResourceId(R.styleable.MGJDialog_dialogButtonStyle,
					R.style.MGJDialogButton);
			typedArray.recycle();
			return theme;
		}

		/**
		 * Needs dialog to exist already, which build() ensures by creating it first. The layout
		 * becomes the content view here, so a later setContentView on the dialog replaces it.
		 */
		protected void setupViews() {
			dialogLayout = mInflater.inflate(R.layout.view_dialog, null);

			TextView title = (TextView) dialogLayout.findViewById(R.id.title);
			applyTextStyle(title, dialogTitleStyleID, R.styleable.MGJDialogTitle);
			setTextOrHide(title, titleText);

			TextView subTitle = (TextView) dialogLayout.findViewById(R.id.subTitle);
			setTextOrHide(subTitle, subTitleText);

			// The body text is added to content, where subclasses add their own views below it.
			LinearLayout content = (LinearLayout) dialogLayout.findViewById(R.id.content);
			if (!TextUtils.isEmpty(bodyText)) {
				TextView body = new TextView(context);
				applyTextStyle(body, dialogTextBodyStyleID, R.styleable.MGJDialogTextBody);
				body.setText(bodyText);
				content.addView(body, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}

			TextView positiveButton = (TextView) dialogLayout.findViewById(R.id.positiveButton);
			TextView negativeButton = (TextView) dialogLayout.findViewById(R.id.negativeButton);
			applyButtonStyle(positiveButton, negativeButton);
			setTextOrHide(positiveButton, positiveButtonText);
			setTextOrHide(negativeButton, negativeButtonText);
			positiveButton.setOnClickListener(dialog);
			negativeButton.setOnClickListener(dialog);

			dialog.mButtonInverse = buttonInverse;
			dialog.setContentView(dialogLayout);

			if (horizonfit) {
				DisplayMetrics metrics = context.getResources().getDisplayMetrics();
				int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
				Window window = dialog.getWindow();
				WindowManager.LayoutParams params = window.getAttributes();
				params.width = shortSide * 4 / 5;
				window.setAttributes(params);
			}
		}

		private static void setTextOrHide(TextView textView, String text) {
			if (TextUtils.isEmpty(text)) {
				textView.setVisibility(View.GONE);
			} else {
				textView.setText(text);
				textView.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Title and body styles share one attribute order: textSize, textColor, then the paddings
		 * left, top, right, bottom. A missing attribute keeps the view's own value.
		 */
		private void applyTextStyle(TextView textView, int styleID, int[] attrs) {
			TypedArray typedArray = context.obtainStyledAttributes(styleID, attrs);
			float textSize = typedArray.getDimension(0, -1);
			if (textSize >= 0) {
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}
			if (typedArray.hasValue(1)) {
				textView.setTextColor(typedArray.getColorStateList(1));
			}
			textView.setPadding(
					typedArray.getDimensionPixelSize(2, textView.getPaddingLeft()),
					typedArray.getDimensionPixelSize(3, textView.getPaddingTop()),
					typedArray.getDimensionPixelSize(4, textView.getPaddingRight()),
					typedArray.getDimensionPixelSize(5, textView.getPaddingBottom()));
			typedArray.recycle();
		}

		private void applyButtonStyle(TextView positiveButton, TextView negativeButton) {
			TypedArray typedArray = context.obtainStyledAttributes(dialogButtonStyleID,
					R.styleable.MGJDialogButton);
			float textSize = typedArray.getDimension(R.styleable.MGJDialogButton_android_textSize,
					-1);
			if (textSize >= 0) {
				positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}
			if (typedArray.hasValue(R.styleable.MGJDialogButton_dialogPositiveTextColor)) {
				positiveButton.setTextColor(typedArray.getColorStateList(
						R.styleable.MGJDialogButton_dialogPositiveTextColor));
			}
			if (typedArray.hasValue(R.styleable.MGJDialogButton_dialogNegativeTextColor)) {
				negativeButton.setTextColor(typedArray.getColorStateList(
						R.styleable.MGJDialogButton_dialogNegativeTextColor));
			}
			Drawable positiveBg = typedArray.getDrawable(
					R.styleable.MGJDialogButton_dialogPositiveBg);
			if (positiveBg != null) {
				positiveButton.setBackgroundDrawable(positiveBg);
			}
			Drawable negativeBg = typedArray.getDrawable(
					R.styleable.MGJDialogButton_dialogNegativeBg);
			if (negativeBg != null) {
				negativeButton.setBackgroundDrawable(negativeBg);
			}
			typedArray.recycle();
		}

		public MGDialog build() {
			int theme = applyDialogTheme();
			dialog = new MGDialog(context, theme != 0 ? theme : R.style.MGJDialogDefault);
			setupViews();
			return dialog;
		}
	}
}
