/*
 * Central constants for the app: server base addresses, cache folder names, text length limits,
 * string codes for sex, work direction and cooperation kind, storage keys, third-party login
 * settings, and activity request and result codes. Everything is static, so callers read values
 * straight from the class or its nested holder classes without creating an object. Many codes are
 * strings rather than numbers, so comparisons against them must use equals, not ==.
 */
package com.brivazo.uni.base.utils;

import java.io.File;

public class UniConst {

    /**
     * Not final, so it can be reassigned at run time, but the base addresses below are built from
     * it once when the class initialises, so a later change does not reach them.
     */
    public static String DOMAIN_NAME = "www.sample";
    /**
     * Joins scheme, domain name and suffix in that order; the HTTPS variant below differs only in
     * the scheme.
     */
    public static String API_BASE = "http://" + DOMAIN_NAME + ".example";

    public static String API_BASE_HTTPS = "https://" + DOMAIN_NAME + ".example";

    /**
     * Starts with the platform separator, so it can be appended directly to a storage root path.
     */
    public static final String CACHE_FILE_DIR = File.separator + "Uni"; // 缓存存放的文件夹名字，sdcard/名字
    /**
     * Has no leading separator, unlike its neighbours, so joining it to a parent path needs a
     * separator in between.
     */
    public static final String GOOD_CACHE_FILE_DIR = "Goods";
    /**
     * The leading dot hides the folder from normal listings on Unix-like file systems such as
     * Android's.
     */
    public static final String HIDE_CACHE_FILE_DIR = File.separator + ".Uni";
    public static final String CRASH_URL = "http://crash.example/mobile/crash_log/android?_app=uni&_atype=android&token=YOUR_CRASH_TOKEN";

    /**
     * Plain mutable ints rather than constants; each of the three below carries its own value in
     * its name.
     */
    public static int MAX_TEXT_CONT_LIMIT = 1000;
    public static int MAX_TEXT_CONT_LIMIT_200 = 200;
    public static int MAX_TEXT_CONT_LIMIT_30 = 30;
    public static int MAX_TEXT_CONT_LIMIT_50 = 50;

    /**
     * A value of "0" means no restriction on sex.
     */
    public static final String SEX_ALL = "0";
    public static final String SEX_FEMALE = "1";
    public static final String SEX_MALE = "2";

    public static final String WORK_DIRECTION_ALL = "0";
    /**
     * Work direction codes are the cooperation codes below plus 200 for the same kind: photograph
     * 201 and 1, popularize 202 and 2, activity 203 and 3.
     */
    public static final String WORK_DIRECTION_PHOTOGRAPH = "201";
    public static final String WORK_DIRECTION_POPULARIZE = "202";
    public static final String WORK_DIRECTION_ACTIVITY = "203";

    public static final String KEY_TAG = "key_tag";
    public static final String PUBLISH_KEY_TWITTER_ID = "publish_key_twitter_id";
    public static final String PUBLISH_KEY_MSG = "publish_key_msg";

    /**
     * Declared out of numeric order; popularize is "2" and activity "3", the same values as
     * PROMOTE and ACTIVITY in OrderCoopType.
     */
    public static final String COOPERATION_PHOTOGRAPH = "1";
    public static final String COOPERATION_ACTIVITY = "3";
    public static final String COOPERATION_POPULARIZE = "2";

    public static final String PIECE = "1";
    public static final String SET = "2";

    public static final String COOPERATION_BOOK_DATA = "cooperation_book_data";

    // ----sp需要保存的key---
    public static final String KEY_WELCOME_BIZ_DATA = "key_welcome_biz_data";
    public static final String KEY_WELCOME_BASE_DATA = "key_welcome_base_data";
    public static final String KEY_CATEGORY_LIST = "key_category_list";

