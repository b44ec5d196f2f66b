package com.brivazo.uni.basebiz.comservice;

import android.app.Activity;

import com.brivazo.commanager.MGJComManager;
import com.brivazo.commanager.MGJComRequest;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.comservice.api.ILoginService;

import java.util.HashMap;

public class UniLoginService implements ILoginService {

    @Override
    public void startLoginBrivazoAct(Activity context, boolean isBind) {
        // A null activity makes the call do nothing; every start method in this class has the same
        // guard.
        if (context != null) {
            String url = PageUrl.LOGIN_BRIVAZO + "?" + KeyWords.LOGIN_BRIVAZO_URL_PARAM_ISBIND
                    + "=" + (isBind ? "1" : "0");
            Uni2Act.toUriAct(context, url);
        }
    }

    @Override
    public void startLoginPhoneAct(Activity context) {
        if (context != null) {
            Uni2Act.toUriAct(context, PageUrl.LOGIN_PHONE);
        }

    }

    @Override
    public void startRegisterPhoneAct(Activity context) {
        if (context != null) {
            Uni2Act.toUriAct(context, PageUrl.REGISTER_PHONE);
        }

    }

    @Override
    public void startRegisterUserAct(Activity context, String mobile) {
        if (context != null) {
            Uni2Act.toUriAct(context, PageUrl.REGISTER_USER + "?mobile=" + mobile);
        }
    }

    @Override
    public void startResetPasswordAct(Activity context) {
        if (context != null) {
            Uni2Act.toUriAct(context, PageUrl.RESET_PASSWORD);
        }

    }

    @Override
    public void showIdentitySelectDialog(Activity activity, IdentitySelectListener listener) {
        // Arguments travel by key in this map, so the strings activity and listener, together with
        // the unilogin module and method names, are what the request carries.
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("activity", activity);
        params.put("listener", listener);
        MGJComRequest request = MGJComRequest.Factory.getRequest(
                "unilogin", "showIdentitySelectDialog", params);
        MGJComManager.instance().invoke(request);
    }

    @Override
    public void starIdentityChooseAct(Activity context) {
        if (context != null) {
            Uni2Act.toUriAct(context, PageUrl.CHOOSE_IDENTITY);
        }
    }
}
