package com.brivazo.login.component.act.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.login.coreapi.data.AlertData;
import com.brivazo.login.coreapi.data.LoginData;
import com.brivazo.login.coreapi.eventbus.LoginEventHelper;

/**
 * What the bind flows share: the image captcha the server asks for, the countdown, and the end of a
 * bind that logs the user in.
 */
public abstract class AbstractBindPhonePresenter implements IBindPhonePresenter {
    protected Context mContext;
    protected IBindPhoneView mBindPhoneView;

    public AbstractBindPhonePresenter(Context context, IBindPhoneView bindPhoneView) {
        mContext = context;
        mBindPhoneView = bindPhoneView;
    }

    /**
     * Shows the image captcha with a new image; downgrade picks the old kind.
     */
    protected void refreshCaptcha(boolean downgrade) {
        mBindPhoneView.setDowngrade(downgrade);
        mBindPhoneView.showCaptcha();
        mBindPhoneView.refreshCaptcha();
    }

    protected void startTimer() {
        mBindPhoneView.startTimer();
    }

    /**
     * 40010003 and 40010004 ask for the old and the new image captcha; every failure shows the
     * server's message.
     */
    protected void onRequestFailed(int code, String msg) {
        mBindPhoneView.hideProgress();
        if (code == 40010003 || code == 40010004) {
            refreshCaptcha(code == 40010003);
        }
        if (!TextUtils.isEmpty(msg)) {
            PinkToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An SMS code request answered with status 1 needs the confirmation of step 1 first.
     */
    protected void onCaptchaSent(int status, AlertData confirmItem) {
        mBindPhoneView.hideProgress();
        if (status == 1 && confirmItem != null) {
            mBindPhoneView.showConfirm(confirmItem, 1);
        } else {
            startTimer();
        }
    }

    /**
     * A bind that answers with an account logs the user in; without one, a confirmation of step 2
     * is shown when the server sent it.
     */
    protected void onBindLoginData(LoginData loginData, int requestCode, int flag) {
        mBindPhoneView.hideProgress();
        if (loginData == null) {
            return;
        }
        if (loginData.isLoginSuccess()) {
            LoginEventHelper.instance().notifyLoginSuccess(loginData.getLoginItem(), requestCode);
            mBindPhoneView.bindSuccess(flag);
        } else if (loginData.getConfirmItem() != null) {
            mBindPhoneView.showConfirm(loginData.getConfirmItem(), 2);
        }
    }
}
