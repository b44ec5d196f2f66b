/*
 * A notice banner with an optional round avatar and a message that slides up into place, stays
 * there, then slides up and out. Callers set the avatar URL and text, then call start, which loads
 * the avatar first when a URL is present and begins the animation only after loading succeeds or
 * fails, hiding the avatar on failure. The static helpers build a separate notice view from a
 * drawable and text, and return translate animations for hosts that animate such a view
 * themselves.
 */
package com.brivazo.uni.biz.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;
import com.squareup.picasso.Callback;

public class NoticeView extends RelativeLayout {
    /**
     * Duration in milliseconds of each slide, used for both the in and out movements.
     */
    private static final int ANIM_IN_TIME_MILLION_SEC = 500;
    /**
     * Time in milliseconds the notice rests between sliding in and sliding out.
     */
    private static final int ANIM_STAY_TIME_MILLION_SEC = 3000;
    private WebImageView avatar;
    private TextView textView;
    private View rootContainerView;
    private String avatarUrl;


    /**
     * @Description 获取View
     */
    public static View getNoticeView(Context context, Drawable img, String msg) {
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.u_biz_widget_notice, null);
        WebImageView avatar = (WebImageView) v.findViewById(R.id.avartar);
        TextView textView = (TextView) v.findViewById(R.id.msg);
        avatar.setImageDrawable(img);
        textView.setText(msg);
        return v;
    }

    public static Animation getInAnimation() {
        // Slides from one full view height above its position down into place.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        return animation;
    }

    public static Animation getOutAnimation() {
        // Slides from one view height below its position to one height above it.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        return animation;
    }

    private Context context;


    public NoticeView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public NoticeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflate.inflate(R.layout.u_biz_widget_notice, this, true);
        avatar = (WebImageView) findViewById(R.id.avartar);
        textView = (TextView) findViewById(R.id.msg);
        rootContainerView = findViewById(R.id.rootcontainer);
        // Starts 34dp below its resting place, where it stays until startAnim moves it to 0.
        rootContainerView.setTranslationY(ScreenTools.instance().dip2px(34));
    }

    public void setAvatar(String url) {
        avatarUrl = url;
    }


    public void setText(String msg) {
        textView.setText(msg);
    }


    /**
     * The avatar's visibility is decided here from the URL given to setAvatar, so setAvatar must
     * be called before start.
     */
    public void start() {
        if (TextUtils.isEmpty(avatarUrl)) {
            avatar.setVisibility(GONE);
            startAnim();
        } else {
            avatar.setVisibility(VISIBLE);
            avatar.setCircleImageUrl(avatarUrl, new Callback() {
                @Override
                public void onSuccess() {
                    startAnim();
                }

                @Override
                public void onError() {
                    avatar.setVisibility(GONE);
                    startAnim();
                }
            });
        }
    }

    private void startAnim() {
        // Moves the container from 34dp below up to its resting place over 500ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootContainerView, "translationY", new float[]{ScreenTools.instance().dip2px(34), 0});
        animator.setDuration(ANIM_IN_TIME_MILLION_SEC);
        animator.start();
        // The delay of 3000 + 500 = 3500ms counts from the start of the slide-in, so the notice
        // rests 3000ms after arriving, then moves 34dp up over another 500ms.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofFloat(rootContainerView, "translationY", new float[]{0, -ScreenTools.instance().dip2px(34)});
                animator.setDuration(ANIM_IN_TIME_MILLION_SEC);
                animator.start();
            }
        }, ANIM_STAY_TIME_MILLION_SEC + ANIM_IN_TIME_MILLION_SEC);
    }

}
