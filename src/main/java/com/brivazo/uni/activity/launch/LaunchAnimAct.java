/*
 * Splash screen that plays a logo animation while loading startup data in a fixed chain: welcome
 * base data, then welcome business data, then filter data. Two flags meet in the middle: mbTimeUp
 * is set 1800 ms after start, mbInited is set when the filter step finishes, and whichever comes
 * second calls doLaunchImageAnim. That method either shows a cached launch image with fades and a
 * skip button, or goes straight to toNextStep. toNextStep may open GuideAct and then closes the
 * splash. A failed step with no earlier data to fall back on opens a retry dialog.
 */
package com.brivazo.uni.activity.launch;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.EncryptUtil;
import com.ixronex.utils.FileUtils.MGJFileUtils;
import com.ixronex.utils.MGInfo;
import com.ixronex.utils.MGPreferenceManager;
import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.api.HomeApi;
import com.brivazo.uni.api.HotCategoryApi;
import com.brivazo.uni.data.base.WelcomeBaseData;
import com.brivazo.uni.data.base.WelcomeBizData;
import com.brivazo.uni.data.filter.FilterInfoData;
import com.brivazo.uni.manager.FilterManager;
import com.brivazo.uni.manager.WelcomeManager;
import com.brivazo.uni.util.ToolUtil;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.util.UpdateUtil;

import java.io.File;

public class LaunchAnimAct extends UniBaseAct {

    public final static String JUMP_URL = "uni://launchAnim";

    private ImageView mLogo = null;
    private ImageView mIvDes;
    private WebImageView mIvLaunchImage;
    private ImageView mIvBg;
    private RelativeLayout mSkip;

    private AnimationDrawable mLogoDrawable = null;
    /**
     * Set once the 1800 ms logo delay has passed.
     */
    private boolean mbTimeUp = false;
    /**
     * Set once the filter step succeeds or falls back to cached filter data, ending the request
     * chain.
     */
    private boolean mbInited = false;

    /**
     * Tells reReq which step to restart from.
     */
    private enum ReqType {
        BIZ, BASE, FILTER
    }

    private String mLaunchImage;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Name of the launch image saved earlier; doLaunchImageAnim compares it with the current
        // server URL.
        mLaunchImage = MGPreferenceManager.instance().getString("key_launch_image_name");

        setContentView(R.layout.act_init);
        mLogo = (ImageView) findViewById(R.id.logo);
        mIvDes = (ImageView) findViewById(R.id.iv_des);
        mIvLaunchImage = (WebImageView) findViewById(R.id.iv_launch_pic);
        mIvBg = (ImageView) findViewById(R.id.iv_default_bg);
        mSkip = (RelativeLayout) findViewById(R.id.rl_skip);

