package com.brivazo.uni.basebiz.comservice.api;

import android.app.Activity;

/**
 * Contract for opening login-related pages. UniLoginService opens each one through its page URL.
 */
public interface ILoginService {
    /**
     * start login brivazo activity.
     *
     * @param isBind is the activity will be binded to user account
     */
    public void startLoginBrivazoAct(Activity context, boolean isBind);

    /**
     * start phone login activity
     */
    public void startLoginPhoneAct(Activity context);

    /**
     * start phone register activity
     */
    public void startRegisterPhoneAct(Activity context);

    /**
     * start account input activity
     *
     * @param phoneNum: user's current phone num
     */
    public void startRegisterUserAct(Activity context, String phoneNum);

    /**
     * start reset password activity
     */
    public void startResetPasswordAct(Activity context);

    public void starIdentityChooseAct(Activity context);

    public interface IdentitySelectListener {
        public void onSuccess();

        public void onFailed();
    }

    public void showIdentitySelectDialog(Activity activity, IdentitySelectListener listener);

    public class PageUrl {
        /**
         * Route constants matched as literal text. LOGIN_BRIVAZO is used with
         * KeyWords.LOGIN_BRIVAZO_URL_PARAM_ISBIND appended as a query.
         */
        public static final String LOGIN = "uni://login";
        public static final String LOGIN_BRIVAZO = "uni://loginmoguije";
        public static final String LOGIN_PHONE = "uni://loginphone";
        public static final String REGISTER_PHONE = "uni://registerphone";
        public static final String REGISTER_USER = "uni://registeruser";
        public static final String RESET_PASSWORD = "uni://resetpassword";
        public static final String CHOOSE_IDENTITY = "uni://chooseIdentity";
        // 账号合并选择
        public static final String MERGE_CONFLICT = "uni://accountMergeSelect";
    }

    public class KeyWords {
        /**
         * Query key whose value is "1" or "0", set from the isBind flag.
         */
        public static final String LOGIN_BRIVAZO_URL_PARAM_ISBIND = "isBind";
    }
}
