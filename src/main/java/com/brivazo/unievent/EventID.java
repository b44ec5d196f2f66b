/*
 * Defines string identifiers as constants, grouped into public static nested classes, so callers
 * refer to a value by a qualified name such as EventID.Share.SHARE_QQ instead of repeating a
 * literal. The file has no behavior and no mutable state. Every field is a public static final
 * String initialized with a literal, so each one is a compile-time constant that the Java compiler
 * copies into every class that reads it. Most values are digit strings, but a few contain the
 * letter x, which is why the type is String and not a number. The groups do not map to one numeric
 * range each, so a value's digits do not tell which class declares it.
 */
package com.brivazo.unievent;

/**
 * Acts only as a namespace for the nested groups and declares no fields or methods of its own.
 * Adding an ID means adding a constant to a nested class and picking a value that no other
 * constant in the file already uses. As far as the constants below show, no two of them currently
 * share a value, so each string maps back to exactly one name.
 */
public class EventID {


    /**
     * The single value here begins with 0x, so it is not a plain decimal string. Integer.parseInt
     * would throw NumberFormatException on it, while an equals comparison with another string
     * still works.
     */
    public static class Test {
        public static final String TEST_PLACE_ORDER_SKU_MODIFY_CLICK = "0x90001";
    }

    /**
     * The values in this group range from four to seven characters, for example 8001 and 9132001.
     * Code that stores or validates these IDs must not assume a fixed length.
     */
    public static class Statistics {
        /**
         * The value 8001 sits numerically next to HomePage's EVENT_3D_TOUCH, 8002, even though the
         * two are declared in different classes.
         */
        public static final String UNI_OPEN_SUCCESS = "8001";

        /**
         * The values 900001, 900002 and 900003 are consecutive, and APP_LAUNCH_IMAGE_CLICK
         * continues the run at 900004. No constant in the file uses 900005.
         */
        public static final String PUSH_RECEIVE = "900001";
        public static final String PUSH_OPEN = "900002";
        public static final String PUSH_OPEN_IM = "900003";

        public static final String APP_LAUNCH_IMAGE_CLICK = "900004";

        /**
         * The values 51000 and 31001 are five-digit strings that share no run with any other
         * constant in the file.
         */
        public static final String UNI_SHARE_NATIVE_H5_RECYCLE = "51000";

        public static final String UNI_EVENT_PAGE_DISPLAY_TIME = "31001";

        /**
         * 用户忠诚度
         */
        public static final String USER_LOYAL_LV = "9132001";
    }

    /**
     * Holds one value, 11001. It never matches HomePage's 1001 or NewOrder's 10010, because
     * strings are compared whole and not by prefix.
     */
    public static class BigPicture{
        public static final String BIGPICTURE_SAVED = "11001";
    }

    /**
     * This is the largest and least regular group. It holds the run 1001 to 1024, the run 10031 to
     * 10038, the six-digit values 100035 and 100036, a lone 8002 and a lone 91001, plus four
     * values that each have an x as their second character. Because of that mix, look these IDs up
     * by constant name and never by numeric range.
     */
    public static class HomePage {
        /**
         * FILTER_CLICK starts at 1002. The value 1001 belongs to CATEGORY_TAB_SELECT, declared
         * further down in this class.
         */
        public static final String FILTER_CLICK = "1002";
        public static final String BASIC_FILTER_FINISH = "1003";
        public static final String CITY_SELECT = "1004";
        public static final String SEX_SELECT = "1005";
        public static final String WORKDIRECTION_SELECT = "1006";
        public static final String HWS_SELECT = "1007";
        public static final String HOME_SHOWED_DAY = "1008";
        public static final String GUIDE_CLICK = "1009";
        public static final String FILTER_SUCCESS = "1010";
        public static final String JOURNEYCELL_CLICK = "1011";
        public static final String FRESH_CLICK = "1012";
        public static final String HOME_BANNER_CLICK = "1013";
        public static final String CATAGORY_SWITCH_CLICK = "1014";
        public static final String HOTCATEGORY_TYPE_CLICK = "1015";
        public static final String HOTCATEGORY_SORT_CLICK = "1016";
        /**
         * The _COLLECTION_SUCCESS constants are spread across 1017 to 1024, but 1019 in the middle
         * belongs to SEARCH_TAG_CLICK. The collection values are therefore not one unbroken run.
         */
        public static final String BRAND_COLLECTION_SUCCESS = "1017";
        public static final String BRAND_COLLECTION_ALL_SUCCESS = "1018";
        public static final String SEARCH_TAG_CLICK = "1019";
        public static final String TA_BRAND_COLLECTION_SUCCESS = "1020";
        public static final String WALL_BRAND_COLLECTION_SUCCESS = "1021";
        public static final String TA_MERCHANT_COLLECTION_SUCCESS = "1022";
        public static final String TA_REDS_COLLECTION_SUCCESS = "1023";
        public static final String REDS_COLLECTION_SUCCESS = "1024";

