/*
 * Magazine-style model card page built on BaseMookaView. initView inflates the layout, registers
 * six crop views in mCropViews and binds the info text fields. A one-shot layout listener then
 * sizes each crop view from a fixed height-to-width ratio. getToolBar creates the toolbar, and
 * onScrollChanged fades and restyles it on scroll, using half the screen height as the full-fade
 * distance.
 */
package com.brivazo.uni.biz.mine.modelcard;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;

/**
 * mooka 杂志风格的页面模版
 */

public class JournalMookaTemplateView extends BaseMookaView{

    private ImageView upArrow;
    private MookaEditToolBar mToolBar;

    public JournalMookaTemplateView(Context context) {
        super(context);
        // total is half the screen height; onScrollChanged treats that scroll distance as full
        // opacity.
        total = ScreenTools.instance().getScreenHeight() /2;
    }

    public JournalMookaTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        total = ScreenTools.instance().getScreenHeight() /2;
    }

    public JournalMookaTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        total = ScreenTools.instance().getScreenHeight() /2;
    }
    /**
     * Height divided by width for each of the six crop views in mCropViews order. The first uses
     * the screen width and the others their measured width; the sixth, below 1, is wider than
     * tall.
     */
    private final static float sFirstRatio = 1.7253f;
    private final static float sSecondRatio = 1.2470f;
    private final static float sThirdRatio = 1.1429f;
    private final static float sFourthRatio = 1.4412f;
    private final static float sFifthRatio = 1.1979f;
    private final static float sSixthRatio = 0.5704f;
    int total;
    @Override
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.u_biz_mooka_journal_template_layout, this);

        ModelCardCropImageView mModelImageOne = (ModelCardCropImageView) findViewById(R.id.u_biz_model_crop_one);
        // Insertion order defines the indices 0 to 5 used by the layout listener below.
        mCropViews.add(mModelImageOne);

        ModelCardCropImageView mModelImageOne1 = (ModelCardCropImageView) findViewById(R.id.u_biz_model_crop_two);
        mCropViews.add(mModelImageOne1);

        ModelCardCropImageView mModelImageOne2 = (ModelCardCropImageView) findViewById(R.id.u_biz_model_crop_three);
        mCropViews.add(mModelImageOne2);

        ModelCardCropImageView mModelImageOne3 = (ModelCardCropImageView) findViewById(R.id.u_biz_model_crop_four);
        mCropViews.add(mModelImageOne3);

        ModelCardCropImageView mModelImageOne4 = (ModelCardCropImageView) findViewById(R.id.u_biz_model_crop_five);
        mCropViews.add(mModelImageOne4);

        ModelCardCropImageView mModelImageOne5 = (ModelCardCropImageView) findViewById(R.id.u_biz_model_crop_six);
        mCropViews.add(mModelImageOne5);

        infocontainer = (RelativeLayout) findViewById(R.id.u_biz_uinfo_container);

        // Runs after a layout pass, when measured widths are known, and removes itself at the end
        // so sizes are set only once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: with a screen width of 1080 the first view is (int)(1080 × 1.7253) =
                // 1863 tall, and the info block's top margin is 1863 minus 264 dp.
                int firstHeight = (int) (ScreenTools.instance().getScreenWidth() * sFirstRatio);
                mCropViews.get(0).getLayoutParams().height = firstHeight;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) infocontainer.getLayoutParams();
                params.topMargin = firstHeight - ScreenTools.instance().dip2px(264);

                mCropViews.get(1).getLayoutParams().height = (int) (mCropViews.get(1).getMeasuredWidth() * sSecondRatio);

                mCropViews.get(2).getLayoutParams().height = (int) (mCropViews.get(2).getMeasuredWidth() * sThirdRatio);

                mCropViews.get(3).getLayoutParams().height = (int) (mCropViews.get(3).getMeasuredWidth() * sFourthRatio);

                mCropViews.get(4).getLayoutParams().height = (int) (mCropViews.get(4).getMeasuredWidth() * sFifthRatio);

                mCropViews.get(5).getLayoutParams().height = (int) (mCropViews.get(5).getMeasuredWidth() * sSixthRatio);

                // removeGlobalOnLayoutListener is the older, deprecated name of
                // removeOnGlobalLayoutListener.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        muname = (TextView) findViewById(R.id.u_biz_model_uname);
        address = (TextView) findViewById(R.id.u_biz_model_address);
        wh = (TextView) findViewById(R.id.u_biz_model_wh_tv);
        bwh = (TextView) findViewById(R.id.u_biz_model_bwh_tv);
        wechat = (TextView) findViewById(R.id.u_biz_model_contact_tv);
        mEditInfo = (TextView) findViewById(R.id.u_biz_model_edit_tv);
        upArrow = (ImageView) findViewById(R.id.u_biz_model_turn_to_up);
        // Only the first crop view gets the pick-image cover drawable.
        mCropViews.get(0).setCoverImageSrc(R.drawable.u_biz_mooka_to_pick_image_cover);
    }

    @Override
    public View getToolBar() {
        // Builds a new toolbar on each call and keeps only the latest in mToolBar, which
        // onScrollChanged restyles. Its starting look matches the top-of-page state.
        mToolBar = new MookaEditToolBar(getContext());
        mToolBar.setRightButtonRes(R.drawable.u_biz_mooka_diandiandian);
        mToolBar.setBackRes(R.drawable.u_biz_mooka_back);
        mToolBar.setRightTextColor(Color.parseColor("#ffffff"));
        mToolBar.setTitle(getContext().getString(R.string.u_biz_mooka_toolbar_title), Color.parseColor("#ffffff"));
        mToolBar.setBackgroundResource(R.drawable.u_biz_shape_mooka_journal_toolbar_bg);
        return mToolBar;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Ratio of vertical offset t to total: for total 960, t 480 gives 0.5.
        float current = t * 1.0f / total;
        // Past 0.99 only alpha is set to 1; colors stay as the last middle-band call left them.
        if(current > 0.99f) {
            mToolBar.setAlpha(1);
        }else if (current<0.2f) {
            mToolBar.hideDivider();
            mToolBar.setAlpha(1);
            mToolBar.setBackRes(R.drawable.u_biz_mooka_back);
            if (!TextUtils.isEmpty(mToolBar.getRightText())) {
                mToolBar.showRightText(mToolBar.getRightText());
                mToolBar.setRightTextColor(Color.parseColor("#ffffff"));
            } else {
                mToolBar.setRightButtonRes(R.drawable.u_biz_mooka_diandiandian);
                mToolBar.showDian();
            }

            mToolBar.setTitle(getContext().getString(R.string.u_biz_mooka_toolbar_title), Color.parseColor("#ffffff"));
            mToolBar.setBackgroundResource(R.drawable.u_biz_shape_mooka_journal_toolbar_bg);
        }else {
            // Above 0.6 the icons and text switch to dark colors with a divider. Between 0.2 and
            // 0.6 only the white background and alpha change, keeping whatever icons were last
            // set.
            if (current > 0.6) {
                if (!TextUtils.isEmpty(mToolBar.getRightText())) {
                    mToolBar.showRightText(mToolBar.getRightText());
                    mToolBar.setRightTextColor(Color.parseColor("#333333"));
                } else {
                    mToolBar.setRightButtonRes(R.drawable.u_hdp_plugin_diandiandian);
                    mToolBar.showDian();
                }
                mToolBar.showDivider();
                mToolBar.setBackRes(R.drawable.back_btn);
                mToolBar.setTitle(getContext().getString(R.string.u_biz_mooka_toolbar_title), Color.parseColor("#333333"));
            }
            mToolBar.setBackgroundColor(Color.WHITE);
            // Alpha follows the ratio, so the white bar fades in from 0.2 toward full.
            mToolBar.setAlpha(current);
        }
    }



}
