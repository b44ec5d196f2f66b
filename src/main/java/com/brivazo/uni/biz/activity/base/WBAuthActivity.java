/*
 * Base activity that starts Weibo account binding through the shared ThirdAccountUtil. It also
 * forwards activity results to the SsoHandler that ThirdAccountUtil created, which lets the SSO
 * round trip complete.
 */
package com.brivazo.uni.biz.activity.base;

import android.content.Intent;
import android.os.Bundle;

import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.biz.util.ThirdAccountUtil;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * Activity to auth to weibo
 */
public class WBAuthActivity extends UniBaseAct {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 绑定新浪微博
     */
    protected void authorize(ThirdAccountUtil.ThirdAccountInterface thirdAccountInterface) {
        ThirdAccountUtil.getInstance().sinaBand(this, thirdAccountInterface);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The handler is null until sinaBand has created one, so results that arrive before any
        // authorization is started are not forwarded.
        SsoHandler ssoHandler = ThirdAccountUtil.getInstance().getSSOHandler();
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

}
