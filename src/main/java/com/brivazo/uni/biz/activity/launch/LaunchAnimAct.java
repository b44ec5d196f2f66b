/*
 * Shows a previously saved launch image with a timed fade, or moves straight on when no image is
 * available. onCreate reads the stored image name and wires the skip button, which calls finish
 * directly. Each onResume runs doLaunchImageAnim. When the stored name matches the current launch
 * URL or is empty, and the saved file exists, an ImageAnimator runs a 3500-step timeline: it fades
 * the default background, posts KEY_ANIM_START, fades the image and skip button, and then calls
 * toNextStep. toNextStep stops the animation, broadcasts the finish action, records statistics and
 * closes the activity.
 */
package com.brivazo.uni.biz.activity.launch;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.EncryptUtil;
import com.ixronex.utils.FileUtils.MGJFileUtils;
import com.ixronex.utils.MGInfo;
import com.ixronex.utils.MGPreferenceManager;
import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.base.utils.ToolUtil;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.manager.StatisticsManager;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.utils.MGVegetaGlass;

import java.io.File;

public class LaunchAnimAct extends UniBaseAct {
    public static final String JUMP_URL = "uni://launchAnim";
    private String mLaunchImage;
    private RelativeLayout mSkip;
    private WebImageView mIvLaunchImage;
    private ImageView defaultBg;
    /**
     * The only animator allowed to start and hand off; it is replaced on each resume and nulled in
     * toNextStep.
     */
    private ImageAnimator mImageAnimator;

    /**
     * Posted on the BusUtil bus, either at once when no image is shown or during the middle phase
     * of the animation.
     */
    public static final String KEY_ANIM_START = LaunchAnimAct.class.getName() + "anim_start";

    private enum ReqType {
        BIZ, BASE, FILTER
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        long time = System.currentTimeMillis();
        // Stored name of the launch image, compared with the launch info's current image URL.
        mLaunchImage = MGPreferenceManager.instance().getString("key_launch_image_name");
        setContentView(R.layout.u_biz_act_init);

        mIvLaunchImage = (WebImageView)findViewById(R.id.u_biz_iv_launch_pic);
        defaultBg = (ImageView)findViewById(R.id.u_biz_iv_default_bg);
        mSkip = (RelativeLayout)findViewById(R.id.u_biz_rl_skip);
        mSkip.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        doLaunchImageAnim();
    }

    private void doLaunchImageAnim() {
        if (WelcomeManager.getInstance().getLaunchInfo().getImageUrl().equals(mLaunchImage)
                || mLaunchImage.equals("")) {
            // Path is the hidden save directory plus the MD5 of the stored name plus ".png"; when
            // no file exists there, the screen moves on at once.
            String path = ToolUtil.getHideDefaultSaveDir()+ File.separator+EncryptUtil.instance().strToMD5(mLaunchImage)+".png";
            if(MGJFileUtils.isFileExists(path)){
                mIvLaunchImage.setImagePath(path);


                // The tap handler is attached only for a non-empty jump link. It logs the link,
                // opens it, and then leaves through toNextStep.
                if(!TextUtils.isEmpty(WelcomeManager.getInstance().getLaunchInfo().getJumpLink())){
                    mIvLaunchImage.setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View v) {
                            MGVegetaGlass.instance().event("900004", "launchUrl", WelcomeManager.getInstance().getLaunchInfo().getJumpLink());
                            Uni2Act.toUriAct(LaunchAnimAct.this, WelcomeManager.getInstance().getLaunchInfo().getJumpLink());
                            toNextStep();
                        }

                    });
                }

