package com.brivazo.login.component.risk;

import com.bellano.model.MGBaseData;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.login.coreapi.api.impl.DefaultLoginApi;
import com.brivazo.login.coreapi.data.SecurityConfig;

/**
 * Turns the login config and the failure codes of login and register requests into what the page
 * shows: the image captcha (security level 2 / code 40010003 the old one, 6 / 40010004 the new
 * one), the top tip (level 1 / code 40010002) and the "login not allowed" alert (code 1007).
 */
public class RiskPresenter {
    private IRiskView mView;

    public RiskPresenter(IRiskView view) {
        mView = view;
    }

    public void initLoginConfig() {
        DefaultLoginApi.getInstance().getLoginConfig(new ExtendableCallback<SecurityConfig>() {
            @Override
            public void onSuccess(MGBaseData baseData, SecurityConfig config) {
                switch (config.securityLevel) {
                    case 1:
                        mView.showTopTip(config.message);
                        break;
                    case 2:
                    case 6:
                        showCaptcha(config.securityLevel == 2);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * @return true when the code was shown here, so the caller shows no toast
     */
    public boolean handle(int code, String msg) {
        switch (code) {
            case 1007:
                mView.showDisallowAlert();
                return true;
            case 40010002:
                mView.showTopTip(msg);
                return true;
            case 40010003:
            case 40010004:
                showCaptcha(code == 40010003);
                return false;
            default:
                if (mView.isCaptchaShown()) {
                    mView.refreshCaptcha();
                }
                return false;
        }
    }

    private void showCaptcha(boolean downgrade) {
        mView.captchaDowngrade(downgrade);
        mView.showCaptcha();
        mView.refreshCaptcha();
    }
}