        /**
         * ON_SEARCH_CLICKED is 10031, and the UNI_ constants below continue up to 10038. NewOrder
         * uses 10001 to 10013 in the same five-digit space, so a new five-digit value must avoid
         * both runs.
         */
        public static final String ON_SEARCH_CLICKED = "10031";

        public static final String UNI_PERSON_USER_CATE = "10032";
        public static final String UNI_STAR_USER_CATE = "10033";
        public static final String UNI_EDIT_DRAFT_FLAG = "10034";
        public static final String UNI_POPULAR_LIST = "10035";
        public static final String UNI_ACTIVATE_LIST = "10036";
        public static final String UNI_RECOMMAND_LIST = "10037";
        public static final String UNI_I_WANT_ON_LIST = "10038";
        /**
         * The values 100035 and 100036 differ from 10035 and 10036 above only by an extra zero. As
         * strings they are distinct, so "100035".equals("10035") is false and each names a
         * separate event, even though the two look nearly the same on screen.
         */
        public static final String UNI_HOT_DYNAMIC_CLICK = "100035";
        public static final String UNI_ON_HOT_USER_CLICK = "100036";

        /**
         * 3D touch 事件
         */
        public static final String EVENT_3D_TOUCH = "8002";

        /**
         * Holds 1001, the lowest value in the class, even though it is declared after the 10031
         * run. Declaration order carries no meaning here, because nothing in the file sorts or
         * iterates these fields.
         */
        public static final String CATEGORY_TAB_SELECT = "1001";

        /**
         * The value 91001 is five characters long and looks a little like the 900001 run in
         * Statistics. It is still a different string, so the two never match.
         */
        public static final String UNI_EVENT_LAUNCH_STEP1 = "91001";

        /**
         * 加载链接出错
         */
        public static final String UNI_EVENT_WEB_SSL_ERROR = "1x000001";

        /**
         * 混合链接类型
         */
        public static final String UNI_EVENT_WEB_TYPE = "1x000002";

        /**
         * WEB服务器错误
         */
        public static final String UNI_EVENT_WEB_DOWN_TIME = "1x000003";

        /**
         * 加载错误页面
         */
        public static final String UNI_EVENT_WEB_LOAD_ERROR = "1x000004";
    }

    /**
     * A contiguous run from 2001 to 2003. No other constant in the file begins with 2, and 2004 is
     * unused.
     */
    public static class Discover {
        public static final String SEARCH_USER = "2001";
        public static final String SEARCH_CONTENT = "2002";
        public static final String BANNER_CLICK = "2003";
    }

    /**
     * Mixes the short run 3001 to 3007 with two seven-digit values. The value 3004 is declared in
     * TaPage, so the 300x run is split across two classes, and a new value in that run must be
     * checked against both.
     */
    public static class MyPage {
        public static final String PUBLISH_SUCCESS = "3001";
        public static final String DAREN_AUTHORIZATION_CLICK = "3002";
        public static final String CHECK_MY_PROFILE = "3003";
        public static final String MY_PUBLISH_CLICK = "3005";
        public static final String MY_FOLLOW_CLICK = "3006";
        public static final String MY_SCHEDULE_CLICK = "3007";

        /**
         * This pair matches Login's 8131021 and 8131022, Login's 8131011 and 8131012, NewOrder's
         * 8131001 and 8131002, and NewOrder's 8131041 and 8131042. In every one of these pairs,
         * the two values share their first six digits, and the value ending in 2 is the one whose
         * name ends in SUCCESS.
         */
        public static final String EVENT_POSTCENTER = "8131031";

