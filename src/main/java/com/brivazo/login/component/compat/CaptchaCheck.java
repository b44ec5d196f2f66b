package com.brivazo.login.component.compat;

import com.bellano.model.MGBaseData;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.login.coreapi.api.RiskMgrApi;
import com.brivazo.login.coreapi.data.RiskData;
import com.brivazo.login.coreapi.view.CaptchaView;

/**
 * Checks the image captcha before a request that needs it. A hidden captcha passes with no key,
 * the old (downgraded) captcha is sent along with the request itself, and the new one is checked
 * first with RiskMgrApi; a failed check gets a new image.
 */
public class CaptchaCheck {

    public interface OnVerifyResultListener {
        void onSuccess(String captkey, String captcode);

        void onFailed(int code, String msg);
    }

    public static void check(final CaptchaView captchaView, final OnVerifyResultListener listener) {
        if (captchaView == null || !captchaView.isShown()) {
            listener.onSuccess(null, null);
            return;
        }
        final String captkey = captchaView.getCaptkey();
        final String captcode = captchaView.getCaptCode();
        if (captchaView.isDowngrade()) {
            listener.onSuccess(captkey, captcode);
            return;
        }
        RiskMgrApi.checkImgCaptcha(captkey, captcode, new ExtendableCallback<RiskData>() {
            @Override
            public void onSuccess(MGBaseData baseData, RiskData data) {
                listener.onSuccess(captkey, captcode);
            }

            @Override
            public void onFailure(int code, String msg) {
                captchaView.refreshCode();
                listener.onFailed(code, msg);
            }
        });
    }
}