                mIvLaunchImage.setVisibility(View.VISIBLE);
                mSkip.setVisibility(View.VISIBLE);
                // The animator's view is made visible in its constructor. It starts 200 ms later.
                // One still running from an earlier resume is cancelled, so only this one hands
                // over.
                if (mImageAnimator != null) {
                    mImageAnimator.cancel();
                }
                final ImageAnimator imageAnimator = new ImageAnimator(mIvLaunchImage);
                mImageAnimator = imageAnimator;
                // 延时200毫秒后开始动画
                mIvLaunchImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The identity check keeps a delayed run from an earlier resume, or one
                        // queued before toNextStep nulled the field, from starting an animator.
                        if (imageAnimator == mImageAnimator) {
                            imageAnimator.start();
                        }
                    }
                }, 200);

            }else{
                toNextStep();
            }
        } else {
            // No image is shown here, so the start signal is posted now instead of by the
            // animator.
            BusUtil.getBus().post(KEY_ANIM_START);
            toNextStep();
        }
    }

    private String getVersionCode() {
        String[] strings = MGInfo.getVersionName().split("\\.");
        // Returns the last dot-separated part of the version name, so "3.2.1" gives "1"; a name
        // without dots is returned whole.
        return strings[strings.length - 1];
    }



    private void toNextStep() {
        if (mLogoDrawable != null) {
            mLogoDrawable.stop();
        }
        // Cancelling stops the timeline from reaching its final phase and calling toNextStep a
        // second time. Nulling the field makes any pending delayed start fail its identity check.
        if (mImageAnimator != null) {
            mImageAnimator.cancel();
            mImageAnimator = null;
        }
        BizBusUtil.sendAction(BusData.ACTION_LOAD_ANIM_FINISH);
        StatisticsManager.getInstance().stageTwoEnd();
        finish();
    }

	/**
	 * Opens GuideAct when the current version code is greater than the one GuideAct stored; for
	 * example, stored 120 and current 121 opens it.
	 */
	private void showNewVerTips() {
		int showVerTipCode = MGPreferenceManager.instance().getInt("key_new_ver_tip");
		int nowCode = MGInfo.getVersionCode();
		if (nowCode > showVerTipCode) {
			// 展示新功能引导
			Uni2Act.toUriAct(this, GuideAct.JUMP_URL);
		}
	}

    private AnimationDrawable mLogoDrawable = null;

    @Override
    public void onBackPressed() {
        // Back is ignored, so the screen only closes through skip, a tap on the image, or the end
        // of the animation.
        return;
    }
    private class ImageAnimator {
        private ValueAnimator valueAnimator;
        private View target;
        private FloatEvaluator evaluator;

        ImageAnimator(final View target) {
            evaluator = new FloatEvaluator();
            this.target = target;
            target.setVisibility(View.VISIBLE);

            // The value runs from 0 to 3500 over 3500 ms; with the default interpolator it does
            // not track elapsed milliseconds exactly.
            valueAnimator = ValueAnimator.ofInt(0, 3500);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int val = (Integer)animation.getAnimatedValue();

                    // Background alpha is 1 - val/700, so val 350 gives 0.5.
                    if (val > -1 && val < 700) {
                        final float alpha = evaluator.evaluate(val / (700.0f), 1.0f, 0.0f);
                        defaultBg.setAlpha(alpha);
                        defaultBg.invalidate();
                        
                    } else if(val > 2800 && val < 3499){
                        // Image and skip fade together as 1 - (val-2800)/700, so val 3150 gives
                        // 0.5.
                        final float alpha = evaluator.evaluate((val-2800) / (700.0f), 1.0f, 0.0f);
                        target.setAlpha(alpha);
                        target.invalidate();
                        mSkip.setAlpha(alpha);
                        mSkip.invalidate();
                    }else if(val > 700 && val < 2800){
                        defaultBg.setVisibility(View.GONE);
                        // Posted on every update frame in this range, so subscribers may receive
                        // it several times. The exact values 700 and 2800 match no branch.
                        BusUtil.getBus().post(KEY_ANIM_START);
                    }else if(val >= 3499){
                        // toNextStep cancels this animator, which stops any further updates after
                        // the first frame at or above 3499.
                        toNextStep();
                    }
                }
            });

            valueAnimator.setDuration(3500);
        }

        void start() {
            valueAnimator.start();
        }

        void cancel() {
            valueAnimator.cancel();
        }
    }

}