        public static final String UNI_EVENT_POSTCENTER_SUCCESS = "8131032";

    }

    /**
     * Holds only 3004, which falls inside MyPage's 3001 to 3007 run, so the two classes share that
     * run.
     */
    public static class TaPage {
        public static final String CHECK_TA_PROFILE = "3004";
    }

    /**
     * Holds two pairs from the 81310 series. The login pair, 8131021 and 8131022, is declared
     * first even though its values are higher than the register pair's 8131011 and 8131012.
     */
    public static class Login {
        public static final String UNI_EVENT_LOGIN_DO_LOGIN = "8131021";

        public static final String EVENT_LOGIN_DO_LOGIN_SUCCESS = "8131022";

        public static final String EVENT_REGISTER = "8131011";

        public static final String EVENT_REGISTER_SUCCESS = "8131012";
    }

    /**
     * A contiguous run from 7001 to 7006. These are the only values in the file that begin with 7.
     */
    public static class Journey {
        public static final String JOURNEY_PUBLISH_SUCCESS = "7001";
        public static final String JOURNEY_DETAIL = "7002";
        public static final String PARTICIPA_JOURNEY_SUCCESS = "7003";
        public static final String PARTICIPA_GROUP_SUCCESS = "7004";
        public static final String PARTICIPA_JOURNEY_CLICK = "7005";
        public static final String PARTICIPA_JOURNEYLIST_CLICK = "7006";

    }

    /**
     * Contains the run 5001 to 5006 for the first six constants, which are declared in descending
     * order, then 5007 to 5011 for the _CLICK constants, which are declared out of order, and
     * finally 5012. Reordering the declarations changes nothing. Changing a value, however,
     * changes the string seen by every class that reads the constant once that class is
     * recompiled.
     */
    public static class Share {

        public static final String SHARE_COPY = "5006";
        public static final String SHARE_QZONE = "5005";
        public static final String SHARE_QQ = "5004";
        public static final String SHARE_WEIBO = "5003";
        public static final String SHARE_WXQUAN = "5002";
        public static final String SHARE_WXFRIEND = "5001";

        /**
         * Each _CLICK value is exactly 6 above its counterpart without _CLICK. For example,
         * SHARE_QQ is 5004 and SHARE_QQ_CLICK is 5010, and SHARE_WXFRIEND is 5001 and
         * SHARE_WXFRIEND_CLICK is 5007. SHARE_COPY, at 5006, has no _CLICK partner. No code here
         * computes one value from another, so each value must be kept correct by hand.
         */
        public static final String SHARE_QQ_CLICK = "5010";
        public static final String SHARE_QZONE_CLICK = "5011";
        public static final String SHARE_WEIBO_CLICK = "5009";
        public static final String SHARE_WXFRIEND_CLICK = "5007";
        public static final String SHARE_WXQUAN_CLICK = "5008";

        public static final String SHARE_H5 = "5012";
    }

    /**
     * Holds the values 8210011 to 8210020, which continue directly after DynamicAdd's 8210001 to
     * 8210010, even though DynamicAdd is declared later in the file.
     */
    public static class DymamicDetail{

        /**
         * 点击分享
         */
        public static final String EVENT_UNI_MYDY_SHARE_CLICK = "8210011";
        /**
         * 点击关注
         */
        public static final String EVENT_UNI_MYDY_FOLLOW_CLICK = "8210012";
        /**
         * 点击取消关注
         */
        public static final String EVENT_UNI_MYDY_UNFOLLOW_CLICK = "8210013";
        /**
         * 点击图片
         */
        public static final String EVENT_UNI_MYDY_IMGE_CLICK = "8210014";
        /**
         * 点击视频
         */
        public static final String EVENT_UNI_MYDY_VIDEO_CLICK = "8210015";
        /**
         * 点击喜欢
         */
        public static final String EVENT_UNI_MYDY_LIKE_CLICK = "8210016";
        /**
         * 点击以喜欢时
         */
        public static final String EVENT_UNI_MYDY_UNLIKE_CLICK = "8210017";
        /**
         * 点击评论框
         */
        public static final String EVENT_UNI_MYDY_COMMENT_CLICK = "8210018";
        /**
         * 删除评论
         */
        public static final String EVENT_UNI_MYDY_DELETE_COMMENT_CLICK = "8210019";
        /**
         * 举报
         */
        public static final String EVENT_UNI_MYDY_REPORT_CLICK = "8210020";

    }

