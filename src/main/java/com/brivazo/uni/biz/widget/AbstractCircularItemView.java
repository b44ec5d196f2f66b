/*
 * A list item view that inflates a fixed card layout and exposes setters for its title, margins,
 * content area and coloured tag labels. The constructors run init to inflate the layout and look
 * up the child views, then call the subclass hook initViews. An optional Ticker and
 * TimerProgressBar together make a TimerProgressBarController. That controller is started when the
 * view is attached to a window and stopped when it is detached or reset.
 */
package com.brivazo.uni.biz.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageViewWithCover;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.util.coopertaion.Ticker;
import com.brivazo.uni.biz.util.coopertaion.TimerProgressBarController;
import com.brivazo.uni.biz.widget.cooperation.TimerProgressBar;
import com.brivazo.uni.user.data.profile.coop.CooperationTagData;

import java.util.List;

public abstract class AbstractCircularItemView extends LinearLayout {

    protected TextView mTitle;
    protected LinearLayout mTagsContainer;
    protected LinearLayout mContentContainer;
    protected WebImageViewWithCover mWebImageViewWithCover;
    protected TextView mName;
    protected TextView mInterests;
    protected LinearLayout mContainer;
    protected WebImageViewWithCover mHeadAvatar;
    protected TextView mHeadViewTitle;
    protected TimerProgressBar mProgressBar;
    protected TimerProgressBarController mTimerProgressBarController;
    /**
     * Stays null with the single-argument constructor until setTicker is called.
     */
    private Ticker mTicker;

    /**
     * Replaces everything in the content area with the one view; addContentView appends instead.
     */
    public void setContetView(View view) {
        mContentContainer.removeAllViews();
        mContentContainer.addView(view);
    }

    public void addContentView(View view) {
        mContentContainer.addView(view);
    }

    public void setHeadVisibility(int visibility) {
        mHeadViewTitle.setVisibility(visibility);
    }

    public void setHeadText(int resId) {
        setHeadText(getResources().getString(resId));
    }

    public void setHeadText(String str) {
        mHeadViewTitle.setText(str);
    }

    public void setTicker(Ticker ticker) {
        mTicker = ticker;
    }

    /**
     * The controller is built only if a ticker is already set. Calling setTicker afterwards does
     * not create one, so set the ticker first.
     */
    public void setTimerProgressBar(TimerProgressBar timerProgressBar) {
        mProgressBar = timerProgressBar;
        if (mTicker != null) {
            mTimerProgressBarController = new TimerProgressBarController(mProgressBar,
                    mTicker);
        }
    }

    public AbstractCircularItemView(Context context, Ticker ticker) {
        super(context);
        mTicker = ticker;
        // init must come first so the child views are already found when initViews runs; subclass
        // field initializers have not run yet at this point, so they still hold default values
        // there.
        init();
        initViews();
    }

    public AbstractCircularItemView(Context context) {
        super(context);
        init();
        initViews();
    }

    public void setMargin(int left ,int right){
        // The cast requires the container's parent to use margin-capable layout params. Setting
        // the params back makes the new margins take effect on the next layout.
        MarginLayoutParams layoutParams = (MarginLayoutParams) mContainer.getLayoutParams();
        layoutParams.leftMargin = left;
        layoutParams.rightMargin = right;
        mContainer.setLayoutParams(layoutParams);
    }

    public void setTopMargin(int value){
        MarginLayoutParams layoutParams = (MarginLayoutParams) mContainer.getLayoutParams();
        layoutParams.topMargin = value;
        mContainer.setLayoutParams(layoutParams);
    }

    private void init() {
        inflate(getContext(), R.layout.u_biz_item_cooperation_circular_abstract_list, this);
        mContainer = (LinearLayout) findViewById(R.id.u_biz_circular_content);
        mTitle = (TextView) findViewById(R.id.u_biz_tv_circular_title);
        mTagsContainer = (LinearLayout) findViewById(R.id.u_biz_tag_container);
        mContentContainer = (LinearLayout)findViewById(R.id.u_biz_content_view);
        mHeadViewTitle = (TextView) findViewById(R.id.u_biz_tv_head_title);
        mWebImageViewWithCover = (WebImageViewWithCover) findViewById(R.id.u_biz_circular_image);
        mName = (TextView) findViewById(R.id.u_biz_tv_name);
        mInterests = (TextView) findViewById(R.id.u_biz_interests);
        mHeadAvatar = (WebImageViewWithCover)findViewById(R.id.u_biz_head_img);
    }

    protected abstract void initViews();

    public void addTags(List<CooperationTagData> tags){
        mTagsContainer.removeAllViews();
        // The name view's params are cast to RelativeLayout params, so its parent must be a
        // RelativeLayout.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mName.getLayoutParams();
        // With no tags the name is centred vertically. Otherwise addRule with 0 clears that rule
        // so the name sits above the tag row.
        if(tags==null||tags.size()==0){
            rlp.addRule(RelativeLayout.CENTER_VERTICAL);
            mName.setLayoutParams(rlp);
        }
        else{
            rlp.addRule(RelativeLayout.CENTER_VERTICAL,0);
            mName.setLayoutParams(rlp);
            for (CooperationTagData tag : tags) {
                // Null entries are skipped, so an all-null list leaves the tag row empty while the
                // name is still not centred.
                if(tag!=null){
                    TextView textView = new TextView(getContext());
                    textView.setSingleLine(true);
                    textView.setTextSize(12f);
                    // GradientDrawable takes these values in pixels, so the corner radius is 3px
                    // and the border is 1px.
                    int radius = 3;
                    int stroke = 1;
                    GradientDrawable gd = new GradientDrawable();
                    gd.setCornerRadius(radius);
                    int textColor = getResources().getColor(R.color.u_biz_color_white);
                    try {
                        // A null background falls back to 00ff00, giving 0xFF00FF00. For example,
                        // "ff8800" parses to 0xFF8800 and OR with 0xFF000000 gives the opaque
                        // 0xFFFF8800, which is used for both text and border.
                        String tmp = tag.getBackground()==null?"00ff00":tag.getBackground();
                        textColor = 0xFF000000|Integer.parseInt(tmp, 16);
                        gd.setStroke(stroke, textColor);
                    } catch (NumberFormatException e) {
                        // On a parse failure, such as a non-hex string or eight hex digits beyond
                        // int range, the border is red and the text keeps the white resource
                        // colour.
                        gd.setStroke(stroke,0xFFFF0000);
                        e.printStackTrace();
                    }
                    textView.setText(tag.getText());
                    textView.setTextColor(textColor);
                    // setBackground only exists from API 16; older versions use
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        textView.setBackground(gd);
                    } else {
                        textView.setBackgroundDrawable(gd);
                    }
                    LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A right margin after each tag spaces them apart; each tag also gets 5dp
                    // padding on both sides.
                    lp.setMargins(0,0,(int) getResources().getDimension(R.dimen.u_biz_tag_padding),0);
                    textView.setPadding(ScreenTools.instance(getContext()).dip2px(5),0,ScreenTools.instance(getContext()).dip2px(5),0);
                    mTagsContainer.addView(textView,lp);
                }
            }
        }
    }

    public void reset(){
        if (mTimerProgressBarController != null) {
            mTimerProgressBarController.stop();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimerProgressBarController != null) {
            mTimerProgressBarController.stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The timer runs only while the view is attached, which pairs with the stop in
        // onDetachedFromWindow.
        if (mTimerProgressBarController != null) {
            mTimerProgressBarController.start();
        }
    }
}
