/*
 * Shows a full-size error overlay with a background colour and a text line, hidden until asked
 * for. The constructors run init, which inflates the layout and looks up the text view before any
 * call to show. show(type) picks the message for Executing or Failure and makes the overlay
 * visible; dismiss hides it again. A null type is ignored and leaves visibility as it was.
 */
package com.brivazo.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivazo.hotpatch.BreakPreverified;

/**
 * 错误显示层
 */
class VideoErrorView extends FrameLayout implements IErrorView {

	private TextView mErrorText;
	private ErrorType mErrorType;

	public VideoErrorView(Context context) {
		super(context);
		// Reference a class from the hotpatch module so this class is not pre-verified
		try {
			Class<BreakPreverified> preverifyClass = BreakPreverified.class;
		} catch (Throwable e) {}
		init(context);
	}

	public VideoErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VideoErrorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.setVisibility(GONE);
		// Empties the frame first, so the inflated layout is its only child.
		this.removeAllViews();
		inflate(context, R.layout.videoplayer_error_lay, this);
		this.setBackgroundColor(Color.parseColor("#4d000000"));
		initView();
	}

	private void initView() {
		mErrorText = (TextView)findViewById(R.id.error_text);
	}

	@Override
	public void show(ErrorType errorType) {
		if (errorType != null){
			// Repeating the last type skips the string lookup, e.g. show(Failure) twice sets the
			// text once but still makes the view visible.
			if (mErrorType != errorType) {
				mErrorType = errorType;
				// Any other type value leaves the previous text showing.
				switch (errorType) {
					case Executing:
						mErrorText.setText(getResources().getString(R.string.error_executing));
						break;
					case Failure:
						mErrorText.setText(getResources().getString(R.string.error_failure));
						break;
				}
			}
			this.setVisibility(VISIBLE);
		}
	}

	@Override
	public void dismiss() {
		this.setVisibility(GONE);
	}
}
