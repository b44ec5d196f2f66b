/*
 * Gathers the login module's shared constants: password length limits, route URIs, extra and
 * persistence keys, button actions, captcha and password source codes, event IDs and third-party
 * channel names. Most values are compile-time literals read through static access. The Uri nested
 * class is the exception: its routes are built when that class is first loaded, from a scheme
 * string resource read through the application context. That context must therefore be available
 * before any Uri field is first touched.
 */
package com.brivazo.login.component.app;

import android.content.Context;

import com.ixronex.utils.ApplicationContextGetter;
import com.brivazo.login.R;

public class MGConst {

  /**
   * Together with MAX_PWD_LENGTH, this gives the password length range, 6 to 20 characters.
   */
  public static final int MIN_PWD_LENGTH = 6;
  public static final int MAX_PWD_LENGTH = 20;

  public static class Uri {
    /**
     * Static initializers run in textual order, so this field must stay above SCHEMA; placed below
     * it, context would still be null when getString runs.
     */
    private static Context context = ApplicationContextGetter.instance().get();
    private static final String SCHEMA = context.getString(R.string.mgj_login_app_schema);

    /**
     * These routes are joined at class load, not at compile time, because SCHEMA is not a constant
     * expression, so they cannot serve as switch case labels.
     */
    public static final String LOGIN = SCHEMA + "://login";
    /**
     * Web pages use fixed http addresses that do not depend on SCHEMA.
     */
    public static final String FIND_PASSWORD_WEB = "http://portal.store.example/findpwd1";
    public static final String REGISTER_AGREEMENT = "http://portal.store.example/service";
    public static final String WORLD_LOGIN = SCHEMA + "://worldlogin";
    public static final String THIRD_BIND = SCHEMA + "://thirdbind";
    public static final String HELP_CENTER = SCHEMA + "://helpcenter";
    public static final String LOGIN_DISALLOW_APPEAL = "http://h5.store.example/h5-dispute/appeal/buyer.html";
    public static final String REGISTER = SCHEMA + "://register";
    public static final String REGISTER_PHONE_NUMBER = SCHEMA + "://register/inputphonenumber";
    public static final String FILL_USER_INFO = SCHEMA + "://perfectpersoninfo";
    public static final String REGISTER_FILL_PASSWORD = SCHEMA + "://newsetpwd";
    public static final String NEXT_AUTH = SCHEMA + "://checkverify";
    public static final String SETTING = SCHEMA + "://setting";
    public static final String SELECT_CONNTRY = SCHEMA + "://selectcountry";
    /**
     * This one uses its own literal scheme instead of SCHEMA, so it stays the same whatever the
     * resource holds.
     */
    public static final String IDENTIFIER = "mgjloader://AuthInputInfoFragment";
    public static final String OAUTH_SET_INFO = SCHEMA + "://oauthsetinfo";
    public static final String MODIFY_PASSWORD = SCHEMA + "://modifypassword";
    public static final String FREE_LOGIN = SCHEMA + "://freelogin";

    /**
     * The three third-party login routes share the thirdlogin path and differ only in the provider
     * segment.
     */
    public static final String QQ_LOGIN = SCHEMA + "://thirdlogin/qq";
    public static final String WEIXIN_LOGIN = SCHEMA + "://thirdlogin/wechat";
    public static final String WEIBO_LOGIN = SCHEMA + "://thirdlogin/sina";

    /**
     * Further routes built on SCHEMA in the same way as those above.
     */
    public static final String NODE_VERIFYMOBILE = SCHEMA + "://verifymobile";
    public static final String NODE_SETPASSWORD = SCHEMA + "://setpassword";
    public static final String NODE_SETUNAMIEPORAIT = SCHEMA + "://setuserinfo";
    public static final String NODE_FETCHLOGINSTATUS = SCHEMA + "://fetchloginstatus";
  }

  /**
   * The values are offsets from ACTION_NONE, giving 0 through 4; for example,
   * ACTION_TO_SETPASSWORD is 0 + 4 = 4. As compile-time constants they are allowed in this
   * non-static inner class.
   */
  public class ButtonAction {
    public static final int ACTION_NONE = 0x0;
    public static final int ACTION_TO_LOGIN = ACTION_NONE + 1;
    public static final int ACTION_CONTINUE = ACTION_NONE + 2;
    public static final int ACTION_SKIP = ACTION_NONE + 3;
    public static final int ACTION_TO_SETPASSWORD = ACTION_NONE + 4;
  }

  /**
   * String identifiers for the three auth outcomes: success, failure and cancel.
   */
  public class Action {
    public static final String PF_AUTH_SUCCESS_ACTION = "pf_auth_success_action";
    public static final String PF_AUTH_FAIL_ACTION = "pf_auth_fail_action";
    public static final String PF_AUTH_CANCEL_ACTION = "pf_auth_cancel_action";
  }

