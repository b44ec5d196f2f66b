/*
 * Checks the logged-in user's identity code against a required one, either silently or with
 * feedback to the user.
 */
package com.brivazo.uni.basebiz.common.utils;

import android.app.Activity;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.R;
import com.brivazo.uni.user.manager.UniUserManager;

/**
 * 身份验证工具类
 */
public class IdentityUtils {

    public static boolean isTargetIdentity(int targetIdentity) {
        return UniUserManager.getInstance().isLogin() && UniUserManager.getInstance().getIdentity() == targetIdentity;
    }

    /**
     * Returns true only for a logged-in user whose identity matches. A null or finishing activity
     * returns false with no UI. A logged-out user is sent to login. A mismatch shows a long toast
     * whose text depends on the target: 1 and 2 have their own texts, and any other value gets a
     * generic one.
     */
    public static boolean operationVerify(Activity activity, int targetIdentity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        boolean verified = true;
        if (!UniUserManager.getInstance().isLogin()) {
            Uni2Act.toLoginAct(activity);
            verified = false;
        } else if (UniUserManager.getInstance().getIdentity() != targetIdentity) {
            verified = false;

            String message = activity.getString(R.string.u_base_biz_identity_error_tips_none);
            if (targetIdentity == 1) {
                message = activity.getString(R.string.u_base_biz_identity_error_tips_hot);
            } else if (targetIdentity == 2) {
                message = activity.getString(R.string.u_base_biz_identity_error_tips_merchant);
            }

            PinkToast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
        return verified;
    }
}
