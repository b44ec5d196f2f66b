/*
 * Holds shared constants: server addresses, code strings for cooperation types, work directions
 * and sex filters, preference and intent keys, cache directory names, third-party app identifiers,
 * and request and result codes. Related groups sit in inner classes whose constants are read
 * statically, as in UniConst.SKUType.ONLY_MODEL, so no instance is needed. Most values are final
 * compile-time constants that Java copies into callers at compile time. DOMAIN_NAME, the two API
 * bases and the text limits are not final and can be reassigned at run time.
 */
package com.brivazo.uni.basebiz;

import com.brivazo.hotpatch.BreakPreverified;

import java.io.File;

public class UniConst {

	/**
	 * Not final, but reassigning it later leaves API_BASE and API_BASE_HTTPS unchanged, because
	 * both are built once when the class initializes.
	 */
	public static String DOMAIN_NAME = "www.shop";

	public static String API_BASE = "http://"+DOMAIN_NAME+".example";
	public static String API_BASE_HTTPS = "https://"+DOMAIN_NAME+".example";

	/**
	 * Cooperation codes are numeric strings rather than ints, so callers compare them with equals.
	 */
	public static final String COOPERATION_PHOTOGRAPH = "1";
	public static final String COOPERATION_POPULARIZE = "2";
	public static final String COOPERATION_ACTIVITY = "3";

	public static final String PIECE = "1";
	public static final String SET = "2";

	/**
	 * WORK_DIRECTION_ALL is 0, while the specific directions use 201 to 203, a range apart from
	 * the 1 to 3 cooperation codes.
	 */
	public static final String WORK_DIRECTION_ALL = "0";
	public static final String WORK_DIRECTION_PHOTOGRAPH = "201";
	public static final String WORK_DIRECTION_POPULARIZE = "202";
	public static final String WORK_DIRECTION_ACTIVITY = "203";

	public static final String SEX_ALL = "0";
	public static final String SEX_FEMALE = "1";
	public static final String SEX_MALE = "2";

	public UniConst() {
		// Boolean.FALSE unboxes to false, so this block never runs and only makes the constructor
		// refer to BreakPreverified.class; every inner class below repeats the same pattern.
		if (Boolean.FALSE) {
			try {
				Class<BreakPreverified> c = BreakPreverified.class;
			} catch (Throwable e) {}
		}
	}

	/**
	 * A non-static inner class may still declare these static final fields because each is a
	 * compile-time constant, but creating an instance needs an enclosing UniConst.
	 */
	public class MoreType{
		public static final String SELECT = "1";
		public static final String PARTICIPATE = "2";

		public MoreType() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}

	public class OrderCoopType{
		public static final String SHOOT = "1";
		public static final String PROMOTE = "2";
		public static final String ACTIVITY = "3";

		public OrderCoopType() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}

	public class BusinessRange{
		public static final String ALL_NET = "1";

		public BusinessRange() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}

	/**
	 * SKU kinds are ints from 1 to 7, unlike the string codes used elsewhere in this class.
	 */
	public class SKUType{
		public static final int ONLY_MODEL = 1;
		public static final int SHOOT_AND_PS = 2;
		public static final int JOURNEY_FOR_ALL = 3;

		public static final int PROMOTE_BRIVAZO = 4;
		public static final int PROMOTE_WEIBO = 5;
		public static final int PROMOTE_OTHER = 6;

		public static final int ATTEND_ACT = 7;

		public SKUType() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}

	public static final String KEY_UID = "key_uid";
	public static final String KEY_LOGIN_BRIVAZO = "key_login_brivazo";
	public static final String KEY_LOGIN_PHONE = "key_login_phone";

	public static final String KEY_NEW_VER_TIP = "key_new_ver_tip";

	public static final String KEY_DETAIL_HINTED = "key_detail_hinted";

	public static final String KEY_SETTING_PUSH = "key_setting_push";
	public static final String KEY_TAG = "key_tag";
	public static final String KEY_RESAVE_PUSH_ID = "key_resave_push_id";

	/**
	 * These two keys end in an underscore, unlike the other keys here.
	 */
	public static final String KEY_MERCHANT_PROFILE_DATA = "key_merchant_profile_data_";
	public static final String KEY_HOT_PROFILE_DATA = "key_hot_profile_data_";

	public static final String KEY_CATEGORY_LIST = "key_category_list";
	public static final String KEY_FILTER_INIT_DATA = "key_filter_init_data";
	public static final String KEY_LOC_JSON_VER = "key_loc_json_ver";
	public static final String KEY_WEIBO_STATUS_OVERDUE_TIME = "key_weibo_status_overdue_time";

	public static final String KEY_WELCOME_BIZ_DATA = "key_welcome_biz_data";

