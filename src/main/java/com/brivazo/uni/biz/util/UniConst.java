/*
 * Holds the string and number constants shared across the app: storage keys, codes for unit, sex,
 * work direction and cooperation kinds, server hosts, a crash-report URL, cache directory names,
 * text length limits, and nested groups for request codes, a result code, SKU kinds, push extras
 * and filter keys. Nothing here computes anything; callers compare against these values or use
 * them as keys, so a changed value no longer matches anything written or compared under the old
 * one. Most members are static final compile-time constants, but the host fields and text limits
 * are plain static fields that any code can reassign at runtime.
 */
package com.brivazo.uni.biz.util;

import com.brivazo.hotpatch.BreakPreverified;

import java.io.File;

public class UniConst {

	/**
	 * Has no leading separator, unlike CACHE_FILE_DIR and HIDE_CACHE_FILE_DIR below, so joining it
	 * to a path needs a separator of its own.
	 */
	public static final String GOOD_CACHE_FILE_DIR = "Goods";

	/**
	 * Key strings must stay unique within whatever store they are used in, since two equal keys
	 * would read and overwrite the same entry.
	 */
	public static final String KEY_UID = "key_uid";
	public static final String KEY_CATEGORY_LIST = "key_category_list";
	public static final String KEY_LAUNCH_IMAGE_NAME = "key_launch_image_name";
	public static final String KEY_LOGIN_BRIVAZO = "key_login_brivazo";
	public static final String KEY_LOGIN_PHONE = "key_login_phone";
	public static final String KEY_HOT_PROFILE_DATA = "key_hot_profile_data_";
	public static final String KEY_NEW_VER_TIP = "key_new_ver_tip";     //新版本检测提示信息
	public static final String KEY_RESAVE_PUSH_ID = "key_resave_push_id_ge_tui"; // 记录下各个推送的 taskId
	public static final String KEY_FILTER_INIT_DATA = "key_filter_init_data"; // 记录筛选页初始化数据
	public static final String KEY_MERCHANT_PROFILE_DATA = "key_merchant_profile_data_"; // 记录橱窗管理页的返回信息
	public static final String KEY_SETTING_PUSH = "key_setting_push"; // 设置信息的推送
	public static final String KEY_DETAIL_HINTED = "key_detail_hinted"; // 提醒过查看详情
	public static final String KEY_PUBLISHI_HAS_VIDEO = "key_publish_has_video"; // 提醒达人发布活动动弹提示录制视频
	public static final String KEY_TAG = "key_tag";
	public static final String KEY_TPYE = "key_type";
	public static final String KEY_LOC_JSON_VER = "key_loc_json_ver"; // 本地地域库版本号
	public static final String KEY_WEIBO_STATUS_OVERDUE_TIME = "key_weibo_status_overdue_time"; // 微博授权状态过期时间
	public static final String KEY_WELCOME_BASE_DATA = "key_welcome_base_data";
	public static final String KEY_WELCOME_BIZ_DATA = "key_welcome_biz_data";

	/**
	 * Codes are Strings; values parsed at runtime are distinct objects from these literals, so
	 * compare them with equals, not ==.
	 */
	public static final String PIECE = "1"; // 片
	public static final String SET = "2";   // 套

	/**
	 * The same three kinds as the COOPERATION_* codes below, but coded 201–203 here, with "0" for
	 * all, and 1–3 there, so the two sets cannot be swapped for each other.
	 */
	public static final String WORK_DIRECTION_ALL = "0";
    public static final String WORK_DIRECTION_PHOTOGRAPH = "201";//小店摄影
    public static final String WORK_DIRECTION_POPULARIZE = "202";//微博推广
    public static final String WORK_DIRECTION_ACTIVITY = "203";//商家活动

	public static final String SEX_ALL = "0";
	public static final String SEX_FEMALE = "1";
	public static final String SEX_MALE = "2";

	/**
	 * Same values as OrderCoopType SHOOT, PROMOTE and ACTIVITY.
	 */
	public static final String COOPERATION_PHOTOGRAPH = "1";//小店摄影
	public static final String COOPERATION_POPULARIZE = "2";//微博推广
	public static final String COOPERATION_ACTIVITY = "3";  //商家活动
	public static final String COOPERATION_BOOK_DATA = "cooperation_book_data";

	public static final int WEIBO_OVERDUE_REMIND_DAY = 3;   // 微博授权状态到期前3天提醒

	/**
	 * Not final, so these are not inlined at compile time; any code can reassign them, and every
	 * later read sees the new value, while strings already built from the old value keep it.
	 */
	public static String DOMAIN_NAME = "www.appsite";
	public static String API_BASE = "http://www.appsite.example";
	public static String API_BASE_HTTPS = "https://www.appsite.example";

	/**
	 * The two literals are joined at compile time; the query already carries parameters, so
	 * anything appended must start with '&'.
	 */
	public static final String CRASH_URL = "http://crash.example/mobile/crash_log/android?" +
			"_app=uni&_atype=android&token=YOUR_CRASH_TOKEN";

	/**
	 * File.separator makes this "/Uni" on Android, a fragment to append to a base directory path.
	 */
	public static final String CACHE_FILE_DIR = File.separator + "Uni";
	/**
	 * The leading dot makes the directory hidden by the usual Unix naming convention.
	 */
	public static final String HIDE_CACHE_FILE_DIR = File.separator + ".Uni";

