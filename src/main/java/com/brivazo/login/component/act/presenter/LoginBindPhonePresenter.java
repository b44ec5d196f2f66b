/*
 * Runs the bind-phone page during a login that is held back until a phone is bound, calling the
 * login API with the bind token given at construction. The SMS code request goes through
 * onCaptchaSent. Both the check and the step 2 confirmation return LoginData, which
 * onBindLoginData turns into a login event under the stored request code followed by
 * bindSuccess(1). Every failure goes to onRequestFailed.
 */
package com.brivazo.login.component.act.presenter;

import android.content.Context;

import com.bellano.model.MGBaseData;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.login.coreapi.api.impl.DefaultLoginApi;
import com.brivazo.login.coreapi.data.ChangePhoneCaptchaData;
import com.brivazo.login.coreapi.data.LoginData;

/**
 * A login the server lets through only with a phone bound (security level 5): the bind carries
 * its bindToken and ends the login.
 */
public class LoginBindPhonePresenter extends AbstractBindPhonePresenter {
    /**
     * Sent with the code request, the check and the step 2 confirmation, but not with the step 1
     * confirmation.
     */
    private String mBindToken;
    /**
     * Passed unchanged to notifyLoginSuccess when a bind logs the user in.
     */
    private int mRequestCode;

    public LoginBindPhonePresenter(Context context, IBindPhoneView bindPhoneView, String bindToken, int requestCode) {
        super(context, bindPhoneView);
        mBindToken = bindToken;
        mRequestCode = requestCode;
    }

    @Override
    public void getCaptcha(String areaCode, String phoneNum, String captkey, String captcode) {
        mBindPhoneView.showProgress();
        DefaultLoginApi.getInstance().getLoginBindPhoneSms(areaCode, phoneNum, mBindToken, captkey, captcode,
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
        // A LoginData that did not log in but carries a confirmation item shows step 2. A null one
        // only hides the progress and leaves the page as it was.
        DefaultLoginApi.getInstance().checkLoginBindPhoneSms(areaCode, phoneNum, mBindToken, code,
                new ExtendableCallback<LoginData>() {
                    @Override
                    public void onSuccess(MGBaseData baseData, LoginData data) {
                        // Flag 1 tells the page to run its nickname check after the bind.
                        onBindLoginData(data, mRequestCode, 1);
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
        // The step 1 confirmation needs only its own token, and success starts the countdown.
        DefaultLoginApi.getInstance().confirmContinueLoginBindPhone(confirmToken, new ExtendableCallback<Object>() {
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
        // Unlike step 1, this confirmation also sends the bind token, and its LoginData is handled
        // just as after the check.
        DefaultLoginApi.getInstance().confirmLoginBindPhone(mBindToken, confirmToken, new ExtendableCallback<LoginData>() {
            @Override
            public void onSuccess(MGBaseData baseData, LoginData data) {
                onBindLoginData(data, mRequestCode, 1);
            }

            @Override
            public void onFailure(int code, String msg) {
                onRequestFailed(code, msg);
            }
        });
    }
}
