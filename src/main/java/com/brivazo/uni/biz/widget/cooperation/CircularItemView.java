/*
 * A deprecated list item binds one CircularItemData into the row built by
 * AbstractCircularItemView: title, optional status header, description, key/value content rows,
 * tags, price, image and author info. initViews inflates the item body into the inherited content
 * container and wires up the timer progress bar. setData then fills the views. When the data has a
 * countdown, it starts the progress controller, whose tick-over callback marks the header as
 * finished. Tapping the avatar opens the author's link through Uni2Act.
 */
package com.brivazo.uni.biz.widget.cooperation;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.util.coopertaion.CooperationHelper;
import com.brivazo.uni.biz.util.coopertaion.Ticker;
import com.brivazo.uni.biz.widget.AbstractCircularItemView;
import com.brivazo.uni.biz.widget.TickOverListener;
import com.brivazo.uni.user.data.profile.coop.CircularItemData;
import com.brivazo.uni.user.data.profile.coop.CircularListContentData;

import java.util.List;

/**
 * 征稿Item布局 
 * 
 * 
 */
 @Deprecated
public class CircularItemView extends AbstractCircularItemView
{

	private LinearLayout mList;
	private TextView mOtherInfo;
	private TextView mPriceRange;
	private TextView mPriceTitle;

	
	public CircularItemView(Context context,Ticker ticker)
	{
		super(context,ticker);
	}
	
	@Override
	protected void initViews()
	{
		this.setHeadVisibility(GONE);
		inflate(getContext(), R.layout.u_biz_item_cooperation_circular_list, this.mContentContainer);

		this.mOtherInfo = (TextView)this.findViewById(R.id.u_biz_tv_other_info);
		this.mList = (LinearLayout)this.findViewById(R.id.u_biz_list_content);
		this.mProgressBar = (TimerProgressBar)this.findViewById(R.id.u_biz_timer_progressbar);
		this.setTimerProgressBar(this.mProgressBar);
		this.mPriceRange = (TextView)this.findViewById(R.id.u_biz_tv_price_range);
		this.mPriceTitle = (TextView)this.findViewById(R.id.u_biz_tv_price);
		
		mWebImageViewWithCover.setDefaultResId(R.drawable.u_biz_icon_default_circular);//设置默认图片
		mHeadAvatar.setDefaultResId(R.drawable.u_base_biz_default_avatar_circle_70);
		mHeadAvatar.setCover(R.drawable.u_biz_shape_circle_head_storke);
	}
	
	
	public void setData(final CircularItemData data)
	{
		this.mTitle.setText(data.getTitle());
		// With a status title, the interests text aligns its bottom with the tags container.
		// Otherwise the rule is set back to 0, which RelativeLayout treats as no anchor.
		if(data.getStatusTitle()!=null&&data.getStatusTitle().trim().length()!=0){
			this.setHeadVisibility(VISIBLE);
			this.setHeadText(data.getStatusTitle());
			
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)this.mInterests.getLayoutParams();
			lp.addRule(RelativeLayout.ALIGN_BOTTOM,this.mTagsContainer.getId());
			this.mInterests.setLayoutParams(lp);
		}else{
			this.setHeadVisibility(GONE);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)this.mInterests.getLayoutParams();
			lp.addRule(RelativeLayout.ALIGN_BOTTOM,0);
			this.mInterests.setLayoutParams(lp);
		}
		
		//描述为空时隐藏
		if(data.getDesc()!=null&&data.getDesc().trim().length() != 0){
			this.mOtherInfo.setText(data.getDesc());
			this.mOtherInfo.setVisibility(VISIBLE);
		}else{
			this.mOtherInfo.setVisibility(GONE);
		}
		
		// Rows are rebuilt from scratch on each call, so a reused item never keeps rows from
		// earlier data.
		this.addContentList(data.getContentList());
		this.addTags(CooperationHelper.getInstance().getTagByIds(data.getTagIds()));
		
		this.mTimerProgressBarController.setTickOverListener(new TickOverListener(){

			@Override
			public void tickOver(){
				// Only items with a countdown (curTimes not -1) switch the header to the finished
				// text. Posting to the header view runs the change on the UI thread.
				if(data.getCurTimes()!=-1){
					mHeadViewTitle.post(new Runnable(){
						@Override
						public void run(){
							mHeadViewTitle.setText(CircularItemView.this.getResources().getString(R.string.u_biz_coop_finish));
						}
					});
				}
			}
			
		});
		//设置进度条
		if(data.getCurTimes()==-1)
		{	
			// A curTimes of -1 marks an item without a countdown: the bar is hidden and the
			// controller is not started.
			mProgressBar.setVisibility(GONE);
		}
		else
		{
			mProgressBar.setVisibility(VISIBLE);
			this.mTimerProgressBarController.setProgress(data);
			this.mTimerProgressBarController.start();
		}
		
		//设置价格
		if(data.getPrice().trim().length()==0){
			this.mPriceRange.setTextSize(14);
			this.mPriceRange.setText(R.string.u_biz_circular_empty_price);
		}else{
			mPriceRange.setTextSize(24);
			mPriceRange.setText(data.getPrice());
		}
		
		this.mPriceTitle.setText(data.getPriceTitle());
		
    	ScreenTools.instance(getContext());
        
		//设置图片并圆角
		this.mWebImageViewWithCover.setRoundCornerImageUrl(data.getCircularImg(),
        		2);
		//设置用户信息
		this.mName.setText(data.getUname());
		this.mInterests.setText(data.getExtraInfo());;

		this.mHeadAvatar.setCircleImageUrl(data.getAvatar());
		this.mHeadAvatar.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v)
			{
				// The view's context must be an Activity, or this cast throws.
				Uni2Act.toUriAct((Activity)getContext(), data.getTaLink());
			}
		});
		
	}
	
	private void addItem(CircularListContentData content,boolean noneMarginTop)
	{
		// The row is inflated against mList without being attached, so it gets LinearLayout params
		// that can be cast to margin params below.
		View v = LayoutInflater.from(getContext()).inflate(R.layout.u_biz_view_cooperation_list_item_content,this.mList,false);
		TextView title = (TextView)v.findViewById(R.id.u_biz_title);
		TextView t = (TextView)v.findViewById(R.id.u_biz_content);
		title.setText(content.getKey());
		t.setText(content.getValue());
		if(noneMarginTop)
		{
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)v.getLayoutParams();
			lp.topMargin=0;
		}
		this.mList.addView(v);
	}
	
	private void addContentList(List<CircularListContentData> list)
	{
		// The list must be non-null; an empty list leaves no rows. Only the first row loses its
		// top margin, so three entries give 0 and then the layout margin twice.
		this.mList.removeAllViews();
		if(list.size()>0)
			addItem(list.get(0),true);
		
		
		for(int i = 1;i<list.size();i++)
		{
			addItem(list.get(i),false);
		}
	}
}
