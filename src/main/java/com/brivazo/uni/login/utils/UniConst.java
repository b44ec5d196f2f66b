/*
 * Holds shared constants for the login module: storage key names, string codes for sex, item type
 * and cooperation filters, server base addresses, cache directory names, third-party app settings,
 * text length limits and activity request codes. Most are compile-time constants, but the base
 * addresses and the length limits are plain static fields that any code can reassign at runtime.
 */
package com.brivazo.uni.login.utils;

import java.io.File;

public class UniConst {

    public static final int WEIBO_OVERDUE_REMIND_DAY = 3;

    /**
     * Unlike the other keys, these two end with an underscore, so any suffix joined to them stays
     * apart from the base name.
     */
    public static final String KEY_MERCHANT_PROFILE_DATA = "key_merchant_profile_data_";
    public static final String KEY_HOT_PROFILE_DATA = "key_hot_profile_data_";

    public static final String KEY_UID = "key_uid";
    public static final String KEY_TAG = "key_tag";
    public static final String KEY_LOC_JSON_VER = "key_loc_json_ver";
    public static final String KEY_WELCOME_BASE_DATA = "key_welcome_base_data";
    public static final String KEY_WELCOME_BIZ_DATA = "key_welcome_biz_data";
    public static final String KEY_FILTER_INIT_DATA = "key_filter_init_data";
    public static final String KEY_LOGIN_BRIVAZO = "key_login_brivazo";
    public static final String KEY_LOGIN_PHONE = "key_login_phone";
    public static final String KEY_LAUNCH_IMAGE_NAME = "key_launch_image_name";
    public static final String KEY_WEIBO_STATUS_OVERDUE_TIME = "key_weibo_status_overdue_time";
    public static final String KEY_RESAVE_PUSH_ID = "key_resave_push_id";

    public static final String KEY_SETTING_PUSH = "key_setting_push";
    public static final String KEY_DETAIL_HINTED = "key_detail_hinted";
    public static final String KEY_NEW_VER_TIP = "key_new_ver_tip";
    public static final String KEY_CATEGORY_LIST = "key_category_list";

    public static final String PUBLISH_KEY_TWITTER_ID = "publish_key_twitter_id";
    public static final String PUBLISH_KEY_MSG = "publish_key_msg";

    /**
     * Sex filter codes are strings, so compare them with equals rather than ==.
     */
    public static final String SEX_ALL = "0";
    public static final String SEX_FEMALE = "1";
    public static final String SEX_MALE = "2";

    public static final String PIECE = "1";
    public static final String SET = "2";

    public static final String COOPERATION_PHOTOGRAPH = "1";
    public static final String COOPERATION_POPULARIZE = "2";
    public static final String COOPERATION_ACTIVITY = "3";
    public static final String COOPERATION_BOOK_DATA = "cooperation_book_data";
    /**
     * Work direction codes run from 201 to 203 plus "0" for all, a range separate from the
     * cooperation codes "1" to "3" above.
     */
    public static final String WORK_DIRECTION_ALL = "0";
    public static final String WORK_DIRECTION_PHOTOGRAPH = "201";
    public static final String WORK_DIRECTION_POPULARIZE = "202";
    public static final String WORK_DIRECTION_ACTIVITY = "203";

    /**
     * These three are not final, so they can be replaced at runtime; readers see the value current
     * at the time of the read, because the compiler does not inline non-final fields.
     */
    static public String API_BASE = "http://www.host.example";
    static public String API_BASE_HTTPS = "https://www.host.example";
    static public String DOMAIN_NAME = "www.host";

    static public final String GOOD_CACHE_FILE_DIR = "Goods";
    /**
     * These two start with File.separator so they can be appended directly to a base path, and the
     * leading dot in the hidden variant hides the folder from normal listings on Unix-like systems
     * such as Android. GOOD_CACHE_FILE_DIR has no separator, so a caller must add one.
     */
    static public final String CACHE_FILE_DIR = File.separator + "Uni";
    static public final String HIDE_CACHE_FILE_DIR = File.separator + ".Uni";

    /**
     * Keys for push event payload fields. The nested classes here are non-static, yet they may
     * still declare these static fields because each is a compile-time constant.
     */
    public class EventID {
        public static final String KEY_PUSH_ID = "pushId";
        public static final String KEY_PUSH_TYPE = "pushType";
        public static final String KEY_PUSH_CONTENT = "content";
        public static final String KEY_PUSH_TITLE = "title";
        public static final String KEY_PUSH_URL = "pushUrl";
        public static final String KEY_CATEGORY_ID = "categoryId";
        public static final String KEY_PUSH_FROM_TYPE = "pushFromType";
    }

    public class MergeConflictID {
        public static final String MERGE_INFO = "merge_info";
    }

    public class Weibo {
        public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
        public static final String REDIRECT_URL = "http://www.host.example";
        public static final String SCOPE = "";
    }

    public class Weixin {
        public static final String APP_ID = "YOUR_WEIXIN_APP_ID";// app id
    }

    /**
     * Text length limits. Like the base addresses they are not final, so a change at runtime
     * affects every later check that reads them.
     */
    static public int MAX_TEXT_CONT_LIMIT = 1000;
    static public int MAX_TEXT_CONT_LIMIT_30 = 30;
    static public int MAX_TEXT_CONT_LIMIT_200 = 200;
    static public int MAX_TEXT_CONT_LIMIT_50 = 50;

    // 崩溃日志上报地址
     public static final String CRASH_URL = "http://crash.example/mobile/crash_log/android?_app=uni&_atype=android&token=YOUR_CRASH_TOKEN";

    /**
     * Request codes for activity results, one per screen and unique from 1001 to 1015. The short
     * type keeps each within the 16 bits that support FragmentActivity allows for a request code.
     */
    public class RequestCodeID {
        public static final short RegisterUserAct = 1001;
        public static final short PublishAct = 1002;
        public static final short HotProfileEditAct_Avatar = 1003;
        public static final short MerchantProfileEditAct = 1004;
        public static final short MineFragment = 1005;
        public static final short MessageFragment = 1006;
        public static final short HotProfileEditAct_GIS = 1007;
        public static final short SKUSettingAct = 1008;
        public static final short CoopPubAct = 1009;
        public static final short ShootApplyAct = 1010;
        public static final short SKUSelectedAct = 1011;
        public static final short AddressPickerAct = 1012;
        public static final short CoopPubBgAct = 1013;
        public static final short WordsFillingAct = 1014;
        public static final short CouponListAct = 1015;
    }
}
