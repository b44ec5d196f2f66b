/*
 * Holds a large set of string codes as public static final String constants, grouped by topic into
 * static nested classes such as Common, Detail, Lifestyle and Shop, so callers write
 * EventID.Detail.EVENT_DETAIL_CART and the like. No method reads or combines the values, and
 * nothing here holds mutable state. The outer class and every nested class have only a public
 * no-argument constructor whose one block sits behind if (Boolean.FALSE) and is skipped. Most
 * values are digit strings with leading zeros, but some carry a 0x, h5_ or h_ prefix, and lengths
 * run from four to ten characters, so the values are compared as text. One numeric series is often
 * spread across several nested classes, so a new value has to be checked against all of EventID.
 */
package com.brivazo.mgjevent;

import com.brivazo.hotpatch.BreakPreverified;

/**
 * Works only as a namespace: it declares no fields of its own, and each constant sits in a static
 * nested class, reached as EventID.Group.NAME without creating any object. Every field is static
 * final String set from a literal, so each is a constant expression and can serve as a case label
 * in a switch on a String.
 */
public class EventID {

	/**
	 * Creating an EventID has no observable effect. Boolean.FALSE is a Boolean object, and testing
	 * it unboxes it to false, so the guarded block is skipped on each call and the constructor
	 * just returns.
	 */
	public EventID() {
		// Never runs; only references BreakPreverified.
		if (Boolean.FALSE) {
			// If the guard ever let control in, resolving the class literal could raise an Error
			// such as NoClassDefFoundError when BreakPreverified cannot be loaded; catching
			// Throwable would absorb it, so construction could not fail on this path either.
			try {
				Class<BreakPreverified> clazz = BreakPreverified.class;
			} catch (Throwable e) {}
		}
	}

	/**
	 * Holds two adjacent codes, 07019 and 07020. The rest of the 070xx numbering around them sits
	 * in Postcenter (07018, 07021, 07022) and newTag (07023 onward), so those classes must be
	 * checked before a neighbouring value is added here.
	 */
	public static class Setting {

		/**
		 * Kept as a string because of the leading zero: Integer.parseInt("07019") gives 7019, and
		 * turning that back into text yields "7019", which no longer equals this constant.
		 */
		public static final String EVENT_SETTING_SYNCOPEN = "07019";
		/**
		 * Differs from EVENT_SETTING_SYNCOPEN only in its last two digits. A prefix test on "0701"
		 * would accept both and also Photoedit's 07010 to 07013 and Postcenter's 07014 to 07018,
		 * so only an exact equals() tells these codes apart.
		 */
		public static final String EVENT_SETTING_SYNCLOSE = "07020";

		/**
		 * Setting is a static nested class, so new EventID.Setting() needs no enclosing EventID;
		 * the object has no instance state, because both fields above are static.
		 */
		public Setting() {
			// Never runs; only references BreakPreverified.
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> clazz = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}

	/**
	 * Collects codes from many unrelated series in one class: push codes in 9000x, launch and
	 * timing codes in 910xx, live codes in 81xxx, 82xxx and 83xxx, update codes in 2200x, and
	 * values that are not five digits, such as "6666", "19890420" and "8989898911". From
	 * CACHE_FB_HIT on, members follow the order of their names rather than their values.
	 */
	public static class Common {

		/**
		 * Six characters long, unlike most five-character codes here, so any code that assumes a
		 * fixed width of five would single this value out or cut it short.
		 */
		public static final String DYNAMIC = "101010";

		/**
		 * Part of a 172xx run split across classes: 17201 and 17208 are also in Common, COUPON
		 * holds 17205 to 17207, Detail holds 17209 and WEB holds 17213, so a new value in this
		 * range needs a search across all of EventID.
		 */
		public static final String DYNAMIC_UPDATE_LOAD_EVENT = "17210";

		/**
		 * Differs from DYNAMIC_UPDATE_LOAD_EVENT only in its final digit, 17211 against 17210; a
		 * test with startsWith("1721") would accept both and also 17212 to 17215, so only equals()
		 * separates them.
		 */
		public static final String DYNAMIC_UPDATE_DOWNLOAD_EVENT = "17211";

		/**
		 * Its neighbour 17213 is not in this class but in WEB as XWALK_RUNTIME_DOWNLOADING_INFO,
		 * so the XWALK-named codes of this run are split between Common and WEB.
		 */
		public static final String XWALK_RUNTIME_DOWNLOAD_TIME = "17214";

		/** runtime插件加载状态 */
		public static final String RUNTIME_PLUGIN_STATUS = "17215";

		/**
		 * Declared after 17214 and 17215 although its value, 17212, is lower; positions in this
		 * class follow no numeric order, so the next free number cannot be read off the last line
		 * of a group.
		 */
		public static final String XWALK_RUNTIME_INSTALL_FAILURE = "17212";

		/** push */
		public static final String EVENT_PUSH_OPEN = "90002";

		/** push */
		public static final String EVENT_PUSH_RECEIVE = "90001";

		/** push */
		public static final String EVENT_PUSH_SDK_SEND = "90003";

		/** push */
		public static final String EVENT_PUSH_MAIN_RECEIVED = "90004";

		/** push */
		public static final String EVENT_PUSH_DATA_EXCEPTION = "90005";

		/** push */
		public static final String EVENT_PUSH_DOWNLOAD_BIGIMAGE = "90006";

		/** push */
		public static final String EVENT_PUSH_DOWNLOAD_BP_SUCCESS = "90007";

		/** push */
		public static final String EVENT_PUSH_DOWNLOAD_BP_FAIL = "90008";

		/** push */
		public static final String EVENT_PUSH_BIGPICSUCESS_SHOW = "90009";

		/** push */
		public static final String EVENT_PUSH_TXTSUCESS_SHOW = "90010";

		/** push */
		public static final String EVENT_PUSH_NEW_RECEIVE = "90011";

		/** push */
		public static final String EVENT_PUSH_IMUMP_ERROR = "90012";

		/** push */
		public static final String EVENT_PUSH_FLOAT_CHUANG = "90013";

		/**
		 * The four start-animation codes run downward, 91103 here to 91100 a few lines below; a
		 * fifth, EVENT_START_ANIMATION_VIDEO_ERROR with 91104, is declared far lower in the
		 * name-ordered block, which matters when picking an unused 911xx value.
		 */
		public static final String EVENT_START_ANIMATION_DISPLAY_DURATION = "91103";

		public static final String EVENT_START_ANIMATION_JUMP_CLICKED = "91102";

		public static final String EVENT_START_ANIMATION_SHOW = "91101";

		public static final String EVENT_START_ANIMATION_JUMP_URL_CLICK = "91100";

		/**
		 * 91314 shares the 913xx range with EVENT_MODULE_PROFILE (91300) declared further down; no
		 * other constant in EventID starts with 913.
		 */
		public static final String EVENT_TRIPON = "91314";

		/**
		 * 91052 belongs to the 910xx series spread across Common, Order, Cart, Category, Profile,
		 * Lifestyle, Postcenter and LOGIN; for example 91053 and 91054 sit in Order, while 91055
		 * and 91056 come back to Common as EVENT_MWP_CHARTLIST and EVENT_MWP_JSON_ERROR.
		 */
		public static final String EVENT_CPARAM_EXPLORE = "91052";

		/**
		 * 91058 closes the 9105x run; with Order's 91050, 91053 and 91054 and Common's 91051 to
		 * 91057, every value from 91050 to 91058 is taken somewhere in EventID.
		 */
		public static final String EVENT_REPONSE_NO_DIC = "91058";

		/** 截屏 */
		public static final String EVENT_SCREENSHOT = "91046";

		/**
		 * 91047 to 91049 follow EVENT_SCREENSHOT (91046) one step at a time, but
		 * EVENT_SCREENSHOT_EXCEPTION uses 91057 and Lifestyle's EVENT_LIVE_SCREENSHOT uses 80509,
		 * so a name search for SCREENSHOT finds values well outside this run.
		 */
		public static final String EVENT_SCREENSHOT_SAFETY = "91047";

		public static final String EVENT_SCREENSHOT_ALERT = "91048";

		public static final String EVENT_SCREENSHOT_FEEDBACK = "91049";

		/** 移动网络连接失败统计 */
		public static final String EVENT_MOBILEDATA_FAILED = "91045";

		/** 登录时间 */
		public static final String EVENT_LOGIN_TIME = "91018";

		/**
		 * 22100 and 22101 share their first two digits with the 2200x update codes listed later
		 * (22001 to 22008); a prefix test on "22" would mix the two groups, while "221" picks out
		 * just these two in EventID.
		 */
		public static final String EVENT_NET_TIMEOUT = "22100";
		public static final String EVENT_VOLLEY_TIMEOUT = "22101";

		/** 注册界面时间 */
		public static final String EVENT_REGISTER_TIME = "91022";

		/**
		 * 91021 sits between 91020 (Postcenter's EVENT_POSTCENTER_SAVE_SUCCESS) and 91022
		 * (EVENT_REGISTER_TIME above), another case of one numeric run split across classes.
		 */
		public static final String EVENT_LAUNCHAPP_EXTERNAL = "91021";

		/** 订单操作成功时间 */
		public static final String EVENT_ORDER_OPERATE_TIME = "91013";

		/** 订单创建时间 */
		public static final String EVENT_ORDER_TIME = "91012";

		/**
		 * 91009 opens a block of 9100x and 9101x codes declared in mixed order (91010, 91008,
		 * 91011, 91007 and downward, ending with 91001 and 91002), so all of them have to be
		 * scanned before a number in that span is reused.
		 */
		public static final String EVENT_APP_LAUNCH_TIME = "91009";

		/**
		 * 04113 is in the middle of the 0411x group: the SLIENT_PACK codes use 04110 to 04112 and
		 * 04116, with 04113 to 04115 interleaved here. Shop uses the neighbouring 040xx range
		 * (04001 to 04041), so the fourth character is what keeps the two groups apart.
		 */
		public static final String EVENT_POPUP_NOTIFICATION = "04113";

		public static final String EVENT_CLICK_INSTALL_BTN = "04115";

		/** 引导页 */
		public static final String EVENT_GUIDE_PAGE = "04114";

		/**
		 * 00045 to 00052 are the float codes, except that 00047 and 00048 belong to Timeline
		 * (EVENT_TIMELINE_FEEDEXPLORE and EVENT_TIMELINE_TOP); the 000xx space is shared with
		 * Timeline, Side and Lifestyle, so a free value has to be checked in all of them.
		 */
		public static final String EVENT_FLOAT_CLICK = "00045";

		public static final String EVENT_FLOAT_WEB_CLICK_URL = "00046";

		public static final String EVENT_FLOAT_WEB_URL = "00049";

		public static final String EVENT_FLOAT_PUSH = "00050";

		public static final String EVENT_FLOAT_BOOT = "00051";

		public static final String EVENT_FLOAT_WEB_URL_ERROT = "00052";

		/** 包含新静默包 */
		public static final String EVENT_HAS_NEW_SLIENT_PACK = "04110";

		/** 静默包下载成功 */
		public static final String EVENT_SLIENT_PACK_DOWN_SUCCESS = "04111";

		/** 静默包下载失败 */
		public static final String EVENT_SLIENT_PACK_DOWN_FAILED = "04112";

		/** 已经包含静默包 */
		public static final String EVENT_HAD_SLIENT_PACK = "04116";

		/* 瀑布流加载时间 */
		public static final String EVENT_WATERFALL_TIME = "91010";

		public static final String EVENT_WALL_PARSE = "91008";

		/* 详情页加载时间 */
		public static final String EVENT_DETAIL_TIME = "91011";

		public static final String EVENT_DETAIL_PARSE = "91007";

		public static final String EVENT_TIMELINE_PARSE = "91006";

		public static final String EVENT_UNARCHIVE = "91005";

		/* 归档事件 */
		public static final String EVENT_ARCHIVE = "91004";

		public static final String EVENT_SYSTEM_GET = "91003";

		/**
		 * EVENT_LAUNCH_STEP1 is declared before STEP2 and their values follow the same order,
		 * 91001 then 91002, the lowest pair in the 910xx series.
		 */
		public static final String EVENT_LAUNCH_STEP1 = "91001";

		public static final String EVENT_LAUNCH_STEP2 = "91002";

		/**
		 * Detail's codes start at 01001, so these two share Detail's leading 01 while living in
		 * Common; anything that routes codes by their first two characters has to cover both
		 * classes.
		 */
		public static final String EVENT_FOLLOW_USER = "01000";

		public static final String EVENT_UNFOLLOW_USER = "01101";

		/* 浏览事件 */
		public static final String EVENT_EXPLORE = "0x00000000";

		/* 追踪用户记录 */
		public static final String TRACK_USER_LOCATION = "0x10000000";

		/**
		 * 0x999999 has six characters after the 0x, while TRACK_USER_LOCATION and the 0x values in
		 * IM, PAY and Category have eight, so splitting these strings at a fixed width would
		 * misread this one.
		 */
		public static final String IndexChannel_Exception = "0x999999";

		/* 图片加载 */
		public static final String EVENT_IMAGELOAD = "0f000";

		/**
		 * 94003 is five digits, while EVENT_MGIMAGE_CRASHFIX below is the six-digit 940003; they
		 * share the prefix 9400 with CACHE_FB_HIT (94000) and CACHE_PI_HIT (94001), so only
		 * whole-string comparison separates the four.
		 */
		public static final String EVENT_LARGEIMAGE_URL = "94003";

		/* 图片加载异常*/
		public static final String EVENT_IMAGEFAILED = "0f001";

		/* 流量统计*/
		public static final String EVENT_MOBILEDATA_COST = "0f003";

		public static final String EVENT_SHARE_BEGIN = "17201";

		/* cronet 初始化失败*/
		public static final String EVENT_CRONET_INIT_FAILED = "91025";

		/**
		 * The 0f00x values (0f000 to 0f004, with EVENT_LAUNCH_NEW as 0f004) contain the letter f,
		 * so Integer.parseInt throws NumberFormatException on them; they only work as text.
		 */
		public static final String EVENT_CRONET_IMAGE_NO_CONN = "0f002";

		/**
		 * 91051 fills the gap between Order's EVENT_REPAY_MAIBEI (91050) and EVENT_CPARAM_EXPLORE
		 * (91052) above.
		 */
		public static final String EVENT_ANTI_CRASH = "91051";

		public static final String EVENT_MGIMAGE_CRASHFIX = "940003";

		/**
		 * 4000f ends in a letter, where the 0f00x codes have one near the start; like them it is
		 * not a decimal number, and it shares its first four characters with Common's 40001
		 * (EVENT_TODAYEXTENSION_CLICK).
		 */
		public static final String EVENT_URI_ERR = "4000f";

		/** 性能 */
		public static final String EVENT_PERFORMANCE = "90105";

		/**  SolorClass 加载失败*/
		public static final String solarClassFail = "6666";

		/**  SolorRes 加载失败*/
		public static final String solarResFail = "7777";

		/**   EVENT_MGLIVE_LIVELIST_ICO */
		public static final String EVENT_MGLIVE_LIVELIST_ICO = "83000";

		/**   EVENT_MGLIVE_FINISH_FOCUSE */
		public static final String EVENT_MGLIVE_FINISH_FOCUSE = "83001";

		/**   EVENT_MGLIVE_GIFT_ICO  直播间礼物 */
		public static final String EVENT_MGLIVE_GIFT_ICO = "83002";

		/**   EVENT_MGLIVE_GIFT_THANKS */
		public static final String EVENT_MGLIVE_GIFT_THANKS = "83003";

		/**
		 * 83004 belongs to the 8300x run, 83000 to 83005, all in Common and in value order; the
		 * other live codes here use 81xxx and 82xxx, and Lifestyle holds more in 802xx to 805xx
		 * and the six-digit 8070xx.
		 */
		public static final String EVENT_MGLIVE_FACESCORE_ICO = "83004";

		/**   EVENT_MGLIVE_CREATE_3GGOON */
		public static final String EVENT_MGLIVE_CREATE_3GGOON = "83005";

		/**
		 * 19890420 is eight digits and sits with 19890411 to 19890413 below; the four share the
		 * prefix 198904, which starts no other value in EventID.
		 */
		public static final String EVENT_INSTALL_APK = "19890420";

		/**  EVENT_PHOTO_SCAN_TIME图像遍历*/
		public static final String EVENT_PHOTO_SCAN_TIME = "19890411";

		/**  EVENT_PHOTO_HIT_CACHE图片命中缓存*/
		public static final String EVENT_PHOTO_HIT_CACHE = "19890412";

		/**  EVENT_PHOTO_BUILD_CACHE生成缓存*/
		public static final String EVENT_PHOTO_BUILD_CACHE = "19890413";

		/**  EVENT_MODULE_PROFILE模块事件统计*/
		public static final String EVENT_MODULE_PROFILE = "91300";

