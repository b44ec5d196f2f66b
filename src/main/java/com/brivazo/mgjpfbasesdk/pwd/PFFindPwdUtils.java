/*
 * Routes a find-password request by real-name status. After PFPwdApi.checkRealNameInfo succeeds, a
 * real-name user is sent to PFFindPwdAct and any other user to PFBindCardIndexAct. On failure
 * nothing opens and no message is shown.
 */
package com.brivazo.mgjpfbasesdk.pwd;

import android.content.Context;

import com.brivazo.mgjpfbasesdk.bindcard.PFBindCardIndexAct;
import com.brivazo.mgjpfbasesdk.data.PFRealNameInfo;
import com.brivazo.mgjpfbasesdk.data.PFUICallback;

public class PFFindPwdUtils {
    public static void findPwd(final Context ctx) {
        PFPwdApi.checkRealNameInfo(new PFUICallback<PFRealNameInfo>() {
            @Override
            public void onSuccess(PFRealNameInfo info) {
                if (info.isRealName) {
                    PFFindPwdAct.start(ctx);
                } else {
                    PFBindCardIndexAct.start(ctx);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // do nothing
            }
        });
    }
}
