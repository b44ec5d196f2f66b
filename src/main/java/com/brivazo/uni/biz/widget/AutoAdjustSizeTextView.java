package com.brivazo.uni.biz.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.brivazo.hotpatch.BreakPreverified;

/**
 * 自适应大小的TextView
 *
 */
public class AutoAdjustSizeTextView extends TextView {

	/** The minimum text size it will use */
	private static float DEFAULT_MIN_TEXT_SIZE = 5;
	/** The maximum text size it will use */
	private static float DEFAULT_MAX_TEXT_SIZE = 30;
	/** the min and max text size it will render */
	private float minTextSize, maxTextSize;
	/** The text size it should use as initial */
	private float srcTextSize;
	/** The paint it uses to test the size of the text */
	private Paint testPaint;
	/** The size the user set for the text to be */
	private float mTextSize;
	/**
	 * Span text size in sp; -1, or any value not above 0, means no span is applied.
	 */
	private float mSpTxSize = -1;
	/**
	 * Start and end of the span within getText(), end exclusive. Both must be valid indices
	 * whenever mSpTxSize > 0, since subSequence is called on them.
	 */
	private int	mSpStart = -1;
	private int mSpEnd = -1;
	/**
	 * Set just before refitText's own setText, so the onTextChanged that follows skips one refit
	 * and keeps the size just applied.
	 */
	private boolean mIgnoreThisTime = false;

	public AutoAdjustSizeTextView(Context context) {
		super(context);
		// Never runs: Boolean.FALSE unboxes to false, so this only references BreakPreverified.
		if (Boolean.FALSE) {
			try {
				Class<BreakPreverified> c = BreakPreverified.class;
			} catch (Throwable e) {}
		}
		initialise();
	}

	public AutoAdjustSizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialise();
	}

	/**
	 * A utility function
	 */
	private void initialise() {
		testPaint = new Paint();
		testPaint.set(this.getPaint()); // 得到TextView的文本大小
		this.setGravity(Gravity.CENTER);

		maxTextSize = this.getPaint().getTextSize(); // 以像素为单位的文本大小
		// A paint size at or below the 5 px floor falls back to 30 px as the upper bound.
		if (maxTextSize <= DEFAULT_MIN_TEXT_SIZE) {
			maxTextSize = DEFAULT_MAX_TEXT_SIZE;
		}
		minTextSize = DEFAULT_MIN_TEXT_SIZE;
	}

	/**
	 * Return whether the input text at the try size is narrower than the available width
	 * @param curText
	 * @return whether the curText fits in the available width
	 */
	private boolean isLow(int trySize, String curText, int availableWidth) {
		// Update the test paint to the supplied size
		testPaint.setTextSize(trySize);
		// Check if there is any more horizontal space
		return (testPaint.measureText(curText) < availableWidth);
	}

	/**
	 * Adjust the text size to make it fill the available space.
	 * low only input gt sub
	 * @param maxBound
	 *            the size to start the search from
	 * @return the text size to use.
	 */
	private int binarySearchFixSize(
			int maxBound, int minBound, String curText, int availableWidth) {
	    // The result stays within [minBound, maxBound], and minBound is returned even when the
	    // text does not fit at it. For 30..5 with text fitting up to 20: 17 fits, 23 does not, 20
	    // fits, 21 does not, and the pair 21/20 returns 20.
	    int trySize = maxBound;
		if (maxBound == minBound) {
		} else {
			if (maxBound == minBound + 1) {
				// A size whose measured width equals availableWidth counts as too wide, since
				// isLow compares with <.
				if (!isLow(trySize, curText, availableWidth)) {
					trySize = minBound;
				}
			} else {
				int midSize = (maxBound + minBound) / 2;
				// Determine the low high edge to start from.
				if (isLow(midSize, curText, availableWidth)) {
					minBound = midSize;
				} else {
					maxBound = midSize;
				}
				int tryUp = binarySearchFixSize(maxBound, minBound, curText, availableWidth);
				{
					trySize = tryUp;
				}
			}
		}
		return trySize;
	}

	/**
	 * Parse the text size of the TextView.
     *
     * @param text: source text.
     * @param textWidth: text width
     */
	public void refitText(String text, int textWidth) {
		if (mIgnoreThisTime) {
			mIgnoreThisTime = false;
			return;
		}

		// getWidth() can be 0 before layout, so the measured width is used instead. If that is
		// also 0, nothing changes.
		if (textWidth <= 0) {
			textWidth = getMeasuredWidth();
		}
		// Get the required text height
		if (textWidth > 0) {

			Rect bounds = new Rect();
			Paint tp = new Paint();
			tp.setTextSize(mTextSize); // 得到TextView的文本大小
			tp.getTextBounds(text, 0, text.length(), bounds); // 得到TextView中文本高度和宽度

			// Ensure we don't go outside the bounds of the text height
			float mTextHeight = bounds.height();
			// maxTextSize is overwritten, so this cap from the text bounds at mTextSize carries
			// into later calls until setDefaultMaxTextSize resets it.
			if (mTextHeight > 0) {
				maxTextSize = maxTextSize > mTextHeight ? mTextHeight : maxTextSize;
			}

			// width left for the text, minus the span part if any
			int availableWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
			// Reserves width for the span part at its own fixed size, converted from sp to px.
			if (mSpTxSize > 0) {
				Paint p = new Paint();
				p.setTextSize(TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_SP, this.mSpTxSize, this.getContext().getResources().getDisplayMetrics()));
				String sub =  this.getText().subSequence(mSpStart, mSpEnd).toString();
				availableWidth = (int) (availableWidth - p.measureText(sub));
			}
			// binary search the largest font size that fits the Textview.
			float afterSz = binarySearchFixSize((int)maxTextSize, (int)minTextSize, text, availableWidth);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, afterSz);

			// Re-applies the span as an absolute pixel size, so that part is not scaled with the
			// rest.
			if (mSpTxSize > 0) {
				Spannable spannable = new SpannableString(getText());
				Object sizeSpan = new AbsoluteSizeSpan(
						(int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_SP, this.mSpTxSize, this.getContext().getResources().getDisplayMetrics()));
				int flagSpan = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
				spannable.setSpan(sizeSpan, mSpStart, mSpEnd, flagSpan);
				mIgnoreThisTime = true; // spannable文字改变不要再次自动变小
				setText(spannable);
			}
		} // end of if
	}

	/**
	 * Set the maximum text size in sp and remember the current text size
	 */
	public void setDefaultMaxTextSize(float textSize) {
		// The sp to px conversion uses scaled density. With scaledDensity 2.0, 16 sp becomes 32
		// px.
		this.maxTextSize = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, textSize, this.getContext().getResources().getDisplayMetrics());
		// Snapshot of the current size. refitText measures the text bounds at this size.
		mTextSize = getTextSize();
	}

	public void setSpanSize(float textSize, int start, int end){
		mSpTxSize = textSize;
		mSpStart = start;
		mSpEnd = end;
	}

	/**
	 * Resize the text size with default width and height
	 */
	@Override
	protected void onTextChanged(final CharSequence text, final int start,
			final int before, final int after) {
		super.onTextChanged(text, start, before, after);
		refitText(text.toString(), this.getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Only a width change triggers a refit; height changes are ignored.
		if (w != oldw) {
			refitText(this.getText().toString(), w);
		}
	}
}