		/**
		 * CACHE_FB_HIT starts a block whose members follow the order of their names, not their
		 * values, up to notify_plugin; lower-case letters sort after upper-case ones, which is why
		 * notify_plugin comes last.
		 */
		public static final String CACHE_FB_HIT = "94000";
		public static final String CACHE_PI_HIT = "94001";
		/**
		 * 70500 stands apart from the 700xx codes; 70005 (EVENT_BOOK_CPC_H5) continues
		 * Subcategory's 70001 to 70004 while living in Common, and 70009 and 70021 to 70023 are
		 * also here.
		 */
		public static final String EVENT_ACM_MCE = "70500";
		/**
		 * 91202 lies inside the rate-app codes: EVENT_RATE_APP_* use 91201, 91203 and 91204,
		 * EVENT_INDEX_RATE_APP_* use 91205 to 91207, and this popup code takes 91202 between them.
		 */
		public static final String EVENT_ANIMATE_POPUPWINDOW_DISMISS_FAILED = "91202";
		/**
		 * 00096 and 00095 continue the 0009x run whose lower values live elsewhere: Timeline holds
		 * 00090 to 00093 and Lifestyle holds 00094 as EVENT_COMMENTLIST_COMMENT.
		 */
		public static final String EVENT_BIGDATA_CLICK = "00096";
		public static final String EVENT_BIGDATA_EXPLORE = "00095";
		public static final String EVENT_BOOK_CPC_H5 = "70005";
		public static final String EVENT_CACHE_INFO = "00040";
		/**
		 * 91014 falls between Common's 91013 (EVENT_ORDER_OPERATE_TIME) and Order's 91015
		 * (EVENT_ORDER_BILLING).
		 */
		public static final String EVENT_CASHIER_DESK_TIME = "91014";
		/**
		 * One of three eight-digit values with the prefix 185607: EVENT_WEBVIEW_PROXY is 18560710
		 * and FINGERPRINT_ERROR is 18560712, while EVENT_WEBVIRE_PROXY, despite its similar name,
		 * uses the unrelated 18790314.
		 */
		public static final String EVENT_CHROMIUM_GPU_ERROR = "18560711";
		/**
		 * 81005 continues the run 81001 to 81004 further down, whose names start EVENT_GIVE_ and
		 * EVENT_OPEN_, so name order keeps these values apart in this block.
		 */
		public static final String EVENT_CLICK_RED_BAG_COUNT = "81005";
		public static final String EVENT_COMMON_SHARE_ITEM_CLICK = "91041";
		/**
		 * 53003 and 53004 are the only 53xxx values in EventID. Community's own codes use 51xxx
		 * and 52xxx, and 52008 two lines down is also declared here, filling the gap between
		 * Community's 52007 and 52009.
		 */
		public static final String EVENT_COMMUNITY_CHINNELINFO_EXPOSURE = "53003";
		public static final String EVENT_COMMUNITY_CONTENTDETAIL_EXPOSURE = "53004";
		public static final String EVENT_COMMUNITY_CONTENT_DETAIL_REPLY_COMMENT = "52008";
		/**
		 * 110001 has six digits and is not 11001, which is Beauty's EVENT_BEAUTY_SEARCH, though
		 * both start with 1100.
		 */
		public static final String EVENT_COMMUNITY_ENTRY = "110001";
		/**
		 * 01880001 is eight characters with a leading zero; converting it to a number and back
		 * gives 1880001, seven digits, so it has to be kept and compared as a string.
		 */
		public static final String EVENT_CPS_ERR = "01880001";
		/**
		 * The 821xx codes from 82100 to 82142, not every number of which is used, are all declared
		 * in Common, interleaved by name with the 81xxx values.
		 */
		public static final String EVENT_CREATE_LIVE_FAIL = "82103";
		/**
		 * 81202 is the only 812xx value in EventID, well away from 82103 just above despite both
		 * being live-room creation names.
		 */
		public static final String EVENT_CREATE_LIVE_ROOM_SUCCESS = "81202";
		/**
		 * Common's share-start code for the detail page; Detail itself holds 18008 as
		 * EVENT_DETAIL_SHARE_BEGIN and 17209 as EVENT_DETAIL_SHARE_NEW, so three similar names map
		 * to three different values in two classes.
		 */
		public static final String EVENT_DETAIL_SHARE_START = "17208";
		/**
		 * 91070 opens the run 91070 to 91075 whose members are all in Common under different
		 * prefixes (EVENT_DETAIL_, EVENT_PAY_SUCCESS_, EVENT_REDPACKETS_); 91076 to 91078 continue
		 * it under the VIP and FUND names.
		 */
		public static final String EVENT_DETAIL_WIN_REDPACKETS = "91070";
		public static final String EVENT_ENTER_ENTER_LIVEROOM_HOST_BUSY = "82111";
		/**
		 * 91040 sits next to the launch codes 91038 and 91039 (EVENT_LAUNCH_FROM_*) and the
		 * share-item code 91041, all in Common; Order's 91036 and 91037 come just before them.
		 */
		public static final String EVENT_ENTER_FOREGROUND = "91040";
		public static final String EVENT_ENTER_LIVE_FAIL = "82100";
		public static final String EVENT_ENTER_LIVE_SUCCESS = "82101";
		/**
		 * The alphabetical order LIVE, PHOTO, VIDEO runs opposite to the values of these three
		 * entrance codes, 82002, 82001 and 82000.
		 */
		public static final String EVENT_ENTRANCE_LIVE = "82002";
		public static final String EVENT_ENTRANCE_PHOTO = "82001";
		public static final String EVENT_ENTRANCE_VIDEO = "82000";
		public static final String EVENT_EXIT_ROOM_ERROR = "82112";
		public static final String EVENT_EXIT_VIEWER_ACT_TIMEOUT = "82142";
		/**
		 * The free-market codes use 50000 and 50002 to 50005; 50001 is EVENT_LOG_PTP further down,
		 * so all of 5000x is used by Common.
		 */
		public static final String EVENT_FREEMARKET_FILTER = "50004";
		public static final String EVENT_FREEMARKET_FILTER_KEYWORD = "50005";
		public static final String EVENT_FREEMARKET_FILTER_PRICE_CHOOSE = "50000";
		public static final String EVENT_FREEMARKET_FILTER_PRICE_CLEAR = "50003";
		public static final String EVENT_FREEMARKET_FILTER_PRICE_ENTER = "50002";
		public static final String EVENT_FUND_CHANNEL_BUTTON_CLICKED = "91078";
		public static final String EVENT_FUND_CHANNEL_SHOW = "91077";
		/**
		 * 8100 has four characters and is a prefix of 81001 to 81005, so startsWith("8100") cannot
		 * single it out; equals("8100") matches only this constant.
		 */
		public static final String EVENT_GIVE_GIFT_POPUP_SHOW = "8100";
		public static final String EVENT_GIVE_GIFT_SUCCESS = "81001";
		public static final String EVENT_GIVE_GIFT_WITH_MESSAGE = "81003";
		public static final String EVENT_GIVE_RED_BAG_SUCCESS = "81002";
		/**
		 * 001009 has six characters, one more than the 000xx codes used by Timeline and Side;
		 * trimming or padding it to five would give a different code.
		 */
		public static final String EVENT_GO_CATE_WALL_EXPOSE = "001009";
		public static final String EVENT_HAS_IN_LIVE_ROOM = "82113";
		public static final String EVENT_HOST_DELAY = "82110";
		public static final String EVENT_HOST_HEART_BEAT_FAIL = "82106";
		/**
		 * 00072, 00074 and 00075 carry the EVENT_HOTPERSON_ prefix, as do Timeline's
		 * EVENT_HOTPERSON_TAB (00056), EVENT_HOTPERSON_AVATAR (00071) and EVENT_HOTPERSON_TABS
		 * (00080), so the prefix does not tell which class holds a given code.
		 */
		public static final String EVENT_HOTPERSON_CHECKMORE = "00072";
		public static final String EVENT_HOTPERSON_LIFESTYLE = "00074";
		public static final String EVENT_HOTPERSON_PROFILE = "00075";
		/**
		 * The IM reconnect codes 05300 to 05304 live in Common, while IM holds the 050xx, 051xx
		 * and 052xx ranges, so the 053xx run is found here, not in IM.
		 */
		public static final String EVENT_IM_RECONNECT = "05300";
		public static final String EVENT_IM_RECONNECT_CORE_TIME = "05304";
		public static final String EVENT_IM_RECONNECT_END = "05302";
		public static final String EVENT_IM_RECONNECT_START = "05301";
		public static final String EVENT_IM_RECONNECT_TOTAL_TIME = "05303";
		public static final String EVENT_INDEX_RATE_APP_AGREE = "91206";
		public static final String EVENT_INDEX_RATE_APP_DISAGREE = "91205";
		public static final String EVENT_INDEX_RATE_APP_SHOW = "91207";
		/**
		 * 91120 is the only 9112x value in EventID; 91111 (EVENT_MAINTHREAD_STUCK) is its nearest
		 * neighbour below.
		 */
		public static final String EVENT_INVALID_TOKEN = "91120";
		/**
		 * 91038 and 91039 are the two EVENT_LAUNCH_FROM_ codes; EVENT_LAUNCH_SHORTCUT uses 91044
		 * and EVENT_LAUNCH_NEW the letter-bearing 0f004, so the launch names do not share one
		 * numeric range.
		 */
		public static final String EVENT_LAUNCH_FROM_UNIERSALLINK = "91038";
		public static final String EVENT_LAUNCH_FROM_USEARACTIVITY = "91039";
		public static final String EVENT_LAUNCH_NEW = "0f004";
		public static final String EVENT_LAUNCH_SHORTCUT = "91044";
		/**
		 * Part of the 8213x run (82130 to 82142) whose members carry the EVENT_LIVE_, EVENT_EXIT_
		 * and EVENT_QUITE_ prefixes, so name order scatters them through this block.
		 */
		public static final String EVENT_LIVE_BIGLEGS_VIEW = "82134";
		/**
		 * 81054 is one of the 8105x codes, 81050 to 81060, all named EVENT_LIVE_*; 81060,
		 * EVENT_LIVE_COMMENT_LENGTH, ends the run on the next line.
		 */
		public static final String EVENT_LIVE_CLEAR_SCREEN = "81054";
		public static final String EVENT_LIVE_COMMENT_LENGTH = "81060";
		/**
		 * 81030 to 81038 are all EVENT_LIVE_ codes in Common, and their places in this block
		 * (CONTINUE, FULL, HIDE_COMMENT and so on) follow the names, not the values.
		 */
		public static final String EVENT_LIVE_CONTINUE = "81036";
		public static final String EVENT_LIVE_ENTER_FINISH_ROOM = "82121";
		/**
		 * 80240 is the only 802xx value declared in Common; every value from 80201 to 80232 and
		 * 80250 to 80253 sits in Lifestyle.
		 */
		public static final String EVENT_LIVE_FETCH_PUSH_URL_SUCCESS = "80240";
		public static final String EVENT_LIVE_FOLLOW = "81050";
		public static final String EVENT_LIVE_FULL = "81031";
		/**
		 * 82122 and 82123 (EVENT_MGLIVE_SURFACE_VIEW_PARENT_IS_NULL further down) are adjacent
		 * values under different prefixes, EVENT_LIVE_ and EVENT_MGLIVE_.
		 */
		public static final String EVENT_LIVE_GLROOTVIEW_PARENT_IS_NULL = "82122";
		public static final String EVENT_LIVE_HIDE_COMMENT = "81032";
		public static final String EVENT_LIVE_HOMEPAGE = "81053";
		public static final String EVENT_LIVE_HOST_BUSY = "81030";
		public static final String EVENT_LIVE_HOST_TAP_SIGN_CONTRACT = "82132";
		public static final String EVENT_LIVE_HOST_TAP_START_LIVE = "82130";
		public static final String EVENT_LIVE_HOST_TAP_WITHDRAW_HELP = "82131";
		public static final String EVENT_LIVE_ONLINE_TIME = "81033";
		public static final String EVENT_LIVE_PRISE = "81051";
		/**
		 * 03114 continues the profile numbering (Profile reaches 03113 with
		 * EVENT_MGJME_COLLOCATIONS, ProfileMine 03111 with EVENT_MGJME_HOME_CUSTOMERSERVICE) but
		 * is declared in Common.
		 */
		public static final String EVENT_LIVE_PROFILE_CLICK = "03114";
		public static final String EVENT_LIVE_RECIEVE_BONUS = "81038";
		public static final String EVENT_LIVE_RECIEVE_GIFT = "81037";
		public static final String EVENT_LIVE_RECYCLER_VIEW_SCROOL_OR_LAYOUT_EXCEPTIO = "82109";
		public static final String EVENT_LIVE_REPORT = "81059";
		public static final String EVENT_LIVE_SCROLL_INCONSISTENCY_VALID = "82108";
		public static final String EVENT_LIVE_SEND_COMMENT = "81052";
		/**
		 * The three share-success codes are listed by name as TIMELINE, WEIBO, WEIXIN, which puts
		 * 82201, 82202 and 82200 in that order; Lifestyle's watcher share codes 80201 to 80203
		 * have the same names in the same value pattern, WEIXIN lowest.
		 */
		public static final String EVENT_LIVE_SHARE_TIMELINE_SUCCESS = "82201";
		public static final String EVENT_LIVE_SHARE_WEIBO_SUCCESS = "82202";
		public static final String EVENT_LIVE_SHARE_WEIXIN_SUCCESS = "82200";
		public static final String EVENT_LIVE_SWITCH_NET = "81058";
		public static final String EVENT_LIVE_USER_CHOOSE_GIFT = "82137";
		public static final String EVENT_LIVE_USER_RUSH_COUPON_FAIL = "82139";
		public static final String EVENT_LIVE_USER_RUSH_COUPON_NONE = "82140";
		public static final String EVENT_LIVE_USER_TAP_RECHARGE = "82138";
		public static final String EVENT_LIVE_WATCHER_BAD_NETWORK = "82133";
		public static final String EVENT_LIVE_WATCH_END_TIME = "82136";
		public static final String EVENT_LIVE_WATCH_START_TIME = "82135";
		public static final String EVENT_LIVE_WATCH_TIME = "81055";
		public static final String EVENT_LIVE_WIFI_START = "81034";
		public static final String EVENT_LIVE_WIFI_WATCH = "81056";
		public static final String EVENT_LIVE_WWAN_START = "81035";
		public static final String EVENT_LIVE_WWAN_WATCH = "81057";
		public static final String EVENT_LOG_PTP = "50001";
		/**
		 * 07140 is the only 071xx value in EventID; the 070xx numbering near it is split across
		 * Publish, Photopicker, Photoedit, Postcenter, newTag and Setting.
		 */
		public static final String EVENT_MAINTHREAD_FRAGMENT = "07140";
		public static final String EVENT_MAINTHREAD_STUCK = "91111";
		/**
		 * The EVENT_MGLIVE_ codes 82114 to 82116, 82118 to 82120 and 82123 interleave with
		 * EVENT_LIVE_ codes and EVENT_SALE_PACKET_SHOW_TIME (82117), so a search on the MGLIVE
		 * prefix alone misses values inside the run.
		 */
		public static final String EVENT_MGLIVE_CANCEL_MOTIVE_GOOD = "82116";
		public static final String EVENT_MGLIVE_CHAT_LONG_PRESS_MENU = "82114";
		public static final String EVENT_MGLIVE_ENTRE_ROOM_TIME = "82119";
		public static final String EVENT_MGLIVE_HOST_NETWORK_WORSE = "82120";
		public static final String EVENT_MGLIVE_SALE_PACKET_EACH_POSITON_SHOW_TIME = "82118";
		public static final String EVENT_MGLIVE_SURFACE_VIEW_PARENT_IS_NULL = "82123";
		public static final String EVENT_MGLIVE_SWAP_CAMERA = "82115";
		public static final String EVENT_MWP_CHARTLIST = "91055";
		public static final String EVENT_MWP_JSON_ERROR = "91056";
		/**
		 * 92000 is the only 92xxx value; the nearest group is SERVER_ERR_* at 93001 to 93003.
		 */
		public static final String EVENT_NET_CONTENT_LEN = "92000";
		public static final String EVENT_OPEN_GIVE_RED_BAG = "81004";
		/**
		 * 31001 is the only 31xxx value in EventID; HTTPDNS holds 30001 and 30002.
		 */
		public static final String EVENT_PAGE_DISPLAY_TIME = "31001";
		public static final String EVENT_PAY_SUCCESS_REDPACKETS_SHOW = "91073";
		public static final String EVENT_PAY_SUCCESS_REDPACKETS_UNOPEN = "91071";
		public static final String EVENT_PAY_SUCCESS_REDPACKETS_WIN = "91072";
		/**
		 * The performance codes use 90100 to 90102 and 90105 to 90107: MEMORY 90100, FPS 90101,
		 * this CPU code 90102, EVENT_PERFORMANCE 90105 declared higher up, LEAK 90106 and
		 * IMAGESIZE 90107.
		 */
		public static final String EVENT_PERFORMANCE_CPU = "90102";
		public static final String EVENT_PERFORMANCE_FPS = "90101";
		public static final String EVENT_PERFORMANCE_IMAGESIZE = "90107";
		public static final String EVENT_PERFORMANCE_LEAK = "90106";
		public static final String EVENT_PERFORMANCE_MEMORY = "90100";
		/**
		 * 91200 starts the 912xx run continued by EVENT_RATE_APP_AGREE (91201), the popup code
		 * (91202) and the rate-app codes up to 91207; Searchbar carries it on with 91208 and
		 * 91209.
		 */
		public static final String EVENT_PICASSO_CHANGE_DOWNLOADER = "91200";
		/**
		 * 03074 and 03067 on the next line fall inside Profile's EVENT_PROFILE_COMMON_USER_ run,
		 * which there uses 03066, 03068 to 03073 and 03075 to 03082, so Profile alone does not
		 * show the whole run.
		 */
		public static final String EVENT_PROFILE_COMMON_USER_COMMUNITY_FAVE = "03074";
		public static final String EVENT_PROFILE_COMMON_USER_UNFOLLOW = "03067";
		/**
		 * 03029 and 03047 on the next line fill gaps in Profile's numbering (Profile uses 03028,
		 * 03030, 03046 and 03048) though they are declared in Common.
		 */
		public static final String EVENT_PROFILE_GOODS_SELECT = "03029";
		public static final String EVENT_PROFILE_SHOP_CLICK = "03047";
		/**
		 * 8989898911 is ten digits and larger than Integer.MAX_VALUE (2147483647), so
		 * Integer.parseInt throws NumberFormatException on it; only Long.parseLong or string
		 * handling can take it.
		 */
		public static final String EVENT_QRCODE_READ_OOM = "8989898911";
		public static final String EVENT_QUITE_AFTER_ENTER = "82141";
		public static final String EVENT_RATE_APP_AGREE = "91201";
		public static final String EVENT_RATE_APP_DISAGREE = "91203";
		public static final String EVENT_RATE_APP_SHOW = "91204";
		/**
		 * 70021 to 70023 mirror Subcategory's 70011 to 70013 and 70001 to 70003, with the same PC,
		 * APP, H5 suffixes and PC again taking the lowest value, although here they are declared
		 * APP, H5, PC.
		 */
		public static final String EVENT_REC_ACM_APP = "70022";
		public static final String EVENT_REC_ACM_H5 = "70023";
		public static final String EVENT_REC_ACM_PC = "70021";
		public static final String EVENT_REDPACKETS_LIST_EMPTY_BUTTON_CLICKED = "91075";
		public static final String EVENT_REDPACKETS_LIST_EMPTY_SHOW = "91074";
		public static final String EVENT_SALE_PACKET_SHOW_TIME = "82117";
		public static final String EVENT_SCREENSHOT_EXCEPTION = "91057";
		public static final String EVENT_SCROLLTOTOP_CLICK = "91042";
		public static final String EVENT_SCROLLTOTOP_STATUSBAR_CLICK = "91043";
		/**
		 * Lifestyle declares EVENT_BRIGHTNESS_ADJUST_CANCEL at 19084 and the similar name
		 * EVENT_SHARPEEN_ADJUST_CANCEL at 19086; EventID.Common.EVENT_SHARPEN_ADJUST_CANCEL and
		 * EventID.Lifestyle.EVENT_SHARPEEN_ADJUST_CANCEL are different codes.
		 */
		public static final String EVENT_SHARPEN_ADJUST_CANCEL = "19085";
		public static final String EVENT_SP_IMG_DOWN_FAIL = "91083";
		public static final String EVENT_SP_VIDEO_DOWN_FAIL = "91082";
		public static final String EVENT_SP_VIDEO_MOVE_FAIL = "91084";
		public static final String EVENT_START_ANIMATION_VIDEO_ERROR = "91104";
		/**
		 * 07072 sits in the 070xx run otherwise held in Postcenter and Photoedit; its neighbours
		 * 07071 (Photoedit) and 07073 (Postcenter's GOODSPUBLISH_SAVE_FAIL) show one run spread
		 * across three classes.
		 */
		public static final String EVENT_STICKER_POINT = "07072";
		/**
		 * 91090 and 91091 are two of the SYSTEM_ codes; EVENT_SYSTEM_GET above uses 91003, so
		 * names with SYSTEM_ span two distant values.
		 */
		public static final String EVENT_SYSTEM_MEMORY = "91091";
		public static final String EVENT_SYSTEM_PERFORMANCE = "91090";
		/**
		 * These EVENT_TIMELINE_ codes in 002xx (00201, 00204, 00207, 00208, 00211, 00214) are
		 * declared in Common, while Timeline holds the rest of the 002xx run, such as 00202,
		 * 00203, 00205 and 00206, so both classes must be read to see the whole range.
		 */
		public static final String EVENT_TIMELINE_GOODSTAG_EXPLORE = "00204";
		public static final String EVENT_TIMELINE_HOTUSERCHARTENTRANCE_CLICK = "00059";
		public static final String EVENT_TIMELINE_IMAGE_EXPLORE = "00214";
		public static final String EVENT_TIMELINE_SHARE = "00201";
		public static final String EVENT_TIMELINE_STAR_PROFILE = "00211";
		public static final String EVENT_TIMELINE_TAG = "00207";
		public static final String EVENT_TIMELINE_TEXT = "00208";
		public static final String EVENT_TODAYEXTENSION_CLICK = "40001";
		/**
		 * The EVENT_TOPIC_ codes here take 00302, 00305 to 00308, 00310 to 00313, 00316 and 00317,
		 * while Timeline holds 00301, 00303, 00304, 00309, 00314 and 00315; together they cover
		 * 00301 to 00317 with no value used twice.
		 */
		public static final String EVENT_TOPIC_COMMUNITY_EXPLORE = "00307";
		public static final String EVENT_TOPIC_FOCUS = "00310";
		public static final String EVENT_TOPIC_FOCUSMORE = "00311";
		public static final String EVENT_TOPIC_FOCUS_EXPLORE = "00305";
		public static final String EVENT_TOPIC_FOLLOW = "00302";
		public static final String EVENT_TOPIC_GOODS = "00312";
		public static final String EVENT_TOPIC_GOODSMORE = "00313";
		public static final String EVENT_TOPIC_GOODS_EXPLORE = "00306";
		public static final String EVENT_TOPIC_LIFESTYLE_EXPLORE = "00308";
		public static final String EVENT_TOPIC_PAGELAST = "00317";
		public static final String EVENT_TOPIC_PROFILE = "00316";
		/**
		 * 91080 and 91081 are listed BLOCK_SHOW first then HAS_SHOW, the reverse of their values,
		 * and 91082 to 91084 follow as the EVENT_SP_ codes.
		 */
		public static final String EVENT_TRADE_CASH_BLOCK_SHOW = "91081";
		public static final String EVENT_TRADE_CASH_HAS_SHOW = "91080";
		/**
		 * The update codes cover 22001 to 22008 without a gap but are listed by name, so CANCEL_DL
		 * (22005) comes first and UPDATE_TO_INSTALL (22006) last.
		 */
		public static final String EVENT_UPDATE_CANCEL_DL = "22005";
		public static final String EVENT_UPDATE_CANCEL_INSTALL = "22008";
		public static final String EVENT_UPDATE_CLICK = "22001";
		public static final String EVENT_UPDATE_DOWNLOAD = "22002";
		public static final String EVENT_UPDATE_DOWNLOAD_FAILE = "22004";
		public static final String EVENT_UPDATE_DOWNLOAD_FORCE = "22003";
		public static final String EVENT_UPDATE_INSTALL_SUCCESS = "22007";
		public static final String EVENT_UPDATE_TO_INSTALL = "22006";
		/**
		 * The video-play codes take 19258 to 19261, and Timeline continues with
		 * EVENT_TIMELINE_MATCH_ITEM_CLICK at 19262; Lifestyle's video codes use lower 192xx
		 * values, up to 19253.
		 */
		public static final String EVENT_VIDEO_PLAY = "19258";
		public static final String EVENT_VIDEO_PLAY_COMPLETE = "19261";
		public static final String EVENT_VIDEO_PLAY_FAILED = "19259";
		public static final String EVENT_VIDEO_PLAY_FINISHED = "19260";
		public static final String EVENT_VIEWER_HEART_FAIL = "82107";
		public static final String EVENT_VIEWER_LEAVE_ROOM = "82102";
		/**
		 * 21011 is close to CASHIER_DESK's 21001 to 21005 numerically but is declared in Common.
		 */
		public static final String EVENT_VIEW_DELAY = "21011";
		public static final String EVENT_VIP_UPLOAD_LOG = "91076";
		/**
		 * 09000 and 09009 belong to Category's 090xx run (09001 to 09011) though declared in
		 * Common; 09012 to 09014 continue in Hot and Buy.
		 */
		public static final String EVENT_WALL_HEADER_SHOPBANNER = "09000";
		public static final String EVENT_WALL_HEADER_SHOPNAME = "09009";
		/**
		 * 91066 is the only 9106x value in EventID.
		 */
		public static final String EVENT_WATERFALL_FPS = "91066";
		public static final String EVENT_WEBVIEW_PROXY = "18560710";
		public static final String EVENT_WEBVIRE_PROXY = "18790314";
		/**
		 * 700010 and 700011 are six digits, not 70010 and 70011; they share the prefix 7000 with
		 * EVENT_WEIXIN_CPC_EXPOSE (70009) and Subcategory's 70001 to 70004, so numeric or prefix
		 * handling would confuse them.
		 */
		public static final String EVENT_WEIXIN_CPC_BOOK_EXPOSE = "700010";
		public static final String EVENT_WEIXIN_CPC_EXPOSE = "70009";
		public static final String EVENT_WEIXIN_CPC_SEARCH_EXPOSE = "700011";
		public static final String FINGERPRINT_ERROR = "18560712";
		/**
		 * The SERVER_ERR_ names are listed 4XX, 5XX, JSON_PARSE_ERROR by name while their values
		 * run 93003, 93001, 93002.
		 */
		public static final String SERVER_ERR_4XX = "93003";
		public static final String SERVER_ERR_5XX = "93001";
		public static final String SERVER_ERR_JSON_PARSE_ERROR = "93002";
		public static final String SIGNATURE_ERROR = "99999";
		public static final String XCORE_TRACE_EVENT = "28560000";
		/**
		 * Java names are case-sensitive, so callers must write notify_plugin exactly as declared;
		 * its value 730001 has six digits and is the only value starting with 73.
		 */
		public static final String notify_plugin = "730001";

