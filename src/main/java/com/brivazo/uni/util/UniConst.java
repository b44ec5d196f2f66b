/*
 * Holds the app's shared constants: server addresses, key strings, string codes for sex, work
 * direction and order types, event names, activity request and result codes, and cache folder
 * names. Most are compile-time constants that the compiler copies into each class that uses them,
 * so changing one means rebuilding those classes.
 */
package com.brivazo.uni.util;

import java.io.File;

/**
 * 该类存储所有跟工程相关的常量<br>
 * 
 * 包括SharePreference的Key，Vegatg玻璃的事件ID等等
 * 
 */
public class UniConst {
	
	/**
	 * Not final: API_BASE and API_BASE_HTTPS are built from it once, when the class loads, so
	 * assigning a new value later leaves them unchanged.
	 */
	public static String DOMAIN_NAME = "www.shop";
	
	public static String API_BASE = "http://" + DOMAIN_NAME + ".example";
	public static String API_BASE_HTTPS = "https://" + DOMAIN_NAME + ".example";
	
	public static final String CRASH_URL = "http://crash.example/mobile/crash_log/android?_app=uni&_atype=android&token=YOUR_CRASH_TOKEN";
	
	/** 需要用到的路径汇总 */
	public class PageUrl {
	}

	public static final String KEY_UID = "key_uid";
	public static final String KEY_SETTING_PUSH = "key_setting_push";
	public static final String KEY_RESAVE_PUSH_ID = "key_resave_push_id";

	/**
	 * "0" means all in both this set and the work-direction set; the male code is "2" and the
	 * female code is "1".
	 */
	public static final String SEX_ALL = "0";
	public static final String SEX_MALE = "2";
	public static final String SEX_FEMALE = "1";

	/** 工作方向 */
	public static final String WORK_DIRECTION_ALL = "0";
	public static final String WORK_DIRECTION_PHOTOGRAPH = "201"; // 摄影
	public static final String WORK_DIRECTION_POPULARIZE = "202"; // 推广
	public static final String WORK_DIRECTION_ACTIVITY = "203"; // 走秀

	public static final String KEY_CATEGORY_LIST = "key_category_list";
	public static final String KEY_MERCHANT_PROFILE_DATA = "key_merchant_profile_data_";
	public static final String KEY_HOT_PROFILE_DATA = "key_hot_profile_data_";

	/** 限制评论、回复的字数  */
	public static int MAX_TEXT_CONT_LIMIT = 1000;
	/**
	 * These limits are plain static ints rather than constants, so any code can reassign them at
	 * runtime.
	 */
	public static int MAX_TEXT_CONT_LIMIT_200 = 200;
	public static int MAX_TEXT_CONT_LIMIT_30 = 30;
	public static int MAX_TEXT_CONT_LIMIT_50 = 50;

	/** mis pop **/
	public static final String KEY_LOGIN_BRIVAZO = "key_login_brivazo";
	public static final String KEY_LOGIN_PHONE = "key_login_phone";

	/** 未填写user信息时筛选使用，已填写用户信息不需要 */
	public static final String KEY_FILTER_INIT_DATA = "key_filter_init_data";

	public static final String KEY_NEW_VER_TIP = "key_new_ver_tip";

	/** 微博过期前提醒天数 */
	public static final int WEIBO_OVERDUE_REMIND_DAY = 3;
	public static final String KEY_WEIBO_STATUS_OVERDUE_TIME = "key_weibo_status_overdue_time";

	/**
	 * welcome页数据
	 */
	public static final String KEY_WELCOME_BIZ_DATA = "key_welcome_biz_data";
	public static final String KEY_WELCOME_BASE_DATA = "key_welcome_base_data";

	/** 等待页地图文件版本号 */
	public static final String KEY_LOC_JSON_VER = "key_loc_json_ver";

	/** 等待页图片名, 需要用户在详情页未看特效时使用， 存在welcome页内 */
	public static final String KEY_LAUNCH_IMAGE_NAME = "key_launch_image_name";

	/** 版权说明是否看过 */
	public static final String KEY_DETAIL_HINTED = "key_detail_hinted";

	/**
	 * ToolUtil appends these names to the external storage path, and inserts a separator before
	 * GOOD_CACHE_FILE_DIR under the hidden folder.
	 */
	public static final String GOOD_CACHE_FILE_DIR = "Goods";
	/**
	 * Built from File.separator, which isn't a compile-time constant, so these two are computed
	 * when UniConst loads instead of being copied into callers.
	 */
	public static final String CACHE_FILE_DIR = File.separator + "Uni";
	/**
	 * The leading dot hides the folder from default listings on Linux-based storage.
	 */
	public static final String HIDE_CACHE_FILE_DIR = File.separator + ".Uni";

	/** 带图评论 */
	public static final String PUBLISH_KEY_TWITTER_ID = "publish_key_twitter_id";
	public static final String PUBLISH_KEY_MSG = "publish_key_msg";

