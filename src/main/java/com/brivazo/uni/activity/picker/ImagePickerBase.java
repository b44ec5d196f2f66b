/*
 * Base activity for the image picker screens. It reads its options from the saved state or else
 * the launching intent, then builds the shared top bar, next button and selection counter. It
 * hands the photo list to the subclass through onFillContentData. MAX_COUNT is the overall cap and
 * mCountLimit is how many more images may be picked, which is the cap minus images already in the
 * publish. Clicks are routed to four abstract hooks, and addMask/deleteMask can block all touches
 * on the window.
 */
package com.brivazo.uni.activity.picker;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.widget.UniProgressView;

/**
 * 图片选择器基类
 */
public abstract class ImagePickerBase extends UniBaseAct implements View.OnClickListener {
    /**
     * Page identifier passed to pageEvent in onCreate.
     */
    public static final String JUMP_URL = "uni://imagepicker";
    protected UniProgressView mLoadingView;
    protected TextView mSelectCount;
    protected TextView mTopbarTitle;
    private View mOnSaveMask;
    protected LinearLayout mNext;
    /**
     * mCountLimit is the number of new images still allowed. MAX_COUNT is the total cap, 20 unless
     * the intent supplies a positive value or crop mode forces 1.
     */
    protected int mCountLimit = 20;
    protected int MAX_COUNT   = 20;
    /**
     * Crop output width and height. When the intent omits them, both default to the screen width.
     */
    protected int mW;
    protected int mH;
    protected boolean mNeedCrop = false;
    /**
     * Path of the latest camera or crop output file. It is saved with the instance state so that a
     * recreated activity still knows where that file is.
     */
    protected String  mImagePathFromCamera;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        // Saved state takes precedence over the intent, so values computed on first launch survive
        // recreation. The keys match onSaveInstanceState.
        if (savedInstanceState != null) {
            mCountLimit = savedInstanceState.getInt("mCountLimit");
            mNeedCrop = savedInstanceState.getBoolean("transformer_image_need_crop");
            mImagePathFromCamera = savedInstanceState.getString("mImagePathFromCamera");
            MAX_COUNT = savedInstanceState.getInt("transformer_image_count_limit_flag");
            mW = savedInstanceState.getInt("transformer_image_crop_width");
            mH = savedInstanceState.getInt("transformer_image_crop_height");
        } else {
            Intent intent = getIntent();
                if (intent != null) {
                    mNeedCrop = intent.getBooleanExtra("transformer_image_need_crop", false);
                    mW = intent.getIntExtra("transformer_image_crop_width",
                            ScreenTools.instance(this).getScreenWidth());
                    mH = intent.getIntExtra("transformer_image_crop_height",
                            ScreenTools.instance(this).getScreenWidth());
                    // Example: with crop off, a limit flag of 9 and 3 images already in the
                    // publish, MAX_COUNT becomes 9 and mCountLimit 6. A flag of 0 or absent keeps
                    // 20. Crop mode turns any flag into 1.
                    int max = intent.getIntExtra("transformer_image_count_limit_flag", 0);
                    max = mNeedCrop ? 1 : max;
                    if (max > 0) {
                        MAX_COUNT = max;
                    }
                    mCountLimit = MAX_COUNT - intent.getIntExtra("image_count_in_publish", 0);
                    // If the publish already holds more images than the cap, the difference is
                    // negative and is clamped to 0, so every selection is then refused.
                    mCountLimit = mCountLimit >= 0 ? mCountLimit : 0;
                }
            }
        /**pageCount*/
        pageEvent(JUMP_URL);
        // setupViews runs after the options are set because it reads MAX_COUNT and lets the
        // subclass fill the list.
        setupViews();
    }

    private void setupViews() {
        mLoadingView = (UniProgressView) findViewById(R.id.loading_view);
        ImageView close = (ImageView) findViewById(R.id.transformer_topbar_left_button);
        close.setOnClickListener(this);
        View camera = findViewById(R.id.transformer_topbar_right_button);
        camera.setOnClickListener(this);
        mNext = (LinearLayout) findViewById(R.id.ll_next);
        mNext.setOnClickListener(this);
        if (MAX_COUNT == 1) {
            // In single-image mode the next button is hidden, because onImageSelectionChanged
            // moves on by itself at the first pick.
            mNext.setVisibility(View.GONE);
        }
        mSelectCount = (TextView) findViewById(R.id.tv_select_count);
        mTopbarTitle = (TextView) findViewById(R.id.transformer_topbar_title);
        final ExpandableListView listView = (ExpandableListView) findViewById(R.id.image_picker_content_list);
        onFillContentData(listView);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("mImagePathFromCamera", mImagePathFromCamera);
        outState.putInt("mCountLimit", mCountLimit);
        outState.putBoolean("transformer_image_need_crop", mNeedCrop);
        outState.putInt("transformer_image_count_limit_flag", MAX_COUNT);
        outState.putInt("transformer_image_crop_width", mW);
        outState.putInt("transformer_image_crop_height", mH);
        super.onSaveInstanceState(outState);
    }

    /**
     * Covers the whole window with a view that swallows every touch; it is added only while none
     * is attached.
     */
    protected void addMask() {
        if (mOnSaveMask == null) {
            mOnSaveMask = new View(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mOnSaveMask.setLayoutParams(lp);
            mOnSaveMask.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            ((ViewGroup) getWindow().getDecorView()).addView(mOnSaveMask);
        }
    }

    /**
     * Detaches the mask and clears the field so that a later addMask creates a new one. It does
     * nothing when no mask is attached.
     */
    protected void deleteMask() {
        if (mOnSaveMask != null && mOnSaveMask.getParent() != null) {
            ((ViewGroup) mOnSaveMask.getParent()).removeView(mOnSaveMask);
            mOnSaveMask = null;
        }
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.transformer_topbar_left_button) {
            onCloseButtonClick();
        } else if (viewID == R.id.ll_next) {
            onNextStepButtonClick();
        } else if (viewID == R.id.transformer_topbar_right_button) {
            onTakeImageFromCamera();
        }
    }

    /**
     * 选择/取消图片时的刷新回调
     */
    protected void onImageSelectionChanged(int count) {
        // With a cap of 1, the first selection goes straight to the next step. The counter is
        // still updated afterwards.
        if (MAX_COUNT == 1 && count == 1) {
            onNextStepButtonClick();
        }
        mSelectCount.setText("" + count);
    }

    /**
     * 关闭按钮
     */
    protected abstract void onCloseButtonClick();

    /**
     * 填充内容数据
     */
    protected abstract void onFillContentData(android.widget.ExpandableListView listView);

    /**
     * 下一步按钮
     */
    protected abstract void onNextStepButtonClick();

    /**
     * 从相机获得图片
     */
    protected abstract void onTakeImageFromCamera();
}
