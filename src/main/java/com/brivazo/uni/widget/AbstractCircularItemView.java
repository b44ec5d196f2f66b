package com.brivazo.uni.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageViewWithCover;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.data.cooperation.CooperationTagData;
import com.brivazo.uni.util.coopertaion.Ticker;
import com.brivazo.uni.util.coopertaion.TimerProgressBarController;
import com.brivazo.uni.widget.cooperation.TimerProgressBar;

import java.util.List;

/**
 * Provides the base row for a cooperation list. It inflates a shared layout, finds its title, tag
 * row, content slot, name, avatar and image views, and then leaves subclasses to fill them in
 * initViews. Tags are drawn as outlined text labels. An optional Ticker drives a
 * TimerProgressBarController that starts when the view is attached to a window and stops when it
 * is detached. The controller only exists if the ticker was set before setTimerProgressBar was
 * called.
 */
public abstract class AbstractCircularItemView extends LinearLayout {
	protected TimerProgressBar mProgressBar;
	protected LinearLayout mContentContainer;
	protected LinearLayout mTagsContainer;
	protected TextView mHeadViewTitle;
	protected WebImageViewWithCover mWebImageViewWithCover;
	/**
	 * The shared clock for the progress bar controller. It may stay null, and then no controller
	 * is made.
	 */
	private Ticker mTicker;

	protected TextView mName;
	protected TextView mInterests;
	protected TextView mTittle;
	protected WebImageViewWithCover mHeadAvatar;
	protected TimerProgressBarController mTimerProgressBarController;
	
	/**
	 * init must run before initViews so the child views are already found. initViews runs inside
	 * this constructor, before any subclass field initializers have run.
	 */
	public AbstractCircularItemView(Context context){
		super(context);
		init();
		initViews();
	}
	
	/**
	 * The ticker is stored before init and initViews, so initViews can already see it.
	 */
	public AbstractCircularItemView(Context context, Ticker ticker){
		super(context);
		mTicker = ticker;
		init();
		initViews();
	}
	
	public void setContetView(View v){
		mContentContainer.removeAllViews();
		mContentContainer.addView(v);
	}
	
	public void addContentView(View v){
		mContentContainer.addView(v);
	}
	
	public void setHeadVisibility(int visibility){
		mHeadViewTitle.setVisibility(visibility);
	}

	public void setHeadText(int resId) {
	    setHeadText(getResources().getString(resId));
	}
	
	public void setHeadText(String text){
		mHeadViewTitle.setText(text);
	}
	
	/**
	 * Only replaces the stored ticker. An existing controller keeps its old ticker, and no
	 * controller is made until setTimerProgressBar is called again.
	 */
	public void seTicker(Ticker ticker){
		mTicker = ticker;
	}
	
	/**
	 * A controller is created only when a ticker is set at this point. Otherwise
	 * mTimerProgressBarController keeps its previous value.
	 */
	public void setTimerProgressBar(TimerProgressBar timerProgressBar){
		this.mProgressBar = timerProgressBar;
		if (mTicker != null)
			mTimerProgressBarController = new TimerProgressBarController(mProgressBar, mTicker);
	}
	
	private void init(){
		inflate(getContext(), R.layout.item_cooperation_circular_abstract_list, this);
		mTittle = (TextView) findViewById(R.id.tv_circular_title);
		mTagsContainer = (LinearLayout) findViewById(R.id.tag_container);
		mContentContainer = (LinearLayout) findViewById(R.id.content_view);
		mHeadViewTitle = (TextView) findViewById(R.id.tv_head_title);
		mWebImageViewWithCover = (WebImageViewWithCover) findViewById(R.id.circular_image);
		mName = (TextView) findViewById(R.id.tv_name);
		mInterests = (TextView) findViewById(R.id.interests);
		mHeadAvatar = (WebImageViewWithCover) findViewById(R.id.head_img);
	}

	protected abstract void initViews();

	/**
	 * Rebuilds the tag row from scratch. With no tags, the name is centered vertically. With tags,
	 * that rule is cleared so the name moves to make room for them.
	 */
	public void addTags(List<CooperationTagData> tags){
		mTagsContainer.removeAllViews();
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)mName.getLayoutParams();
		if(tags == null || tags.size() == 0){
			rlp.addRule(RelativeLayout.CENTER_VERTICAL);
			mName.setLayoutParams(rlp);
			return;
		}else{
			rlp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			mName.setLayoutParams(rlp);
		}
		for(CooperationTagData tag : tags){
			if(tag != null){
				TextView textView = new TextView(getContext());
				textView.setSingleLine(true);
				textView.setTextSize(12);
				int corner = 3;
				GradientDrawable gd = new GradientDrawable();
				gd.setCornerRadius(corner);
				int stroke = 1;
				int color = getResources().getColor(R.color.color_white);
				try{
					// The tag background is read as six hex digits and given full alpha, so
					// "ff6600" gives 0xffff6600 and a null background gives 0xff00ff00. The parsed
					// value colors both the outline and the text.
					color = 0xff000000 | Integer.parseInt(tag.getBackground() == null?"00ff00":tag.getBackground(), 16);
					gd.setStroke(stroke, color);
				}catch(NumberFormatException  e){
					// When parsing fails, color is never reassigned. The outline turns red and the
					// text keeps the white resource color.
					gd.setStroke(stroke, 0xFFFF0000);
					e.printStackTrace();
				}
				textView.setText(tag.getText());
				textView.setTextColor(color);
				// setBackground exists only from API 16, so older devices use the deprecated
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					textView.setBackground(gd);
				}else{
					textView.setBackgroundDrawable(gd);
				}
				LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// The right margin spaces each tag from the next one, and the 5dp horizontal
				// padding below sets the inner space of each label.
				lp.setMargins(0, 0, (int)getResources().getDimension(R.dimen.tag_padding), 0);
				textView.setPadding(ScreenTools.instance(getContext()).dip2px(5), 0, ScreenTools.instance(getContext()).dip2px(5), 0);
				mTagsContainer.addView(textView, lp);
			}
		}
	}
	
	/**
	 * Calls the controller without a null check, so it needs a ticker and a progress bar to have
	 * been set first.
	 */
	public void reset(){
		mTimerProgressBarController.stop();
	}

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach and starting again on attach ties the timer to the row being on
        // screen, as when a list recycles rows.
        if (mTimerProgressBarController != null) {
            mTimerProgressBarController.stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mTimerProgressBarController != null) {
            mTimerProgressBarController.start();
        }
    }
}
