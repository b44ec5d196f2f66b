/*
 * Drives the bind-phone page for an account that is already logged in, calling the
 * mobile-management API at each step and passing its answers to the shared handlers of
 * AbstractBindPhonePresenter. The same change token goes with both the SMS code request and the
 * code check. A step 1 confirmation resumes the code sending, and a step 2 confirmation finishes
 * the change. Unlike the login flows, every success ends in bindSuccess(0), and no login is
 * announced.
 */
package com.brivazo.login.component.act.presenter;

import android.content.Context;

import com.bellano.model.MGBaseData;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.login.coreapi.api.impl.DefaultMobileMgrApi;
import com.brivazo.login.coreapi.data.ChangePhoneCaptchaData;
import com.brivazo.login.coreapi.data.VerifyChangeSmsData;

/**
 * Binds a phone to the logged-in account, or changes it: the change carries the token the
 * identity check gave, a first bind an empty one.
 */
public class ChangeMobilePresenter extends AbstractBindPhonePresenter {
    /**
     * Set once at construction, and sent with the code request and the check but not with either
     * confirmation.
     */
    private String mChangeMobileToken;

    public ChangeMobilePresenter(Context context, IBindPhoneView bindPhoneView, String changeMobileToken) {
        super(context, bindPhoneView);
        mChangeMobileToken = changeMobileToken;
    }

    @Override
    public void getCaptcha(String areaCode, String phoneNum, String captkey, String captcode) {
        mBindPhoneView.showProgress();
        // On success, onCaptchaSent either starts the countdown or, for status 1 with a
        // confirmation item, shows step 1. A failure goes to onRequestFailed, which may bring up
        // the image captcha.
        DefaultMobileMgrApi.getInstance().getBindMobileSms(areaCode, phoneNum, captkey, captcode, mChangeMobileToken,
                new ExtendableCallback<ChangePhoneCaptchaData>() {
                    @Override
                    public void onSuccess(MGBaseData baseData, ChangePhoneCaptchaData data) {
                        onCaptchaSent(data.status, data.getConfirmItem());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        onRequestFailed(code, msg);
                    }
                });
    }

    @Override
    public void checkCaptcha(String areaCode, String phoneNum, String code) {
        mBindPhoneView.showProgress();
        DefaultMobileMgrApi.getInstance().checkBindMobileSms(areaCode, phoneNum, code, mChangeMobileToken,
                new ExtendableCallback<VerifyChangeSmsData>() {
                    @Override
                    public void onSuccess(MGBaseData baseData, VerifyChangeSmsData data) {
                        mBindPhoneView.hideProgress();
                        // Status 1 with a confirmation item means step 2 must be confirmed before
                        // the change holds, and any other answer counts as bound. This result
                        // carries no account, so onBindLoginData is not used here and nothing logs
                        // in.
                        if (data.status == 1 && data.getConfirmItem() != null) {
                            mBindPhoneView.showConfirm(data.getConfirmItem(), 2);
                        } else {
                            mBindPhoneView.bindSuccess(0);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        onRequestFailed(code, msg);
                    }
                });
    }

    @Override
    public void confirmContinue(String confirmToken) {
        mBindPhoneView.showProgress();
        // Step 1 was accepted, so the countdown starts just as it does after a code sent without
        // any confirmation.
        DefaultMobileMgrApi.getInstance().confirmContinueBindMobile(confirmToken, new ExtendableCallback<Object>() {
            @Override
            public void onSuccess(MGBaseData baseData, Object data) {
                mBindPhoneView.hideProgress();
                startTimer();
            }

            @Override
            public void onFailure(int code, String msg) {
                onRequestFailed(code, msg);
            }
        });
    }

    @Override
    public void confirm(String confirmToken) {
        mBindPhoneView.showProgress();
        // Step 2 sends only the confirmation token, and success ends the change with flag 0.
        DefaultMobileMgrApi.getInstance().confirmChangeMobile(confirmToken, new ExtendableCallback<Object>() {
            @Override
            public void onSuccess(MGBaseData baseData, Object data) {
                mBindPhoneView.hideProgress();
                mBindPhoneView.bindSuccess(0);
            }

            @Override
            public void onFailure(int code, String msg) {
                onRequestFailed(code, msg);
            }
        });
    }
}