	public static final String KEY_WELCOME_BASE_DATA = "key_welcome_base_data";
	public static final String KEY_LAUNCH_IMAGE_NAME = "key_launch_image_name";

	public class FilterVegateGlass {
		public static final String WORK_DIRECTION = "workDirection";
		public static final String CITIES = "cities";
		public static final String PROVINCE = "province";
		public static final String LEVEL = "level";
		public static final String WEIGHT = "weight";
		public static final String HEIGHT = "height";
		public static final String SHOES_SIZE = "shoesSize";
		public static final String SEX = "sex";
		public static final String CATEGORY = "category";
		public static final String COUNT_TYPE = "countType";

		public FilterVegateGlass() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}

	public static final int WEIBO_OVERDUE_REMIND_DAY = 3;

	public static final String GOOD_CACHE_FILE_DIR = "Goods";

	/**
	 * File.separator is a slash on Android, giving /Uni; the variant with a leading dot names a
	 * directory that Unix-style listings hide by default.
	 */
	public static final String CACHE_FILE_DIR = File.separator + "Uni";
	public static final String HIDE_CACHE_FILE_DIR = File.separator + ".Uni";

	/**
	 * The two literals are joined at compile time into one URL whose query string carries three
	 * parameters.
	 */
	public static final String CRASH_URL = "http://www.crashlog.example/mobile/crash_log/android?" +
			"_app=uni&_atype=android&token=YOUR_CRASH_LOG_TOKEN";

	public class Weibo {
		public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
		public static final String REDIRECT_URL = "http://www.shop.example";
		public static final String SCOPE = "";

		public Weibo() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}

	public class Weixin {
		public static final String APP_ID = "YOUR_WEIXIN_APP_ID";

		public Weixin() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}

	public class PageUrl{
		public PageUrl() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}

	public class EventID {
		public static final String LAUNCH_DURATION = "91001";

		public static final String KEY_PUSH_TYPE = "pushType";
		public static final String KEY_CATEGORY_ID = "categoryId";
		public static final String KEY_PUSH_ID = "pushId";
		public static final String KEY_PUSH_CONTENT = "content";
		public static final String KEY_PUSH_URL = "pushUrl";
		public static final String KEY_PUSH_TITLE = "title";
		public static final String KEY_PUSH_FROM_TYPE = "pushFromType";

		public EventID() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}

	public class Notifaction {
		public static final String KEY_PUSH_TYPE = "pushType";
		public static final String KEY_CATEGORY_ID = "categoryId";
		public static final String KEY_PUSH_ID = "pushId";
		public static final String KEY_ID = "id";
		public static final String KEY_PUSH_CONTENT = "content";
		public static final String KEY_PUSH_URL = "pushUrl";
		public static final String KEY_PUSH_TITLE = "title";
		public static final String KEY_PUSH_FROM_TYPE = "pushFromType";
		/**
		 * KEY_TITLE shares the value title with KEY_PUSH_TITLE, and KEY_CONTENT shares content
		 * with KEY_PUSH_CONTENT, so within one Bundle or map each pair addresses the same entry.
		 */
		public static final String KEY_TITLE= "title";
		public static final String KEY_CONTENT = "content";
		public static final String KEY_URL = "url";
		public static final String KEY_IS_IM_TYPE = "push_im_type";
		public static final String KEY_PUSH_ID_LONG = "push_id_long";

		public Notifaction() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}

	public class RequestCodeID {
		/**
		 * Request codes are shorts from 1001 to 1015, each distinct, so an onActivityResult
		 * handler can tell its callers apart.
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

		public RequestCodeID() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}

	public class ResultCode {
		/**
		 * An int rather than a short like the request codes, and its value is larger than a short
		 * can hold.
		 */
		public static final int EvaluateAct = 0x300001;

		public ResultCode() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}

	/**
	 * These limits are not final, so every caller reads them at run time and sees any
	 * reassignment.
	 */
	public static int MAX_TEXT_CONT_LIMIT = 1000;
	public static int MAX_TEXT_CONT_LIMIT_200 = 200;
	public static int MAX_TEXT_CONT_LIMIT_30 = 30;
	public static int MAX_TEXT_CONT_LIMIT_50 = 50;

	public static final String PUBLISH_KEY_MSG = "publish_key_msg";
	public static final String PUBLISH_KEY_TWITTER_ID = "publish_key_twitter_id";

	/**
	 * The value begins with a space, so a retyped literal without that space would not match; use
	 * this constant for both storing and reading.
	 */
	public static final String UNI_ACT_RESULT_COMMON_INTENT_DATA_KEY = " uni_act_result_common_intent_data_key";

	public static final String COOPERATION_BOOK_DATA = "cooperation_book_data";
}