  /**
   * Identifiers for the tab that started a login, with LOGIN_UNKNOWN as the fallback.
   */
  public static final String LOGIN_MYPAGE_TAB = "login_mypage_tab";
  public static final String LOGIN_MESSAGE_TAB = "login_message_tab";
  public static final String KEY_NEED_CHECK_COUPON = "key_need_check_coupon";
  public static final String LOGIN_UNKNOWN = "login_unknown";

  /**
   * Keys for values handed between login steps, such as tokens, user identity and captcha state.
   */
  public static final String KEY_CACHE_KEY = "cacheKey";
  public static final String KEY_BIND_TOKEN = "bindToken";
  public static final String KEY_CAPTCHA_STATE = "key_captcha_state";
  public static final String KEY_SHOW_NAME = "login_set_name_recommend";
  public static final String KEY_UID = "uid";
  public static final String KEY_UNAME = "uname";
  public static final String KEY_VERIFY_CODE = "verify_code";
  public static final String KEY_SCAN_LOGIN_QRCODE="code";

  public static final String KEY_LOGIN_FOR_URI = "key_login_for_uri";
  public static final String KEY_REGISTER_TOKEN = "register_token";
  public static final String KEY_SET_PWD_TOKEN = "confirmToken";
  public static final String KEY_CHANGE_MOBILE_TOKEN = "key_change_mobile_token";
  public static final String KEY_LOGIN_REQUEST_TOKEN = "key_login_register_token";

  public static final String KEY_LOGIN_CAPTCHA_PHONE = "key_login_captcha_phone";
  public static final String KEY_LOGIN_CAPTCHA_KEY = "key_login_captcha_key";
  public static final String KEY_LOGIN_CAPTCHA_PHONE_TYPE = "key_login_captcha_phone_type";

  public static final String KEY_ALERT_DATA = "login_key_alert_data";
  public static final String KEY_AREA_CODE = "key_area_code";
  public static final String KEY_PHONE_NUMBER = "key_phone_number";

  /**
   * The request codes are distinct (0x102, 0x120, 0x140), so a result handler comparing against
   * them can tell them apart.
   */
  public static final int REQUEST_REGISTER = 0x00000102;

  public static final int REQ_FROM_CAMERA = 0x00000120;
  public static final int REQ_FROM_ALBUM = 0x00000140;

  /**
   * The key under which the account is persisted.
   */
  public static final String PERSIST_KEY_ACCOUNT = "login_persist_key_account";

  /**
   * Captcha origins are numbered 0 to 8, one value for each flow that can ask for a captcha.
   */
  public class CAPTCHA_SOURCE {
    public static final int CAPTCHA_FROM_REGISTER = 0;
    public static final int CAPTCHA_FROM_NORMAL_LOGIN = 1;
    public static final int CAPTCHA_FROM_THIRD_BIND = 2;
    public static final int CAPTCHA_FROM_THIRD_LOGIN_QQ = 3;
    public static final int CAPTCHA_FROM_THIRD_LOGIN_WEIXIN = 4;
    public static final int CAPTCHA_FROM_THIRD_LOGIN_WEIBO = 5;
    public static final int CAPTCHA_FROM_CHANGE_MOBILE = 6;
    public static final int CAPTCHA_FROM_WEB_LOGIN_AUTHORIZE = 7;
    public static final int CAPTCHA_FROM_FREE_LOGIN = 8;
  }

  /**
   * Marks which flow opened password setting.
   */
  public class PASSWORD_SOURCE {
    public static final String FROM_NORMAL_REGISTER = "from_normal_register";
    public static final String FROM_THIRD_BIND = "from_third_bind";
    public static final String FROM_UNBIND_PHONE = "from_unbind_phone";
  }

  /**
   * These IDs are Strings, even the hex-looking ones, so callers must compare them with equals,
   * not ==.
   */
  public class EventID {
    public static final String MINE_GET_PROTRAIT_VIA_CAMERA = "0x0b000003";
    public static final String MINE_GET_PROTRAIT_VIA_GALLERY = "0x0b000004";
    public static final String LOGIN_DO_WECHAT_LOGIN = "0x16000002";
    public static final String MINE_PROTRAIT_CLICK = "035001";
    public static final String LOGIN_DO_QQ_LOGIN = "0x16000003";
    public static final String LOGIN_DO_SINA_LOGIN = "0x16000004";
    public static final String LOGIN_FORGET_PASSWORD = "0x16000005";
    public static final String RESET_PASSWORD_COMFIRM = "0x0e000001";
    public static final String LOGIN_WORLD = "0x16000007";
  }

  /**
   * Channel names for the third-party logins, as plain lowercase strings.
   */
  public class THIRD_CHANNEL {
    public static final String LOGIN_THIRD_CHANNEL_QQ = "qq";
    public static final String LOGIN_THIRD_CHANNEL_WEIXIN = "weixin";
  }
}