    public static final String KEY_FILTER_INIT_DATA = "key_filter_init_data";
    public static final String KEY_UID = "key_uid";
    public static final String KEY_LOC_JSON_VER = "key_loc_json_ver";
    public static final String KEY_WEIBO_STATUS_OVERDUE_TIME = "key_weibo_status_overdue_time";
    public static final String KEY_NEW_VER_TIP = "key_new_ver_tip";
    public static final String KEY_RESAVE_PUSH_ID = "key_resave_push_id";
    public static final String KEY_LAUNCH_IMAGE_NAME = "key_launch_image_name";
    public static final String KEY_LOGIN_PHONE = "key_login_phone";
    public static final String KEY_LOGIN_BRIVAZO = "key_login_brivazo";
    public static final String KEY_DETAIL_HINTED = "key_detail_hinted";
    public static final String KEY_SETTING_PUSH = "key_setting_push";
    public static final String KEY_HOT_PROFILE_DATA = "key_hot_profile_data_";
    public static final String KEY_MERCHANT_PROFILE_DATA = "key_merchant_profile_data_";

    /**
     * Measured in days.
     */
    public static final int WEIBO_OVERDUE_REMIND_DAY = 3;

    /**
     * The nested holders are inner classes, but their fields are compile-time constants, so they
     * are read as Weixin.APP_ID without any outer instance.
     */
    public class Weixin {
        public static final String APP_ID = "YOUR_WEIXIN_APP_ID";
    }

    public class Weibo {
        public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
        public static final String REDIRECT_URL = "http://www.sample.example";
        public static final String SCOPE = "";
    }

    public class OrderCoopType {
        public static final String SHOOT = "1";
        public static final String PROMOTE = "2";
        public static final String ACTIVITY = "3";
    }

    public class BusinessRange {
        public static final String ALL_NET = "1";
    }

    public class MoreType {
        public static final String SELECT = "1";
        public static final String PARTICIPATE = "2";
    }

    /**
     * Holds one event id as a string plus a set of key names for push fields.
     */
    public class EventID {
        public static final String LAUNCH_DURATION = "91001";

        public static final String KEY_PUSH_TYPE = "pushType";
        public static final String KEY_PUSH_FROM_TYPE = "pushFromType";
        public static final String KEY_CATEGORY_ID = "categoryId";
        public static final String KEY_PUSH_TITLE = "title";
        public static final String KEY_PUSH_CONTENT = "content";
        public static final String KEY_PUSH_URL = "pushUrl";
        public static final String KEY_PUSH_ID = "pushId";
    }

    public class RequestCodeID {
        /**
         * Typed as short, so every code stays within 16 bits; values run from 1001 to 1015 with
         * none repeated, so no two screens share a code.
         */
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

    public class ResultCode {
        /**
         * Written in hex; equal to 3145729 in decimal.
         */
        public static final int EvaluateAct = 0x300001;
    }
    public class SKUType {
        /**
         * Numbered 1 to 7 with no gaps, and typed as int, unlike the string codes elsewhere in the
         * class.
         */
        public static final int ONLY_MODEL = 1;
        public static final int SHOOT_AND_PS = 2;//  摄影 + 后期
        public static final int JOURNEY_FOR_ALL = 3;
        public static final int PROMOTE_BRIVAZO = 4; //  蘑菇街推广
        public static final int PROMOTE_WEIBO = 5; //  微博推广
        public static final int PROMOTE_OTHER = 6; //  其它平台推广
        public static final int ATTEND_ACT = 7; // 私享会+品牌活动
    }

    public class PageUrl {
    }

    public class FilterVegateGlass {
        /**
         * Each constant holds the camel-case name of the filter field it is named after.
         */
        public static final String WORK_DIRECTION = "workDirection";
        public static final String SEX = "sex";
        public static final String COUNT_TYPE = "countType";
        public static final String HEIGHT = "height";
        public static final String WEIGHT = "weight";
        public static final String SHOES_SIZE = "shoesSize";
        public static final String CATEGORY = "category";
        public static final String LEVEL = "level";
        public static final String PROVINCE = "province";
        public static final String CITIES = "cities";
    }
}