		/**
		 * Reading a constant such as EventID.Common.DYNAMIC needs no instance and, because each
		 * field is a constant variable, does not even initialize the Common class, so this
		 * constructor plays no part in obtaining any value.
		 */
		public Common() {
			// Never runs; only references BreakPreverified.
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> clazz = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}

	/**
	 * Holds 09100 to 09103 only, in value order. Category's EVENT_CATEGOAY_FAST_FASHION, despite
	 * its similar name, is 91028 and lives there, so a name search for fast-fashion codes finds
	 * values in two ranges.
	 */
	public static class FastFashion {
		/**   EVENT_FASTFASHION_FILTER_NEW */
		public static final String EVENT_FASTFASHION_FILTER_NEW = "09100";

		/**   EVENT_FASTFASHION_FILTER_HOT */
		public static final String EVENT_FASTFASHION_FILTER_HOT = "09101";

		/**   EVENT_FASTFASHION_FILTER_PRICE */
		public static final String EVENT_FASTFASHION_FILTER_PRICE = "09102";

		/**   EVENT_FASTFASHION_FILTER_STYLE */
		public static final String EVENT_FASTFASHION_FILTER_STYLE = "09103";

		/**
		 * The four fields above are static, so new FastFashion() builds an object with no state of
		 * its own.
		 */
		public FastFashion() {
			// Never runs; only references BreakPreverified.
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> clazz = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}

	/**
	 * 09013 lies between Hot's 09012 and 09014, so the three codes from 09012 to 09014 are split
	 * across two small classes.
	 */
	public static class Buy {

		public static final String EVENT_BUY_RECOMMEND = "09013";

		public Buy() {
			// Never runs; only references BreakPreverified.
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> clazz = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}

	/**
	 * newTag starts with a lower-case letter, unlike its sibling classes; Java is case-sensitive,
	 * so it is reached only as EventID.newTag. Its values 07023 to 07025 follow Setting's 07019,
	 * 07020 and Postcenter's 07021, 07022 directly.
	 */
	public static class newTag {

		public static final String EVENT_NEWTAG = "07023";
		/**  EVENT_NEWTAG_SELECT*/
		public static final String EVENT_NEWTAG_SELECT = "07024";
		/**  EVENT_NEWTAG_SELECT_TEXT*/
		public static final String EVENT_NEWTAG_SELECT_TEXT = "07025";

		public newTag() {
			// Never runs; only references BreakPreverified.
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> clazz = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}

	/**
	 * Its two codes, 09012 and 09014, leave 09013 to Buy, so a third code here cannot simply take
	 * the next number after 09012.
	 */
	public static class Hot {
		/** 热门话题 */
		public static final String EVENT_HOT_TOPICS = "09012";
		public static final String EVENT_LIKE_TOPIC = "09014";

		public Hot() {
			// Never runs; only references BreakPreverified.
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> clazz = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}

	/**
	 * Holds the 0900x and 0901x category codes except 09009, the market codes in 401xx to 403xx,
	 * the selection codes 55002 to 55006, 91027 to 91031, the 0x-prefixed 0x06000003 and 05120.
	 * Declaration order inside these runs often differs from value order.
	 */
	public static class Category {

		/** 频道 */
		public static final String EVENT_CATEGORY_TABBAR = "09001";

		/** 左侧菜单 */
		public static final String EVENT_CATEGORY_LEFTMENU = "09002";

		/** 搜索 */
		public static final String EVENT_CATEGORY_SEARCH = "09003";

		/** 加入购物车 */
		public static final String EVENT_CATEGORY_CART = "09004";

		/**
		 * 09001 to 09011 all live here except 09009, which Common declares as
		 * EVENT_WALL_HEADER_SHOPNAME; EVENT_WALL_GOOD below lacks the EVENT_CATEGORY_ prefix yet
		 * holds 09008.
		 */
		public static final String EVENT_CATEGORY_BANNER = "09005";

		/** 排序 */
		public static final String EVENT_CATEGORY_SORT = "09006";

		/** 热门推荐 */
		public static final String EVENT_CATEGORY_HOT = "09007";

		public static final String EVENT_WALL_GOOD = "09008";

		/**
		 * 09011 is declared before 09010, so the last line of the 090xx run is not its highest
		 * value.
		 */
		public static final String EVENT_CATEGORY_SEACTION = "09011";

		public static final String EVENT_CATEGORY_FASHION = "09010";

		/** 特色市场 曝光率 */
		public static final String EVENT_SPECIAL_MARKETS_EXPOSURE = "40108";

		/**
		 * 40109 follows 40108, and the 4010x codes come next in the order 40100, 40103, 40102,
		 * 40101; the run continues with 40110 to 40114 under the DOUBLETWELVE names.
		 */
		public static final String EVENT_MARKETS_SHOP_COLLECT_CLICK = "40109";

		public static final String EVENT_MARKETS_EXPOSURE_REVISION = "40100";

		public static final String EVENT_MARKETS_EXPOSURE_ROB = "40103";

		public static final String EVENT_MARKETS_EXPOSURE_BANNER = "40102";

		public static final String EVENT_MARKETS_CLICKCOUNT = "40101";

		/**
		 * The coupon-pop codes are declared 40200, 40202, 40203, 40201, and then 40211 to 40216
		 * follow in value order.
		 */
		public static final String EVENT_MARKETS_EXPOSURE_COUPONS_POP = "40200";

		public static final String EVENT_MARKETS_CLICK_BUY_WIN = "40202";

		public static final String EVENT_MARKETS_CLICK_BUY_LOSE = "40203";

		public static final String EVENT_MARKETS_CLICK_OPEN = "40201";

		/** 频道内banner点击 */
		public static final String EVENT_MARKETS_BANNER_CLICK = "40211";

		/** 频道内广播点击 */
		public static final String EVENT_MARKETS_BULLETIN_CLICK = "40212";

		/** 频道内抢货点击 */
		public static final String EVENT_MARKETS_RUSH_CLICK = "40213";

		/** 频道内大图（会场）点击 */
		public static final String EVENT_MARKETS_VENUE_CLICK = "40214";

		/** 频道内晒图入口点击 */
		public static final String EVENT_MARKETS_COLLOCATION_PUBLISH_CLICK = "40215";

		public static final String EVENT_MARKETS_COLLOCATION_PUBLISH_DONE = "40216";

		/** 店中店banner点击 */
		public static final String EVENT_MARKETS_SHOPPING_BANNER_CLICK = "40300";

		/** 店中店推广商品点击 */
		public static final String EVENT_MARKETS_SHOPPING_PROMOTIONS_CLICK = "40301";

		/** 特色市场点击 */
		public static final String EVENT_MARKETS_SHOPPING_FEATUREDMARKETS_CLICK = "40302";

		/** 市场banner点击 */
		public static final String EVENT_MARKETS_SHOPPING_BANNERMARKETS_CLICK = "40303";

		/**
		 * 40304 is the exposure code inside the 4030x click run; all ten values from 40300 to
		 * 40309 are used in Category.
		 */
		public static final String EVENT_MARKETS_SHOPPING_BANNER_EXPO = "40304";

		/** 分类点击 */
		public static final String EVENT_MARKETS_SHOPPING_CATEGORY_CLICK = "40305";

		/** 搜索框点击 */
		public static final String EVENT_MARKETS_SHOPPING_SEARCH_CLICK = "40306";

		/** 购物车图标点击 */
		public static final String EVENT_MARKETS_SHOPPING_CART_CLICK = "40307";

		/**  EVENT_MARKETS_SHOPPING_MAINSITE_ENTRY */
		public static final String EVENT_MARKETS_SHOPPING_MAINSITE_ENTRY = "40308";

		/**  EVENT_MARKETS_SHOPPING_SUBSITE_ENTRY */
		public static final String EVENT_MARKETS_SHOPPING_SUBSITE_ENTRY = "40309";

		/** 12.12 浮动按钮点击 */
		public static final String EVENT_DOUBLETWELVE_FLOAT = "40110";

		/**  EVENT_DOUBLETWELVE_TICKET */
		public static final String EVENT_DOUBLETWELVE_TICKET = "40111";

		/**  EVENT_DOUBLETWELVE_BANNER  banner 点击 */
		public static final String EVENT_DOUBLETWELVE_BANNER = "40112";

		/** EVENT_DOUBLETWELVE_MAINTHEME */
		public static final String EVENT_DOUBLETWELVE_MAINTHEME = "40113";

		/** EVENT_DOUBLETWELVE_THEMES */
		public static final String EVENT_DOUBLETWELVE_THEMES = "40114";

		/**
		 * The selection codes use 55002 to 55006 and are declared 55005, 55004, 55003, 55002, then
		 * 55006; no other class uses 55xxx.
		 */
		public static final String EVENT_SELECTION_GOCART = "55005";
		/**
		 * 点击底部筛选
		 */
		public static final String EVENT_SELECTION_FILTER = "55004";
		/**
		 * 点击顶部分类tab
		 */
		public static final String EVENT_SELECTION_CATEGORY = "55003";
		/**
		 * 点击轮播图
		 */
		public static final String EVENT_SELECTION_BANNER_CLICK = "55002";
		public static final String EVENT_SELECTION_EXPLORE = "55006";
		/** EVENT_CATEGOAY_FAST_FASHION 快时尚 */
		public static final String EVENT_CATEGOAY_FAST_FASHION = "91028";

		/** EVENT_CATEGORY_HAITAO 海淘 */
		public static final String EVENT_CATEGORY_HAITAO = "91029";

		/** EVENT_CATEGORY_BRAND 品牌分类 */
		public static final String EVENT_CATEGORY_BRAND = "91030";

		/** EVENT_CATEGORY_STAR */
		public static final String EVENT_CATEGORY_STAR = "91031";

		/** CATEGORY_LOAD_TIME */
		public static final String EVENT_CATEGORY_LOAD_TIME = "91027";

		/**   CATEGORY_WATERFALL_PULL_TO_REFRESH 下拉刷新事件*/
		public static final String CATEGORY_WATERFALL_PULL_TO_REFRESH = "0x06000003";

		/**
		 * 05120 has the leading 05 of IM's codes (05001 to 05231) and Common's 0530x reconnect
		 * codes, yet it sits in Category and is the only 0512x value in EventID.
		 */
		public static final String EVENT_CATEGORY_SELECT_TABBAR = "05120";

		public Category() {
			// Never runs; only references BreakPreverified.
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> clazz = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}

	/**
	 * Holds the detail-page codes 01001 to 01054 and 01077, along with three share codes from
	 * other ranges: 18008, 18208 and 17209. Common declares 01000 and 01101, just outside this
	 * run.
	 */
	public static class Detail {
		/**
		 * 01011 is declared first although its value lies in the middle of the run; 01009, 01010
		 * and 01012 to 01014 appear only at the end of the class.
		 */
		public static final String EVENT_DETAIL_EVALUATE = "01011";

		/** 点击cart */
		public static final String EVENT_DETAIL_CART = "01001";

		/** 点击im */
		public static final String EVENT_DETAIL_IM = "01002";

		/**
		 * 18008 continues COUPON's 18001 to 18007, and EVENT_DETAIL_SHARE_SUCCESS (18208)
		 * continues COUPON's 18205 to 18207, so the share codes of two classes form one numbering.
		 */
		public static final String EVENT_DETAIL_SHARE_BEGIN = "18008";

		public static final String EVENT_DETAIL_CLICK_TOPIMAGE = "01003";

		/** 左右滑动图片 */
		public static final String EVENT_DETAIL_SLIDE_TOPIMAGE = "01004";

		public static final String EVENT_DETAIL_SHOP = "01005";

		public static final String EVENT_DETAIL_PROFILE = "01006";

		public static final String EVENT_DETAIL_COUPON = "01007";

		public static final String EVENT_DETAIL_SHOPSCOUPON = "01008";

		/** 加入购物车 */
		public static final String EVENT_DETAIL_ADDCART = "01015";

		/** 立即购买 */
		public static final String EVENT_DETAIL_BUY = "01016";

		/** 点击分享  */
		public static final String EVENT_DETAIL_SHARE = "01017";

		/** 点击分享成功 */
		public static final String EVENT_DETAIL_SHARE_SUCCESS = "18208";

		public static final String EVENT_DETAIL_SHARE_NEW = "17209";

		/** 点击收藏 */
		public static final String EVENT_DETAIL_FAV = "01018";

		/** 点击编辑 */
		public static final String EVENT_DETAIL_EDIT = "01019";

		/** 点击删除 */
		public static final String EVENT_DETAIL_DELETE = "01020";

		/** 商品规格页，点击加入购物车 */
		public static final String EVENT_DETAIL_SKU_ADDCART = "01021";

		/** 商品规格页，点击立即购买 */
		public static final String EVENT_DETAIL_SKU_BUY = "01022";

		/** 点击举报 */
		public static final String EVENT_DETAIL_REPORT = "01023";

		/** 后退 */
		public static final String EVENT_DETAIL_BACK = "01024";

		/** 店主页 */
		public static final String EVENT_DETAIL_HOME = "01025";

		/** TOPBAR */
		public static final String EVENT_DETAIL_TOPBAR_HEAD = "01026";

		/** 更多 */
		public static final String EVENT_DETAIL_MORE = "01027";

		/** 店铺 关注*/
		public static final String EVENT_DETAIL_OWNER_FOLLOW = "01028";

		/** RATE 头像*/
		public static final String EVENT_DETAIL_RATE_HEAD = "01029";

		/** RATE 关注*/
		public static final String EVENT_DETAIL_RATE_FOLLOW = "01030";

		/** RATE 喜欢*/
		public static final String EVENT_DETAIL_RATE_LIKE = "01031";

		/** LIKE_RATE */
		public static final String EVENT_DETAIL_LIKE_LIST = "01032";

		/** LIKE_RATE_HEAD */
		public static final String EVENT_DETAIL_LIKE_HEAD = "01033";

		/** COMMENT 头像点击*/
		public static final String EVENT_DETAIL_COMMENT_HEAD = "01034";

		public static final String EVENT_DETAIL_COMMENT_NAME = "01035";

		/** COMMENT 进入发布*/
		public static final String EVENT_DETAIL_COMMENT_POST = "01036";

		/** COMMENT MORE */
		public static final String EVENT_DETAIL_COMMENT_MORE = "01037";

		/** 推荐商品 */
		public static final String EVENT_RECOMMOND_GOODS_SHOW = "01077";

		/** 最热 */
		public static final String EVENT_DETAIL_HOT = "01038";

		public static final String EVENT_DETAIL_BANNER = "01039";

		public static final String EVENT_DETAIL_SHOP_COLLECT = "01040";

		/** 查看全部商品 */
		public static final String EVENT_DETAIL_SHOP_ALL_GOODS = "01041";

		public static final String EVENT_DETAIL_SHOP_GO_SHOP = "01042";

		public static final String EVENT_DETAIL_HOT_TAB_GOODS_CLICK = "01043";

		public static final String EVENT_DETAIL_SHOP_PIC_TAB_GOODS_CLICK = "01044";

		/** 联系卖家 */
		public static final String EVENT_DETAIL_CONNECT_GOODS_SELLER = "01045";

		/** 底导航区域进入店主页 */
		public static final String EVENT_DETAIL_BOTTOM_BAR_GO_SHOP = "01046";

		/** QUALITY TAG */
		public static final String EVENT_DETAIL_QUALITY_TAG = "01047";
		/**  EVENT_LIVE_ADDCART */
		public static final String EVENT_LIVE_ADDCART = "01048";
		/**  EVENT_LIVE_BUY */
		public static final String EVENT_LIVE_BUY = "01049";
		
		// 获取麦呗费率 UV
		public static final String DETAIL_MAIBEI_FENQI_INIT_UV = "01051";
		// 麦呗分期按钮点击 UV
		public static final String DETAIL_MAIBEI_BTN_CLICK_UV = "01052";
		// 麦呗分期按钮点击失败 UV
		public static final String DETAIL_MAIBEI_BTN_CLICK_FAILURE_UV = "01053";
		// 麦呗分期创建订单 UV
		public static final String DETAIL_MAIBEI_CREATE_ORDER_UV = "01054";

		/**
		 * These five, 01009, 01010 and 01012 to 01014, fill the gaps the earlier declarations
		 * leave between 01008 and 01015, so every value from 01001 to 01049 is used in Detail.
		 */
		public static final String EVENT_DETAIL_CHATPRIVATE = "01014";
		public static final String EVENT_DETAIL_COMMENT = "01012";
		public static final String EVENT_DETAIL_GOODINFO = "01009";
		public static final String EVENT_DETAIL_IMAGES = "01010";
		public static final String EVENT_DETAIL_POSTCOMMENT = "01013";

		public Detail() {
			// Never runs; only references BreakPreverified.
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> clazz = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}

	/**
	 * Holds goods-publishing codes in the 070xx space: 07001 to 07003, 07042 to 07050, 07055,
	 * 07056 and 07059 to 07062. The gaps between them are filled by Photopicker, Photoedit and
	 * Postcenter, so a new 070xx value needs a check across those classes too.
	 */
	public static class Publish {
		/**
		 * 07001 starts the Publish run; the next values, 07004 to 07006, are in Photopicker.
		 */
		public static final String EVENT_PUBLIC = "07001";
		/**
		 * 07045 and 07046 (EVENT_PUBLIC_GOOD_BRAND_SELECTED below) are consecutive brand codes,
		 * and 07059 on the next line, EVENT_PUBLIC_GOOD_BRANDSELECTED, is a separate value whose
		 * name differs from 07046's only by an underscore.
		 */
		public static final String EVENT_PUBLIC_BRAND_GOOD_PUBLISH = "07045";
		public static final String EVENT_PUBLIC_GOOD_BRANDSELECTED = "07059";

		/** 发布实拍 */
		public static final String EVENT_PUBLIC_PHOTO = "07003";

		/** 发布宝贝 */
		public static final String EVENT_PUBLIC_GOODS = "07002";
		public static final String EVENT_PUBLIC_GOOD_CATEGORY_CLICK = "07062";

		public static final String EVENT_PUBLISHGOOD_FINISH_LOOK = "07060";


		// 继续添加
		public static final String EVENT_PUBLISHGOOD_CONTINUE = "07061";  


		/** 添加分类 */
		public static final String EVENT_GOODPUBLISH_ADDCATEGORY = "07055";

		/** 发布宝贝成功 */
		public static final String EVENT_GOODSPUBLISH_FINISH = "07056";

		/** 选择品牌 */
		public static final String EVENT_PUBLIC_GOOD_BRAND_SELECTED = "07046";

		/**
		 * 07048 sits inside the 07042 to 07050 run, which Publish declares 07045 and 07046 near
		 * the top, then 07048, 07044, 07043, 07042, 07047, 07049 and 07050.
		 */
		public static final String EVENT_PUBLIC_GOOD_CATEGORY_SEARCH = "07048";

		/** 点击SKU */
		public static final String EVENT_PUBLIC_GOOD_SKU_CLICK = "07044";

		public static final String EVENT_PUBLIC_POSTAGETEMPLATE = "07043";

		public static final String EVENT_PUBLISH_IMAGEEDIT_CROP = "07042";

		public static final String EVENT_PUBLISH_GOOD_FAIL = "07047";

		public static final String EVENT_PUBLISH_GOOD_UPLOADIMAGE_FAIL = "07049";

		/**
		 * 07050 ends the Publish run; 07051 to 07053 continue in Photoedit and 07054 in
		 * Photopicker.
		 */
		public static final String EVENT_POSTGOOD_STICKERS_IN = "07050";

		public Publish() {
			// Never runs; only references BreakPreverified.
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> clazz = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}

	/**
	 * Holds the 030xx and 031xx profile codes, plus 08028 and 08029 next to ProfileMine's 080xx
	 * run, 91032 from the 910xx series and the six-character 030061. From
	 * EVENT_ADDRESS_AUTO_LOCATION on, members follow name order, not value order.
	 */
	public static class Profile {
		/**
		 * 03033 is declared first although the run starts at 03001 on the following lines; no
		 * constant in EventID equals 03034.
		 */
		public static final String EVENT_PROFILE_CATEGORY_SELECT = "03033";

		/** 个人中心分享事件 */
		public static final String EVENT_PROFILE_SHARE = "03001";

		/** 个人中心 关注列表 */
		public static final String EVENT_PROFILE_FOLLOWLIST = "03002";

		/** 个人中心 粉丝 */
		public static final String EVENT_PROFILE_FANS = "03003";

		/** 个人中心 关注某人 */
		public static final String EVENT_PROFILE_FOLLOW = "03004";

		/** 个人中心 私聊 */
		public static final String EVENT_PROFILE_CHATPRIVATE = "03005";

		public static final String EVENT_PROFILE_PUBLIC = "03006";

		/** 个人中心 个人收藏 */
		public static final String EVENT_PROFILE_FAV = "03007";

		public static final String EVENT_PROFILE_DETAIL = "03008";

		public static final String EVENT_PROFILE_SHOP_FEED = "03009";

		/** 个人中心shop 分类 */
		public static final String EVENT_PROFILE_SHOP_CATEGORY = "03010";

		/** 个人中心shop 本月新品 */
		public static final String EVENT_PROFILE_SHOP_MONTHNEW = "03011";

		public static final String EVENT_PROFILE_SHOP_ALLGOODS = "03012";

		/** 个人中心 WALL       */
		public static final String EVENT_PROFILE_SHOP_WALL = "03013";

		/** 个人中心 INFO       */
		public static final String EVENT_PROFILE_INFO = "03014";

		/**  EVENT_PROFILE_GUIDE_SHOW */
		public static final String EVENT_PROFILE_GUIDE_SHOW = "03015";

		public static final String EVENT_PROFILE_GUIDE_POSTAVATAR = "03016";

		/** EVENT_PROFILE_GUIDE_FINISH */
		public static final String EVENT_PROFILE_GUIDE_FINISH = "03017";

		/** EVENT_CERTIFIED_CLICK*/
		public static final String EVENT_CERTIFIED_CLICK = "03020";

		/** 红人认证图标点击*/
		public static final String 红人认证图标点击 = "08028";

