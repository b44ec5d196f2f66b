package com.brivazo.uni.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;

/**
 * Turns a ListView into a list that ends in an "add" footer. The footer is a white box 99dp tall
 * with 15dp margins above and below, a one-pixel divider at its top and bottom, and a centered
 * label with an add icon. Taps on the box go to an OnAddClickListener that can be set at any time.
 */
public class AddCategoryImageView extends ListView {

    /**
     * The outer footer holds the add box, so the box's own margins work inside it.
     */
    private LinearLayout mFootViewContainer;

	/**
	 * The same params object is set on the add box and returned by getContentViewLp.
	 */
	protected LinearLayout.LayoutParams mContentViewLp;
	protected TextView mContentView;
	
	protected OnAddClickListener mOnAddClickListener;
	private FrameLayout mAddBtnLayout;
	
	public AddCategoryImageView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public AddCategoryImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AddCategoryImageView(Context context) {
		super(context);
		init();
	}

	/**
	 * All three footer views are switched together, so hiding the footer leaves none of its parts
	 * visible.
	 */
	public void setFootViewVisibility(int vis) {
        mFootViewContainer.setVisibility(vis);
        mContentView.setVisibility(vis);
        mAddBtnLayout.setVisibility(vis);
	}

	private void init(){
        ScreenTools screenTools = ScreenTools.instance(getContext());
		Resources res = getResources();

        mFootViewContainer = new LinearLayout(getContext());
        mFootViewContainer.setOrientation(LinearLayout.VERTICAL);
        // An unqualified LayoutParams here is ListView's inherited AbsListView.LayoutParams, which
        // is the kind a list footer view needs.
        mFootViewContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mAddBtnLayout = new FrameLayout(getContext());
        mAddBtnLayout.setBackgroundColor(res.getColor(R.color.color_white));
        mContentViewLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, screenTools.dip2px(99));
        mContentViewLp.setMargins(0, screenTools.dip2px(15), 0, screenTools.dip2px(15));
        mAddBtnLayout.setLayoutParams(mContentViewLp);
        mFootViewContainer.addView(mAddBtnLayout);
        View v = new View(getContext());
        // A line one pixel high, held at the top of the box. Its twin below is held at the bottom.
        FrameLayout.LayoutParams divlp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        divlp.gravity = Gravity.TOP;
        v.setLayoutParams(divlp);
        v.setBackgroundColor(res.getColor(R.color.color_e4e4e4));
        mAddBtnLayout.addView(v);

        View v1 = new View(getContext());
        FrameLayout.LayoutParams divlp1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        divlp1.gravity = Gravity.BOTTOM;
        v1.setLayoutParams(divlp1);
        v1.setBackgroundColor(res.getColor(R.color.color_e4e4e4));
        mAddBtnLayout.addView(v1);

        mContentView = new TextView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
		mContentView.setLayoutParams(lp);
		mContentView.setTextSize(15);
		mContentView.setTextColor(res.getColor(R.color.tiffany_color));
		mContentView.setGravity(Gravity.CENTER);
		mContentView.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.icon_add), null, null, null);
		mContentView.setCompoundDrawablePadding(screenTools.dip2px(10));
		mContentView.setText(res.getString(R.string.shooting_apply_add));
		// The listener is checked at click time, so a tap before setOnAddClickListener is called
		// does nothing.
		mAddBtnLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mOnAddClickListener != null){
					mOnAddClickListener.onClick(v);
				}
			}
		});
		mAddBtnLayout.addView(mContentView);

		// The footer is added in the constructor, so it always comes before any adapter is set.
		addFooterView(mFootViewContainer);
	}
	
	/**
	 * Replaces the shared params, so getContentViewLp no longer returns what the box uses.
	 */
	public void setAddBtnLayoutParams(LinearLayout.LayoutParams lp){
		mAddBtnLayout.setLayoutParams(lp);
	}
	
	/**
	 * Only calls the superclass and adds no behaviour.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	} 
	
	public void setOnAddClickListener(OnAddClickListener listener){
		mOnAddClickListener = listener;
	}
	
	public LinearLayout.LayoutParams getContentViewLp() {
		return mContentViewLp;
	}
	
	public interface OnAddClickListener{
		public void onClick(View v);
	}
}
