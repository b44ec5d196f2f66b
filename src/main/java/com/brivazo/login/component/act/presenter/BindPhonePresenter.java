/*
 * Presenter for binding a phone number. It requests a captcha and then submits the number and code
 * through the DefaultPhoneRegisterApi singleton, reacting in the callbacks through the view and
 * the inherited captcha, timer and notice helpers. Each request shows progress first and hides it
 * in both of its callbacks. The two confirm methods do nothing here.
 */
package com.brivazo.login.component.act.presenter;

import android.content.Context;
import android.widget.Toast;

import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.login.R;
import com.brivazo.login.coreapi.api.impl.DefaultPhoneRegisterApi;

public class BindPhonePresenter extends AbstractBindPhonePresenter {
    public BindPhonePresenter(Context context, IBindPhoneView bindPhoneView) {
        super(context, bindPhoneView);
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {
        }
    }

    @Override
    public void getCaptcha(String areaCode, String phoneNum) {
        mBindPhoneView.showProgress();
        DefaultPhoneRegisterApi.getInstance().getBindPhoneCaptcha(areaCode, phoneNum,
            new UICallback<MGBaseData>() {
                {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable e) {
                    }
                }

                @Override
                public void onSuccess(MGBaseData data) {
                    mBindPhoneView.hideProgress();
                    refreshCaptcha(false);
                    startTimer();
                    setNoticeState(true);
                }

                @Override
                public void onFailure(int code, String msg) {
                    mBindPhoneView.hideProgress();
                    // Only 40010003 calls refreshCaptcha(true); 1221, 660002 and 660005 call it
                    // with false, and any other code just hides the progress, leaving the timer
                    // and notice state unchanged.
                    switch (code) {
                        case 1221:
                            refreshCaptcha(false);
                            break;
                        case 40010003:
                            refreshCaptcha(true);
                            break;
                        case 660002:
                            refreshCaptcha(false);
                            break;
                        case 660005:
                            refreshCaptcha(false);
                            break;
                        default:
                            break;
                    }
                }
            });
    }

    /**
     * Does nothing in this presenter; the token is ignored.
     */
    @Override
    public void confirmContinue(String confirmToken) {
    }

    @Override
    public void checkCaptcha(String areaCode, String phoneNum, String code) {
        mBindPhoneView.showProgress();
        DefaultPhoneRegisterApi.getInstance().bindPhone(areaCode, phoneNum, code,
            new UICallback<MGBaseData>() {
                {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable e) {
                    }
                }

                @Override
                public void onSuccess(MGBaseData response) {
                    // The notice state is switched off whether binding succeeds or fails.
                    setNoticeState(false);
                    mBindPhoneView.hideProgress();
                    mBindPhoneView.bindSuccess();
                }

                @Override
                public void onFailure(int code, String msg) {
                    setNoticeState(false);
                    mBindPhoneView.hideProgress();
                    // 660005 maps to the number-already-used message; every other failure code,
                    // including unknown ones, shows the number-and-code-format message.
                    if (code == 660005) {
                        PinkToast.makeText(mContext, R.string.phone_num_already_used,
                            Toast.LENGTH_SHORT).show();
                    } else {
                        PinkToast.makeText(mContext, R.string.phone_num_and_code_format,
                            Toast.LENGTH_SHORT).show();
                    }
                }

            });
    }

    /**
     * Also does nothing; the token is ignored.
     */
    @Override
    public void confirm(String confirmToken) {
    }
}