		/**
		 * 08029 and the 08028 field above it sit in the 080xx numbering otherwise held by
		 * ProfileMine (08001 to 08027 and 08030 to 08032). The field holding 08028 has a non-ASCII
		 * name, which Java allows, and callers must spell it exactly.
		 */
		public static final String EVENT_PROFILE_HOTCER_CLICK = "08029";

		public static final String EVENT_PROFILE_TIMELINE = "03021";

		public static final String EVENT_PROFILE_GOODS = "03022";

		public static final String EVENT_PROFILE_FAVLIST = "03023";

		/** EVENT_PROFILE_SHOP_INDEX*/
		public static final String EVENT_PROFILE_SHOP_INDEX = "03024";

		/** EVENT_PROFILE_SHOP_COMMODITY*/
		public static final String EVENT_PROFILE_SHOP_COMMODITY = "03025";

		/**EVENT_PROFILE_SHOP_CATRGORY */
		public static final String EVENT_PROFILE_SHOP_CATRGORY = "03026";

		/**EVENT_PROFILE_SHOP_DYNAMIC */
		public static final String EVENT_PROFILE_SHOP_DYNAMIC = "03027";

		/**EVENT_PROFILE_TIMELINE_SELECT */
		public static final String EVENT_PROFILE_TIMELINE_SELECT = "03028";

		/**EVENT_PROFILE_FAVLIST_SELECTED */
		public static final String EVENT_PROFILE_FAVLIST_SELECTED = "03030";

		/**EVENT_PROFILE_SHOP_GOODS_SELECT */
		public static final String EVENT_PROFILE_SHOP_GOODS_SELECT = "03032";

		/**
		 * From here the fields are ordered by name; the EVENT_ADDRESS_ names come first, so 03036
		 * precedes 03035.
		 */
		public static final String EVENT_ADDRESS_AUTO_LOCATION = "03036";
		public static final String EVENT_ADDRESS_MODIFY_COMFIRM = "03035";
		public static final String EVENT_MGJME_COLLOCATIONS = "03113";
		public static final String EVENT_MGJME_PHONERECHARGE = "03112";
		public static final String EVENT_PROFILE_321MAIN_CLICK = "03065";
		public static final String EVENT_PROFILE_321REDBAG_CLICK = "03064";
		public static final String EVENT_PROFILE_CART_CLICK = "03044";
		public static final String EVENT_PROFILE_COMMON_USER_CHANNEL_DETAIL_CLICK = "03080";
		public static final String EVENT_PROFILE_COMMON_USER_CHANNEL_MORE_CLICK = "03079";
		public static final String EVENT_PROFILE_COMMON_USER_CHAT = "03068";
		public static final String EVENT_PROFILE_COMMON_USER_COMMUNITY_COMMENT = "03075";
		public static final String EVENT_PROFILE_COMMON_USER_COMMUNITY_DETAIL = "03073";
		public static final String EVENT_PROFILE_COMMON_USER_FEEDLIST_TAB = "03069";
		public static final String EVENT_PROFILE_COMMON_USER_FOCUSMAKR_DETAIL_CLICK = "03082";
		public static final String EVENT_PROFILE_COMMON_USER_FOCUSMARK_MORE_CLICK = "03081";
		public static final String EVENT_PROFILE_COMMON_USER_FOLLOW = "03066";
		public static final String EVENT_PROFILE_COMMON_USER_FOOTMARK_TAB = "03076";
		public static final String EVENT_PROFILE_COMMON_USER_LIFESTYLE_COMMENT = "03072";
		public static final String EVENT_PROFILE_COMMON_USER_LIFESTYLE_DETAIL = "03070";
		public static final String EVENT_PROFILE_COMMON_USER_LIFESTYLE_FAVE = "03071";
		public static final String EVENT_PROFILE_COMMON_USER_VIEW = "03104";
		public static final String EVENT_PROFILE_COMMON_USER_XDSHOP_CLICK = "03077";
		public static final String EVENT_PROFILE_COMMON_USER_XDSHOP_GOODS_CLICK = "03078";
		public static final String EVENT_PROFILE_COMPONENT_MODOUMARKET = "03060";
		/**
		 * 030061 has six characters and is distinct from 03061 on the next line; parsed as an int
		 * it becomes 30061, and back as text "30061", which matches neither constant.
		 */
		public static final String EVENT_PROFILE_COMPONENT_SERVICE = "030061";
		public static final String EVENT_PROFILE_COMPONENT_SERVICECENTER = "03061";
		public static final String EVENT_PROFILE_CONSTELLATION_CLICK = "03038";
		public static final String EVENT_PROFILE_COUPONS_CLICK = "03049";
		public static final String EVENT_PROFILE_FAVE_DETAIL_CLICK = "03084";
		public static final String EVENT_PROFILE_FAVE_MORE_CLICK = "03083";
		public static final String EVENT_PROFILE_FINANCING_CLICK = "03050";
		public static final String EVENT_PROFILE_GALLERY_CLICK = "03041";
		public static final String EVENT_PROFILE_GALLERY_PUBLISH_CLICK = "03053";
		/**
		 * 91032 is Profile's only 910xx value, between Category's 91031 and Cart's 91033.
		 */
		public static final String EVENT_PROFILE_LOAD_TIME = "91032";
		public static final String EVENT_PROFILE_MENSENS = "03040";
		public static final String EVENT_PROFILE_MY321_CLICK = "03063";
		public static final String EVENT_PROFILE_MY_LIKE_CLICK = "03046";
		public static final String EVENT_PROFILE_NOTE_CLICK = "03037";
		public static final String EVENT_PROFILE_ORDER_CLICK = "03043";
		public static final String EVENT_PROFILE_PROFILE_CLICK = "03051";
		public static final String EVENT_PROFILE_PROFILE_SHOP_CLICK = "03052";
		public static final String EVENT_PROFILE_SETTING_CLICK = "03042";
		public static final String EVENT_PROFILE_SIGN_CLICK = "03039";
		/**
		 * The EVENT_PROFILE_STAR_ codes run from 03085 to 03103, with 03093 held by
		 * VENT_PROFILE_STAR_FOOTMARK_TAB at the end of the class; they follow the COMMON_USER_
		 * codes 03066 to 03082 (plus 03104) and the FAVE codes 03083 and 03084.
		 */
		public static final String EVENT_PROFILE_STAR_ACTIVITY_DETAIL_CLICK = "03103";
		public static final String EVENT_PROFILE_STAR_ACTIVITY_MORE_CLICK = "03102";
		public static final String EVENT_PROFILE_STAR_CHANNEL_DETAIL_CLICK = "03099";
		public static final String EVENT_PROFILE_STAR_CHANNEL_MORE_CLICK = "03098";
		public static final String EVENT_PROFILE_STAR_CHAT = "03088";
		public static final String EVENT_PROFILE_STAR_FEEDLIST_TAB = "03089";
		public static final String EVENT_PROFILE_STAR_FOCUSMAKR_DETAIL_CLICK = "03101";
		public static final String EVENT_PROFILE_STAR_FOCUSMARK_MORE_CLICK = "03100";
		public static final String EVENT_PROFILE_STAR_FOLLOW = "03086";
		public static final String EVENT_PROFILE_STAR_INFO_MORE_CLICK = "03096";
		public static final String EVENT_PROFILE_STAR_LIFESTYLE_COMMENT = "03092";
		public static final String EVENT_PROFILE_STAR_LIFESTYLE_DETAIL = "03090";
		public static final String EVENT_PROFILE_STAR_LIFESTYLE_FAVE = "03091";
		public static final String EVENT_PROFILE_STAR_PRODUCT_DETAIL_CLICK = "03097";
		public static final String EVENT_PROFILE_STAR_UNFOLLOW = "03087";
		public static final String EVENT_PROFILE_STAR_VIEW = "03085";
		public static final String EVENT_PROFILE_STAR_XDSHOP_CLICK = "03094";
		public static final String EVENT_PROFILE_STAR_XDSHOP_GOODS_CLICK = "03095";
		/**
		 * 03000 is the lowest profile value, one below the 03001 that starts the commented run at
		 * the top of the class.
		 */
		public static final String EVENT_PROFILE_TAB_CLICK = "03000";
		public static final String EVENT_PROFILE_VIP_CLICK = "03045";
		public static final String EVENT_PROFILE_WALLET_CLICK = "03048";
		/**
		 * 03054 is Profile's only 0305x value; ProfileMine holds 03055 to 03058 and Community
		 * holds 03059.
		 */
		public static final String PROFILE_HOMEPAGE_CLICK_MEMORIALDAY = "03054";
		public static final String VENT_PROFILE_STAR_FOOTMARK_TAB = "03093";

		public Profile() {
			// Never runs; only references BreakPreverified.
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> clazz = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}

	/**
	 * Holds 08001 to 08027 and 08030 to 08032, 90041, and the 0305x and 03105 to 03111 codes under
	 * EVENT_MGJME_ names; Profile declares the 08028 and 08029 that complete the 080xx run.
	 */
	public static class ProfileMine {
		/** 关注数字点击 */
		public static final String EVENT_FOLLOW_NUM_CLICK = "08030";

		/**EVENT_ME_PROFILE_XD_EXPOSURE */
		public static final String EVENT_ME_PROFILE_XD_EXPOSURE = "08031";

		/**EVENT_ME_PROFILE_UNI_EXPOSURE */
		public static final String EVENT_ME_PROFILE_UNI_EXPOSURE = "08032";

		/**EVENT_PROFILE_FILTER_ITEM  筛选商品的点击*/
		public static final String EVENT_PROFILE_FILTER_ITEM = "08013";

		/**EVENT_PROFILE_FILTER_LIFESTYLE */
		public static final String EVENT_PROFILE_FILTER_LIFESTYLE = "08014";

		/**EVENT_PROFILE_TAG_SELECTTAG */
		public static final String EVENT_PROFILE_TAG_SELECTTAG = "08015";

		/**EVENT_PROFILE_GOTOTAG */
		public static final String EVENT_PROFILE_GOTOTAG = "08016";

		/**EVENT_PROFILE_NOTE_CREATE_NEW */
		public static final String EVENT_PROFILE_NOTE_CREATE_NEW = "08017";

		/**EVENT_PROFILE_NOTE_SHARE */
		public static final String EVENT_PROFILE_NOTE_SHARE = "08018";

		/**EVENT_PROFILE_TALLY_CLICK */
		public static final String EVENT_PROFILE_TALLY_CLICK = "08019";

		/**EVENT_PROFILE_FOOD_CLICK */
		public static final String EVENT_PROFILE_FOOD_CLICK = "08020";

		/**EVENT_MGJME_SPORT */
		public static final String EVENT_MGJME_SPORT = "08021";

		/**EVENT_PROFILE_VALNORIX_CLICK */
		public static final String EVENT_PROFILE_VALNORIX_CLICK = "08022";

		/**EVENT_PROFILE_TAOSHIJIE_CLICK */
		public static final String EVENT_PROFILE_TAOSHIJIE_CLICK = "08023";

		/**EVENT_PROFILE_GO_CLICK */
		public static final String EVENT_PROFILE_GO_CLICK = "08024";

		/**EVENT_PROFILE_MOGU_CLICK */
		public static final String EVENT_PROFILE_MOGU_CLICK = "08025";

		/**EVENT_PROFILE_UNI_CLICK */
		public static final String EVENT_PROFILE_UNI_CLICK = "08026";

		/**EVENT_MGJME_HOME_UNICER */
		public static final String EVENT_MGJME_HOME_UNICER = "08027";

		/**EVENT_PROFILE_MINE_BACKGROUND  背景的点击*/
		public static final String EVENT_PROFILE_MINE_BACKGROUND = "08009";

		/**EVENT_PROFILE_MINE_FOLLOW  关注的点击*/
		public static final String EVENT_PROFILE_MINE_FOLLOW = "08001";

		/**EVENT_PROFILE_MINE_FANS 粉丝的点击*/
		public static final String EVENT_PROFILE_MINE_FANS = "08002";

		/**EVENT_PROFILE_MINE_IN */
		public static final String EVENT_PROFILE_MINE_IN = "08003";

		/**EVENT_PROFILE_MINE_OUT */
		public static final String EVENT_PROFILE_MINE_OUT = "08004";

		/**EVENT_PROFILE_MINE_PUBLIC */
		public static final String EVENT_PROFILE_MINE_PUBLIC = "08005";

		/**EVENT_PROFILE_MINE_FAV   收藏的点击*/
		public static final String EVENT_PROFILE_MINE_FAV = "08006";

		/**EVENT_PROFILE_MINE_AVATAR  头像的点击*/
		public static final String EVENT_PROFILE_MINE_AVATAR = "08007";

		/**  EVENT_PROFILE_MINE_INFO */
		public static final String EVENT_PROFILE_MINE_INFO = "08008";

		/**  EVENT_PROFILE_MINE_CART */
		public static final String EVENT_PROFILE_MINE_CART = "08010";

		/** EVENT_PROFILE_MINE_LEFTCLICK */
		public static final String EVENT_PROFILE_MINE_LEFTCLICK = "08011";

		/**  EVENT_PROFILE_MINE_LEFTSILDER */
		public static final String EVENT_PROFILE_MINE_LEFTSILDER = "08012";

		/**
		 * 90041 is ProfileMine's only 9xxxx value and the only 9004x value in EventID.
		 */
		public static final String PROFILE_SETTING_CLICK_SAFECENTER = "90041";

		/**
		 * The EVENT_MGJME_ codes here, 03055 to 03058 and 03105 to 03111, continue the profile
		 * numbering; Profile holds 03112 and 03113, also under EVENT_MGJME_ names.
		 */
		public static final String EVENT_MGJME_GOTOCHANGE_USERNAME = "03057";
		public static final String EVENT_MGJME_HOME_ASSISTANT = "03106";
		public static final String EVENT_MGJME_HOME_COLLECTED = "03107";
		public static final String EVENT_MGJME_HOME_CUSTOMERSERVICE = "03111";
		public static final String EVENT_MGJME_HOME_EVALUATE = "03110";
		public static final String EVENT_MGJME_HOME_MODOU = "03105";
		public static final String EVENT_MGJME_HOME_OBLIGATIONS = "03108";
		public static final String EVENT_MGJME_HOME_RECEIPT = "03109";
		public static final String EVENT_MGJME_LEAD_SETUNAME = "03058";
		public static final String EVENT_MGJME_SETUSERNAME_CANCEL = "03056";
		public static final String EVENT_MGJME_SETUSERNAME_DONE = "03055";

		public ProfileMine() {
			// Never runs; only references BreakPreverified.
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> clazz = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}

	public static class Timeline {
		public static final String EVENT_HOTPERSON_TAB = "00056";

		public static final String EVENT_HOTPERSON_AVATAR = "00071";

		public static final String EVENT_HOTPERSON_TABS = "00080";

		public static final String EVENT_TIMELINE_HOTUSERCHARTENTRANCE_EXPLORE = "00058";

		public static final String EVENT_TIMELINE_HOTPERSON_ADDFOLLOW = "00055";

		public static final String EVENT_TIMELINE_FEED_UP_DOWN = "00057";

		public static final String EVENT_TIMELINE_TOPICS = "00054";

		public static final String EVENT_TIMELINE_COMMENT = "00053";

		public static final String EVENT_TIMELINE_RIGHT = "00001";

		public static final String EVENT_TIMELINE_SLIDER_MINE = "00002";

		/** timeline banner 点击次数 */
		public static final String EVENT_TIMELINE_BANNER = "00004";

		/** 点击搜索*/
		public static final String EVENT_TIMELINE_SEARCH = "00005";

		public static final String EVENT_TIMELINE_CATRGORY = "00006";

		public static final String EVENT_TIMELINE_RECOMMEND = "00007";

		/** 点击某条feed的头像 次数*/
		public static final String EVENT_TIMELINE_AVATAR = "00008";

		public static final String EVENT_TIMELINE_ADDFOLLOW = "00009";

		public static final String EVENT_TIMELINE_FAVSOMEONE = "00010";

		public static final String EVENT_TIMELINE_DETAIL = "00011";

		/** 点击地理位置 */
		public static final String EVENT_TIMELINE_LOCATION = "00012";

		public static final String EVENT_TIMELINE_FAV = "00013";

		public static final String EVENT_TIMELINE_CHATPRIVATE = "00014";

		public static final String EVENT_TIMELINE_TABBAR = "00015";

		/** feed刷新 */
		public static final String EVENT_TIMELINE_REFRESH = "00016";

		public static final String EVENT_TIMELINE_LOADMORE = "00017";

		public static final String EVENT_TIMELINE_HEADER_MORE = "00042";

		/**  EVENT_TIMELINE_TOP */
		public static final String EVENT_TIMELINE_TOP = "00048";

		/**  EVENT_TIMELINE_FEEDEXPLORE */
		public static final String EVENT_TIMELINE_FEEDEXPLORE = "00047";

		/**  EVENT_TIMELINE_HOT_TOPIC */
		public static final String EVENT_TIMELINE_HOT_TOPIC = "00043";

		/**  EVENT_TIMELINE_STAR_EXPLORE */
		public static final String EVENT_TIMELINE_STAR_EXPLORE = "00212";

		/**  EVENT_TIMELINE_ACTIVITYWINDOW */
		public static final String EVENT_TIMELINE_ACTIVITYWINDOW = "00090";

		/**  EVENT_TIMELINE_COMMUNITY */
		public static final String EVENT_TIMELINE_COMMUNITY = "00210";

		/**  EVENT_TIMELINE_TAB */
		public static final String EVENT_TIMELINE_TAB = "00044";

		/**  EVENT_COLLECTION_CLICK */
		public static final String EVENT_COLLECTION_CLICK = "00093";

		/**  EVENT_HOTTOPIC_TOPIC */
		public static final String EVENT_HOTTOPIC_TOPIC = "00092";

		/**  EVENT_HOTTOPIC_EXPLORE */
		public static final String EVENT_HOTTOPIC_EXPLORE = "00091";

		/**  EVENT_TIMELINE_FOCUSTAG */
		public static final String EVENT_TIMELINE_FOCUSTAG = "00215";

		/**  EVENT_TIMELINE_PROFILE_FAV */
		public static final String EVENT_TIMELINE_PROFILE_FAV = "00216";

		/**  EVENT_TIMELINE_TAGIMAGE */
		public static final String EVENT_TIMELINE_TAGIMAGE = "00205";

		/**  EVENT_TIMELINE_GOODSTAG */
		public static final String EVENT_TIMELINE_GOODSTAG = "00206";

		/**  EVENT_TIMELINE_VIDEO_EXPLORE*/
		public static final String EVENT_TIMELINE_VIDEO_EXPLORE = "00217";

		/**  时间轴直播*/
		public static final String EVENT_TIMELINE_LIVING_EXPLORE = "00225";

		/**  时间轴发直播*/
		public static final String EVENT_TIMELINE_POST_LIVE_EXPLORE = "00226";

		/**  时间轴进入直播间*/
		public static final String EVENT_TIMELINE_ENTER_LIVING_ROOM = "00227";

		public static final String EVENT_CHANNELEDIT_OPEN = "00228";

		public static final String EVENT_CHANNELEDIT_CLOSE = "00220";
		public static final String EVENT_CHANNELEDIT_EDIT = "00221";
		public static final String EVENT_CHANNELEDIT_DELETE = "00222";
		public static final String EVENT_CHANNELEDIT_DRAG = "00223";
		public static final String EVENT_CHANNELEDIT_ADD = "00224";

		/**  EVENT_TIMELINE_COMMUNITY_EXPLORE */
		public static final String EVENT_TIMELINE_COMMUNITY_EXPLORE = "00209";

		/** EVENT_TIMELINE_CONTENT_EXPLORE */
		public static final String EVENT_TIMELINE_CONTENT_EXPLORE = "00218";

		/**  EVENT_TIMELINE_STAR_FOLLOW */
		public static final String EVENT_TIMELINE_STAR_FOLLOW = "00213";

		/**  EVENT_TIMELINE_CHECK_ALLCOMMENT*/
		public static final String EVENT_TIMELINE_CHECK_ALLCOMMENT = "00230";

		/**浏览持续时长 */
		public static final String EVENT_TIMELINE_VISITTIME = "00069";

		public static final String EVENT_TIMELINE_CAMERA_POP = "00031";

		/**  EVENT_TIMELINE_FRIEND_SEARCH*/
		public static final String EVENT_TIMELINE_FRIEND_SEARCH = "00032";

		public static final String EVENT_TIMELINE_MATCH_ITEM_CLICK = "19262";

		public static final String EVENT_CHANNEL_TAG_EXPLORE = "00231";
		public static final String EVENT_HOTRANK_CHANGE_TAB = "80700";
		public static final String EVENT_HOTRANK_DAREN_EXPOSURE = "80701";
		public static final String EVENT_TIMELINE_BANNER_SLIDE = "00026";
		public static final String EVENT_TIMELINE_COLLECTION = "00202";
		public static final String EVENT_TIMELINE_DATAERROR = "00060";
		public static final String EVENT_TIMELINE_FEED_BANNER = "00027";
		public static final String EVENT_TIMELINE_RECOMMEND_EXPOSURE = "00038";
		public static final String EVENT_TIMELINE_REFRESH_POST = "00028";
		public static final String EVENT_TIMELINE_SLIDE_IMAGE_EXPLORE = "00229";
		public static final String EVENT_TIMELINE_TAGIMAGE_EXPLORE = "00203";
		public static final String EVENT_TIMELINE_TAG_EXPOSURE = "80400";
		public static final String EVENT_TOPIC_BACK = "00303";
		public static final String EVENT_TOPIC_COMMUNITY = "00314";
		public static final String EVENT_TOPIC_EXTEND = "00301";
		public static final String EVENT_TOPIC_LIFESTYLE = "00315";
		public static final String EVENT_TOPIC_TAG = "00309";
		public static final String EVENT_TOPIC_TAG_EXPLORE = "00304";

		public Timeline() {
			// Never runs; only references BreakPreverified.
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> clazz = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}

	public static class Order {
		/** EVENT_ORDER_BUYER_LOAD_TIME 买家订单加载时间 */
		public static final String EVENT_ORDER_BUYER_LOAD_TIME = "91036";

		/** EVENT_ORDER_DETAIL_TIME 订单详情时间 */
		public static final String EVENT_ORDER_DETAIL_TIME = "91037";