	public static final String PUBLISH_KEY_MSG = "publish_key_msg";
	public static final String PUBLISH_KEY_TWITTER_ID = "publish_key_twitter_id";

	/**
	 * Also non-final: reassigning one changes the limit for every later reader in the process.
	 */
	public static int MAX_TEXT_CONT_LIMIT = 1000;
	public static int MAX_TEXT_CONT_LIMIT_30 = 30;
	public static int MAX_TEXT_CONT_LIMIT_50 = 50;
	public static int MAX_TEXT_CONT_LIMIT_200 = 150;

	public UniConst() {
		if (Boolean.FALSE) {
			try {
				Class<BreakPreverified> c = BreakPreverified.class;
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * Values run 1001–1016, with no constant at 1003 or 1004; they must stay distinct from one
	 * another, since they are matched by equality.
	 */
	public class RequestCodeID {
		public static final short RegisterUserAct = 1001;

		public static final short PublishAct = 1002;

		public static final short MessageFragment = 1006;

		public static final short MineFragment = 1005;

		public static final short HotProfileEditAct_GIS = 1007;

		public static final short SKUSettingAct = 1008;

		public static final short CoopPubAct = 1009;

		public static final short ShootApplyAct = 1010;
		public static final short SKUSelectedAct = 1011;
		public static final short AddressPickerAct = 1012;
		public static final short CoopPubBgAct = 1013;
		public static final short WordsFillingAct = 1014;
		public static final short CouponListAct = 1015;

		// 从 "填写店铺名称" 页面跳到 "上传店铺" 页面
		public static final short NameToPageReqCode = 1016;

		public RequestCodeID() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {
				}
			}
		}
	}

	/**
	 * In EvaluateAct, shift binds tighter than |, so 3 << 20 | 1 is (3 << 20) | 1 = 3145728 + 1 =
	 * 3145729.
	 */
	public class ResultCode {
		// 合作评价
		public static final int EvaluateAct = 3 << 20 | 1;

		public ResultCode() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {
				}
			}
		}
	}

	//SKU类型
	public class SKUType {
		/**
		 * These kinds are ints, unlike the String codes of OrderCoopType, so the two cannot be
		 * compared directly.
		 */
		public static final int ONLY_MODEL = 1;      //依据: 仅模特
		public static final int SHOOT_AND_PS = 2;    //依据: 拍摄+后期处理
		public static final int JOURNEY_FOR_ALL = 3; //依据: 全程陪伴
		public static final int PROMOTE_BRIVAZO = 4; //依据: 推广
		public static final int PROMOTE_WEIBO = 5;   //依据: 微博推广
		public static final int PROMOTE_OTHER = 6;   //依据: 其他
		public static final int ATTEND_ACT = 7;

		public SKUType() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {
				}
			}
		}
	}

	//合作类型
	public class OrderCoopType {
		public static final String SHOOT = "1";       //摄影
		public static final String PROMOTE = "2";     //推广
		public static final String ACTIVITY = "3";    //活动

		public OrderCoopType() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {
				}
			}
		}
	}

	/**
	 * 有效业务范围
	 */
	public class BusinessRange {
		public static final String ALL_NET = "1";     // 全网

		public BusinessRange() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {
				}
			}
		}
	}

	/**
	 * 选择更多的类型，是参加过，还是已选择
	 */
	public class MoreType {
		public static final String SELECT = "1";     // 已选择
		public static final String PARTICIPATE = "2";     // 参加过

		public MoreType() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {
				}
			}
		}
	}

	//微博授权相关
	public class Weibo {
		public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
		public static final String REDIRECT_URL = "http://www.appsite.example";
		public static final String SCOPE = "";

		public Weibo() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {
				}
			}
		}
	}

	//eventId
	public class EventID {
	/**
	 * Despite the indentation, the push keys below through KEY_CATEGORY_ID and the constructor all
	 * belong to EventID; its closing brace follows the constructor, so PageUrl and
	 * FilterVegateGlass are members of UniConst, not of EventID.
	 */
	public static final String LAUNCH_DURATION = "91001";

	// 消息push的keys
	public static final String KEY_PUSH_FROM_TYPE = "pushFromType";

	public static final String KEY_PUSH_TYPE = "pushType";

	public static final String KEY_PUSH_ID = "pushId";

	public static final String KEY_PUSH_URL = "pushUrl";

	public static final String KEY_PUSH_TITLE = "title";

	public static final String KEY_PUSH_CONTENT = "content";

	public static final String KEY_CATEGORY_ID = "categoryId";

	public EventID() {
		if (Boolean.FALSE) {
			try {
				Class<BreakPreverified> c = BreakPreverified.class;
			} catch (Throwable e) {
			}
		}
	}
}

	public class PageUrl {
		public PageUrl() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {
				}
			}
		}
	}

	/**
	 * 大家查里面筛选条件的key
	 */
	public class FilterVegateGlass {
		public static final String SEX = "sex";
		public static final String WEIGHT = "weight";
		public static final String HEIGHT = "height";
		public static final String SHOES_SIZE = "shoesSize";
		public static final String LEVEL = "level";
		public static final String COUNT_TYPE = "countType";
		public static final String PROVINCE = "province";
		public static final String CITIES = "cities";
		public static final String WORK_DIRECTION = "workDirection";
		public static final String CATEGORY = "category";

		public FilterVegateGlass() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {
				}
			}
		}
	}
}
