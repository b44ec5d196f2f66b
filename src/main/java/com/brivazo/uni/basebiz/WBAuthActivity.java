/*
 * An activity base for Weibo authorization. authorize hands this activity and a callback to the
 * ThirdAccountUtil singleton's sinaBand. onActivityResult forwards each result to that singleton's
 * SsoHandler so the flow can complete.
 */
package com.brivazo.uni.basebiz;

import android.content.Intent;
import android.os.Bundle;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.common.utils.ThirdAccountUtil;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class WBAuthActivity extends UniBaseAct{

    public WBAuthActivity(){
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void authorize(ThirdAccountUtil.ThirdAccountInterface thirdAccountInterface) {
        ThirdAccountUtil.getInstance().sinaBand(this,thirdAccountInterface);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The handler may be null, in which case the result reaches only the superclass, which is
        // called first.
        SsoHandler ssoHandler = ThirdAccountUtil.getInstance().getSSOHandler();
        if (ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
