/*
 * Block-shaped model-card layout with seven crop slots sized from the screen width. initView
 * inflates the layout and registers the slots in a fixed order that the sizing code indexes into.
 * It then sets provisional widths and installs a one-shot global-layout listener, which sets final
 * widths and heights once measured widths exist. getToolBar and gettopMargin give the host a
 * toolbar and a 44dp top offset.
 */
package com.brivazo.uni.biz.mine.modelcard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;

/**
 * 方块形的布局
 */
public class BlockMookaTemplateView extends BaseMookaView {

    /**
     * Height-to-width multipliers for slots in mCropViews order; a slot's height is its width
     * times its ratio, truncated to int.
     */
    private final static float sFirstRatio = 0.5797F;
    private final static float sSecondRatio = 1.2791F;
    private final static float sThirdRatio = 1.4912F;
    private final static float sFourthRatio = 1.4912F;
    private final static float sFifthRatio = 1.4912F;
    private final static float sSixthRatio = 0.698F;
    private final static float sSeventhRatio = 1.0F;

    public BlockMookaTemplateView(Context context) {
        super(context);
    }

    public BlockMookaTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockMookaTemplateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void initView() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.u_biz_mooka_block_template_layout, BlockMookaTemplateView.this);
        // Slots are added in this order, so index 0 is crop_one and index 6 is crop_seven. The
        // layout listener addresses them by these indices.
        ModelCardCropImageView cropOne = (ModelCardCropImageView) findViewById(
                R.id.u_biz_model_crop_one);
        mCropViews.add(cropOne);
        ModelCardCropImageView cropTwo = (ModelCardCropImageView) findViewById(
                R.id.u_biz_model_crop_two);
        mCropViews.add(cropTwo);
        ModelCardCropImageView cropThree = (ModelCardCropImageView) findViewById(
                R.id.u_biz_model_crop_three);
        mCropViews.add(cropThree);
        ModelCardCropImageView cropFour = (ModelCardCropImageView) findViewById(
                R.id.u_biz_model_crop_four);
        mCropViews.add(cropFour);
        ModelCardCropImageView cropFive = (ModelCardCropImageView) findViewById(
                R.id.u_biz_model_crop_five);
        mCropViews.add(cropFive);
        ModelCardCropImageView cropSix = (ModelCardCropImageView) findViewById(
                R.id.u_biz_model_crop_six);
        mCropViews.add(cropSix);
        ModelCardCropImageView cropSeven = (ModelCardCropImageView) findViewById(
                R.id.u_biz_model_crop_seven);
        mCropViews.add(cropSeven);

        // One third of the screen width minus 32dp; a 1080 px screen at density 3 gives (1080 -
        // 96) / 3 = 328 px.
        final int width =
                (ScreenTools.instance().getScreenWidth() - ScreenTools.instance().dip2px(32)) / 3;
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener runs after a layout pass, when getMeasuredWidth returns
                        // real values for slots 0 and 1.
                        mCropViews.get(2).getLayoutParams().width = width;
                        mCropViews.get(3).getLayoutParams().width = width;
                        mCropViews.get(4).getLayoutParams().width = width;
                        mCropViews.get(5).getLayoutParams().width
                                = ScreenTools.instance().getScreenWidth()
                                - ScreenTools.instance().dip2px(173);
                        // Example: a measured width of 987 px gives a height of (int)(987 *
                        // 0.5797) = 572 px.
                        mCropViews.get(0).getLayoutParams().height =
                                (int) (mCropViews.get(0).getMeasuredWidth() * sFirstRatio);
                        mCropViews.get(1).getLayoutParams().height =
                                (int) (mCropViews.get(1).getMeasuredWidth() * sSecondRatio);

                        /**
                         * 配置高度
                         */
                        mCropViews.get(2).getLayoutParams().height = (int) (width * sThirdRatio);
                        // With width 328, each of slots 2 to 4 becomes (int)(328 * 1.4912) = 489
                        // px tall.
                        mCropViews.get(3).getLayoutParams().height = (int) (width * sFourthRatio);
                        mCropViews.get(4).getLayoutParams().height = (int) (width * sFifthRatio);

                        // On a 1080 px screen, baseWidth is (int)(1080 * 0.9147) = 987 and
                        // elementFourWidth is (int)(987 * 0.5889213) = 581.
                        int baseWidth = (int) (ScreenTools.instance().getScreenWidth() * 0.9147F);
                        int elementFourWidth = (int) (baseWidth * 0.5889213F);

                        /**
                         * 配置宽度
                         */
                        mCropViews.get(2).getLayoutParams().width = width;
                        mCropViews.get(3).getLayoutParams().width = width;
                        mCropViews.get(4).getLayoutParams().width = width;
                        mCropViews.get(5).getLayoutParams().width = elementFourWidth;
                        // In that example, slot 5's height becomes (int)(581 * 0.698) = 405 px.
                        mCropViews.get(5).getLayoutParams().height
                                = (int) (elementFourWidth * sSixthRatio);
                        // Slot 6 takes the rest of baseWidth and is square, at 987 - 581 = 406 px
                        // per side.
                        mCropViews.get(6).getLayoutParams().width = baseWidth - elementFourWidth;
                        mCropViews.get(6).getLayoutParams().height = baseWidth - elementFourWidth;
                        // Removing the listener makes the sizing run once. Changing layout params
                        // requests another layout, which would otherwise call the listener again
                        // on every pass.
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
        // Provisional widths are set before the first layout so slots 2 to 5 measure near their
        // final size. Here slot 5 is the screen width minus 173dp (561 px at 1080 px, density 3);
        // the listener later replaces it with elementFourWidth.
        mCropViews.get(2).getLayoutParams().width = width;
        mCropViews.get(3).getLayoutParams().width = width;
        mCropViews.get(4).getLayoutParams().width = width;
        mCropViews.get(5).getLayoutParams().width
                = ScreenTools.instance().getScreenWidth() - ScreenTools.instance().dip2px(173);

        // These text views are bound for the base class, whose setListener uses mEditInfo right
        // after initView returns.
        muname = (TextView) findViewById(R.id.u_biz_model_info_uname);
        address = (TextView) findViewById(R.id.u_biz_model_info_address);
        wh = (TextView) findViewById(R.id.u_biz_model_info_weith);
        bwh = (TextView) findViewById(R.id.u_biz_model_info_bwh);
        wechat = (TextView) findViewById(R.id.u_biz_model_info_weixin);
        mEditInfo = (TextView) findViewById(R.id.u_biz_model_edit_contact);
        // Only slot 1 gets the pick-image cover drawable.
        mCropViews.get(1).setCoverImageSrc(R.drawable.u_biz_mooka_to_pick_image_cover);
    }

    @Override
    public View getToolBar() {
        MookaEditToolBar mookaToolBar = new MookaEditToolBar(getContext());
        mookaToolBar.setBackgroundColor(Color.WHITE);
        mookaToolBar.setBackRes(R.drawable.back_btn);
        mookaToolBar.setRightButtonRes(R.drawable.u_hdp_plugin_diandiandian);
        mookaToolBar.setRightTextColor(Color.parseColor("#333333"));
        mookaToolBar.setTitle(
                getContext().getString(R.string.u_biz_mooka_toolbar_title),
                Color.parseColor("#333333"));

        // A half-dp divider line is placed along the toolbar's bottom edge to separate it from the
        // card.
        View line = new View(getContext());
        line.setBackgroundColor(Color.parseColor("#eeeeee"));
        RelativeLayout.LayoutParams lineParams =
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        ScreenTools.instance().dip2px(0.5f));
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        line.setLayoutParams(lineParams);

        mookaToolBar.addView(line);
        return mookaToolBar;
    }

    @Override
    public int gettopMargin() {
        // 44dp converted to pixels, used in place of the base class's zero.
        return ScreenTools.instance().dip2px(44);
    }

}