    /**
     * Holds 8230017 to 8230020, one slice of the 8230001 to 8230070 values. That range is shared
     * in interleaved slices by this class, HotMine, HotOther, OrgMine, OrgOther and FriendList.
     * This slice lies between HotMine's 8230016 and OrgMine's 8230021.
     */
    public static class MyWork {
        /**
         * 我的作品-订单
         */
        public static final String EVENT_UNI_PHP_ME_MYWORK_ORDER_CLICK = "8230017";

        /**
         * 我的作品-图片
         */
        public static final String EVENT_UNI_PHP_ME_MYWORK_PICTURES_CLICK = "8230018";

        /**
         * 压缩包
         */
        public static final String EVENT_UNI_PHP_ME_MYWORK__PACKAGE_CLICK = "8230019";

        /**
         * 我的作品-档期
         */
        public static final String EVENT_UNI_PHP_ME_MYWORK_CALENDAR_CLICK = "8230020";
    }

    /**
     * The values do not form one run. They are 8230001 to 8230011, then 8230016, then 8230063 to
     * 8230070, and the last block is declared out of order, starting 8230064, 8230063, 8230065,
     * 8230067, 8230066. The gaps between these blocks belong to other classes.
     */
    public static class HotMine {
        /**
         * 达人头像和认证
         */
        public static final String EVENT_UNI_PHP_ME_HM_CER_CLICK = "8230001";

        /**
         * 达人地点
         */
        public static final String EVENT_UNI_PHP_ME_HM_AREA_CLICK = "8230002";

        /**
         * 达人好友数
         */
        public static final String EVENT_UNI_PHP_ME_HM_FRIEND_COUNT_CLICK = "8230003";

        /**
         * 达人动态编辑
         */
        public static final String EVENT_UNI_PHP_ME_HM_DYNAMIC_ADD = "8230004";

        /**
         * 进入动态
         */
        public static final String EVENT_UNI_PHP_ME_HM_DYNAMIC_AREA_CLICK = "8230005";

        /**
         * 活动邀请
         */
        public static final String EVENT_UNI_PHP_ME_HM_ACTIVITY_POST = "8230006";

        /**
         * 接到邀请
         */
        public static final String EVENT_UNI_PHP_ME_HM_ACTIVITY_AREA_CLICK = "8230007";

        /**
         * 我的作品
         */
        public static final String EVENT_UNI_PHP_ME_HM_MY_WORK_CLICK = "8230008";

        /**
         * 我的圈子
         */
        public static final String EVENT_UNI_PHP_ME_HM_MY_CIRCULAR_CLICK = "8230009";

        /**
         * 我的关注
         */
        public static final String EVENT_UNI_PHP_ME_HM_MY_FOCUS_CLICK = "8230010";

        /**
         * 我的好友
         */
        public static final String EVENT_UNI_PHP_ME_HM_MY_FRIENDS_CLICK = "8230011";

        /**
         * 设置
         */
        public static final String EVENT_UNI_PHP_ME_HM_SETTING_CLICK = "8230016";

        /**
         * 基本信息完善
         */
        public static final String EVENT_UNI_PHP_ME_HM_COMPLETE_INFO = "8230064";

        /**
         * 喜欢
         */
        public static final String EVENT_UNI_PHP_ME_HM_LIKED_CLICK = "8230063";

        /**
         * 编辑草稿
         */
        public static final String EVENT_UNI_PHP_ME_HM_EDIT_DRAFT_CLICK = "8230065";

        /**
         * The value 8230067 is declared before 8230066. The two strings differ only in their last
         * digit, so swapping them by mistake would silently exchange two events without any
         * compile error.
         */
        public static final String EVENT_UNI_PHP_ME_HM_GUIDE_CLICK = "8230067";

        public static final String EVENT_UNI_PHP_ME_HM_MY_FANS_CLICK = "8230066";