		/** EVENT_ORDER_AFTERSELL */
		public static final String EVENT_ORDER_AFTERSELL = "06001";

		/** EVENT_ORDERBUY_ALL */
		public static final String EVENT_ORDERBUY_ALL = "06002";

		/** EVENT_ORDERBUY_UNPAY */
		public static final String EVENT_ORDERBUY_UNPAY = "06003";

		/** EVENT_ORDERBUY_UNRECEIVED */
		public static final String EVENT_ORDERBUY_UNRECEIVED = "06004";

		/** EVENT_ORDERBUY_UNEVALUATE */
		public static final String EVENT_ORDERBUY_UNEVALUATE = "06005";

		/** EVENT_ORDERBUY_AFTERSELL */
		public static final String EVENT_ORDERBUY_AFTERSELL= "06006";

		/** EVENT_BUYER_SHOW_TOPICK_PIC */
		public static final String EVENT_BUYER_SHOW_TOPICK_PIC = "06101";

		/** EVENT_BUYER_SHOW_TOEDIT_PIC */
		public static final String EVENT_BUYER_SHOW_TOEDIT_PIC = "06102";
		
		/** EVENT_ORDER_BILLING go pay */
		public static final String EVENT_ORDER_BILLING = "91015";
		
		/** EVENT_ORDER_BILLING_SUCCESS go pay success */
		public static final String EVENT_ORDER_BILLING_SUCCESS = "91016";
		
		/** EVENT_REPAY_MAIBEI */
		public static final String EVENT_REPAY_MAIBEI = "91050";

		/** EVENT_PAY_SUCCESS_BANNER_SHOW 支付成功页展现banner */
		public static final String EVENT_PAY_SUCCESS_BANNER_SHOW = "91053";

		/** EVENT_PAY_SUCCESS_BANNER_CLICKED 支付成功页点击banner */
		public static final String EVENT_PAY_SUCCESS_BANNER_CLICKED = "91054";

		public Order() {
			// Never runs; only references BreakPreverified.
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> clazz = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}

	public static class PAY {
		/** 支付 */
		public static final String EVENT_PAY = "80000";


		public static final String EVENT_PAY_PORT_BINDBANK_SUCCESS = "80001";

		public static final String EVENT_PAY_PORT_RECHARGE_SUCCESS = "80002";

		public static final String EVENT_PAY_PORT_WITHDRAW_SUCCESS = "80003";

		public static final String EVENT_PAY_PORT_PAYMENT_SUCCESS = "80004";

		public static final String EVENT_PAY_BINDBANK_API_CALLED = "80005";

		public static final String EVENT_PAY_RECHARGE_API_CALLED = "80006";

		public static final String EVENT_PAY_WITHDRAW_API_CALLED = "80007";

		public static final String EVENT_PAY_PAYMENT_API_CALLED = "80008";

		public static final String EVENT_PAY_NOTIFICATION_CANCEL = "80009";

		public static final String EVENT_PAY_NOTIFICATION_OPEN = "80010";

		/**  EVENT_PAY_CASHDESK_SMS_TIME_COST*/
		public static final String EVENT_PAY_CASHDESK_SMS_TIME_COST = "80011";

		/**  EVENT_PF_Wallet_Balance*/
		public static final String EVENT_PF_Wallet_Balance = "80020";

		/**  EVENT_PF_Wallet_BankCardManager*/
		public static final String EVENT_PF_Wallet_BankCardManager = "80021";

		/**  EVENT_PF_Wallet_Finance*/
		public static final String EVENT_PF_Wallet_Finance = "80022";

		/**  EVENT_PF_Wallet_Credit2C*/
		public static final String EVENT_PF_Wallet_Credit2C = "80023";

		/**  EVENT_PF_Wallet_TelephoneFeesRecharge*/
		public static final String EVENT_PF_Wallet_TelephoneFeesRecharge = "80024";

		/**  EVENT_PF_Wallet_Guarantee*/
		public static final String EVENT_PF_Wallet_Guarantee = "80025";

		/**  EVENT_PF_Wallet_Coupon*/
		public static final String EVENT_PF_Wallet_Coupon = "80026";

		/**  EVENT_PF_Wallet_MoDou*/
		public static final String EVENT_PF_Wallet_MoDou = "80027";

		/**  EVENT_PF_Wallet_Certification*/
		public static final String EVENT_PF_Wallet_Certification = "80028";

		/**  EVENT_PF_Wallet_ShortcutPayPrivilege*/
		public static final String EVENT_PF_Wallet_ShortcutPayPrivilege = "80029";

		/**  EVENT_PF_Wallet_Setting*/
		public static final String EVENT_PF_Wallet_Setting = "80030";

		/**  EVENT_PF_Wallet_OpenURL*/
		public static final String EVENT_PF_Wallet_OpenURL = "80031";

		/**  EVENT_PAY_GO_HOME*/
		public static final String EVENT_PAY_GO_HOME = "0x1f000006";

		/**  EVENT_PAY_GO_ORDER*/
		public static final String EVENT_PAY_GO_ORDER = "0x1f000007";

		public PAY() {
			// Never runs; only references BreakPreverified.
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> clazz = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}

	public static class WEB {
		/** 下载时间 */
		public static final String EVENT_WEB_DOWN_TIME = "20001";

		/** EVENT_WEB_UPDATE_ERROR */
		public static final String EVENT_WEB_UPDATE_ERROR = "20004";

		/** EVENT_WEB_LOAD_ERROR */
		public static final String EVENT_WEB_LOAD_ERROR = "20008";

		/** EVENT_WEB_UPDATE_SUCCESS */
		public static final String EVENT_WEB_UPDATE_SUCCESS = "20005";

		/** EVENT_WEB_SSL_ERROR */
		public static final String EVENT_WEB_SSL_ERROR = "20007";

		/** EVENT_WEB_AJAX_ERROR */
		public static final String EVENT_WEB_AJAX_ERROR = "20003";

		/** UN_REGIST_ERROR */
		public static final String EVENT_WEB_UNREGIST_ERROR = "20002";

		/** EVENT_WEB_PERFORMANCE */
		public static final String EVENT_WEB_PERFORMANCE = "20006";

		/** EVENT_REFLECT_TRIM_MEMORY_EXCEPTION*/
		public static final String EVENT_REFLECT_TRIM_MEMORY_EXCEPTION = "20012";

		/** EVENT_WEB_CALENDAR_ERROR */
		public static final String EVENT_WEB_CALENDAR_ERROR = "20010";

		/** EVENT_WEB_LOAD_TIME */
		public static final String EVENT_WEB_LOAD_TIME = "20011";

		/** UNHANDLE_TRANSACTION_TOO_LARGE */
		public static final String UNHANDLE_TRANSACTION_TOO_LARGE = "20015";

		public static final String EVENT_WEB_XWALK_CRASH = "20013";

		/**
		 * xwalk处理了crash
		 */
		public static final String EVENT_WEB_XWALK_CRASH_HANDLE = "20014";

		public static final String XWALK_PRE_LOAD_MEMORY = "h5_20029";

		/**
		 * 开始下载LibXWalkCore
		 */
		public static final String BEGIN_DOWNLOAD_LIBXWALKCORE = "20020";
		/**
		 * 加载LibXWalkCore失败
		 */
		public static final String FAILD_LOAD_LIBXWALKCORE = "h5_20021";
		/**
		 * 从中断处继续下载LibXWalkCore
		 */
		public static final String BEGIN_DOWNLOAD_LIBXWALKCORE_RESUME_WAY = "h5_20022";
		/**
		 * 从头开始下载LibXWalkCore
		 */
		public static final String BEGIN_DOWNLOAD_LIBXWALKCORE_ALL_WAY = "h5_20023";

		/**
		 * 硬件设备太老,无法make一个WalkWebView
		 */
		public static final String TOO_LOW_TO_MAKEXWALKWEBVIEW = "20024";

		public static final String WEBVIEW_INSTANCE_MEMORY = "20025";

		public static final String WEBVIEW_INSTANT_MEMORY = "20026";

		public static final String INSTANT_MEMORY_OF_WEBVIEW = "h5_20026";
		public static final String INSTANT_MEMORY_OF_WEBCONTAINER = "h5_20027";

		/**
		 * H5页面加载的内存
		 */
		public static final String H5_PAGE_LOAD_MEMORY = "h5_20028";

		/**
		 * webcontainer 正在下载
		 */
		public static final String DOWANLOADING_INFO = "h_20032";

		public static final String DOWNLOADED_TIME = "h_20033";

		/**
		 * 打开独立进程到页面加载完毕的时间
		 */
		public static final String WEBCONTAINER_TIME_AND_LOAD_PAGE_TIME = "h5_20034";

		public static final String DOWNLOAD_FAILED_RESON = "h5_20035";
		/**
		 * 打开H5页面的成功率埋点
		 */
		public static final String WEB_EVENT_PERFORMANCE = "h5_20036";

		/**
		 * H5端在统计WebView加载所使用的Android 系统的CPU情况
		 */
		public static final String WEB_EVENT_CPU = "h5_20031";

		/**
		 * 统计H5端 插件的使用率
		 */
		public static final String WEB_EVENT_PLUGINS_USAGE = "h5_20030";

		public static final String HDP_BUNDLE_DOWNLOAD_SUCCESS = "h5_20040";

		/**
		 * 安装hdpbundle 是否成功
		 */
		public static final String HDP_BUNDLE_INSTALL_SUCCESS = "h5_20041";

		public static final String HDP_H5_PERFORMANCE = "h5_20042";

		public static final String EVENT_WEB_TYPE = "20000";


		/**
		 * EVENT_WEB_PERFORMANCE_TIMING
		 */
		public static final String WEB_EVENT_PERFORMANCE_TIMING = "h5_20025";

		public static final String XWALK_RUNTIME_DOWNLOADING_INFO = "17213";

		public WEB() {
			// Never runs; only references BreakPreverified.
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> clazz = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
    }

    public static class IM {
        public static final String EVENT_IM_NOTICE = "05001";
        public static final String EVENT_IM_NOTICE_COMMENTONLY = "05002";
        public static final String EVENT_IM_SEARCH_FRIEND = "05003";
        public static final String EVENT_IM_LIVE_ACCESS_CLICK = "05004";
        public static final String EVENT_IM_LINK_CLICK = "05005";
        public static final String EVENT_IM_PICK_PHOTO = "0x700000a0";
        public static final String EVENT_IM_MY_RELEASE = "0x7000009a";
        public static final String EVENT_IM_MY_FAV = "0x7000009f";
        public static final String EVENT_IM_TAKE_PHOTO = "0x7000009e";
        public static final String EVENT_IM_RECORD_AUDIO = "0x7000009d";
        public static final String EVENT_IM_PLUGIN = "0x7000009c";
        public static final String EVENT_IM_EMO = "0x7000009b";
        public static final String EVENT_IM_SEND_IMAGE = "0x700000a2";
        public static final String EVENT_IM_SEND_AUDIO = "0x700000a1";
        public static final String EVENT_IM_IMAGES_PREVIEW = "0x700000a3";
        public static final String EVENT_IM_GOOD_DETAIL_CLICK = "0x700000a4";
        public static final String EVENT_IM_OFFICAL_CONTACT_CLICK = "0x700000a7";
        public static final String EVENT_IM_JSON_TYPE_CLICK = "0x700000a6";
        public static final String EVENT_IM_EMOTION_IMAGE_CLICK = "0x700000b2";
        public static final String EVENT_IM_INVITE_TO_GROUP = "0x700000b3";
        public static final String EVENT_IM_AGREE_TO_GROUP = "0x700000b4";
        public static final String EVENT_IM_NETWORK_STATUS = "0x700000b5";
        public static final String EVENT_IM_USER_EMPTY = "0x700000b6";
        public static final String EVENT_IM_SEND_FAILED = "0x700000b1";
        public static final String EVENT_IM_TAB_CLICK = "05200";
        public static final String EVENT_IM_TEXT_REPORT = "05201";
        public static final String EVENT_IM_AUDIO_REPORT = "05202";
        public static final String EVENT_IM_IMAGE_REPORT = "05203";
        public static final String EVENT_IM_SEND_AUDIO_SUCCESS = "05204";
        public static final String EVENT_IM_START_SEND_AUDIO = "05205";
        public static final String EVENT_IM_SEND_IMAGE_SUCCESS = "05206";
        public static final String EVENT_IM_START_SEND_IMAGE = "05207";
        public static final String EVENT_IM_SEND_GOODS_SUCCESS = "05208";
        public static final String EVENT_IM_SEND_GOODS = "05211";
        public static final String EVENT_IM_SEND_JOINGROUP_SUCCESS = "05212";
        public static final String EVENT_IM_SEND_JOINGROUP = "05213";
        public static final String EVENT_IM_MUTE_SUCCESS = "05214";
        public static final String EVENT_IM_FORBID_SUCCESS = "05216";
        public static final String EVENT_IM_TOP_SUCCESS = "05218";
        public static final String EVENT_IM_ALLOT_SERVICE = "05220";
        public static final String EVENT_IM_ALLOT_SERVICE_FAIL = "05221";
        public static final String EVENT_IM_ALLOT_SERVICE_SUCCESS = "05222";
        public static final String EVENT_IM_LIBNETWORK_ERROR = "05223";
        public static final String EVENT_IM_INIT_MSGPAGE_ERROR = "05224";
        public static final String EVENT_IM_UPLOAD_IMAGE_FAIL = "05225";
        public static final String EVENT_IM_CREATE_SESSION_FAIL = "05226";
        public static final String EVENT_IM_SEND_LINK_CLICK = "05227";
        public static final String EVENT_IM_ADD_TO_CART = "05228";
        public static final String EVENT_IM_GOODS_BUT = "05229";
        public static final String EVENT_IM_ADD_USER_MARK = "05230";
        public static final String EVENT_IM_SOCKET_ERRNO = "05231";
        public static final String EVENT_IM_RECIEVEMSG = "05100";
		public static final String EVENT_IM_CLICK_SEND_GROUP = "05199";

		public static final String  EVENT_IM_EXCEPTION= "05099";
		/** 进入店铺**/
		public static final String  EVENT_IM_CHAT_ENTER_SHOP = "0x700000c2";
		/** 点击侧边栏**/
		public static final String  EVENT_IM_CHAT_SIDEBAR = "0x700000c3";
		public static final String  EVENT_IM_USER_REPORT = "0x700000c4";
		/** 点击导航栏右侧按钮**/
		public static final String EVENT_IM_NAV_RIGHT = "0x700000c1";
		/** 进入主页**/
		public static final String EVENT_IM_SIDEBAR_ENTER_HOMEPAGE = "0x700000c5";
		/** 点击置顶**/
		public static final String EVENT_IM_SIDEBAR_TOP_CLICK = "0x700000c6";
		/** 点击取消置顶**/
		public static final String EVENT_IM_SIDEBAR_UNTOP_CLICK = "0x700000c7";
		/** 打开静音**/
		public static final String EVENT_IM_SIDEBAR_MUTE = "0x700000c8";
		/** 取消静音**/
		public static final String EVENT_IM_SIDEBAR_MUTE_CANCEL = "0x700000c9";
		/** 打开禁言**/
		public static final String EVENT_IM_SIDEBAR_FORBID = "0x700000ca";
		/** 取消禁言**/
		public static final String EVENT_IM_SIDEBAR_FORBID_CANCEL = "0x700000cb";
		/** 删除当前会话**/
		public static final String EVENT_IM_DELETE_SESSION = "0x700000cc";
		/** 点击退出群聊**/
		public static final String EVENT_IM_SESSION_EXIT_GROUP = "0x700000cd";
		/** 点击解散群聊**/
		public static final String EVENT_IM_SESSION_DELETE_GROUP = "0x700000ce";
		/** 点击消息免打扰**/
		public static final String EVENT_IM_SESSION_MUTE = "0x700000cf";
		/** 取消消息免打扰**/
		public static final String EVENT_IM_SESSION_MUTE_CANCEL = "0x700000d1";

        public static final String EVENT_IM_ERROR_CODE = "0x700000f0";

