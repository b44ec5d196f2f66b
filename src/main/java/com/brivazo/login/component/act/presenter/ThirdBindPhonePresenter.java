/*
 * Runs the bind-phone page for a third-party login whose account has no phone yet, calling the
 * phone-register API. The cache key given at construction goes with the bind and its step 2
 * confirmation, while the SMS code request and the step 1 confirmation are sent without it.
 * Successful binds pass their LoginData to onBindLoginData with flag 2. That logs the user in
 * under the stored request code and tells the page to run its register check.
 */
package com.brivazo.login.component.act.presenter;

import android.content.Context;

import com.bellano.model.MGBaseData;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.login.coreapi.api.impl.DefaultPhoneRegisterApi;
import com.brivazo.login.coreapi.data.LoginData;
import com.brivazo.login.coreapi.data.PhoneGetCapthcaData;

/**
 * A third-party login whose account has no phone yet: the bind carries the cacheKey of that login
 * and ends it as a registration.
 */
public class ThirdBindPhonePresenter extends AbstractBindPhonePresenter {
    /**
     * Set once; only bind and confirmUnbindThirdBind receive it.
     */
    private String mCacheKey;
    private int mRequestCode;

    public ThirdBindPhonePresenter(Context context, IBindPhoneView bindPhoneView, String cacheKey, int requestCode) {
        super(context, bindPhoneView);
        mCacheKey = cacheKey;
        mRequestCode = requestCode;
    }

    @Override
    public void getCaptcha(String areaCode, String phoneNum, String captkey, String captcode) {
        mBindPhoneView.showProgress();
        // This request carries no cache key, unlike the LoginBindPhonePresenter request that sends
        // its bind token. The answer goes through onCaptchaSent, as in the other flows.
        DefaultPhoneRegisterApi.getInstance().getThirdBindCaptcha(areaCode, phoneNum, captkey, captcode,
                new ExtendableCallback<PhoneGetCapthcaData>() {
                    @Override
                    public void onSuccess(MGBaseData baseData, PhoneGetCapthcaData data) {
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
        // This is the bind itself. A successful LoginData logs the user in, a confirmation item
        // shows step 2 instead, and a null answer only hides the progress.
        DefaultPhoneRegisterApi.getInstance().bind(areaCode, phoneNum, code, mCacheKey,
                new ExtendableCallback<LoginData>() {
                    @Override
                    public void onSuccess(MGBaseData baseData, LoginData data) {
                        onBindLoginData(data, mRequestCode, 2);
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
        // Step 1 was accepted, so only the countdown starts and no account is involved yet.
        DefaultPhoneRegisterApi.getInstance().confirmContinueThirdBind(confirmToken, new ExtendableCallback<Object>() {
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
        // Step 2 sends the cache key along with the confirmation token and handles its LoginData
        // like the bind's, again with flag 2.
        DefaultPhoneRegisterApi.getInstance().confirmUnbindThirdBind(mCacheKey, confirmToken,
                new ExtendableCallback<LoginData>() {
                    @Override
                    public void onSuccess(MGBaseData baseData, LoginData data) {
                        onBindLoginData(data, mRequestCode, 2);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        onRequestFailed(code, msg);
                    }
                });
    }
}