        /**
         * The values 8230068 to 8230070 are the highest in the file that begin with 8230. A new
         * value here must avoid every 8230 value used by the other groups as well as those in this
         * class.
         */
        public static final String EVENT_UNI_PHP_ME_HM_ACTIVITY_ADD= "8230068";

        public static final String EVENT_UNI_PHP_ME_HM_ALL_ACTIVITIES_CLICK= "8230069";

        public static final String EVENT_UNI_PHP_ME_HM_AVATER_CLICK= "8230070";

    }

    /**
     * Covers 8230031 to 8230047. The values 8230033 through 8230047 are declared first, and
     * 8230032 and 8230031 are declared last. OrgOther continues the numbering at 8230048.
     */
    public static class HotOther{
        /**
         * 达人我的之联系
         */
        public static final String EVENT_UNI_PHP_OTHER_HM_CONTACT = "8230033";

        /**
         * 达人我的之联系待跳转
         */
        public static final String EVENT_UNI_PHP_OTHER_HM_WAITPASS = "8230034";


        /**
         * 达人我的之发消息
         */
        public static final String EVENT_UNI_PHP_OTHER_HM_SENDMSG = "8230035";

        /**
         *  达人我的之个人资料
         */
        public static final String EVENT_UNI_PHP_OTHER_HM_PERDATA_CLICK = "8230036";

        /**
         *  达人我的之关注者
         */
        public static final String EVENT_UNI_PHP_OTHER_HM_ATTENTIONER_CLICK = "8230037";

        /**
         *  达人我的之我关注的
         */
        public static final String EVENT_UNI_PHP_OTHER_HM_ATTENTION_CLICK = "8230038";

        /**
         *  达人我的之被关注
         */
        public static final String EVENT_UNI_PHP_OTHER_HM_ATTENTIONED_CLICK = "8230039";

        /**
         *  达人我的之动态
         */
        public static final String EVENT_UNI_PHP_OTHER_HM_STATE_CLICK = "8230040";

        /**
         *  达人我的之喜欢者
         */
        public static final String EVENT_UNI_PHP_OTHER_HM_LIKESTATE = "8230041";

        /**
         *  达人我的之取消喜欢
         */
        public static final String EVENT_UNI_PHP_OTHER_HM_CANCE_LIKESTATE = "8230042";

        /**
         *  达人我的之更多（动态）
         */
        public static final String EVENT_UNI_PHP_OTHER_HM_MORESTATE_CLICK = "8230043";

        /**
         *  达人我的之参与的资料（动态）
         */
        public static final String EVENT_UNI_PHP_OTHER_HM_DATA_TEAMWORK_CLICK = "8230044";

        /**
         *  达人我的之更多（资料包）
         */
        public static final String EVENT_UNI_PHP_OTHER_HM_MOREDATA_CLICK = "8230045";

        /**
         *  达人我的之参与的活动（动态）
         */
        public static final String EVENT_UNI_PHP_OTHER_HM_EVENT_TEAMWORK_CLICK = "8230046";

        /**
         *  达人我的之参与的更多（活动）
         */
        public static final String EVENT_UNI_PHP_OTHER_HM_MOREEVENT_CLICK = "8230047";


        /**
         *  达人我的之分享
         */
        public static final String EVENT_UNI_PHP_OTHER_HM_SHARE_CLICK = "8230032";

        /**
         *  达人我的之收藏
         */
        public static final String EVENT_UNI_PHP_OTHER_HM_SCH_CLICK = "8230031";


    }

    /**
     * Holds 8230021 to 8230030, followed by 8240001 to 8240004, which are the only values in the
     * file that begin with 8240. Those four are declared in the order 8240003, 8240002, 8240004,
     * 8240001.
     */
    public static class OrgMine {
        /**
         * (商家我的)个人信息点击
         */
        public static final String EVENT_UNI_PHP_ME_BS_CER_CLICK = "8230021";

        /**
         * (商家我的)地点
         */
        public static final String EVENT_UNI_PHP_ME_BS_AREA_CLICK = "8230022";

        /**
         * (商家我的)好友数
         */
        public static final String EVENT_UNI_PHP_ME_BS_FRIEND_COUNT_CLICK = "8230023";