        // Skip leaves at once, whether or not the launch image animation has ended.
        mSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNextStep();
            }
        });

        // The logo animation and the first request start together, so the timer and the network
        // race each other.
        doLogoAnim();
        initConfigData();

    }

    private void doLaunchImageAnim() {

        finishLogoAnim();

        // The image is shown only when the server's current launch URL equals the saved name; any
        // mismatch goes straight to toNextStep.
        if (WelcomeManager.getInstance().getLaunchInfo().getImageUrl().equals(mLaunchImage)) {
            // The cached file is named by the MD5 of the image name plus ".png", inside the hidden
            // default save dir.
            String file = ToolUtil.getHideDefaultSaveDir() + File.separator
                    + EncryptUtil.instance().strToMD5(mLaunchImage) + ".png";
            if (MGJFileUtils.isFileExists(file)) {
                mIvLaunchImage.setImagePath(file);
                mIvLaunchImage.setVisibility(View.VISIBLE);

                // Tapping the image opens its jump link and then leaves the splash; without a link
                // the image is not clickable.
                if (!TextUtils.isEmpty(WelcomeManager.getInstance().getLaunchInfo().getJumpLink())) {
                    mIvLaunchImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Uni2Act
                                    .toUriAct(LaunchAnimAct.this,
                                            WelcomeManager.getInstance().getLaunchInfo()
                                                    .getJumpLink());
                            toNextStep();
                        }
                    });
                }

                final Animation animatorLaunch = AnimationUtils.loadAnimation(this,
                        R.anim.anim_launch_image);
                mIvLaunchImage.setAnimation(animatorLaunch);
                animatorLaunch.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Both call paths reach doLaunchImageAnim only after mbInited is set, so
                        // the end of the animation leads on to toNextStep.
                        if (mbInited) {
                            toNextStep();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                animatorLaunch.start();

                // The background fades out from 720 ms to 1800 ms after the image appears.
                ObjectAnimator animatorBg = ObjectAnimator.ofFloat(mIvBg, "alpha", 1, 0);
                animatorBg.setStartDelay(720);
                animatorBg.setDuration(1080);
                animatorBg.start();

                // The skip button becomes visible when its animation starts at 920 ms, brightens,
                // then fades to 0 by 5520 ms.
                ObjectAnimator animatorSkip = ObjectAnimator.ofFloat(mSkip, "alpha", 0.4f, 0.8f, 1,
                        0);
                animatorSkip.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        mSkip.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animatorSkip.setStartDelay(920);
                animatorSkip.setDuration(4600);
                animatorSkip.start();
            } else {
                toNextStep();
            }
        } else {
            toNextStep();
        }
    }

    private void doLogoAnim() {
        // Assumes the logo's drawable is an AnimationDrawable; the null check covers a logo with
        // no drawable.
        mLogoDrawable = (AnimationDrawable) mLogo.getDrawable();
        if (mLogoDrawable != null) {
            mLogoDrawable.start();
        }

        // Marks the minimum logo time; if the data is already loaded, move on now, otherwise
        // reqFliterData does it later.
        mLogo.postDelayed(new Runnable() {
            @Override
            public void run() {
                mbTimeUp = true;

                if (mbInited) {
                    doLaunchImageAnim();
                }
            }
        }, 1800);

    }

    private void finishLogoAnim() {
        // The logo and the description image fade together from 600 ms to 1680 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLogo, "alpha", 1, 0);
        animator.setStartDelay(600);
        animator.setDuration(1080);
        animator.start();
        ObjectAnimator animatorDes = ObjectAnimator.ofFloat(mIvDes, "alpha", 1, 0);
        animatorDes.setStartDelay(600);
        animatorDes.setDuration(1080);
        animatorDes.start();
    }

    /**
     * Back is ignored, so the splash closes only through skip, a launch-image tap, the end of
     * the animation or cancel on the retry dialog.
     */
    @Override
    public void onBackPressed() {
    }

    private void initConfigData() {
        reqBaseData();
    }

    private void reqBaseData() {
        // First step of the chain; continues to reqBizData unless a forced update is required.
        HomeApi.getWelcomeBase(new UICallback<WelcomeBaseData>() {
            @Override
            public void onSuccess(WelcomeBaseData response) {
                // The response is stored before the isNotSafe check, so the data is kept even if
                // the activity can no longer continue.
                WelcomeManager.getInstance().setWelcomeBaseData(response);
                if (!LaunchAnimAct.this.isNotSafe()) {
                    // On a forced update the chain stops here: mbInited is never set, and
                    // UpdateUtil handles the update.
                    if (!isFouceUpdate()) {
                        reqBizData();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!LaunchAnimAct.this.isNotSafe()) {
                    // A failure still continues if WelcomeManager already holds base data; only a
                    // failure with no data at all asks the user to retry.
                    if (WelcomeManager.getInstance().isBaseInited()) {
                        reqBizData();
                    } else {
                        reReq(ReqType.BASE);
                    }
                }
            }
        });
    }

    private void reqBizData() {
        HomeApi.getWelcomeBiz(new UICallback<WelcomeBizData>() {
            @Override
            public void onSuccess(WelcomeBizData response) {
                // Second step; success always continues to the filter step.
                WelcomeManager.getInstance().setWelcomeBizData(response);
                if (!LaunchAnimAct.this.isNotSafe()) {
                    reqFliterData();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!LaunchAnimAct.this.isNotSafe()) {
                    if (WelcomeManager.getInstance().isBizInited()) {
                        reqFliterData();
                    } else {
                        reReq(ReqType.BIZ);
                    }
                }
            }
        });
    }

    private void reqFliterData() {
        HotCategoryApi.getFliterInit(new UICallback<FilterInfoData>() {
            @Override
            public void onSuccess(FilterInfoData filterInfoData) {
                // Last step; success or cached filter data sets mbInited and, if the logo time has
                // passed, starts the launch image stage.
                FilterManager.getInstance().setFilterData(filterInfoData);
                if (!LaunchAnimAct.this.isNotSafe()) {
                    mbInited = true;

                    if (mbTimeUp) {
                        doLaunchImageAnim();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!LaunchAnimAct.this.isNotSafe()) {
                    if (FilterManager.getInstance().isInited()) {
                        // cached filter data is usable, so init counts as done
                        mbInited = true;
                        if (mbTimeUp) {
                            doLaunchImageAnim();
                        }
                    } else {
                        reReq(ReqType.FILTER);
                    }
                }
            }
        });

    }

    /**
     * Retry restarts from the failed step, and later steps follow through the normal chain. Cancel
     * dismisses the dialog and closes the splash.
     */
    private void reReq(final ReqType reqType) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.init_error))
                .setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                .setPositiveButton(getString(R.string.retry),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Each case re-runs its step, and that step's own callbacks carry
                                // on the rest of the chain.
                                switch (reqType) {
                                    case BIZ:
                                        reqBizData();
                                        break;
                                    case BASE:
                                        reqBaseData();
                                        break;
                                    case FILTER:
                                        reqFliterData();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }).create().show();
    }

    private void toNextStep() {
        // Stops the frame animation before the activity closes.
        if (mLogoDrawable != null) {
            mLogoDrawable.stop();
        }
        // The guide is opened before finish so it follows the splash.
        showNewVerTips();
        finish();
    }

    private boolean isFouceUpdate() {
        // Reads the base data just stored by reqBaseData's success callback.
        WelcomeBaseData.VersionInfo info = WelcomeManager.getInstance().getWelcomeBaseData()
                .getResult().getVersionInfo();
        boolean fouceUpdate = false;
        if (info.isFouceUpdate()) {
            fouceUpdate = true;
            // Starts the update check only when the server marks the update as forced.
            UpdateUtil.checkNewVersionOnce(this);
        }
        return fouceUpdate;
    }

    /**
     * Opens the guide when the installed version is newer than the one the guide was last shown for.
     */
    private void showNewVerTips() {
        int ver = MGPreferenceManager.instance().getInt("key_new_ver_tip");
        // E.g. stored 41 and installed 42 opens the guide; GuideAct then stores 42, so the next
        // launch skips it.
        if (MGInfo.getVersionCode(this) > ver) {
            Uni2Act.toUriAct(this, GuideAct.JUMP_URL);
        }
    }

}