	/**
	 * These nested classes aren't static, but their static final literals are still allowed and
	 * are read as, for example, UniConst.Weibo.APP_KEY with no instance.
	 */
	public class Weixin {
		public static final String APP_ID = "YOUR_WEIXIN_APP_ID";
	}

	/**
	 * ThirdAccountUtil.sinaBand passes these three values to the SDK's AuthInfo.
	 */
	public class Weibo {
		public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
		public static final String REDIRECT_URL = "http://www.shop.example";
		public static final String SCOPE = "";
	}

	/** Vegatas Glass **/
	public class EventID {
		public static final String LAUNCH_DURATION = "91001";

		public static final String KEY_PUSH_ID = "pushId";
		public static final String KEY_PUSH_TYPE = "pushType"; // 1:browser
																// 2:默认 in-app 3:
																// in-app（相册）
		public static final String KEY_PUSH_CONTENT = "content";
		public static final String KEY_PUSH_TITLE = "title";
		public static final String KEY_PUSH_URL = "pushUrl";
		public static final String KEY_PUSH_FROM_TYPE = "pushFromType"; // 1:推送栏

		public static final String KEY_CATEGORY_ID = "categoryId";
	}

	/**
	 * Filter页面
	 */
	public class FilterVegateGlass {
		public static final String WORK_DIRECTION = "workDirection";
		public static final String SEX = "sex";
		public static final String LEVEL = "level";
		public static final String CATEGORY = "category";
		public static final String CITIES = "cities";
		public static final String PROVINCE = "province";
		public static final String SHOES_SIZE = "shoesSize";
		public static final String HEIGHT = "height";
		public static final String WEIGHT = "weight";
		public static final String COUNT_TYPE = "countType";
	}

	/***************************************************
	 * Action Result Code
	 ***************************************************/

	public class ResultCode {
		/**
		 * This result code sits in its own 0x300000 range, apart from the 0x200000 request codes
		 * below.
		 */
		public static final int EvaluateAct = 0x300001;
	}

	/***************************************************
	 * Start ActivityForResult
	 ***************************************************/

	public class RequestCodeID {
		/**
		 * The values are distinct but not in declaration order: CoopPubBgAct is 0x200013, and
		 * ShootApplyAct, 0x200010, comes after SKUSelectedAct, 0x200011, so check every value
		 * before adding one.
		 */
		public static final int RegisterUserAct = 0x200001;
		public static final int PublishAct = 0x200002;
		public static final int HotProfileEditAct_Avatar = 0x200003;
		public static final int MerchantProfileEditAct = 0x200004;
		public static final int MineFragment = 0x200005;
		public static final int MessageFragment = 0x200006;
		public static final int HotProfileEditAct_GIS = 0x200007;
		public static final int SKUSettingAct = 0x200008;
		public static final int CoopPubAct = 0x200009;
		public static final int CoopPubBgAct = 0x200013;
		public static final int SKUSelectedAct = 0x200011;
		public static final int ShootApplyAct = 0x200010;
		public static final int AddressPickerAct = 0x200012;
		public static final int WordsFillingAct = 0x200014;
		public static final int CouponListAct = 0x200015;
	}

	/**
	 * These share the values "1", "2" and "3" with COOPERATION_PHOTOGRAPH, COOPERATION_POPULARIZE
	 * and COOPERATION_ACTIVITY below, pair by pair.
	 */
	public class OrderCoopType {
		public static final String ACTIVITY = "3"; // 走秀
		public static final String SHOOT = "1";// 摄影
		public static final String PROMOTE = "2"; // 会所模型
	}

	public class BusinessRange {
		public static final String ALL_NET = "1";
	}
	public class MoreType{
		public static final String PARTICIPATE = "2";
		public static final String SELECT = "1";
	}
	/**
	 * Int codes 1 to 7, unlike the string codes in the other groups.
	 */
	public class SKUType {
		public static final int ONLY_MODEL = 1; // 纯模特
		public static final int SHOOT_AND_PS = 2; // 拍摄+后期
		public static final int JOURNEY_FOR_ALL = 3; // 一站式服务

		public static final int PROMOTE_BRIVAZO = 4; // 推广-蘑菇街
		public static final int PROMOTE_WEIBO = 5; // 推广-微博
		public static final int PROMOTE_OTHER = 6; // 推广-其他

		public static final int ATTEND_ACT = 7; // 行政出席
	}

	public static final String COOPERATION_PHOTOGRAPH = "1";
	public static final String COOPERATION_POPULARIZE = "2";
	public static final String COOPERATION_ACTIVITY = "3";

	public static final String COOPERATION_BOOK_DATA = "cooperation_book_data";

	/**
	 * These reuse "1" and "2", so a value alone doesn't tell which group it came from.
	 */
	public static final String PIECE = "1";
	public static final String SET = "2";

}