        /**
         * (商家我的)动态编辑
         */
        public static final String EVENT_UNI_PHP_ME_BS_DYNAMIC_ADD = "8230024";

        /**
         * (商家我的)我的圈子
         */
        public static final String EVENT_UNI_PHP_ME_BS_MY_CIRCULAR_CLICK = "8230025";

        /**
         * (商家我的)我的关注
         */
        public static final String EVENT_UNI_PHP_ME_BS_MY_FOCUS_CLICK = "8230026";

        /**
         * (商家我的)我的好友
         */
        public static final String EVENT_UNI_PHP_ME_BS_MY_FRIENDS_CLICK = "8230027";

        /**
         * (商家我的)我的作品
         */
        public static final String EVENT_UNI_PHP_ME_BS_MY_TEAMWORK_CLICK = "8230028";

        /**
         *  (商家我的)我的粉丝
         */
        public static final String EVENT_UNI_PHP_ME_BS_MY_FANS_CLICK = "8230029";

        /**
         *  (商家我的)设置
         */
        public static final String EVENT_UNI_PHP_ME_BS_MY_SETBUTON_CLICK = "8230030";

        /**
         * 基本信息完善
         */
        public static final String EVENT_UNI_PHP_ME_BS_COMPLETE_INFO = "8240003";

        /**
         * 喜欢
         */
        public static final String EVENT_UNI_PHP_ME_BS_LIKED_CLICK = "8240002";

        /**
         * 认证标签
         */
        public static final String EVENT_UNI_PHP_ME_BS_MY_VERIFY_MARK_CLICK = "8240004";

        /**
         * 导览
         */
        public static final String EVENT_UNI_PHP_ME_BS_GUIDE_CLICK = "8240001";


    }

    /**
     * Covers 8230048 to 8230062. The first four are declared descending from 8230051 to 8230048,
     * and the rest ascend from 8230052.
     */
    public static class OrgOther{

        /**
         * 商家我的之联系之发消息
         */
        public static final String EVENT_UNI_PHP_OTHER_OM_SENDMSG = "8230051";

        /**
         * 商家我的之等待跳转
         */
        public static final String EVENT_UNI_PHP_OTHER_OM_WAITPASS = "8230050";

        /**
         * 商家我的之联系
         */
        public static final String EVENT_UNI_PHP_OTHER_OM_CONTACT = "8230049";

        /**
         * 商家我的之分享
         */
        public static final String EVENT_UNI_PHP_OTHER_OM_SHAREBUTTON_CLICK = "8230048";

        /**
         * 商家我的之头像点击
         */
        public static final String EVENT_UNI_PHP_OTHER_OM_PERDATA_CLICK = "8230052";

        /**
         * 商家我的之关注者
         */
        public static final String EVENT_UNI_PHP_OTHER_OM_ATTENTIONER_CLICK = "8230053";

        /**
         * 商家我的之我关注的
         */
        public static final String EVENT_UNI_PHP_OTHER_OM_ATTENTION_CLICK = "8230054";

        /**
         * 商家我的之关注我的者
         */
        public static final String EVENT_UNI_PHP_OTHER_OM_ATTENTIONED_CLICK = "8230055";

        /**
         * 商家我的之通告
         */
        public static final String EVENT_UNI_PHP_OTHER_OM_NOTIFICATION_CLICK = "8230056";

        /**
         * 商家我的之更多通告
         */
        public static final String EVENT_UNI_PHP_OTHER_OM_MORE_NOTIFICATION_CLICK = "8230057";

        /**
         * 商家我的之瀑布流
         */
        public static final String EVENT_UNI_PHP_OTHER_OM_ITS_EXPOSURE_CLICK = "8230058";

        /**
         * 商家我的之瀑布流的点击(该专辑信息的达人)
         */
        public static final String EVENT_UNI_PHP_OTHER_OM_ITS_CLICKS = "8230059";

        /**
         * 商家我的之瀑布流的更多
         */
        public static final String EVENT_UNI_PHP_OTHER_OM_ITS_PER_MORE = "8230060";

        /**
         * 商家我的之喜欢展现
         */
        public static final String EVENT_UNI_PHP_OTHER_OM_LIKE_EXPOSURE = "8230061";

