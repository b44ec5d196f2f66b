/*
 * Captcha image view that stays hidden until an ActionRefreshImgCaptcha event asks for it, then
 * reloads the captcha and announces through ActionVerifyImage whether the downgraded form is in
 * use. It listens to its own captcha changes and republishes each key and code pair as
 * ActionImgCaptcha. Events are received only between window attach and detach.
 */
package com.brivazo.login.componentization.view;

import android.content.Context;
import android.util.AttributeSet;

import com.brivazo.componentizationframework.component.view.interfaces.DataView;
import com.brivazo.componentizationframework.template.tools.mediator.MediatorHelper;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.login.componentization.action.ActionImgCaptcha;
import com.brivazo.login.componentization.action.ActionRefreshImgCaptcha;
import com.brivazo.login.componentization.action.ActionVerifyImage;
import com.brivazo.login.componentization.data.VerifyImageData;
import com.brivazo.login.coreapi.view.CaptchaView;
import com.squareup.otto.Subscribe;

public class VerifyImageView extends CaptchaView
                                implements DataView<VerifyImageData>, CaptchaView.OnCaptchaStatusChangedListener {

    public VerifyImageView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public VerifyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
    	// Routes CaptchaView status changes to onCaptchaChanged below.
    	setCaptchaListener(this);
    }

    /**
     * Hides the captcha; only a refresh event with mode 0 or 1 shows it again.
     */
    @Override
    public void renderView(VerifyImageData entity) {
        setVisibility(GONE);
    }

    @Subscribe
    public void onRefresh(ActionRefreshImgCaptcha action) {
        // Any other mode changes neither the downgrade flag nor visibility, so it only reloads a
        // captcha that is already shown.
        switch (action.mode) {
            case 0:
            case 1:
                // mode 1 shows the downgraded captcha
                setDowngrade(action.mode == 1);
                setVisibility(VISIBLE);
                break;
        }
        // isShown also needs every ancestor visible and the view attached, so a hidden parent
        // suppresses both the reload and the event.
        if(isShown()){
            refreshCode();
            // Posted after refreshCode, so subscribers get the downgrade state of the captcha just
            // requested.
            MediatorHelper.post(getContext(), new ActionVerifyImage(isDowngrade()));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MediatorHelper.register(getContext(), this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MediatorHelper.unregister(getContext(), this);
    }

	/**
	 * Forwards each new captcha key and code to subscribers as a single event.
	 */
	@Override
	public void onCaptchaChanged(String captkey, String captcode) {
		MediatorHelper.post(getContext(), new ActionImgCaptcha(captkey, captcode));
	}
}