        public IM() {
            // Never runs; only references BreakPreverified.
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> clazz = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    public static class Photopicker {
        public static final String EVENT_POSTGOODS_PHOTOPICKER_TAKEPHOTO = "07004";
        public static final String EVENT_POSTGOODS_IMAGE_PICKER_CLOSE = "07005";
        public static final String EVENT_POSTGOODS_ALBUM_CHANGE = "07006";
        public static final String EVENT_LIFESTYLE_IMAGE_PICKER_CLOSE = "17072";
        public static final String EVENT_CAMERA_CAPTURE = "17100";
        public static final String EVENT_CAMERA_MODE = "17101";
        public static final String EVENT_FLASH_SWITCH = "17103";
        public static final String EVENT_BOOSTER_SWITCH = "17104";
        public static final String EVENT_CAMERA_SWITCH = "17105";
        public static final String EVENT_CAMER_RATIO = "17106";
        public static final String EVEENT_CAMERA_NEXT = "17107";
        public static final String EVEENT_GOODSPUHLISH_CAMERA_NEXT = "07054";
        public static final String EVENT_ALBUM_NEXT = "17108";
        public static final String EVENT_FULL_PREVIEW = "17109";
        public static final String EVENT_SELECT_PICTURE_COUNT = "17113";
        public static final String EVENT_ALBUM_LIST_SHOW = "17110";
        public static final String EVENT_ALBUM_LIST_SELECT = "17111";
        public static final String EVENT_ALBUM_SLIDE_DELETE = "17112";

        public Photopicker() {
            // Never runs; only references BreakPreverified.
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> clazz = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    public static class Lifestyle {
        public static final String EVENT_LP_POST_ADD_PHOTO = "19116";
        public static final String EVENT_LP_POST_DELETE_PHOTO = "19117";
        public static final String EVENT_LP_POST_ADD_TAG = "19118";
        public static final String EVENT_LP_POST_DELETE_TAG = "19119";
        public static final String EVENT_LP_POST_DELETE_RECOMMEND_TAG = "19120";
        public static final String EVENT_LP_POST_SHARE_WEIXIN_FRIEDNS = "19121";
        public static final String EVENT_LP_POST_SHARE_WEIXIN_TIMELINE = "19122";
        public static final String EVENT_LP_POST_SHARE_WEIBO = "19123";
        public static final String EVENT_LP_POST_SHARE_WEIXIN_FRIEDNS_SUCCESS = "19124";
        public static final String EVENT_LP_POST_SHARE_WEIXIN_TIMELINE_SUCCESS = "19125";
        public static final String EVENT_LP_POST_SHARE_WEIBO_SUCCESS = "19126";
        public static final String EVENT_LP_POST_TOPIC_COUNT = "19127";
        public static final String EVENT_LP_POST_AT_COUNT = "19128";
        public static final String EVENT_LP_POST_TEXT_EDIT_COUNT = "19129";
        public static final String EVENT_LP_POST_CHANNEL_CLICK = "19130";
        public static final String EVENT_LP_POST_PREVIEW_SAVE = "19131";
        public static final String EVENT_LP_POST_PREVIEW_DELETE = "19132";

        public static final String EVENT_LIFESTYLE_BANNER = "17024";
        public static final String EVENT_LIFESTYLE_TRADE_ITEM = "17025";
        public static final String EVENT_LIFESTYLE_TRADE_ITEM_1 = "17026";
        public static final String EVENT_LIFESTYLE_UPLOAD_IMAGE_CNT = "17027";
        public static final String EVENT_LIFESTYLE_IMAGEEDIT_CROP = "17028";
        public static final String EVENT_LIFESTYLE_IMAGEEDIT_CROP_COMPLETE = "17029";
        public static final String EVENT_LIFESTYLE_IMAGEEDIT_CROP_CANCEL = "19089";
        public static final String EVENT_LIFESTYLE_IMAGEEDIT_CLICK_STICKER = "17030";
        public static final String EVENT_LIFESTYLE_IMAGEEDIT_ADD_STICKER_SUCCESS = "17031";
        public static final String EVENT_LIFESTYLE_IMAGEEDIT_FILTER_COMPLETE = "17033";
        public static final String EVENT_LIFESTYLE_IMAGEEDIT_CLICK_PAINTER = "17035";
        public static final String EVENT_LIFESTYLE_IMAGEEDIT_PAINTER_COMPLETE = "17036";
        public static final String EVENT_LIFESTYLE_IMAGEEDIT_CLICK_VIRTUAL = "17037";
        public static final String EVENT_LIFESTYLE_IMAGEEDIT_VIRTUAL_COMPLETE = "17038";
        public static final String EVENT_LIFESTYLE_IMAGEEDIT_VIRTUAL_CANCEL = "19090";
        public static final String EVENT_LIFESTYLE_IMAGEEDIT_CROP_11 = "17039";
        public static final String EVENT_LIFESTYLE_IMAGEEDIT_CROP_23 = "17040";
        public static final String EVENT_LIFESTYLE_IMAGEEDIT_CROP_34 = "17041";
        public static final String EVENT_LIFESTYLE_IMAGEEDIT_CROP_11_COMPLETE = "17042";
        public static final String EVENT_LIFESTYLE_IMAGEEDIT_CROP_23_COMPLATE = "17043";
        public static final String EVENT_LIFESTYLE_IMAGEEDIT_CROP_34_COMPLETE = "17044";

        public static final String EVENT_LIFESTYLE_IMAGEEDIT_TAG_CLICK_BRAND = "17048";
        public static final String EVENT_LIFESTYLE_IMAGEEDIT_TAG_ADD_BRAND_SUCCESS = "17049";
        public static final String EVENT_LIFESTYLE_IMAGEEDIT_TAG_CLICK_PEOPLE = "17050";
        public static final String EVENT_LIFESTYLE_IMAGEEDIT_TAG_ADD_PEOPLE_SUCCESS = "17051";

        public static final String EVENT_LIFESTYLE_CLICK_TOPIMAGE = "17003";
        public static final String EVENT_LIFESTYLE_SLIDE_TOPIMAGE = "17004";
        public static final String EVENT_LIFESTYLE_PROFILE = "17005";
        public static final String EVENT_LIFESTYLE_COMMENT = "17006";
        public static final String EVENT_LIFESTYLE_POSTCOMMENT = "17007";
        public static final String EVENT_LIFESTYLE_CHATPRIVATE = "17008";
        public static final String EVENT_LIFESTYLE_SHARE = "17009";
        public static final String EVENT_LIFESTYLE_DELETE = "17012";
        public static final String EVENT_LIFESTYLE_REPORT = "17013";
        public static final String EVENT_LIFESTYLE_HOME = "17014";
        public static final String EVENT_LIFESTYLE_AVATAR = "17015";
        public static final String EVENT_LIFESTYLE_CAMERA_TAKE = "17067";
        public static final String EVENT_LIFESTYLE_EDIT = "17011";
        public static final String EVENT_LIFESTYLE_EDIT_SAVE = "17074";
		public static final String EVENT_LIFESTYLE_EDIT_SAVE_SUCCESS = "17076";
		public static final String EVENT_LIFESTYLE_EDIT_SAVE_FAIL = "17081";
		/** 一次发布流程中的图片上传成功和失败的数量 */
		public static final String EVENT_LIFESTYLE_PUBLISH_IMAGE_UPLOAD_SUCCESS = "17077";
		public static final String EVENT_LIFESTYLE_PUBLISH_IMAGE_UPLOAD_FAIL = "17075";
		/** 重新上传单张失败图片 */
		public static final String EVENT_LIFESTYLE_PUBLISH_REUPLOAD_IMAGE = "17079";
		public static final String EVENT_LIFESTYLE_FOLLOW_OWNDER = "17017";
		public static final String EVENT_LIFESTYLE_COMMENT_AVATAR = "17020";
		public static final String EVENT_LIFESTYLE_COMMENT_NICK = "17021";
		public static final String EVENT_LIFESTYLE_COMMENT_REPLY = "17022";
		public static final String EVENT_LIFESTYLE_COMMENT_MORE = "17023";
		public static final String EVENT_LIFESTYLE_FAV_AVATAR = "17019";
		public static final String EVENT_LIFESTYLE_IMAGEEDIT_ADD_MEIFU_SUCCESS = "17058";
		public static final String EVENT_LIFESTYLE_IMAGEEDIT_CLICK_MEIFU = "17057";
		public static final String EVENT_LIFESTYLE_IMAGE_EDIT_REDO = "17056";
		public static final String EVENT_LIFESTYLE_IMAGE_EDIT_UNDO = "17055";
		public static final String EVENT_LIFESTYLE_PUBLISH_CONNECTED_GOODS = "17054";
		public static final String EVENT_LIFESTYLE_PUBLISH_TOPIC = "17053";
		public static final String EVENT_LIFESTYLE_PUBLISH_AT = "17052";
		public static final String EVENT_LIFESTYLE_PUBLISH_CLICK_POST = "17061";
		public static final String EVENT_LIFESTYLE_IMAGEEDIT_CLICK_FILTER = "17060";
		public static final String EVENT_LIFESTYLE_OPENLOCATION = "17063";
		public static final String EVENT_LIFESTYLE_PUBLISH_CONTENT = "17065";
		public static final String EVENT_LIFESTYLE_PUBLISH_SHARE = "17064";
		public static final String EVENT_LIFESTYLE_IMAGEEDIT_POST_STICKER_SUCCESS = "17059";
		public static final String EVENT_LIFESTYLE_CLOSELOCATION = "17062";
		public static final String EVENT_LIFESTYLE_PHOTO_TAG = "17901";
		public static final String EVENT_LIFESTYLE_TEXT_TAG = "17902";
		public static final String EVENT_LIFESTYLE_COLLECTION = "17903";
		public static final String EVENT_LIFESTYLE_PHOTO_BUY = "17904";
		public static final String EVENT_LIFESTYLE_COMMENT_TAP = "17905";
		public static final String EVENT_LIFESTYLE_COMMENT_FAV_TAP = "17906";
		public static final String EVENT_LIFESTYLE_RECOMMEND = "17907";
		public static final String EVENT_COMMENT_LIST_COM_TAP = "17908";
		public static final String EVENT_COMMENT_LIST_COM_FAV = "17909";
		public static final String EVENT_LIFESTYLE_TAGIMAGE_EXPLORE = "17910";
		public static final String EVENT_LIFESTYLE_TAGIMAGE = "17911";
		public static final String EVENT_LIFESTYLE_GOODSTAG_EXPLORE = "17912";
		public static final String EVENT_LIFESTYLE_GOODSTAG = "17913";
		public static final String EVENT_LIFESTYLE_RECOMMEND_EXPLORE = "17914";
		public static final String EVENT_LIFESTYLE_TAG_EXPOSURE = "80401";
		public static final String EVENT_LIFESTYLE_TAG_RECOMMEND_TIME = "19115";

        /** 贴纸 started*/
        public static final String EVENT_LIFESTYLE_STICKER_MEMBERLEVEL_CANEL = "17132";
        public static final String EVENT_LIFESTYLE_STICKER_MEMBERLEVEL_UPGRADE = "17133";
        public static final String EVENT_LIFESTYLE_STICKER_SIDEBUTTON_CLICK = "17134";
        public static final String EVENT_LIFESTYLE_STICKER_CLOSEBUTTON_CLICK = "17135";
        public static final String EVENT_LIFESTYLE_CLICK_HISTORY_STICKER = "17136";
        public static final String EVENT_LIFESTYLE_STICKER_BANNER_STICKER = "17131";
        public static final String EVENT_LIFESTYLE_STICKER_BANNER = "17130";
        public static final String EVENT_LIFESTYLE_STICKER_ENTRANCE_STICKER = "17129";
        public static final String EVENT_LIFESTYLE_STICKER_ENTRANCE_CATEGORY = "17128";
        public static final String EVENT_LIFESTYLE_STICKER_SUBCATEGORY = "17127";
        public static final String EVENT_LIFESTYLE_STICKER_CATEGORY = "17126";
		/** 贴纸 ended*/

		/** 美肤 started */
		public static final String EVENT_BEAUTY_CLICK = "17114";
		public static final String EVENT_BEAUTY_BACK = "17115";
		public static final String EVENT_BEAUTY_EYE_CLICK = "17116";
		public static final String EVENT_BEAUTY_EYE_CANCEL = "17117";
		public static final String EVENT_BEAUTY_EYE_SAVE = "17118";
		public static final String EVENT_BEAUTY_THIN_FACE_CLICK = "17119";
		public static final String EVENT_BEAUTY_THIN_FACE_CANCEL = "17120";
		public static final String EVENT_BEAUTY_THIN_FACE_SAVE = "17121";
		public static final String EVENT_BEAUTY_ACNE_CLICK = "17122";
		public static final String EVENT_BEAUTY_ACNE_CANCEL = "17123";
		public static final String EVENT_BEAUTY_ACNE_SAVE = "17124";
		public static final String EVENT_BEAUTY_ACNE_STRENGTH = "17125";
		/** end */

		/** makeup started*/
		public static final String EVENT_BEAUTY_MAKEUP_SELECT 	= "17140";
		public static final String EVENT_BEAUTY_MAKEUP_COMPLETE = "17142";
		public static final String EVENT_BEAUTY_MAKEUP_CANCEL 	= "17141";
		public static final String event_beAUTY_MAKEUP_ID 		= "17143";
		public static final String EVENT_BEAUTY_MAKEUP_ID 		= "17144";
		public static final String EVENT_BEAUTY_MAKEUP_CLICK	= "\u5986\u5bb9\u7f8e\u8273 \u70b9\u51fb";
		/** end */

        public static final String EVENT_STICK_POSTER_OPEN          = "18104";
        public static final String EVENT_STICK_POSTER_CLICK         = "18105";
        public static final String EVENT_STICK_POSTER_USED          = "18106";
        public static final String EVENT_LIFESTYLE_PUBLISH_SHARE2    = "18107";
        public static final String EVENT_SHARE_SAVE_PHOTO           = "18108";
        public static final String EVENT_ENTER_CAMERA_FROM_WEB      = "18109";


        /** 相机 */
        public static final String EVENT_CAMER_POSTER_OPEN = "18103";
        public static final String EVENT_CAMERA_FILTER_USED = "18102";
        public static final String EVENT_CAPTURE_CAMERA_FILTER = "18101";
        public static final String EVENT_CAMERA_POSTER = "18100";

        public static final String ENENT_VIDEO_COVER_CLICK = "19214";
        public static final String EVENT_VIDEO_COVER_NON_DEFAULT = "19215";

        /** Video start */
        public static final String EVENT_VIDEO_CHANGE_FILTER = "19206";
        public static final String EVENT_VIDEO_RECORDING_CHANGE_FILTER = "19207";
        public static final String EVENT_VIDEO_CHOOSE_NONE_FILTER = "19209";
        public static final String EVENT_VIDEO_CHOOSE_HAVE_FILTER = "19210";
        public static final String EVENT_VIDEO_SAVE_HAVE_FILTER = "19211";
        public static final String EVENT_VIDEO_NEXT = "19205";
        public static final String EVENT_VIDEO_DELETE_VIDEO = "19204";
        public static final String EVENT_VIDEO_LONG_PRESS = "19203";
        public static final String EVENT_VIDEO_AUTO_RECORD = "19202";
        public static final String EVENT_VIDEO_BACK = "19201";
        public static final String EVENT_ENTER_VIDEO_RECORD = "19200";
        public static final String EVENT_POST_DRAFT_USE = "19113";
        public static final String EVENT_INIT_CAMERA_FAILED = "18999";
        public static final String EVENT_VIDEO_DRAFT_USE = "19114";
        public static final String EVENT_VIDEO_MV_CLICK = "19216";
        public static final String EVENT_VIDEO_CHOOSE_MV = "19218";
        public static final String EVENT_VIDEO_CHOOSE_NONE_MV = "19217";
        public static final String EVENT_VIDEO_MV_DOWNLOAD_CLICK = "19219";
        public static final String EVENT_VIDEO_MV_DOWNLOAD_SUCCESS = "19220";
        public static final String EVENT_VIDEO_MV_DOWNLOAD_FAIL = "19221";

        public static final String VIDEO_SAVE_DRAFT_SUCCESS = "19238";
        public static final String VIDEO_SAVE_DRAFT_FAIL = "19239";

        public static final String EVENT_BCS_ADJUST_CLICK = "17068";
        public static final String EVENT_BCS_ADJUST_CANCEL = "19079";
        public static final String EVENT_BCS_ADJUST_BACK = "19091";
        //分段进入亮度对比度饱和度锐化
        public static final String EVENT_BRIGHTNESS_ADJUST_CLICK = "19069";
        public static final String EVENT_CONSTRAST_ADJUST_CLICK = "19071";
        public static final String EVENT_SATURATION_ADJUST_CLICK = "19072";
        public static final String EVENT_SHARPEN_ADJUST_CLICK = "19070";
        public static final String EVENT_BRIGHTNESS_ADJUST_COMPLETE = "19073";
        public static final String EVENT_SHARPEN_ADJUST_COMPLETE = "19074";
        public static final String EVENT_CONSTRAST_CONSTRAST_COMPLETE = "19075";
        public static final String EVENT_SATURATION_SATURATION_COMPLETE = "19076";
        public static final String EVENT_CONSTRAST_ADJUST_COMPLETE = "19077";
        public static final String EVENT_SATURATION_ADJUST_COMPLETE = "19078";
        public static final String EVENT_BRIGHTNESS_ADJUST_CANCEL = "19084";
        public static final String EVENT_SHARPEEN_ADJUST_CANCEL = "19086";
        public static final String EVENT_CONSTRAST_ADJUST_CANCEL = "19087";
        public static final String EVENT_SATURATION_ADJUST_CANCEL = "19088";

        /** streetsnap 相关 started */
        public static final String EVENT_STREETSNAP_NEXT = "19083";
        public static final String EVENT_STREETSNAP_CANCEL = "19082";
        /** streetsnap 相关 ended */

        public static final String TOPIC_VIDEO_FULLPLAY = "19253";

        public static final String EVENT_VIDEO_PLAYER_BUTTON = "19231";
        public static final String EVENT_VIDEO_EDIT_NEXT = "19230";
        public static final String EVENT_MUSIC_CONFIRM_CHOOSE = "19229";
        public static final String EVENT_MUSIC_DOWNLOAD_FAIL = "19228";
        public static final String EVENT_MUSIC_DOWNLOAD_SUCCESS = "19227";
        public static final String EVENT_MUSIC_DOWNLOAD_CLICK = "19226";
        public static final String EVENT_VIDEO_TABBAR_MUSIC = "19222";
        public static final String EVENT_MUSIC_SELECT_BACK = "19223";
        public static final String EVENT_CHOOSE_NONE_MUSIC = "19224";
        public static final String EVENT_CHOOSE_HAVE_MUSIC = "19225";
        public static final String EVENT_LIFESTYLE_PUBLISH_CLOSE = "19107";
        public static final String EVENT_EDIT_CLOSE = "19103";
        public static final String EVENT_EDIT_ADD_PIC = "19104";
        public static final String EVENT_EDIT_DELETE_PIC = "19105";
        public static final String EVENT_POST_DRAFT_SAVE_FAIL = "19112";
        public static final String EVENT_POST_DRAFT_SAVE_SUCCESS = "19111";
        public static final String EVENT_EDIT_DRAFT_SAVE_FAIL = "19109";
        public static final String EVENT_EDIT_DRAFT_SAVE_SUCCESS = "19108";
        public static final String EVENT_EDIT_DRAFT_USE = "19110";
        public static final String EVENT_LIFESTYLE_PUBLISH_PREVIEW = "19106";
        public static final String EVENT_ALBUM_CLOSE = "19101";
        public static final String EVENT_CAMERA_CLOSE = "19102";
        public static final String EVENT_VIDEO_SOUND_ON = "19212";
        public static final String EVENT_VIDEO_SOUND_OFF = "19213";
        public static final String EVENT_LIFESTYLE_PUBLISH_VIDEO_UPLOAD_FAIL = "19240";
        public static final String VIDEO_EDIT_BACK = "19208";
        public static final String EVENT_VIDEO_AUTO_GO_NEXT = "19242";
        public static final String ENTER_DETAIL_VIDEO = "19241";
        public static final String EVENT_PUBLISH_VIDEO_PREVIEW = "19233";
        /**
         * ************************************************************edit页面自定义tag相关 start***********************************************
         */
        public static final String EVENT_LIFESTYLE_DESCRIPTION_TAG_ADD = "19300";
        public static final String EVENT_LIFESTYLE_GOODS_TAG_ADD = "19301";
        public static final String EVENT_LIFESTYLE_DESCRIPTION_TAG_EDIT = "19302";
        public static final String EVENT_LIFESTYLE_GOODS_TAG_EDIT = "19303";
        public static final String EVENT_LIFESTYLE_DESCRIPTION_TAG_ADD_SUCCEED = "19304";
        public static final String EVENT_LIFESTYLE_GOODS_TAG_ADD_SUCCEED = "19305";

        /** 推荐商品 */
        public static final String EVENT_LIFESTYLE_PRODUCT_TAG_TAP_RECOMMEND_PRODUCT = "17334";
        /** 添加新商品 */
        public static final String EVENT_LIFESTYLE_PRODUCT_TAG_CHOOSE_ADD_NEW_PRODUCT = "17335";
        /** 搜索结果页中选择商品 */
        public static final String EVENT_LIFESTYLE_PRODUCT_TAG_CHOOSE_SEARCH_RESULT = "17336";

        /** 切换商品标签界面 */
        public static final String EVENT_LIFESTYLE_PRODUCT_PAGE_SWITCH = "17341";
        /**
         * ************************************************************edit页面自定义tag相关end***********************************************
         */

        public static final String EVENT_COMMENTLIST_COMMENT = "00094";
        public static final String EVENT_ENTER_EDIT_COMPLETE = "18110";
        public static final String EVENT_LIFESTYLE_BRAND_TAG_CHOOSE_ADD_NEW_TAG = "17323";
        public static final String EVENT_LIFESTYLE_BRAND_TAG_TAP_FREQUENT_TAG = "17321";
        public static final String EVENT_LIFESTYLE_BRAND_TAG_TAP_KEYBOARD_DONE = "17324";
        public static final String EVENT_LIFESTYLE_BRAND_TAG_TAP_RECOMMEND_TAG = "17322";
        public static final String EVENT_LIFESTYLE_CART = "17001";
        public static final String EVENT_LIFESTYLE_CLICK_CLICK_WEB_PUBLISH = "17096";
        public static final String EVENT_LIFESTYLE_CLICK_HOME_PUBLISH = "17094";
        public static final String EVENT_LIFESTYLE_CLICK_TOPIC_PUBLISH = "17095";
        public static final String EVENT_LIFESTYLE_ENABLE_WATER_MARK = "03062";
        public static final String EVENT_LIFESTYLE_FAV = "17010";
        public static final String EVENT_LIFESTYLE_FAVLIST = "170018";
        public static final String EVENT_LIFESTYLE_IM = "17002";
        public static final String EVENT_LIFESTYLE_IMAGEEDIT_CLICK_EACH_FILTER = "17069";
        public static final String EVENT_LIFESTYLE_IMAGEEDIT_CLICK_PAINT_EACH_BRUSH = "17073";
        public static final String EVENT_LIFESTYLE_IMAGEEDIT_CLICK_ROTATE = "17071";
        public static final String EVENT_LIFESTYLE_IMAGEEDIT_CROP_CHANGE = "17090";
        public static final String EVENT_LIFESTYLE_IMAGEEDIT_POST_SUCCESS_STICKERS = "17082";
        public static final String EVENT_LIFESTYLE_IMAGEEDIT_RATATE_COMPLETE = "17070";
        public static final String EVENT_LIFESTYLE_IMAGEEDIT_TAG_ADD_DESC_SUCCESS = "17047";
        public static final String EVENT_LIFESTYLE_IMAGEEDIT_TAG_DESC_CNT = "17046";
        public static final String EVENT_LIFESTYLE_MORE = "17016";
        public static final String EVENT_LIFESTYLE_PRODUCT_TAG_TAP_BACK = "17332";
        public static final String EVENT_LIFESTYLE_PRODUCT_TAG_TAP_CANCEL = "17331";
        public static final String EVENT_LIFESTYLE_PRODUCT_TAG_TAP_JUMP = "17333";
        public static final String EVENT_LIFESTYLE_PRODUCT_TAG_TAP_KEYBOARD_DONE = "17337";
        public static final String EVENT_LIFESTYLE_PUBLISH_CLICK_ALBUM_CAMERA = "17093";
        public static final String EVENT_LIFESTYLE_PUBLISH_CLICK_HOME_CAMERA = "17091";
        public static final String EVENT_LIFESTYLE_PUBLISH_CLICK_TOPIC_CAMERA = "17092";
        public static final String EVENT_LIFESTYLE_PUBLISH_POST_SUCCESS_CROP = "17084";
        public static final String EVENT_LIFESTYLE_PUBLISH_POST_SUCCESS_FILTERS = "17085";
        public static final String EVENT_LIFESTYLE_PUBLISH_POST_SUCCESS_STICKERS = "17083";
        public static final String EVENT_LIFESTYLE_SAVE = "91034";
        public static final String EVENT_LIFESTYLE_SAVE_FAIL = "17080";
        public static final String EVENT_LIFESTYLE_SAVE_SUCCESS = "91035";
        public static final String EVENT_LIFESTYLE_SHAIHUO_PAGE_EDIT_CONNECT = "17314";
        public static final String EVENT_LIFESTYLE_SHAIHUO_PAGE_PAGE_ENTER = "17311";
        public static final String EVENT_LIFESTYLE_SHAIHUO_PAGE_SELECT_FIELD = "17312";
        public static final String EVENT_LIFESTYLE_SHAIHUO_PAGE_SUBMIT_SUCCESS = "17313";
        public static final String EVENT_LIFESTYLE_TAG_CHOOSE_ADD_NEW_TAG = "17304";
        public static final String EVENT_LIFESTYLE_TAG_CHOOSE_SEARCH_RESULT = "17303";
        public static final String EVENT_LIFESTYLE_TAG_TAP_HISTORY_TAG = "17302";
        public static final String EVENT_LIFESTYLE_TAG_TAP_RECOMMEND_TAG = "17301";
        public static final String EVENT_LIVE_ADDCART_INDEX_CANNOT_FIND_POS = "807003";
        public static final String EVENT_LIVE_ADDCART_INDEX_ITEMLIST_ID_EMPTY = "807004";
        public static final String EVENT_LIVE_ADDCART_INDEX_ITEMLIST_NULL = "807005";
        public static final String EVENT_LIVE_ADDCART_INDEX_OUT_OF_BOUNDS = "807006";
        public static final String EVENT_LIVE_ASSETS_CHARGE = "80251";
        public static final String EVENT_LIVE_ASSISTANT_CANCEL_ASSISTANT_SUCCESS = "80224";
        public static final String EVENT_LIVE_ASSISTANT_GOODS_BAG = "80227";
        public static final String EVENT_LIVE_ASSISTANT_GOODS_DISPALY = "80229";
        public static final String EVENT_LIVE_ASSISTANT_MAINITEM = "80225";
        public static final String EVENT_LIVE_ASSISTANT_SEND_COUPON = "80403";
        public static final String EVENT_LIVE_ASSISTANT_SET_MAINITEM = "80228";
        public static final String EVENT_LIVE_ASSISTANT_SHUTUP = "80226";
        public static final String EVENT_LIVE_BARRAGE_COMMENT_SUCCESS = "80204";
        public static final String EVENT_LIVE_CHARGE_MONEY = "80252";
        public static final String EVENT_LIVE_CONTINUE_SEND_GIFT = "80207";
        public static final String EVENT_LIVE_FACESCORE_TO_LIST = "80206";
        public static final String EVENT_LIVE_FETCH_LIVEURL_FAIL = "807001";
        public static final String EVENT_LIVE_GUARD_LIST_CLICK = "80304";
        public static final String EVENT_LIVE_GUARD_LIST_PROFILE = "80305";
        public static final String EVENT_LIVE_GUARD_LIST_THANKS = "80306";
        public static final String EVENT_LIVE_HOST_BEAUTY = "80222";
        public static final String EVENT_LIVE_HOST_CANCEL_ASSISTANT_SUCCESS = "80216";
        public static final String EVENT_LIVE_HOST_CHOOSE_FACEU = "80507";
        public static final String EVENT_LIVE_HOST_CHOOSE_TAG = "80405";
        public static final String EVENT_LIVE_HOST_FACEU_ITEM = "80508";
        public static final String EVENT_LIVE_HOST_GOODS_BAG = "80220";
        public static final String EVENT_LIVE_HOST_GOODS_DISPALY = "80215";
        public static final String EVENT_LIVE_HOST_MAINITEM = "80217";
        public static final String EVENT_LIVE_HOST_MIRROR = "80221";
        public static final String EVENT_LIVE_HOST_SEND_COUPON = "80402";
        public static final String EVENT_LIVE_HOST_SET_ASSISTANT_SUCCESS = "80218";
        public static final String EVENT_LIVE_HOST_SET_MAINITEM = "80223";
        public static final String EVENT_LIVE_HOST_SHUTUP_SUCCESS = "80219";
        public static final String EVENT_LIVE_JUMP_CHARGE = "80205";
        public static final String EVENT_LIVE_PRAISE_BATTER_FIVE = "80307";
        public static final String EVENT_LIVE_PROFILE_SEE_ALSO = "80253";
        public static final String EVENT_LIVE_PURSE_MONEY_BEAN = "80303";
        public static final String EVENT_LIVE_SCREENSHOT = "80509";
        public static final String EVENT_LIVE_TIMELINE_CHANNEL_FACESCOE = "80301";
        public static final String EVENT_LIVE_TIMELINE_CLICK = "80250";
        public static final String EVENT_LIVE_TIMELINE_FACESCOE_PROFILE = "80302";
        public static final String EVENT_LIVE_UPLOAD_LIVEURL_FAIL = "807002";
        public static final String EVENT_LIVE_WATCHER_GOODS_BAG = "80230";
        public static final String EVENT_LIVE_WATCHER_RECEIVE_COUPON = "80404";
        public static final String EVENT_LIVE_WATCHER_RUSH_COUPON = "80511";
        public static final String EVENT_LIVE_WATCHER_SHARE_QQ_SUCCESS = "80231";
        public static final String EVENT_LIVE_WATCHER_SHARE_QZONE_SUCCESS = "80232";
        public static final String EVENT_LIVE_WATCHER_SHARE_TIMELINE_SUCCESS = "80202";
        public static final String EVENT_LIVE_WATCHER_SHARE_WEIBO_SUCCESS = "80203";
        public static final String EVENT_LIVE_WATCHER_SHARE_WEIXIN_SUCCESS = "80201";
        public static final String EVENT_LIVE_WATCHR_ADD_CART = "80211";
        public static final String EVENT_LIVE_WATCHR_BUY = "80212";
        public static final String EVENT_LIVE_WATCHR_CART = "80209";
        public static final String EVENT_LIVE_WATCHR_GIFT_SUCCESS = "80213";
        public static final String EVENT_LIVE_WATCHR_MAINITEM = "80208";
        public static final String EVENT_LIVE_WATCHR_MONEY_SUCCESS = "80214";
        public static final String EVENT_LIVE_WATCHR_PREVIEW = "80210";
        public static final String EVENT_LIVE_WATCH_PRISE = "80510";
        public static final String EVENT_STREETSNAP_CLICK = "19080";

        public Lifestyle() {
            // Never runs; only references BreakPreverified.
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> clazz = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    public static class COUPON {
        /** EVENT_COUPON 优惠券包点击*/
        public static final String EVENT_COUPON = "18002";
        /** EVENT_COUPON_CASH 现金券包点击*/
        public static final String EVENT_COUPON_CASH = "18001";
        /** EVENT_COUPON_PASS */
        public static final String EVENT_COUPON_PASS = "18006";
        /** EVENT_COUPON_SHARE */
        public static final String EVENT_COUPON_SHARE = "18005";
        /** EVENT_COUPON_GOTO_ACTIVITY */
        public static final String EVENT_COUPON_GOTO_ACTIVITY = "18004";
        /** EVENT_COUPON_DRAW 优惠券领取点击*/
        public static final String EVENT_COUPON_DRAW = "18003";
        public static final String EVENT_COUPON_SHARE_START = "17205";
        public static final String EVENT_COUPON_SHARE_SUCCESS = "18205";
        public static final String EVENT_COUPON_PASS_SHARE_START = "17206";
        public static final String EVENT_COUPON_PASS_SHARE_SUCCESS = "18206";
        public static final String EVENT_COUPON_SHARE_PAY_SUCCESS = "18007";
        public static final String EVENT_COUPON_SHARE_PAY_SUCCESS_SHARE_START = "17207";
        public static final String EVENT_COUPON_SHARE_PAY_SUCCESS_SHARE_SUCCESS = "18207";

        public COUPON() {
            // Never runs; only references BreakPreverified.
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> clazz = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    public static class Cart {
        /** EVENT_CART_ADD_TO 加入购物车事件*/
        public static final String EVENT_CART_ADD_TO = "91023";

        /** EVENT_CART_ADD_TO_SUCCESS 加入购物车成功事件*/
        public static final String EVENT_CART_ADD_TO_SUCCESS = "91024";

        public static final String EVENT_CART_BANNER = "16001";

        /** EVENT_CART_LOAD_TIME 购物车页加载时间*/
        public static final String EVENT_CART_LOAD_TIME = "91033";

        public Cart() {
            // Never runs; only references BreakPreverified.
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> clazz = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    public static class Resale {
        /** EVENT_RESALE_EXTEA_CLICK */
        public static final String EVENT_RESALE_EXTEA_CLICK = "15001";
        /** EVENT_RESALE_ITEM_BUTTON_CLICK */
        public static final String EVENT_RESALE_ITEM_BUTTON_CLICK = "15002";
        /** EVENT_RESALE_EXTRA_SUCCESS */
        public static final String EVENT_RESALE_EXTRA_SUCCESS = "15003";
        /** EVENT_RESALE_ITEM_SUCCESS */
        public static final String EVENT_RESALE_ITEM_SUCCESS = "15004";

        public Resale() {
            // Never runs; only references BreakPreverified.
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> clazz = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    public static class Helpcenter {
        /** 在线客服点击*/
        public static final String EVENT_HELPCENTER_ONLINESERVICE = "13001";
        /** 拨打电话点击*/
        public static final String EVENT_HELPCENTER_HOTLINE = "13002";

        public Helpcenter() {
            // Never runs; only references BreakPreverified.
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> clazz = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    public static class Beauty {
        /** EVENT_BEAUTY_SEARCH 搜索事件*/
        public static final String EVENT_BEAUTY_SEARCH = "11001";
        /** EVENT_BEAUTY_BANNER */
        public static final String EVENT_BEAUTY_BANNER = "11002";
        /** EVENT_BEAUTY_KEYWORDS关键字点击*/
        public static final String EVENT_BEAUTY_KEYWORDS = "11003";
        /** EVENT_BEAUTY_RESOURCE资源点击*/
        public static final String EVENT_BEAUTY_RESOURCE = "11004";
        /** EVENT_BEAUTY_SPECIALGOOD特色商品点击*/
        public static final String EVENT_BEAUTY_SPECIALGOOD = "11005";

        public Beauty() {
            // Never runs; only references BreakPreverified.
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> clazz = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    public static class Community {
        /** 搜索banner曝光 */
        public static final String EVENT_COMMUNITY_BANNER_EXPOSURE = "52001";
        public static final String EVENT_COMMUNITY_MINE_CONCERN_EXPOSURE = "52002";
        /** 我创建的曝光 */
        public static final String EVENT_COMMUNITY_MINE_CREATE_EXPOSURE = "52003";
        public static final String EVENT_COMMUNITY_CHANEL_OWNER= "52004";
        /** 频道邀请小伙伴点击 */
        public static final String EVENT_COMMUNITY_CHANNEL_INVITE_FRIEND = "52005";
        /** 频道关注点击 */
        public static final String EVENT_COMMUNITY_CHANNEL_DETAIL_FOLLOW = "52006";
        public static final String EVENT_COMMUNITY_CHANNEL_DETAIL_UNFOLLOW = "52007";
        public static final String EVENT_COMMUNITY_REPLY_COMMENT = "52009";
        public static final String EVENT_COMMUNITY_CHANNEL_LIKE = "52010";
        /** 不感兴趣点击 */
        public static final String EVENT_COMMUNITY_IGNORE = "52011";
        public static final String EVENT_COMMUNITY_FOLLOW_ITEM_CHANNEL_NAME_CLICK = "52012";
        public static final String EVENT_COMMUNITY_FOLLOW_ITEM_CLICK = "52013";
        /** vote点击 */
        public static final String EVENT_COMMUNITY_VOTE_CHANNEL_CLICK = "52014";
        public static final String EVENT_COMMUNITY_VOTE_CHANNEL_PUBLISH = "52015";
        /** vote增加选项 */
        public static final String EVENT_COMMUNITY_VOTE_CHANNEL_ADD = "52016";
        /** vote删除选项 */
        public static final String EVENT_COMMUNITY_VOTE_CHANNEL_DELETE = "52017";
        /**  vote*/
        public static final String EVENT_COMMUNITY_VOTE_CHANNEL_SEND = "52018";
        /** 帖子收藏点击 */
        public static final String EVENT_COMMUNITY_CONTENT_DETAIL_FAV = "52019";
        public static final String EVENT_COMMUNITY_CONTENT_DETAIL_DIALOG_IGNORE= "52020";
        /**  推荐跳过点击*/
        public static final String EVENT_COMMUNITY_RECOMMEND_SKIP_CLICK = "52021";
        /**  推荐进入点击*/
        public static final String EVENT_COMMUNITY_RECOMMEND_ENTER_CLICK = "52022";
        /**  推荐加入点击*/
        public static final String EVENT_COMMUNITY_RECOMMEND_JOIN_CLICK = "52023";
        /**  推荐退出点击*/
        public static final String EVENT_COMMUNITY_RECOMMEND_UNJOIN_CLICK = "52024";
        /**  首页头像点击*/
        public static final String EVENT_COMMUNITY_HOME_AVTAR_CLICK = "52025";
        /**  首页分类点击*/
        public static final String EVENT_COMMUNITY_HOME_CATEGORY_CLICK = "52026";
        public static final String EVENT_COMMUNITY_HOME_JOINED_ENTER_CHANNEL_CLICK = "52027";
        public static final String EVENT_COMMUNITY_HOME_JOINED_MORE_CHANNEL_CLICK = "52028";
        public static final String EVENT_COMMUNITY_HOME_RECOMMEND_ENTER_CHANNEL_CLICK = "52029";
        public static final String EVENT_COMMUNITY_HOME_RECOMMEND_MORE_CHANNEL_CLICK = "52030";
        public static final String EVENT_COMMUNITY_HOME_ENTRY_DISCOVER_CLICK = "52031";
        /**  首页进入已加入点击*/
        public static final String EVENT_COMMUNITY_HOME_ENTRY_JOINED_CLICK = "52032";
        /**  首页mgsignal点击*/
        public static final String EVENT_COMMUNITY_HOME_MGSIGNAL_CLICK = "52033";
        /**  首页话题头像点击*/
        public static final String EVENT_COMMUNITY_HOME_TOPIC_AVCTAR_CLICK = "52034";
        /**  首页频道名字点击*/
        public static final String EVENT_COMMUNITY_HOME_CHANNEL_NAME_CLICK = "52035";
        /**  首页话题内容点击*/
        public static final String EVENT_COMMUNITY_HOME_TOPIC_CONTENT_CLICK = "52036";
        /**  首页话题图片点击*/
        public static final String EVENT_COMMUNITY_HOME_TOPIC_PICTURE_CLICK = "52037";
        /**  首页话题评论点击*/
        public static final String EVENT_COMMUNITY_HOME_TOPIC_COMMENT_CLICK = "52038";
        /**  首页话题点赞点击*/
        public static final String EVENT_COMMUNITY_HOME_TOPIC_LIKE_CLICK = "52039";
        /**  首页banner点击*/
        public static final String EVENT_COMMUNITY_HOME_BANNER_CLICK = "52040";
        /**  其他功能点击*/
        public static final String EVENT_COMMUNITY_OTHER_FEATURES_CLICK = "52041";
        public static final String EVENT_COMMUNITY_HOME_EVERY_PLAY_CLICK = "52042";
        public static final String EVENT_COMMUNITY_CATEGORY_JOIN_CLICK = "52043";
        public static final String EVENT_COMMUNITY_CATEGORY_UNJOIN_CLICK = "52044";
        /**  广场发现加入点击*/
        public static final String EVENT_COMMUNITY_DISCOVER_JOIN_CLICK = "52045";
        /**  广场发现取消加入点击*/
        public static final String EVENT_COMMUNITY_DISCOVER_UNJOIN_CLICK = "52046";
        /**  广场发现进入点击*/
        public static final String EVENT_COMMUNITY_DISCOVER_ENTRY_CHANNEL_CLICK = "52047";
        /**  已加入加入点击*/
        public static final String EVENT_COMMUNITY_JOINED_JOIN_CLICK = "52048";
        /**  已加入取消加入点击*/
        public static final String EVENT_COMMUNITY_JOINED_UNJOIN_CLICK = "52049";
        public static final String EVENT_COMMUNITY_JOINED_ENTRY_CHANNEL_CLICK = "52050";
        public static final String EVENT_COMMUNITY_CHANNEL_JOIN_CLICK = "52051";
        public static final String EVENT_COMMUNITY_CHANNEL_UNJOIN_CLICK = "52052";
        /**  频道tag点击*/
        public static final String EVENT_COMMUNITY_CHANNEL_TAG_CLICK = "52053";
        public static final String EVENT_COMMUNITY_CHANNEL_TAB_CLICK = "52054";
        /**  发帖文本点击*/
        public static final String EVENT_COMMUNITY_PUBLISH_TEXT_CLICK = "52055";
        /**  发帖文本发送点击*/
        public static final String EVENT_COMMUNITY_PUBLISH_TEXT_SEND_CLICK = "52056";
        /**  发帖图文点击*/
        public static final String EVENT_COMMUNITY_PUBLISH_TEXTIMAGES_CLICK = "52057";
        /**  发帖图文发送点击*/
        public static final String EVENT_COMMUNITY_PUBLISH_TEXTIMAGES_SEND_CLICK = "52058";
        /**  帖子发表评论点击*/
        public static final String EVENT_COMMUNITY_TOPIC_PUBLISH_COMMENT_CLICK = "52061";
        /**  帖子评论点赞点击*/
        public static final String EVENT_COMMUNITY_TOPIC_COMMENT_LIKE_CLICK = "52062";
        /**  帖子评论排序点击*/
        public static final String EVENT_COMMUNITY_TOPIC_COMMENT_SORT_CLICK = "52063";
        /**  帖子查看更多评论点击*/
        public static final String EVENT_COMMUNITY_TOPIC_MORE_COMMENT_CLICK = "52064";
        /**  帖子内部头像点击*/
        public static final String EVENT_COMMUNITY_TOPIC_CONTENT_AVCTAR_CLICK = "52065";
        /**  帖子内部图片点击*/
        public static final String EVENT_COMMUNITY_TOPIC_CONTENT_PICTURE_CLICK = "52066";
        /**  帖子内部点赞点击*/
        public static final String EVENT_COMMUNITY_TOPIC_CONTENT_LIKE_CLICK = "52067";
        /**  帖子内部评论点击*/
        public static final String EVENT_COMMUNITY_TOPIC_CONTENT_COMMENT_CLICK = "52068";
        /**  帖子举报点击*/
        public static final String EVENT_COMMUNITY_TOPIC_REPORT_CLICK = "52069";
        /**  帖子分享点击*/
        public static final String EVENT_COMMUNITY_TOPIC_SHARE_CLICK = "52070";
        /**  屏蔽点击*/
        public static final String EVENT_COMMUNITY_TOPIC_SHIELD_CLICK = "52071";
        /**  删除点击*/
        public static final String EVENT_COMMUNITY_TOPIC_DELETE_CLICK = "52072";
        /**  更多点击*/
        public static final String EVENT_COMMUNITY_TOPIC_CONTENT_MORE_CLICK = "52073";
        /**  表情点击*/
        public static final String EVENT_COMMUNITY_TOPIC_EMOTION_CLICK = "52074";
        /**  通知栏点击*/
        public static final String EVENT_COMMUNITY_TOPIC_COMMENT_NOTIFICATION_CLICK = "52075";
        /**  搜索频道点击*/
        public static final String EVENT_COMMUNITY_HOME_SEARCH_CHANNEL_CLICK = "52076";
        public static final String EVENT_COMMUNITY_HOME_THEME_CHANGE_CLICK = "52077";
        /**  我的发布点击*/
        public static final String EVENT_COMMUNITY_HOME_MY_PUBLISH_CLICK = "52078";
        /**  首页广场点击*/
        public static final String EVENT_COMMUNITY_HOME_SQUARE_CLICK = "52079";
        public static final String EVENT_COMMUNITY_HOME_ALL_CHANNEL_CLICK = "52080";

        public static final String EVENT_COMMUNITY_SEARCH_SEARCH_CHANNEL_CLICK = "52081";
        /**  搜索进入点击*/
        public static final String EVENT_COMMUNITY_SEARCH_ENTER_CHANNEL_CLICK = "52082";
        /**  搜索取消点击*/
        public static final String EVENT_COMMUNITY_SEARCH_CANCEL_CLICK = "52083";
        public static final String EVENT_COMMUNITY_THEME_CHANGE_SELECTED_THEME_CLICK = "52084";
        public static final String EVENT_COMMUNITY_THEME_CHANGE_SELECTED_CARD_CLICK = "52085";
        public static final String EVENT_COMMUNITY_HOME_CATEGOARY_SQUARE_CLICK = "52086";
        public static final String EVENT_COMMUNITY_CHANNEL_ENTER_EXPLORE  = "52087";
        public static final String EVENT_COMMUNITY_TOPIC_ENTER_EXPLORE = "52088";

        /** 首页广播曝光 */
        public static final String EVENT_COMMUNITY_INDEX = "51001";
        public static final String EVENT_COMMUNITY_ADD = "51002";
        /** 首页Banner曝光 */
        public static final String EVENT_COMMUNITY_BANNER = "51003";
        public static final String EVENT_COMMUNITY_DISCOVERY = "51004";
        /** 创建频道点击 */
        public static final String EVENT_COMMUNITY_CREATE_CHANNEL = "51005";
        public static final String EVENT_COMMUNITY_FOLLOW = "51006";
        public static final String EVENT_COMMUNITY_PUBLISH = "51007";
        /** 我的频道点击 */
        public static final String EVENT_COMMUNITY_MY_CHANNEL = "51008";
        /** 首页搜索点击 */
        public static final String EVENT_COMMUNITY_SEARCH = "51009";
        /** 全部频道 */
        public static final String EVENT_COMMUNITY_ALL_CHANNEL = "51010";
        /** 首页focus曝光 */
        public static final String EVENT_COMMUNITY_HOME_FOCUS = "51011";
        /** 首页热门曝光 */
        public static final String EVENT_COMMUNITY_HOTS = "51012";
        public static final String EVENT_COMMUNITY_HOTS_SHARE = "51013";
        /** 内容详情点击 */
        public static final String EVENT_COMMUNITY_POST_DETAIL = "51014";
        public static final String EVENT_COMMUNITY_HOTCHANNELS = "51015";
        /** 首页classify曝光 */
        public static final String EVENT_COMMUNITY_HOME_CLASSIFY = "51016";
        public static final String EVENT_COMMUNITY_HOMEPAGE_RT = "51017";
        /** 选择类目点击 */
        public static final String EVENT_COMMUNITY_CATEGORY = "51019";
        public static final String EVENT_COMMUNITY_NEW = "51020";
        /** 投票选项点击 */
        public static final String EVENT_COMMUNITY_VOTE_ITEM_CLICK = "51021";
        public static final String EVENT_COMMUNITY_VOTE_COUNT_CLICK = "51022";
        public static final String EVENT_COMMUNITY_VOTE_CHANNEL_FOLLOW_CLICK = "51023";
        public static final String EVENT_COMMUNITY_CREATE_CHANNEL_CREATE = "51024";
        public static final String EVENT_COMMUNITY_CREATE_CHANNEL_SELECT_ICON = "51025";
        public static final String EVENT_COMMUNITY_CREATE_CHANNEL_CREATE_CLICK = "51026";
        /** 我发布的帖子点击 */
        public static final String EVENT_COMMUNITY_MY_CHANNEL_MY_PUBLISH = "51027";
        /** 我参与的频道 */
        public static final String EVENT_COMMUNITY_MY_CHANNEL_MY_JOIN = "51028";
        /** 我创建的频道 */
        public static final String EVENT_COMMUNITY_MY_CHANNEL_MY_CREATE_CHANNEL = "51029";
        /** 我关注的频道 */
        public static final String EVENT_COMMUNITY_MY_CHANNEL_MY_FOLLOW_CHANNEL = "51030";
        /** 进入频道详情 */
        public static final String EVENT_COMMUNITY_GOTO_CHANNEL_DETAIL = "51031";
        public static final String EVENT_COMMUNITY_CONTENT_DETAIL_SHOW_DIALOG_CLICK = "51032";
        /** 点击内容中的返回点击 */
        public static final String EVENT_COMMUNITY_CONTENT_DETAIL_BACK_CLICK = "51033";
        /** 发现频道点击 */
        public static final String EVENT_COMMUNITY_DISCOVERY_CHANNLE_CLICK = "51034";
        /** 更多频道曝光 */
        public static final String EVENT_COMMUNITY_MORECHANNELS_EXPOSURE = "51036";
        public static final String EVENT_COMMUNITY_RECOMMEND_EXPOSURE = "51037";
        public static final String EVENT_COMMUNITY_CHANNELPOSTS_EXPOSURE = "51038";
        public static final String EVENT_COMMUNITY_COMMENTS_EXPOSURE = "51039";
        public static final String EVENT_COMMUNITY_HOMEFOCUS_EXPOSURE = "51040";
        /** 帖子详情页评论入口点击 */
        public static final String EVENT_COMMUNITY_CONTENT_DETAIL_REPLY = "51041";
        public static final String EVENT_COMMUNITY_SEARCH_EXPOSURE = "51042";
        public static final String EVENT_COMMUNITY_CATEGORY_EXPOSURE = "51043";
        public static final String EVENT_COMMUNITY_CLASSIFY_EXPOSURE = "51044";
        /**  分享源点击*/
        public static final String EVENT_COMMUNITY_SHARE_SOURCE_CLICK = "51045";
        /**  图文帖子发表*/
        public static final String EVENT_COMMUNITY_IMGANDTXT_PUBLISH = "51046";
        public static final String EVENT_COMMUNITY_CATEGORY_DETAIL_ITEM_CLICK = "51035";
        public static final String EVENT_COMMUNITY_PUBLISH_VIDEO_PUBLISHBTN_CLICK = "52099";
        public static final String EVENT_COMMUNITY_PUBLISH_VIDEO_ADD_CLICK = "52097";
        public static final String EVENT_COMMUNITY_CHANNEL_VIDEO_CLICK  = "52095";
        /** 视频发表-分享频道点击 */
        public static final String EVENT_COMMUNITY_CHANNEL_SHARE_SELECTED = "52093";
        /** 视频发表-取消分享频道点击 */
        public static final String EVENT_COMMUNITY_CHANNEL_SHARE_CANCLE = "52094";
        /** 视频发表界面，点击关闭按钮 */
        public static final String EVENT_COMMUNITY_PUBLISH_VIDEO_CLOSE_CLICK= "52098";
        public static final String EVENT_COMMUNITY_CHANNEL_LIVE_UNLOCK = "52096";
        public static final String EVENT_COMMUNITY_STAY_TIME = "52100";

        public static final String EVENT_COMMUNITY_CHANNEL = "51018";
        public static final String EVENT_COMMUNITY_HOME_CATEGORY_ENTER_CHANNEL_CLICK = "52091";
        public static final String EVENT_COMMUNITY_TOPIC_ENTER_CHANNEL_CLICK = "52060";
        public static final String EVENT_COMMUNITY_VIDEO_CHANNEL_PUBLISH = "52092";
        public static final String EVENT_MGJFORUM_GOTOCHANGE_USERNAME = "03059";

        public Community() {
            // Never runs; only references BreakPreverified.
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> clazz = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    public static class Subcategory {
        /** EVENT_SUBCATEGORY_BANNER */
        public static final String EVENT_SUBCATEGORY_BANNER = "10001";
        /** EVENT_SUBCATEGORY_RECOMMENDSHOP 店铺推荐点击*/
        public static final String EVENT_SUBCATEGORY_RECOMMENDSHOP = "10002";
        /** EVENT_SUBCATEGORY_RECOMMENDGOOD 商品推荐点击*/
        public static final String EVENT_SUBCATEGORY_RECOMMENDGOOD = "10003";
        /** EVENT_SUBCATEGORY_GUESSLIKE 猜你喜欢*/
        public static final String EVENT_SUBCATEGORY_GUESSLIKE = "10004";
        /** EVENT_BOOK_ACM_PC */
        public static final String EVENT_BOOK_ACM_PC = "70001";
        /** EVENT_BOOK_ACM_APP */
        public static final String EVENT_BOOK_ACM_APP = "70002";
        /** EVENT_BOOK_ACM_H5 */
        public static final String EVENT_BOOK_ACM_H5 = "70003";
        /** EVENT_BOOK_CPC_PC */
        public static final String EVENT_BOOK_CPC_PC = "70004";
        /** EVENT_SEARCH_ACM_PC */
        public static final String EVENT_SEARCH_ACM_PC = "70011";
        /** EVENT_SEARCH_ACM_APP */
        public static final String EVENT_SEARCH_ACM_APP = "70012";
        /** EVENT_SEARCH_ACM_H5 */
        public static final String EVENT_SEARCH_ACM_H5 = "70013";

        /**   MAGAZINE_LOG */
        public static final String MAGAZINE_LOG = "09876";

        /**   MGJ_MAGAZINE_LOG */
        public static final String MGJ_MAGAZINE_LOG = "98765";

        public Subcategory() {
            // Never runs; only references BreakPreverified.
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> clazz = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    public static class Postcenter {
		/** 发布成功页，分享成功 */
		public static final String EVENT_GOODS_SHARE_SUCCESS = "07068";

		/** 发布成功页，选择一个分享的动作 */
		public static final String POSTCENTER_GOODS_SHARE = "07069";

		/** 发布宝贝页，点击取消 */
		public static final String GOODS_PUBLISH_CANCEL = "07067";

        /**   EVENT_POSTCENTER_SHARE*/
        public static final String EVENT_POSTCENTER_SHARE = "07018";

		public static final String EVENT_POSTCENTER_FAIL = "07017";

        /**   EVENT_POSTCENTER_CLOSELOCATION*/
        public static final String EVENT_POSTCENTER_CLOSELOCATION = "07016";

        /**   EVENT_POSTCENTER_PHOTOEDIT*/
        public static final String EVENT_POSTCENTER_PHOTOEDIT = "07015";

        /**   EVENT_POSTCENTER_DELETEPHOTO*/
        public static final String EVENT_POSTCENTER_DELETEPHOTO = "07014";

        /**   EVENT_POSTCENTER_SUCCESS */
        public static final String EVENT_POSTCENTER_SUCCESS = "07022";

        /**   EVENT_POSTCENTER_OPENLOCATION */
        public static final String EVENT_POSTCENTER_OPENLOCATION = "07021";

        public static final String EVENT_POSTCENTER_CHOOSE_GOODS_CATEGORY = "07027";

        /**   EVENT_POSTCENTER_STICKERS_ADDED */
        public static final String EVENT_POSTCENTER_STICKERS_ADDED = "07028";

        /**   EVENT_POSTCENTER_STICKERS_POST */
        public static final String EVENT_POSTCENTER_STICKERS_POST  = "07029";

        // 点击添加更多sku
        public static final String EVENT_POSTCENTER_ADDMORESKU = "07026";

        public static final String EVENT_POSTCENTER_IMAGEEDIT_CROP_COMPLETE = "07037";

        public static final String EVENT_POSTCENTER_IMAGEEDIT_CROP_CHANGE = "07038";

        public static final String EVENT_POSTCENTER_IMAGEEDIT_RATATE_COMPLETE = "07039";

        public static final String EVENT_POSTCENTER_IMAGEEDIT_CLICK_EACH_FILTER = "07040";

        public static final String EVENT_POSTCENTER_IMAGEEDIT_FILTER_COMPLETE = "07041";
		public static final String GOODSPUBLISH_SAVE_FAIL = "07073";
		public static final String GOODSPUBLISH_SHARE_FAIL = "07074";
		public static final String GOODSPUBLISH_SHARE_CANCEL = "07075";

		public static final String GOODSPUBLISH_SHARE_UNINSTALL = "07076";
		/** POST页保存成功 */
		public static final String EVENT_POSTCENTER_SAVE_SUCCESS = "91020";
		public static final String EVENT_POSTCENTER_SAVE_GOODS = "91019";
		public static final String EVENT_POSTCENTER_GOODS = "09093";

		public static final String EVENT_PUBLISH_GOOD_STICKER_CATEGORY = "07057";
		public static final String EVENT_PUBLISH_GOOD_STICKER_SUBCATEGORY = "07058";

        public Postcenter() {
            // Never runs; only references BreakPreverified.
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> clazz = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    public static class Photoedit {

		public static final String EVENT_POSTGOOD_STICKERS_CATEGORY = "07051";

		public static final String EVENT_POSTGOOD_STICKERS_SUBCATEGORY = "07052";

		/**   EVENT_GOODSPUBLISH_IMAGEEDIT_CROP_CHANGE */
		public static final String EVENT_GOODSPUBLISH_IMAGEEDIT_CROP_CHANGE = "07053";

        /**  EVENT_PHOTOEDIT_STICKER点击贴纸 */
        public static final String EVENT_PHOTOEDIT_STICKER = "07008";
        /**  EVENT_PHOTOEDIT_TAGS点击标签动作 */
        public static final String EVENT_PHOTOEDIT_TAGS = "07007";
        /**  EVENT_PHOTOEDIT_FILTER点击滤镜动作 */
        public static final String EVENT_PHOTOEDIT_FILTER = "07009";
        /**  EVENT_PHOTOEDIT_PAINT点击画笔动作 */
        public static final String EVENT_PHOTOEDIT_PAINT = "07032";
        /**  EVENT_PHOTOEDIT_VIRTUAL点击VIRTUAL动作 */
        public static final String EVENT_PHOTOEDIT_VIRTUAL = "07031";
        /**  EVENT_PHOTOEDIT_MEIFU点击MEIFU动作 */
        public static final String EVENT_PHOTOEDIT_MEIFU = "07030";
        /**  EVENT_PHOTOEDIT_EACH_STICKER */
        public static final String EVENT_PHOTOEDIT_EACH_STICKER = "07011";
        /**  EVENT_PHOTOEDIT_EACH_TAG */
        public static final String EVENT_PHOTOEDIT_EACH_TAG = "07010";
        /**  EVENT_PHOTOEDIT_EACH_FILTER */
        public static final String EVENT_PHOTOEDIT_EACH_FILTER = "07012";
        /**  EVENT_PHOTOEDIT_EACH_MEIFU_FILTER */
        public static final String EVENT_PHOTOEDIT_EACH_MEIFU_FILTER = "07034";
        /**  EVENT_PHOTOEDIT_EACH_VIRTUAL_FILTER */
        public static final String EVENT_PHOTOEDIT_EACH_VIRTUAL_FILTER = "07035";
        /**  EVENT_PHOTOEDIT_TAG_PICK_SELECTED */
        public static final String EVENT_PHOTOEDIT_TAG_PICK_SELECTED = "07033";
        /**  EVENT_PHOTOEDIT_FINAL_CHOICE */
        public static final String EVENT_PHOTOEDIT_FINAL_CHOICE = "07013";
        /**  EVENT_PHOTOEDIT_CROP */
        public static final String EVENT_PHOTOEDIT_CROP = "07036";

        public static final String EVENT_ALBUM_MODE = "17102";
        public static final String EVENT_STICKER_EXPLORE = "07070";
        public static final String 贴纸资源位点击 = "07071";

        public Photoedit() {
            // Never runs; only references BreakPreverified.
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> clazz = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    public static class HTTPDNS{
         /** EVENT_HTTPDNS_DOMAIN_HIJACKED httpdns domain劫持率**/
        public static final String EVENT_HTTPDNS_DOMAIN_HIJACKED  = "30001";
    	  /** EVENT_HTTPDNS_HTTPS_CANT_ARRIVED httpdns https无法到达**/
        public static final String EVENT_HTTPDNS_HTTPS_CANT_ARRIVED  = "30002";

        public HTTPDNS() {
            // Never runs; only references BreakPreverified.
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> clazz = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

	public static class Tuan {
		public static final String EVENT_TUAN_BANNER = "12002";
		public static final String EVENT_TUAN_CATREGORY = "12004";
		public static final String EVENT_TUAN_GOOD = "12005";
		public static final String EVENT_TUAN_SEARCH = "12001";
		public static final String EVENT_TUAN_SOURCE = "12003";

		public Tuan() {
			// Never runs; only references BreakPreverified.
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> clazz = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}

	public static class Notice {
		public static final String EVENT_NOTICE_CONTENT = "02007";
		public static final String EVENT_NOTICE_HEAD = "02005";
		public static final String EVENT_NOTICE_HISTORY = "02006";

		public Notice() {
			// Never runs; only references BreakPreverified.
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> clazz = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}

	public static class Searchbar {
		public static final String EVENT_CATEFILTER_KEYWORDS_CLICK = "14032";
		public static final String EVENT_CATEFILTER_KEYWORDS_EXPOSE = "14033";
		public static final String EVENT_SEARCHBAR_ALL = "14001";
		public static final String EVENT_SEARCHBAR_CANCEL = "14003";
		public static final String EVENT_SEARCHBAR_SELECT = "14002";
		public static final String EVENT_SEARCHRESULT_COUNT = "14027";
		public static final String EVENT_SEARCHRESULT_FCID = "14025";
		public static final String EVENT_SEARCHRESULT_KEYWORDS = "14026";
		public static final String EVENT_SEARCHRESULT_PRICE = "14023";
		public static final String EVENT_SEARCHRESULT_RECOMMEND = "14024";
		public static final String EVENT_SEARCHRESULT_RECOMMEND_CLICKED = "14044";
		public static final String EVENT_SEARCHRESULT_REWRITE_CLICKED = "14045";
		public static final String EVENT_SEARCHRESULT_SEARCHBAR = "14021";
		public static final String EVENT_SEARCHRESULT_SORT = "14022";
		public static final String EVENT_SEARCHRESULT_USERSEARCHBAR = "14031";
		public static final String EVENT_SEARCH_ANIMATION = "14030";
		public static final String EVENT_SEARCH_CATEFILTER = "14007";
		public static final String EVENT_SEARCH_CATEGORY_TAB = "14050";
		public static final String EVENT_SEARCH_HISTORY = "14041";
		public static final String EVENT_SEARCH_HOTGOODS = "14042";
		public static final String EVENT_SEARCH_HOTUSER = "14043";
		public static final String EVENT_SEARCH_PRICECLEAR = "91208";
		public static final String EVENT_SEARCH_PRICERANGE = "91209";
		public static final String EVENT_SEARCH_RELATIVE_BRAND = "14011";
		public static final String EVENT_SEARCH_RELATIVE_GOODS = "14014";
		public static final String EVENT_SEARCH_RELATIVE_HOTGOODS = "14016";
		public static final String EVENT_SEARCH_RELATIVE_MARKET = "14012";
		public static final String EVENT_SEARCH_RELATIVE_SALE = "14013";
		public static final String EVENT_SEARCH_RELATIVE_USER = "14015";
		public static final String EVENT_SEARCH_SHOP_ACTION = "14008";
		public static final String EVENT_SEARCH_TAB_GOODS = "14051";
		public static final String EVENT_SEARCH_TAB_SHOP = "14052";
		public static final String EVENT_SEARCH_TAB_USER = "14053";
		public static final String EVENT_SEARCH_TIPS = "14004";
		public static final String EVENT_SEARCH_USER_ACTION = "14009";

		public Searchbar() {
			// Never runs; only references BreakPreverified.
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> clazz = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}

	public static class Shop {
		public static final String EVENT_SHOPCOLLECT_BOUGHT = "04033";
		public static final String EVENT_SHOPCOLLECT_COLLECTED = "04032";
		public static final String EVENT_SHOP_ACM_APP = "8000";
		public static final String EVENT_SHOP_ACM_PC = "8001";
		public static final String EVENT_SHOP_ALL = "04011";
		public static final String EVENT_SHOP_AVATAR = "04004";
		public static final String EVENT_SHOP_AVATAR_SELF = "04018";
		public static final String EVENT_SHOP_BOUGHT_INDEX = "04023";
		public static final String EVENT_SHOP_BOUGHT_ITEM = "04024";
		public static final String EVENT_SHOP_BRAND = "04009";
		public static final String EVENT_SHOP_CART = "04026";
		public static final String EVENT_SHOP_CATEGROY = "04012";
		public static final String EVENT_SHOP_COLLECT = "04005";
		public static final String EVENT_SHOP_COLLECTED_INDEX = "04016";
		public static final String EVENT_SHOP_COLLECTED_ITEM = "04017";
		public static final String EVENT_SHOP_COLLECT_FAILURE = "04040";
		public static final String EVENT_SHOP_COLLECT_SUCESS = "04039";
		public static final String EVENT_SHOP_COUPON = "04003";
		public static final String EVENT_SHOP_FAV_TAB3 = "04034";
		public static final String EVENT_SHOP_FOLLOW = "04002";
		public static final String EVENT_SHOP_IM = "04027";
		public static final String EVENT_SHOP_INDEX = "04010";
		public static final String EVENT_SHOP_LOAD_TIME = "04013";
		public static final String EVENT_SHOP_MODIFY_AVATAR = "04021";
		public static final String EVENT_SHOP_MODIFY_BACKGROUND = "04022";
		public static final String EVENT_SHOP_MODIFY_NAME = "04020";
		public static final String EVENT_SHOP_OPENSHOP = "04019";
		public static final String EVENT_SHOP_OPEN_SHOP_AUTH = "04029";
		public static final String EVENT_SHOP_PACKAGE_SELL_GOODS = "04037";
		public static final String EVENT_SHOP_PACKAGE_SELL_MORE = "04038";
		public static final String EVENT_SHOP_PROFILE = "04001";
		public static final String EVENT_SHOP_PUBLISH_GOODS_AUTH = "04028";
		public static final String EVENT_SHOP_RANKING3_GOODS_CLICK = "04036";
		public static final String EVENT_SHOP_SEARCH = "04008";
		public static final String EVENT_SHOP_SEARCHRESULT_SORT = "04030";
		public static final String EVENT_SHOP_SEARCHWALL_SORT = "04031";
		public static final String EVENT_SHOP_SEARCH_ACM_APP = "8003";
		public static final String EVENT_SHOP_SEARCH_ACM_PC = "8004";
		public static final String EVENT_SHOP_SEARCH_ITEM = "04014";
		public static final String EVENT_SHOP_SEARCH_TOP = "04015";
		public static final String EVENT_SHOP_SELL_TAB3 = "04035";
		public static final String EVENT_SHOP_SHARE = "04007";
		public static final String EVENT_SHOP_TAB_PROMOTION = "04041";
		public static final String EVENT_SHOP_TOPBARIMAGE = "04025";
		public static final String EVENT_SHOP_UNCOLLECT = "04006";
		public static final String EVENT_SHOP_UNFOLLW = "04003";

		public Shop() {
			// Never runs; only references BreakPreverified.
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> clazz = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}

	public static class LOGIN {
		public static final String EVENT_FORCELOGIN_CLOSE = "19021";
		public static final String EVENT_FORCELOGIN_LOGIN_BTN = "19022";
		public static final String EVENT_FORCELOGIN_REGISTER_BTN = "19024";
		public static final String EVENT_LOGIN = "19015";
		public static final String EVENT_LOGIN_DO_LOGIN = "91017";
		/** 登录失败 */
		public static final String EVENT_LOGIN_FAILED = "19031";
		public static final String EVENT_LOGIN_IMG_VERIFY_ERROR = "19023";
		public static final String EVENT_LOGIN_PROFILE_COMPLETE = "19011";
		public static final String EVENT_LOGIN_PROFILE_SKIP = "19010";
		public static final String EVENT_LOGIN_REGISTER_CHECK_PHONE_BACK = "19008";
		public static final String EVENT_LOGIN_REGISTER_CHECK_PHONE_CANCEL = "19009";
		public static final String EVENT_LOGIN_REGISTER_COMPLETE = "19018";
		public static final String EVENT_LOGIN_REGISTER_GET_CAPTURE = "19006";
		public static final String EVENT_LOGIN_REGISTER_NOWREGISTER = "19007";
		public static final String EVENT_LOGIN_SUCCESS = "19016";
		public static final String EVENT_LOGIN_THIRD_BACK = "19004";
		public static final String EVENT_LOGIN_THIRD_CHECK_COMPLETE = "19003";
		public static final String EVENT_LOGIN_THIRD_CHECK_PHONE = "19002";
		public static final String EVENT_LOGIN_THIRD_GET_CAPTURE = "19001";
		public static final String EVENT_LOGIN_THIRD_SKIP = "19005";
		public static final String EVENT_LOGIN_TOKEN_EXPIRED = "19025";
		public static final String EVENT_LOGIN_TOKEN_FREQUENTLY = "19030";
		public static final String EVENT_LOGIN_TOKEN_REFRESH = "19027";
		public static final String EVENT_LOGIN_TOKEN_SUCCESS = "19026";
		public static final String EVENT_LOGIN_TO_REGISTER = "19017";
		public static final String EVENT_OAUTH_LOGIN_SUCCESS = "19028";
		public static final String EVENT_OAUTH_REGISTER_SUCCESS = "19029";
		public static final String EVENT_WORLD_LOGIN = "19019";
		public static final String EVENT_WORLD_LOGIN_SUCCESS = "19020";

		public LOGIN() {
			// Never runs; only references BreakPreverified.
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> clazz = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}

	public static class Side {
		public static final String EVENT_SETTING_CLOSE_FLOAT = "00041";
		public static final String EVENT_SETTING_CLOSE_LAYER = "00036";
		public static final String EVENT_SETTING_OPEN_FLOAT = "00039";
		public static final String EVENT_SETTING_OPEN_LAYER = "00037";
		public static final String EVENT_SIDE_BANNER = "00030";
		public static final String EVENT_SIDE_COUPON = "00034";
		public static final String EVENT_SIDE_FEEDBACK = "00023";
		public static final String EVENT_SIDE_HELPCENTER = "00022";
		public static final String EVENT_SIDE_MONEY = "00033";
		public static final String EVENT_SIDE_MY_XIAODIAN = "00035";
		public static final String EVENT_SIDE_ORDER = "00018";
		public static final String EVENT_SIDE_RESALE = "00029";
		public static final String EVENT_SIDE_SCAN = "00021";
		public static final String EVENT_SIDE_SETTING = "00024";
		public static final String EVENT_SIDE_VIP = "00020";
		public static final String EVENT_SIDE_WALLET = "00019";
		public static final String EVENT_SIDE_XIAODIAN = "00025";

		public Side() {
			// Never runs; only references BreakPreverified.
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> clazz = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}

	public static class CASHIER_DESK {
		public static final String EVENT_CASHIER_DESK_BACK = "21001";
		public static final String EVENT_CASHIER_DESK_BACK_AND_CONTINUE = "21002";
		public static final String EVENT_CASHIER_DESK_BACK_AND_GIVEUP = "21003";
		public static final String EVENT_CASHIER_DESK_MAIBEI_OPEN = "21004";
		public static final String EVENT_CASHIER_DESK_MAIBEI_OPEN_SUCCESS = "21005";

		public CASHIER_DESK() {
			// Never runs; only references BreakPreverified.
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> clazz = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}
}