        /**
         * 商家我的之喜欢的点击
         */
        public static final String EVENT_UNI_PHP_OTHER_OM_LIKE_OM_CLICK = "8230062";



    }

    /**
     * A contiguous run from 8220001 to 8220006, the only values beginning with 8220. Numerically
     * it falls between the 8210 values of DynamicAdd and DymamicDetail and the 8230 values of the
     * profile groups.
     */
    public static class MessageModule{
        /**
         * 关闭agent
         */
        public static final String UNI_MSGLIST_CLOSE_AGENT = "8220001";

        /**
         * 点击agent
         */
        public static final String UNI_MSGLIST_AGENT_CLICK = "8220002";

        /**
         * 进入通知中心
         */
        public static final String UNI_MSGLIST_NOTICE_CLICK = "8220003";

        /**
         * 点击好友请求
         */
        public static final String UNI_MSGLIST_FRIEND_REQUEST_CLICK = "8220004";

        /**
         * 点击订单秘书
         */
        public static final String UNI_MSGLIST_ORDER_SECRETARY_CLICK = "8220005";

        /**
         * 进入会话
         */
        public static final String UNI_MSGLIST_SESSION_CLICK = "8220006";
    }

    /**
     * 达人动态新建
     */
    public static class DynamicAdd{

        /**
         * 达人动态新建之输入框
         */
        public static final String EVENT_UNI_DYEDIT_INPUT_TEXT = "8210001";

        /**
         * 达人动态新建之添加多媒体
         */
        public static final String EVENT_UNI_DYEDIT_ADD_MULTIMEDIA = "8210002";

        /**
         * 达人动态新建之添加关联作品按钮
         */
        public static final String EVENT_UNI_DYEDIT_CLICK_RELATED_WORKS = "8210003";

        /**
         * 达人动态新建之关联作品删除
         */
        public static final String EVENT_UNI_DYEDIT_CLICK_DELETE_WORKS = "8210004";

        /**
         * 达人动态新建之关联作品点击页面
         */
        public static final String EVENT_UNI_DYEDIT_CLICK_WORKS = "8210005";

        /**
         * 达人动态新建之关联作品新建作品点击
         */
        public static final String EVENT_UNI_RELATED_WORKS_ADD_WROK = "8210006";

        /**
         * 达人动态新建之关联作品选择作品点击
         */
        public static final String EVENT_UNI_RELATED_WORKS_CHOICE_WORK = "8210007";

        /**
         * 达人动态新建之发布成功
         */
        public static final String EVENT_UNI_DYEDIT_PUBLISH_SUCCESS = "8210008";

        /**
         * 达人动态新建之发布点击
         */
        public static final String EVENT_UNI_DYEDIT_PUBLISH_CLICK = "8210009";

        /**
         * 达人动态新建之删除多媒体
         */
        public static final String EVENT_UNI_MYDY_DELETE_CLICK = "8210010";
    }

    /**
     * Holds 4001 to 4003, the only values in the file that begin with 4.
     */
    public static class Booking {
        public static final String BOOKING_CLICK = "4001";
        public static final String BOOKING_SUCCESS = "4002";

        /**
         * 有约红人
         */
        public static final String APPOINTED_INVITE = "4003";
    }

    /**
     * Holds 8230013 to 8230015, which lie between HotMine's 8230011 and its 8230016.
     */
    public static class FriendList {
        /**
         * 好友列表之管理
         */
        public static final String EVENT_UNI_PHP_ME_USER_LIST_MANAGER_CLICK = "8230013";

        /**
         * 好友列表之删除
         */
        public static final String EVENT_UNI_PHP_ME_USER_LIST_REFUSE_CLICK = "8230014";

        /**
         * 好友列表之删除确认
         */
        public static final String EVENT_UNI_PHP_ME_USER_LIST_REFUSE_SURE_CLICK = "8230015";
    }

    /**
     *下单
     */
    public static class NewOrder{

        /**
         * 新版下单之提价
         */
        public static final String NEW_ORDER_MODIFY_PRICE = "10001";

        /**
         * 新版下单之取消
         */
        public static final String NEW_ORDER_CANCEL= "10002";

        /**
         * 新版下单之要求
         */
        public static final String NEW_ORDER_EVALUATE = "10003";

