/*
 * Provides the shared screen for picking images and/or videos, while subclasses fill the list and
 * handle the next step, the camera and closing. onCreate reads the selection limits, crop settings
 * and origin from saved state or from the launch URI's query parameters. Only then does it build
 * the views, so the subclass's onFillContentData already sees the final configuration. Subclasses
 * report selection changes through onImageSelectionChanged, and can block all touches during
 * saving with addMask and deleteMask.
 */
package com.brivazo.uni.basebiz.imagepicker.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.base.utils.DigitUtil;
import com.brivazo.uni.basebiz.R;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.widgets.UniProgressView;

import java.util.ArrayList;

public abstract class ImagePickerBase extends UniBaseAct
		implements
			View.OnClickListener
{

	/**
	 * Route passed to pageEvent when the screen is created.
	 */
	public static final String JUMP_URL = "uni://imagepicker";

	protected UniProgressView mLoadingView;
	protected LinearLayout mNext;

	protected TextView mSelectCount;

	/**
	 * Remaining slots the user may still fill, i.e. MAX_COUNT minus images already in the post.
	 */
	protected int mCountLimit = 20;
	protected String mImagePathFromCamera;

	protected final int MODE_IMAGE = 0;
	protected final int MODE_VIDEO_IMAGE = 1;
	protected final int MODE_VIDEO = 2;

	/**
	 * Overall cap; a value of 1 switches the screen into single-pick mode (see setupViews and
	 * onImageSelectionChanged).
	 */
	protected int MAX_COUNT = 20;
	protected boolean mNeedCrop = false;
	protected int mW;// width
	protected int mH;// height
	
	protected int selectModel = 0; // 0 相册 | 1 视频+图片 | 2 视频
	protected int mOrigin = 0; // 0 发布

	protected String uniqueCode = null;
	protected ArrayList<String> selectedPath; //已选择过的照片路径

	private View mOnSaveMask;
	private TextView publishText;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		LayoutInflater.from(this).inflate(R.layout.u_base_biz_activity_image_picker, mBodyLayout, true);
		setTitle(R.string.u_base_biz_pic_lib);

		// Saved state takes priority over the intent, so a recreated activity keeps its limits
		// instead of re-parsing the URI.
		if (savedInstanceState != null)
		{
			mImagePathFromCamera = savedInstanceState.getString("mImagePathFromCamera");
			MAX_COUNT = savedInstanceState.getInt("transformer_image_count_limit_flag");
			// Saved state stores the used count rather than mCountLimit, so this restores it.
			// Example: MAX_COUNT 9 and mCountLimit 6 save 3, which restores 9 - 3 = 6.
			mCountLimit = MAX_COUNT - savedInstanceState.getInt("image_count_in_publish");
			mNeedCrop = savedInstanceState.getBoolean("transformer_image_need_crop");
			mW = savedInstanceState.getInt("transformer_image_crop_width");
			mH = savedInstanceState.getInt("transformer_image_crop_height");
			mOrigin = savedInstanceState.getInt("select_origin");
		}
		else if (getIntent() != null)
		{
			Uri data = getIntent().getData();
			if (data != null)
			{
				mNeedCrop = data.getBooleanQueryParameter("transformer_image_need_crop", false);
				mW = DigitUtil.getInt(data.getQueryParameter("transformer_image_crop_width"));
				// A missing or zero crop size falls back to the screen width; the height below
				// uses the width too.
				mW = mW == 0 ? ScreenTools.instance().getScreenWidth() : mW;
				mH = DigitUtil.getInt(data.getQueryParameter("transformer_image_crop_height"));
				mH = mH == 0 ? ScreenTools.instance().getScreenWidth() : mH;

				int limit = DigitUtil.getInt(data.getQueryParameter("transformer_image_count_limit_flag"));
				// Cropping works on one image, so it overrides any requested limit; a non-positive
				// limit keeps the default of 20.
				if (mNeedCrop)
				{
					limit = 1;
				}
				if (limit > 0)
				{
					MAX_COUNT = limit;
				}

				int count = DigitUtil.getInt(data.getQueryParameter("image_count_in_publish"));
				// Example: limit 9 with 3 images already in the post gives 6; 12 already in the
				// post would give -3, clamped to 0.
				mCountLimit = MAX_COUNT - count;
				mCountLimit = mCountLimit < 0 ? 0 : mCountLimit;
				uniqueCode = data.getQueryParameter("unique_code");
				selectModel = DigitUtil.getInt(data.getQueryParameter("image_select_model"));
				mOrigin = DigitUtil.getInt(data.getQueryParameter("select_origin"));
				selectedPath =getIntent().getStringArrayListExtra("selected_path");
			}
		}

		pageEvent(JUMP_URL);

		setupViews();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 标题栏右边 拍照按钮
		if(mOrigin == 0){		
			// Item id 2 is the camera action matched in onOptionsItemSelected; it is only added
			// for origin 0.
			MenuItem item = menu.add(Menu.NONE, 2, Menu.NONE,
					getString(R.string.u_base_biz_take_photo));
			item.setIcon(R.drawable.u_base_biz_icon_camera_black_normal);
			item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case 2:
			onTakeImageFromCamera();
			break;
		default:
			break;
		}
		// Always reports the item as handled, including ids other than 2.
		return true;
	}
	
	private void setupViews()
	{
		mLoadingView = (UniProgressView) mBodyLayout.findViewById(R.id.u_base_biz_loading_view);

		mNext = (LinearLayout) mBodyLayout.findViewById(R.id.u_base_biz_ll_next);
		mNext.setOnClickListener(this);

		// Single-pick mode hides the confirm button and bottom panel because picking one image
		// advances automatically.
		if (MAX_COUNT == 1)
		{
			mNext.setVisibility(View.GONE);
			mBodyLayout.findViewById(R.id.u_base_biz_image_picker_bottom_panel).setVisibility(View.GONE);
		}

		publishText = (TextView) mBodyLayout.findViewById(R.id.u_base_biz_tv_select_text);
		// Origin 0 labels the confirm button as publish; any other origin labels it as confirm.
		if(mOrigin == 0){
			publishText.setText("发表");
		}else{
			publishText.setText("确定");
		}
		
		mSelectCount = (TextView) mBodyLayout.findViewById(R.id.u_base_biz_tv_select_count);
		
		final ExpandableListView contentList = (ExpandableListView) this.mBodyLayout.findViewById(R.id.u_base_biz_image_picker_content_list);
		
		// Called last so the subclass can rely on mLoadingView, mNext and mSelectCount already
		// being found.
		this.onFillContentData(contentList);
	}
	
	protected abstract void onFillContentData(ExpandableListView contentList);

	protected abstract void onNextStepButtonClick();

	protected abstract void onTakeImageFromCamera();

	protected abstract void onCloseButtonClick();

	@Override
	public void onBackPressed()
	{
		// Back is routed to the subclass instead of the default finish, so it decides how to
		// leave.
		this.onCloseButtonClick();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		outState.putString("mImagePathFromCamera", this.mImagePathFromCamera);
		outState.putInt("transformer_image_count_limit_flag", MAX_COUNT);
		// Stores the used count, not the remaining one; onCreate subtracts it from MAX_COUNT
		// again.
		outState.putInt("image_count_in_publish", MAX_COUNT - mCountLimit);
		outState.putBoolean("transformer_image_need_crop", mNeedCrop);
		outState.putInt("transformer_image_crop_width", mW);
		outState.putInt("transformer_image_crop_height", mH);
		outState.putInt("select_origin", mOrigin);
		super.onSaveInstanceState(outState);
	}

	protected void addMask()
	{
		// Null check makes repeated calls add only one mask.
		if (this.mOnSaveMask == null)
		{
			this.mOnSaveMask = new View(ImagePickerBase.this);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			this.mOnSaveMask.setLayoutParams(lp);
			this.mOnSaveMask.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// Consuming every touch stops the user from interacting with the screen
					// underneath while the mask is shown.
					return true;
				}
			});

			((ViewGroup) getWindow().getDecorView()).addView(this.mOnSaveMask);
		}
	}

	protected void deleteMask()
	{
		if (this.mOnSaveMask != null && this.mOnSaveMask.getParent() != null)
		{
			((ViewGroup) this.mOnSaveMask.getParent()).removeView(this.mOnSaveMask);
			// Cleared after removal so a later addMask creates a fresh mask.
			this.mOnSaveMask = null;
		}
	}

	@Override
	public void onClick(View v)
	{
		int viewID = v.getId();
		if (viewID == R.id.u_base_biz_ll_next)
		{
			onNextStepButtonClick();
		}
	}

	/**
	 * 选择图片的数量变化
	 */
	protected void onImageSelectionChanged(int selectCount)
	{
		// In single-pick mode the first selection immediately triggers the next step, since the
		// button is hidden.
		if (MAX_COUNT == 1 && selectCount==1)
		{
			onNextStepButtonClick();
		}

		// Still updates the displayed count after auto-advancing.
		mSelectCount.setText(selectCount + "");
	}
}
