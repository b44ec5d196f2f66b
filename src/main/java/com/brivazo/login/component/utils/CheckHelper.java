package com.brivazo.login.component.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ixronex.utils.ApplicationContextGetter;
import com.ixronex.utils.MGSingleInstance;
import com.bellano.model.MGBaseData;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.login.component.act.MGDialogAct;
import com.brivazo.login.component.app.MGConst;
import com.brivazo.login.coreapi.api.impl.DefaultFillUserInfoApi;
import com.brivazo.login.coreapi.data.AlertData;
import com.brivazo.login.coreapi.data.CouponCheckData;
import com.brivazo.login.coreapi.data.NicknameData;
import com.brivazo.login.coreapi.utils.LoginConfigHelper;
import com.brivazo.login.coreapi.utils.Router;

import java.util.HashMap;

/**
 * The checks that run once a login or a registration is done: whether the nickname must be
 * changed (only when the app asks for it through ILoginConfig.isNeedCheckUname), whether a new
 * account gets the coupon page, and the closing alert the server sent with the login.
 */
public class CheckHelper {

    /**
     * After a login: opens the fill-user-info page when the server says the nickname must change.
     */
    public static void checkIsNeedChangeUname(Activity act) {
        checkUname(act, false, null);
    }

    /**
     * After a registration: the nickname check, whose page runs the coupon check when it closes;
     * without a page to show, the coupon check runs at once.
     */
    public static void registerCheck(Activity act, String loginSource) {
        checkUname(act, true, loginSource);
    }

    /**
     * Called by the fill-user-info page when it closes.
     */
    public static void checkIsNeedCoupon(Context context) {
        checkIsNeedCoupon(MGConst.LOGIN_UNKNOWN);
    }

    /**
     * Opens the coupon page the server names for a new account, in a task of its own because the
     * page that asked may be gone by then.
     */
    public static void checkIsNeedCoupon(final String loginSource) {
        DefaultFillUserInfoApi.getInstance().checkIsNeedCoupon(new ExtendableCallback<CouponCheckData>() {
            @Override
            public void onSuccess(MGBaseData baseData, CouponCheckData data) {
                if (data != null && data.isSend && !TextUtils.isEmpty(data.link)) {
                    HashMap<String, String> params = new HashMap<String, String>(1);
                    params.put("login_source", loginSource);
                    Router.instance().toUriAct(ApplicationContextGetter.instance().get(), data.link, params, true);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Shows the alert LoginCallbackHelper kept from the login answer, if there is one.
     */
    public static void showFinishDialog(Activity act) {
        if (MGSingleInstance.ofMapData().get(MGConst.KEY_ALERT_DATA) instanceof AlertData) {
            MGDialogAct.show(act);
        }
    }

    private static void checkUname(final Activity act, final boolean afterRegister, final String loginSource) {
        if (!LoginConfigHelper.getInstance().isNeedCheckUname()) {
            if (afterRegister) {
                checkIsNeedCoupon(loginSource);
            }
            return;
        }
        DefaultFillUserInfoApi.getInstance().checkIsNeedChangeName(new ExtendableCallback<NicknameData>() {
            @Override
            public void onSuccess(MGBaseData baseData, NicknameData data) {
                if (data != null && data.isNeedChange) {
                    String url = MGConst.Uri.FILL_USER_INFO;
                    if (!TextUtils.isEmpty(data.uname)) {
                        url += "?" + MGConst.KEY_SHOW_NAME + "=" + Uri.encode(data.uname);
                    }
                    HashMap<String, String> params = new HashMap<String, String>(1);
                    params.put(MGConst.KEY_NEED_CHECK_COUPON, String.valueOf(afterRegister));
                    Router.instance().toUriAct(act, url, params);
                } else if (afterRegister) {
                    checkIsNeedCoupon(loginSource);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (afterRegister) {
                    checkIsNeedCoupon(loginSource);
                }
            }
        });
    }
}