        /**
         * 新版下单之要求成功跳转
         */
        public static final String NEW_ORDER_EVALUATE_SUCCESS= "10004";

        /**
         * 新版下单之订单详情下单
         */
        public static final String NEW_ORDER_DETAIL_ORDERBOOK= "10005";

        /**
         * 新版下单之个人面板下单
         */
        public static final String NEW_ORDER_TA_PROFILE_ORDERBOOK= "10006";

        /**
         * 新版下单之个人面板提价下单
         */
        public static final String NEW_ORDER_TA_PROFILE_PRICE_ORDERBOOK= "10007";

        /**
         * 新版下单之提价下单
         */
        public static final String NEW_ORDER_PRICE_ORDERBOOK= "10008";

        /**
         * 新版下单之下单
         */
        public static final String NEW_ORDER_GO_ORDER= "10009";

        /**
         * 新版下单之优惠券应用
         */
        public static final String NEW_ORDER_COUPON_USE = "10010";

        /**
         * 新版下单之优惠券指引
         */
        public static final String NEW_ORDER_COUPON_GUIDE = "10011";

        /**
         * 新版下单之添加SKU
         */
        public static final String NEW_ORDER_ADD_SKU = "10012";

        /**
         * 新版下单之删除SKU
         */
        public static final String NEW_ORDER_DELETE_SKU = "10013";


        /**
         * 下单收银台之订单信息
         */

        public static final String UNI_EVENT_ORDER_BILLING = "8131001";

        /**
         * 下单收银台之提交下单
         */
        public static final String UNI_EVENT_ORDER_BILLING_SUCCESS = "8131002";

        /**
         * 支付页面
         */

        public static final String EVENT_PAY_PAYMENT = "8131041";
        /**
         * 支付成功
         */
        public static final String EVENT_PAY_PAYMENT_SUCCESS = "8131042";

    }

    /**
     * Uses the four-digit runs 6001 to 6012 and 6017 to 6021, while AGREE_CIRCULAR is the
     * seven-digit 6132001. Anything that stores or checks these IDs must accept both lengths
     * within one group.
     */
    public static class Cooperation{

        /**
         * 点击合作banner
         */
        public static final String COOPERATION_BANNER_CLICK = "6001";

        /**
         * 点击合作摄影棚
         */
        public static final String PHOTOGRPH_CLICK = "6002";

        /**
         * 点击合作推广
         */
        public static final String POPULARIZE_CLICK = "6003";

        /**
         * 点击要闻资讯
         */
        public static final String ACTIVITY_CLICK = "6004";

        /**
         * 点击要闻资讯-参加
         */
        public static final String CIRCULAR_DETAIL_CLICK = "6005";

        /**
         * 点击合作通告-参与
         */
        public static final String PARTICIPATE_CLICK = "6006";

        /**
         * 点击发布通告
         */
        public static final String PUBLISH_CIRCULAR_CLICK = "6007";

        /**
         * 点击列表发布通告
         */
        public static final String PUBLISH_CIRCULAR_IN_LIST_CLICK = "6008";

        /**
         * 商家点击发布通告
         */
        public static final String PUBLISH_CIRCULAR_IN_MERCHANT_CLICK = "6009";

        /**
         * 商家点击参与通告
         */
        public static final String PARTICIPAT_IN_MERCHANT_CLICK = "6010";

        /**
         * 点击合作搜索内容tab
         */
        public static final String SEARCH_CONTENT_TAB_CLICK = "6011";

        /**
         * 搜索关键词
         */
        public static final String SEARCH_HOTKEYWORD = "6012";

        /**
         * 同意分账
         */
        public static final String AGREE_CIRCULAR = "6132001";

        /**
         * 一拍即合提交
         */
        public static final String EVENT_SUBMIT_ANNUNCIATE = "6017";

        /**
         * 选择风格和品牌相关
         */
        public static final String UNI_PHOTO_CIRCULAR = "6018";

        /**
         * 全部品牌活动
         */
        public static final String UNI_ALL_BRAND = "6019";

        /**
         * 用户发布活动统计
         */
        public static final String UNI_ACT_CIRCULAR = "6020";

        /**
         * 宣传卖点点击量
         */
        public static final String UNI_SPREAD_CIRCULAR = "6021";

    }

}
