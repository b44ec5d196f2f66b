/*
 * A bottom input panel takes a short numeric quote. Its cancel and submit buttons report the typed
 * text and the shown unit through one OnButtonClickListener. A text watcher trims what is typed
 * and dims the submit label while the field is empty. setLayer adds a translucent view to the
 * activity's decor view, and a global layout listener keeps that view's height equal to the
 * panel's top edge on screen, so the dim covers everything above the panel. A tap on the dim
 * reports a cancel, and hidLayer hides it again.
 */
package com.brivazo.uni.biz.widget.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;

public class InputQuoteView extends LinearLayout
{
	private EditText input;
	private TextView submit;
	private TextView cancel;
	private TextView message;
	private View layer;
	private OnButtonClickListener listener;
	private TextView unit;
	private RelativeLayout inputcontainer;
	/**
	 * Last screen Y of this view's top edge. The layer is resized only when this changes, so
	 * repeated layout passes do not set its params again.
	 */
	private int lastLocationY=0;

	public InputQuoteView(Context context)
	{
		super(context);
		init();
	}

	public InputQuoteView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public InputQuoteView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	public void setButtonclickListener(OnButtonClickListener l)
	{
		listener = l;
	}

	private void init()
	{
		setOrientation(VERTICAL);
		setBackgroundColor(Color.parseColor("#ffeeeeee"));
		inflate(getContext(), R.layout.u_biz_quote_input_view, this);
		cancel = (TextView) findViewById(R.id.u_biz_quote_input_cancle);
		submit = (TextView) findViewById(R.id.u_biz_quote_input_ok);
		message = (TextView) findViewById(R.id.u_biz_quote_input_message);
		input = (EditText) findViewById(R.id.u_biz_quote_input_edit);
		// Submit starts dimmed: the same colour as when text is present, but with alpha 0x4c.
		submit.setTextColor(Color.parseColor("#4c00cfc4"));
		unit = (TextView) findViewById(R.id.u_biz_quote_input_unit);
		inputcontainer = (RelativeLayout) findViewById(R.id.u_biz_input_container);
		cancel.setOnClickListener(new OnClickListener()
		{
			

			@Override
			public void onClick(View v)
			{
				if (listener != null)
				{
					// Cancel reports false with whatever is typed, even empty text.
					listener.onClick(false, input.getText().toString(), unit.getText().toString());
				}
			}
		});
		submit.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Submit fires only with at least one character, so the listener never gets an
				// empty confirmed value.
				if (input.getText().toString().length() > 0
						&& listener != null)
				{
					listener.onClick(true, input.getText().toString(), unit.getText().toString());
				}
			}
		});

		input.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				
				// A field holding only "." loses its last character and ends up empty, so a value
				// cannot start with a decimal point.
				if(s.toString().equals("."))
				{
					input.setText(input.getText().toString().substring(0,input.getText().toString().length()-1));
				}
				else if(input.getText().toString().length()==1&&s.toString().startsWith("0"))
				{
					// A single leading 0 is cleared, so a value never starts with zero.
					input.setText("");
				}
				else if(input.getText().toString().length()>=6)
				{
					// Reaching 6 characters removes the last one. setText runs this watcher again
					// with 5 characters, so at most 5 remain, and the cursor is put back at the
					// end.
					input.setText(input.getText().toString().substring(0,input.getText().toString().length()-1));
					input.setSelection(input.getText().toString().length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
				
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if (input.getText().toString().length() > 0)
				{
					submit.setTextColor(Color.parseColor("#00cfc4"));
				}
				else
				{
					submit.setTextColor(Color.parseColor("#4c00cfc4"));
				}
			}
		});

		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{

			@Override
			public void onGlobalLayout()
			{
				// Runs only after setLayer and while the panel is visible. For example, a panel
				// top at y=1200 gives a layer 1200 px tall that ends where the panel starts.
				if(layer!=null&&isShown())
				{
					int[] location = new int[2];
					InputQuoteView.this.getLocationOnScreen(location);
					if(location[1] != lastLocationY){
						lastLocationY = location[1];
						ViewGroup.LayoutParams params = layer.getLayoutParams();
						params.height = lastLocationY;	
						layer.setLayoutParams(params);
					}
				}
			}
		});
		

	}

	public void enableMessageShow(boolean show)
	{
		if (show)
		{
			// With the message gone the input box gets a 13dp top margin; with it visible it gets
			// 20dp.
			message.setVisibility(View.GONE);
			MarginLayoutParams params = (MarginLayoutParams) inputcontainer
					.getLayoutParams();
			params.topMargin = ScreenTools.instance().dip2px(13);
			inputcontainer.setLayoutParams(params);
		}
		else
		{
			message.setVisibility(View.VISIBLE);
			MarginLayoutParams params = (MarginLayoutParams) inputcontainer
					.getLayoutParams();
			params.topMargin = ScreenTools.instance().dip2px(20);
			inputcontainer.setLayoutParams(params);
		}
	}

	public interface OnButtonClickListener
	{
		public void onClick(boolean isComfirm, String input,String unit);
	}

	public void setUnit(CharSequence unit)
	{
		this.unit.setText(unit);
	}
	
	public void setLayer(Activity activity)
	{

		// The layer is created once at full size and attached to the decor view. Later calls only
		// show it again and clear the input.
		if(layer==null)
		{
			layer = new View(getContext());
			layer.setBackgroundColor(Color.parseColor("#66000000"));
			layer.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			ViewGroup vg = (ViewGroup) activity.getWindow().getDecorView();
			
			vg.addView(layer);
			layer.setOnTouchListener(new OnTouchListener()
			{
				
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// Only ACTION_DOWN reports a cancel, so one tap gives one callback. Returning
					// true for every event keeps touches from reaching the views beneath.
					if(listener!=null&&event.getAction()==MotionEvent.ACTION_DOWN)
					{
						listener.onClick(false, input.getText().toString(), unit.getText().toString());
					}
					return true;
				}
			});
		}
		else
		{
			layer.setVisibility(VISIBLE);
			input.setText("");
		}
		
		
		
	}
	
	/**
	 * The layer is hidden but kept, so the next setLayer reuses it.
	 */
	public void hidLayer()
	{
		
		if(layer!=null)
		{
			layer.setVisibility(GONE);
		}
	}
}
