/*
 * Holds only String constants, sorted into public static nested classes by feature area, with no
 * methods and no mutable state. Each value is a nine-character digit string with leading zeros.
 * Callers read a value as AppEventID.Group.FIELD, so nothing has to be created or called first.
 * Each field is static final and set from a literal, so javac copies its value into every class
 * that reads it, and a changed value reaches those classes only once they are recompiled.
 * Numbering does not follow the grouping: one group can hold several bands, and one band can be
 * split across groups.
 */
package com.brivazo.mgjevent;

/**
 * Has no fields of its own; only the nested classes carry values. Java checks only that field
 * names are unique within each class, not that values differ, so a new ID has to be checked by
 * hand against every group.
 */
public class  AppEventID {
    /**
     * Every nested class is static, so its fields are read through the class name with no
     * AppEventID instance. Its two values, 000000048 and 000000089, are not neighbours, and the
     * gap between them is filled by IDs declared in other groups.
     */
    public static class CommonUI{
        /**
         * Kept as a String rather than a number so the leading zeros survive:
         * Integer.parseInt("000000048") yields 48, which no longer matches the stored text. String
         * literals are interned, so two constants with the same text would be one object under
         * both == and equals.
         */
        public static final String MGJ_NAVIGATION_PUSH_NIL = "000000048";
        // 指纹获取确认弹框点击事件
        public static final String MGJ_FINGERPRINT_NETWORK = "000000089";
    }

    /**
     * Camera, edit and publish-page IDs form one consecutive run, and the two video IDs at the
     * end, 000000109 and 000000110, fall outside it. Position in this class therefore says nothing
     * about the value.
     */
    public static class Publish{
        /**
         * Starts the run: each constant after it, up to MGJ_EVENT_PUBLISH_SHARE, is one higher
         * than the one before, ending at 000000078.
         */
        public static final String   MGJ_EVENT_PUBLISH_HOMEPAGE_CAMERA ="000000049";
        /**
         * The extra spaces around the type and before the = sign do nothing; the value is only the
         * quoted text, here 000000050.
         */
        public static final String   MGJ_EVENT_PUBLISH_ENTER_CHOOSE    ="000000050";
        //选择发布图片比例：   数值   0:    1:1;       1:    3:4;       2:    9:16
        public static final String   MGJ_EVENT_PUBLISH_CAMERA_SCALE_CHOOSE ="000000051";
        //后置摄像头  0:后置   1:前置
        public static final String   MGJ_EVENT_PUBLISH_CAMERA_TYPE     ="000000052";
        //滤镜，数值：0：无滤镜     1：白      2：冷    3：暖    4：粉
        public static final String   MGJ_EVENT_PUBLISH_CAMERA_FILTER_TYPE ="000000053";
        //贴纸   数值 0:无贴    1:贴纸1      2:贴纸2
        public static final String   MGJ_EVENT_PUBLISH_CAMERA_STICKER_TYPE   ="000000054";
        //拍照
        public static final String   MGJ_EVENT_PUBLISH_CAMERA_TAKE_PHOTO      ="000000055";
        //切换相册
        public static final String   MGJ_EVENT_PUBLISH_CAMERA_SWITCH_ALBUM ="000000056";
        //相机页选择照片
        public static final String   MGJ_EVENT_PUBLISH_CAMERA_CHOOSE_PHOTO ="000000057";
        //相册页选择一个本地图片
        public static final String   MGJ_EVENT_PUBLISH_CAMERA_SET_NETWORK  ="000000058";
        //编辑页，点击裁剪按钮
        public static final String   MGJ_EVENT_PUBLISH_EDIT_PHOTO_TAILOR ="000000059";
        //编辑页，点击编辑商品按钮
        public static final String   MGJ_EVENT_PUBLISH_EDIT_PHOTO_ADD_OR_DEL ="000000060";
        //编辑页，商品页点击方案分类
        public static final String   MGJ_EVENT_PUBLISH_EDIT_PHOTO_FIRST_CATEGORY ="000000061";
        //编辑页，二级分类
        public static final String   MGJ_EVENT_PUBLISH_EDIT_PHOTO_SECOND_CATEGORY ="000000062";
        //编辑页，点击贴纸选择
        public static final String   MGJ_EVENT_PUBLISH_EDIT_PHOTO_STICKER_SELECT ="000000063";
        //编辑页，点击保存按钮
        public static final String   MGJ_EVENT_PUBLISH_EDIT_PHOTO_SAVE         ="000000064";
        //编辑页，点击添加标签
        public static final String   MGJ_EVENT_PUBLISH_EDIT_PHOTO_ADD_TAG ="000000065";
        //编辑页，在编辑商品页点击商品来源按钮
        public static final String   MGJ_EVENT_PUBLISH_EDIT_PHOTO_GOODS_SOURCE_TAB ="000000066";
        //编辑页，点击图中标签
        public static final String   MGJ_EVENT_PUBLISH_EDIT_PHOTO_CLICK_TAG ="000000067";
        //编辑页，在编辑页，点击编辑商品图中标签
        public static final String   MGJ_EVENT_PUBLISH_EDIT_PHOTO_EDIT_TAG ="000000068";
        //编辑页，在编辑商品页，点击添加商品描述
        public static final String   MGJ_EVENT_PUBLISH_EDIT_PHOTO_ADD_GOODS_DESCRIPTION ="000000069";
        //编辑页，在编辑商品页点击选择品牌按钮
        public static final String   MGJ_EVENT_PUBLISH_EDIT_PHOTO_CHOOSE_BRAND ="000000070";
        //编辑页，点击添加商品图片
        public static final String   MGJ_EVENT_PUBLISH_EDIT_PHOTO_ADD_GOODS_PICTURE ="000000071";
        //编辑页， 点击取消按钮
        public static final String   MGJ_EVENT_PUBLISH_EDIT_PHOTO_EDIT_TAG_CANCEL ="000000072";
        //发布触发，设置宝贝位置
        public static final String   MGJ_EVENT_PUBLISH_SET_GPS         ="000000073";
        //发布触发，点击话题按钮
        public static final String   MGJ_EVENT_PUBLISH_CHANNEL_SELECT  ="000000074";
        //发布页，切换大图缩略图
        public static final String   MGJ_EVENT_PUBLISH_SWITCH_BIG_PHOTO ="000000075";
        //发布页     删除图片
        public static final String   MGJ_EVENT_PUBLISH_DEL_PICTURE  ="000000076";
        //发布页      点击tag标签
        public static final String   MGJ_EVENT_PUBLISH_DEL_TAG         ="000000077";
        //发布结果页 点击完成按钮
        public static final String   MGJ_EVENT_PUBLISH_SHARE           ="000000078";
        // 视频选择 视频数量
        public static final String   MGJ_EVENT_VIDEO_PICKER_VIDEO_COUNT ="000000109";
        // 视频裁剪
        public static final String   MGJ_EVENT_VIDEO_TRIM_VIDEO        ="000000110";
    }

    /**
     * Holds two bands. The share, unlock and stay-time IDs use 000052093, 000052094, 000052096 and
     * 000052100, while the tab, exposure, share and topic IDs use 000000041 to 000000047. The two
     * are interleaved in declaration order.
     */
    public static class Community{
        //短视频 分享
        public static final String MGJ_EVENT_COMMUNITY_CHANNEL_SHARE_SELECTED = "000052093";
        //短视频 分享取消
        public static final String MGJ_EVENT_COMMUNITY_CHANNEL_SHARE_CANCLE = "000052094";

        /**
         * Begins the consecutive 000000041 to 000000047 stretch. It is broken in the source by the
         * unlock ID, and 000000045 resumes right after it.
         */
        public static final String MGJ_COMMUNITY_HOME_TAB_CLICK = "000000041";
        public static final String MGJ_COMMUNITY_HOME_MOREBUTTON_CLICK = "000000042";
        public static final String MGJ_COMMUNITY_CHANNELCATEGORY_EXPOSURE = "000000043";
        public static final String MGJ_COMMUNITY_CONTENT_EXPOSURE = "000000044";
        //短视频 解锁框
        public static final String MGJ_EVENT_COMMUNITY_CHANNEL_LIVE_UNLOCK = "000052096";
        /**
         * Continues the lower band at 000000045, directly after 000000044 above, even though the
         * unlock constant between them belongs to the 0000520xx band.
         */
        public static final String MGJ_EVENT_COMMUNITY_SHARE = "000000045";
        public static final String MGJ_EVENT_COMMUNITY_TOPIC_REPORT_CLICK = "000000046";
        public static final String MGJ_EVENT_COMMUNITY_TOPIC_SHIELD_CLICK = "000000047";
        //社区 停留时间
        public static final String MGJ_EVENT_COMMUNITY_STAY_TIME = "000052100";
    }

    /**
     * Player IDs cover 000000037 to 000000040 but are declared as 40, 39, 37, 38. Declaration
     * order has no effect, because each field is read by name.
     */
    public static class PlayerSDK{
        public static final String MGJ_MGPlayerFailed  ="000000040";
        public static final String MGJ_MGPlayerPlayOver="000000039";
        public static final String MGJ_MGPlayerPlay  ="000000037";
        public static final String MGJ_MGPlayerStop  ="000000038";

        /**
         * Upload start and success take 000000199 and 000000200. The failure constant with the
         * same VideoUploader prefix, 000000201, is declared in the active group, so code reporting
         * all three outcomes reads from two classes.
         */
        public static final String MGJ_VideoUploader_Start = "000000199";


        public static final String MGJ_VideoUploader_Success = "000000200";
    }

    /**
     * A group with one constant is still reached through its class name, as
     * AppEventID.PerformanceEstimator.MGJ_PERFORMANCE_ESTIMATE.
     */
    public static class PerformanceEstimator{
        public static final String MGJ_PERFORMANCE_ESTIMATE      = "000000080";
    }

    public static class Share{
        public static final String MGJ_share_page = "000000108";
    }

    /**
     * Takes 000000079, one below the 000000080 declared in PerformanceEstimator just above.
     */
    public static class FashionDetail{
        // 详情页 猜你喜欢曝光
        public static final String MGJ_EVENT_FASHION_DETAIL_GUESSLIKE_EXPOSE = "000000079";
    }


    /**
     * Like, follow, comment and collect use 000000023, 000000025, 000000030 and 000000031. The
     * gaps 24, 26, 27, 28 and 29 are filled by FashionTimeline, TagAggregationPage and
     * FashionHome, which shows that all groups draw from one shared number space.
     */
    public static class FashionCommon{
        public static final String MGJ_EVENT_FASHION_COMMON_LIKE = "000000023";
        public static final String MGJ_EVENT_FASHION_COMMON_FOLLOW = "000000025";
        public static final String MGJ_EVENT_FASHION_COMMON_COMMENT = "000000030";
        public static final String MGJ_EVENT_FASHION_COMMON_COLLECT = "000000031";
        //遛遛曝光事件
        public static final String MGJ_MGJ_EVENT_FASHION_COMMON_BUYER_SHOW_EXPOSED = "000000081";

        /**
         * The doubled MGJ_ prefix is part of the identifier only; the value is the plain text
         * 000000086, declared after 000000081 with the numbers in between used by other groups.
         */
        public static final String MGJ_MGJ_EVENT_FASHION_COMMON_POST_COMMENT = "000000086";
    }

    /**
     * Holds 000000024, 000000087 and 000000088, plus a separate consecutive run at 000000190 to
     * 000000192. The lower-case field names in that run do not affect the values.
     */
    public static class FashionTimeline{
        public static final String MGJ_EVENT_FASHION_TIMELINE_FEEDS_EXPOSE = "000000024";

        //遛遛 个性化推荐曝光
        public static final String MGJ_EVENT_FASHION_TIMELINE_RECOMMEND_EXPOSE = "000000087";

        //遛遛 个性化推荐 关注
        public static final String MGJ_EVENT_FASHION_TIMELINE_RECOMMEND_FOLLOW = "000000088";

        // 直播完成视频关视频不成功监控事件
        public static final String MGJ_lifestyle_stopplay = "000000190";
        // 直播完成视频全屏播放指标
        public static final String MGJ_lifestyle_fullscreen = "000000191";
        //  直播完成视频关闭/返回播放指标
        public static final String MGJ_lifestyle_closefullscreen = "000000192";
    }

    /**
     * Declared out of numeric order: 000000032, then 000000096 and 000000097, then 000000029,
     * 000000027, 000000028, 000000033 and 000000034. The skipped 000000030 and 000000031 are used
     * by FashionCommon.
     */
    public static class FashionHome{
        public static final String MGJ_EVENT_FASHION_HOME_TAB = "000000032";
        public static final String MGJ_EVENT_FASHION_RANK_SCRENNSHOT = "000000096";
        public static final String MGJ_EVENT_FASHION_RANK_SHARE_SCRENNSHOT = "000000097";

        /**
         * Sits at 000000029, filling the gap between the hot-rank IDs 000000028 and
         * FashionCommon's 000000030.
         */
        public static final String MGJ_EVENT_TIMELINE_BANNER_EXPOSURE = "000000029";

        //热门排行榜
        public static final String MGJ_EVENT_FASHION_HOT_RANK_TAB = "000000027";

        //热门排行榜 Tab 达人曝光
        public static final String MGJ_EVENT_FASHION_HOT_RANK_DAREN_EXPOSE = "000000028";

        // 遛遛首页  搜索点击
        public static final String MGJ_EVENT_FASHION_HOME_BAR = "000000033";

        // 遛遛首页   扫一扫 点击
        public static final String MGJ_EVENT_FASHION_HOME_SCAN = "000000034";




    }

    /**
     * One constant at 000000026, between FashionTimeline's 000000024 and FashionCommon's 000000025
     * on one side and FashionHome's 000000027 on the other.
     */
    public static class TagAggregationPage{
        /**
         * 标签聚合页-推荐更多标签曝光
         */
        public static final String  MGJ_EVENT_TAG_AGGREGATION_PAGE_RECOMMEND_TAG_EXPOSE = "000000026";

    }

    /**
     * Its two values, 000000035 and 000000036, continue directly from FashionHome's 000000034.
     */
    public static class FashionProfile{
        /**
         * 遛遛个人页 TAB 点击
         */
        public static final String MGJ_EVENT_FASHION_PROFILE_TAB = "000000035";
        /**
         * 遛遛个人页 遛遛曝光
         */
        public static final String MGJ_EVENT_FASHIO_PROFILE_WORKS_EXPOSE = "000000036";
    }

    /**
     * The largest group, drawing on several bands: 000000006 to 000000015, 000000091 to 000000099,
     * 000000130 to 000000159, 000000174, 000900001 to 000900003 and 000001004. Numbers inside
     * those ranges, such as 000000096, can belong to other classes.
     */
    public static class LIVE{
        /**
         * Holds 000000007. The next constants use 000000008, 000000009 and then 000000006, so the
         * declared order does not follow the numbers.
         */
        public static final String   MGJ_EVENT_LIVE_ASSETS_IN = "000000007";
        //catch返回
        public static final String   MGJ_EVENT_LIVE_SHARE_IN = "000000008";
        //catch我要开播
        public static final String   MGJ_EVENT_LIVE_SHARE_OPENLIVE = "000000009";
        // catch返回点击我要开播
        public static final String   MGJ_MGJ_EVENT_LIVE_MEMEDOU_MONEY = "000000006";
        //播放页关闭
        public static final String   MGJ_EVENT_LIVE_SHARE_CLOSE = "000000013";
        //播放页购买按钮
        public static final String   MGJ_EVENT_LIVE_SHARE_GOODS = "000000012";
        // 我要开播页换银行卡
        public static final String   MGJ_EVENT_LIVE_BANK_CHANGE = "000000014";
        //接我要开播协议确定
        public static final String   MGJ_EVENT_LIVE_CONTRACT_SURE = "000000015";

        //直播列表HomeView点击
        public static final String MGJ_LIVE_SIWTCH_TAG = "000000094";
        //直播列表立即进入
        public static final String MGJ_EVENT_LIVE_CUBE_ENTER_ROOM = "000000099";
        //直播列表提醒我
        public static final String MGJ_EVENT_LIVE_CUBE_SET_REMIND = "000000098";
        //切换标签点击
        public static final String MGJ_LIVE_VIDEO_SIWTCH_TAG = "000000174";
        //返回HomeView点击
        public static final String MGJ_LIVE_HOME_BACK_ROOM = "000000095";

        /**
         * The three small-window IDs are consecutive, 000000091 to 000000093, and sit just below
         * the list IDs 000000094 and 000000095 declared above.
         */
        public static final String MGJ_SMALL_WINDOW_OPS = "000000091";
        public static final String MGJ_SMALL_WINDOW_LOCATION = "000000092";
        public static final String MGJ_SMALL_WINDOW_CLOSE = "000000093";
        /**
         * Begins a consecutive run, 000000151 to 000000155, that ends with MGJ_LIVE_SEND_COMMENT.
         */
        public static final String MGJ_LIVE_SWICTH_ORIENTATION = "000000151";
        public static final String MGJ_LIVE_WATCH_TIME = "000000152";
        public static final String MGJ_LIVE_PRAISE_BATTER_FIVE = "000000153";
        public static final String MGJ_LIVE_FOLLOW = "000000154";
        public static final String MGJ_LIVE_SEND_COMMENT = "000000155";

        /**
         * The three lottery IDs, 000000130 to 000000132, lead into the settings and playback
         * constants below without a gap.
         */
        public static final String MGJ_MGJLIVE_LOTTERY_SHOW = "000000130";
        public static final String MGJ_MGJLIVE_LOTTERY_CLICK = "000000131";
        public static final String MGJ_MGJLIVE_LOTTERY_CLOSE = "000000132";


        /**
         * Continues from lottery close at 000000132 with no gap: settings is 000000133, and each
         * playback constant after it is one higher, through 000000144.
         */
        public static final String MGJ_MGJLIVE_SETTING_CLICK = "000000133";
        public static final String MGJ_MGJLIVE_PLAYBACK_ENTERROOM = "000000134";
        public static final String MGJ_MGJLIVE_PLAYBACK_ENTERROOM_SUCCESS = "000000135";
        public static final String MGJ_MGJLIVE_PLAYBACK_ENTERROOM_FAIL = "000000136";
        public static final String MGJ_MGJLIVE_PLAYBACK_PLAY_CLICK = "000000137";
        public static final String MGJ_MGJLIVE_PLAYBACK_SLIDER_SEEK = "000000138";
        public static final String MGJ_MGJLIVE_PLAYBACK_PLAY_LOADING = "000000139";
        public static final String MGJ_MGJLIVE_PLAYBACK_PLAY_FAIL = "000000140";
        public static final String MGJ_MGJLIVE_PLAYBACK_PLAY_RETRY = "000000141";
        public static final String MGJ_MGJLIVE_PLAYBACK_PUBLISH = "000000142";
        public static final String MGJ_MGJLIVE_PLAYBACK_DELETE = "000000143";
        public static final String MGJ_MGJLIVE_PLAYBACK_PARISE_CONTINUE = "000000144";

        // 直播相关状态上报
        public static final String MGJ_LIVE_DISPALYVIEW_TIMEOUT = "000900001";
        /**
         * Stop and quit errors follow the display-view timeout as 000900002 and 000900003, a band
         * used only by these three constants in this class.
         */
        public static final String MGJ_LIVE_STOP_ERROR = "000900002";
        public static final String MGJ_LIVE_QUIT_ERROR = "000900003";

        //  直播秒播db缓存时间
        public static final String MGJ_live_item_expose = "000000159";
        //  直播秒播点开直播间点击跳转购物车
        public static final String MGJ_live_click_shopcart = "000000158";
        //   直播推流分辨率
        public static final String MGJ_live_rtmp_resolution = "000001004";
    }

    /**
     * Holds the single value 000000005, which falls inside the range covered by LIVE's lowest IDs.
     */
    public static class GoodsSimilar{
        //相似商品 按钮  曝光
        public static final String MGJ_EVENT_SIMILAR_BUTTON_EXPOSE = "000000005";
    }

    /**
     * Mixes 000000003 and 000000004 with 000000156 and 000000666. The last of these has a repeated
     * digit pattern, like 000666666 in Search, but the two are distinct strings.
     */
    public static class CateWaterfall{
        //三列瀑布流 banner 曝光
        public static final String MGJ_EVENT_CATEWALLFALL_EXPOSE   = "000000003";
        //三列瀑布流 banner 点击
        public static final String MGJ_EVENT_CATEWALLFALL_CLICK    = "000000004";
        //cate页筛选点击
        public static final String MGJ_CateWaterfall_filter        = "000000156";
        //Cate页三列瀑布流上报
        public static final String MGJ_THREE_COLUMN_WALL        = "000000666";
    }

    /**
     * Uses 000000002, directly between SearchBarNG's 000000001 and CateWaterfall's 000000003.
     */
    public static class PropertyFilterBar{
        //品类筛选点击
        public static final String MGJ_EVENT_PROPERTY_ITEM_CLICK   = "000000002";
    }


    /**
     * Holds 000000001, the smallest value here, and 000000017.
     */
    public static class SearchBarNG{
        //search页搜索排序
        public static final String MGJ_EVENT_SEARCH_SORT           = "000000001";
        //接力链概要首页/搜索结果页分类筛选点击
        public static final String MGJ_EVENT_COMPLEX_FILTER_CLICK  = "000000017";
    }

    /**
     * The lower-case class name is only an identifier; its two values, 000000121 and 000000125,
     * sit in a range shared with Search, FOOTPRINT and EB.
     */
    public static class better{
        //好货搜索结果页
        public static final String MGJ_EVENT_BETTER_SEARCH_CLICK   = "000000121";
        //好货播放视频
        public static final String MGJ_EVENT_BETTER_VIDEO_ON       = "000000125";

    }

    /**
     * The first seven constants are consecutive, 000000100 to 000000106. The group then adds
     * 000100002, which lies inside EB's 0001000xx band, and the upload failure ID 000000201, which
     * belongs with PlayerSDK's upload run.
     */
    public static class active{
        //领取优惠券
        public static final String MGJ_active_game        = "000000100";
        //关注提醒
        public static final String  MGJ_remind_open       = "000000101";
        // 收藏
        public static final String  MGJ_collect           = "000000102";
        // 关注
        public static final String MGJ_follow_on          = "000000103";
        // 点击tab/页码
        public static final String MGJ_click_tab          = "000000104";
        // 点赞
        public static final String MGJ_like               = "000000105";
        // 视频播放
        public static final String MGJ_video_on           = "000000106";
        //  领取红包 活动
        public static final String MGJ_COUPON_REDPACKETS = "000100002";
        // 短视频 发布上传失败上报
        public static final String MGJ_VideoUploader_Failure = "000000201";
    }

    /**
     * Holds 000000011 and a consecutive run 000000179 to 000000181 for the upload step and the two
     * counts noted below.
     */
    public static class problem{
        public static final String MGJ_problem_web = "000000011";
        //第二步，上传图片
        public static final String MGJ_IMAGE_UPLOAD = "000000179";
        ///上传时pv次数
        public static final String MGJ_UPLOAD_PV = "000000180";
        //显示出上传时pv次数
        public static final String MGJ_IMAGE_UPLOAD_PV = "000000181";
    }

    /**
     * Two unrelated numbers, 000000010 and 000000107, each adjacent to a constant in another
     * group: LIVE's 000000009 and active's 000000106.
     */
    public static class modou{
        public static final String MGJ_modou_share = "000000010";
        public static final String MGJ_modou_clickTab = "000000107";
    }

    /**
     * Uses its own 000333xxx band, and the values run consecutively in declaration order from
     * 000333001 to 000333018.
     */
    public static class MGJIM
    {
     // 开始聊天page
        public static final String MGJ_start_chat_from_my_attention = "000333001";
        public static final String MGJ_start_chat_from_address      = "000333002";
        public static final String MGJ_start_chat_from_sina         = "000333003";
        public static final String MGJ_start_chat_from_my_customer  = "000333004";
        public static final String MGJ_start_chat_from_search       = "000333005";
        // 点击用户头像
        public static final String MGJ_click_user_avatar            = "000333006";
        //IM数据库修复中
        public static final String MGJ_IM_DBDamage = "000333007";

        /**
         * The shop extension constants continue the band at 000333008 and climb by one per line to
         * 000333018.
         */
        public static final String MGJ_IM_SHOP_EXTEND_VIEW_COUPON       = "000333008";
        public static final String MGJ_IM_SHOP_EXTEND_VIEW_NEW          = "000333009";
        public static final String MGJ_IM_SHOP_EXTEND_VIEW_ORDER        = "000333010";
        public static final String MGJ_IM_SHOP_EXTEND_COUPON_GET        = "000333011";
        public static final String MGJ_IM_SHOP_EXTEND_COUPON_NO_INFO    = "000333012";
        public static final String MGJ_IM_SHOP_EXTEND_NEW_CLICK         = "000333013";
        public static final String MGJ_IM_SHOP_EXTEND_NEW_MORE          = "000333014";
        public static final String MGJ_IM_SHOP_EXTEND_NEW_NO_INFO       = "000333015";
        public static final String MGJ_IM_SHOP_EXTEND_ORDER_CLICK       = "000333016";
        public static final String MGJ_IM_SHOP_EXTEND_ORDER_MORE        = "000333017";
        public static final String MGJ_IM_SHOP_EXTEND_ORDER_NO_INFO     = "000333018";
    }

    /**
     * Uses the neighbouring 000332xxx band, consecutive from 000332001 to 000332009, so it stays
     * separate from MGJIM's 000333xxx values.
     */
    public static class MGJWindows
    {
        public static final String MGJ_oneIM_login_with_huaduo        = "000332001";
        public static final String MGJ_biz_button             = "000332002";
        public static final String MGJ_main_page_login_errCode     = "000332003";
        public static final String MGJ_main_page_login_cost_time   ="000332004";
        public static final String MGJ_window_ready_cost_time_after_im= "000332005";
        public static final String MGJ_display_unread_conversation_cost_time = "000332006";
        public static final String MGJ_display_right_part_cost_time = "000332007";
        public static final String MGJ_http_query_result ="000332008";
        public static final String MGJ_sort_type_cost_time = "000332009";
    }

    public static class Welcome{
        public static final String   MGJ_welcome_dismiss    = "000000112";
    }

    /**
     * One constant at 000000120, which follows Search's 000000117 to 000000119 even though it is
     * declared in its own class.
     */
    public static class SearchTips
    {
        public static final String MGJ_EVENT_SEARTHTIPS_EXPOSE	= "000000120";
    }

    /**
     * The first three IDs are consecutive, 000000117 to 000000119, and the tab characters before
     * the = signs do not matter. MGJ_CLICK_SEARCH_TIPS breaks the pattern with 000666666.
     */
    public static class Search{
        public static final String MGJ_EVENT_SEARCHBTN_CHANGE_CLICK	= "000000117";
        public static final String MGJ_EVENT_HOTWORDS_EXPOSE		= "000000118";
        public static final String MGJ_EVENT_SEARTH_CLEAR			= "000000119";
        public static final String MGJ_CLICK_SEARCH_TIPS			= "000666666";

    }

    /**
     * Holds 000000123 and 000000124, two consecutive values between better's 000000121 and
     * 000000125.
     */
    public static class FOOTPRINT{
        public static final String MGJ_FOOTPRINT_EMPTY_CLICK = "000000123";
        public static final String MGJ_FOOTPRINT_SLIDE_DELETE = "000000124";
    }

    /**
     * Holds a consecutive run, 000000168 to 000000171, plus 000010004. Although the fail and
     * failed names differ by one word, they map to different strings.
     */
    public static class Channel{
        public static final String   MGJ_CHANNEL_HOTFIX             = "000000168";
        public static final String   MGJ_CHANNEL_FROM_FILE          = "000000169";
        public static final String   MGJ_CHANNEL_FROM_SP            = "000000170";
        public static final String   MGJ_CHANNEL_FAIL               = "000000171";

        //  渠道参数的上报
        public static final String MGJ_CHANNEL_FAILED = "000010004";

    }

    /**
     * Uses 000000193, 000000195, 000000196 and 000000198. The 000000197 between them is declared
     * in EB as MGJ_CRIBBER_EXCEPTION.
     */
    public static class SoLoad{
        public static final String MGJ_LOAD_FILE_TOTAl = "000000193";
        public static final String MGJ_LOAD_UNZIP_TOTAL         = "000000195";
        public static final String MGJ_LOAD_UNZIP_FAIL          = "000000196";
        public static final String MGJ_LOAD_FILE_FAIL               = "000000198";

    }


    /**
     * Holds 000000129, directly after EB's cart constants at 000000126 to 000000128.
     */
    public static class dexInstallTest{
        public static final String MGJ_DEXINSTALLTEST = "000000129";
    }

    /**
     * Spans 000000111 to 000000197 and 000100000 to 000100005. Inside that second range, 000100002
     * is not declared here but in active.
     */
    public static class EB{
        /**
         * The order constants are consecutive, 000000182 to 000000188, in declaration order.
         */
        public static final String   MGJ_ORDER_CLICK_WULIU          = "000000182";
        public static final String   MGJ_ORDER_CLICk_ORDER          = "000000183";
        public static final String   MGJ_ORDER_EDITWULIU            = "000000184";
        public static final String   MGJ_ORDER_EDITSHOPDISCOUNT     = "000000185";
        public static final String   MGJ_ORDER_CLICKBAIFUMEI        = "000000186";
        public static final String   MGJ_ORDER_CLCIKMODOU           = "000000187";
        public static final String   MGJ_ORDER_CLICKPINGTAIDISCOUNT = "000000188";
        /**
         * Consecutive at 000000176 to 000000178, just before the upload-related IDs in problem,
         * which start at 000000179.
         */
        public static final String MGJ_LEGO_SEND_EVENT_FIND_ACTION_NULL = "000000176";
        public static final String MGJ_LEGO_SEND_EVENT_HIT_ACTION_FAILED = "000000177";
        public static final String MGJ_LEGO_SEND_EVENT_RESPOND_ACTION_FAILED = "000000178";

        // 收藏店铺
        public static final String   MGJ_FAVORITE_SHOP_COLLECT          = "000100000";
        // 取消收藏店铺
        public static final String   MGJ_FAVORITE_SHOP_UNCOLLECT          = "000100001";
        //拼团详情页 打点映射异常数的bug
        public static final String MGJ_DETAIL_EVENT_EXCEPTION = "000100003";
        // 优惠券 桥接,跳转优惠券链接
        public static final String MGJ_COUPON_PATH = "000100004";
        /**
         * Pairs with MGJ_COUPON_PATH through consecutive values, 000100004 and 000100005, both
         * covered by the comment above it.
         */
        public static final String MGJ_COUPON_PARAMS = "000100005";


        public static final String   MGJ_shouchang_click_tab          = "000000172";

        //lego的crash异常上报
        public static final String MGJ_LEGO_XCORE_EXCEPTION="000000189";

        // 组件化 组件渲染统计 时间从fragment初始化到展示组件总时间
        public static final String MGJ_COMPONENT_FRAMEWORK_PERFORMANCE_TRACKER = "000000111";

        // 组件化 组件参数异常
        public static final String MGJ_COMPONENTIZATION_EXCEPTION = "000010005";
        //二方库全局事件
        public static final String MGJ_CRIBBER_EXCEPTION = "000000197";
        //服务端下发的模板下载状态
        public static final String MGJ_COMPONENT_TEMPLATE_DOWNLOAD= "000000164";
        //模板渲染情况
        public static final String MGJ_COMPONENT_TEMPLATE_RENDER = "000000165";

        /**
         * The three cart IDs are declared in descending order, 000000128, 000000127, 000000126.
         * Each is read by name, so the order has no effect.
         */
        public static final String MGJ_cart_collect_batch = "000000128";
        public static final String MGJ_cart_item_extra = "000000127";
        public static final String MGJ_cart_banner_expose = "000000126";
        public static final String MGJ_shop_click_sort = "000000162";
        public static final String MGJ_detail_hongrenshow = "000000160";
        public static final String MGJ_detail_quality_expose = "000000161";
    }



    /**
     * Holds 000000021 and 000000022 next to 000000166, 000000167 and 000000175. The
     * channel-comment constant here is separate from the Channel class, whose own run ends at
     * 000000171.
     */
    public static class HotfixTest {

        public static final String MGJ_HOTFIX_TEST_NOT_OPEN = "000000021";
        public static final String MGJ_HOTFIX_TEST_EXCEPTION = "000000022";
        public static final String MGJ_hotfix_did_test = "000000167";
        public static final String MGJ_CHANNEL_COMMENT = "000000166";
        public static final String MGJ_TLDeatil_Cast_Expection = "000000175";
    }

    /**
     * Uses 000200001, a band no other class here shares.
     */
    public static class HangTest {
        // 对重现的卡顿问题进行捕获
        public static final String MGJ_HangTest = "000200001";

    }

    /**
     * The three star-shop IDs are consecutive, 000000083 to 000000085, and continue past
     * FashionCommon's 000000081.
     */
    public static class StarShop {
        //明星店页面曝光
        public static final String MGJ_START_SHOP_SHOP_EXPLORE = "000000083";

        //明星店收藏
        public static final String MGJ_STAR_SHOP_SHOP_COLLECT = "000000084";

        //明星店Tab 点击  可以统计Tab各种属性的点击
        public static final String MGJ_STAR_SHOP_SHOP_TAB_CLICK = "000000085";
    }


    /**
     * Holds 000000090 and 000000163, the second of which sits between EB's 000000162 and
     * 000000164.
     */
    public static class MgCrashHandler{
        //Finalize重修超时，将回收掉
        public static final String MGJ_Finalize_Timeout = "000000090";

        public static final String MGJ_DISK_OVER_SIZE  = "000000163";

    }


    /**
     * Uses 000233333, a band with a repeated-digit pattern like those in Search and
     * antirepeatcrash, though its value differs from both.
     */
    public static class WallComponent{
        //wallitem数据初始化这个部分如果超过上限，将不再初始化
        public static final String MGJ_waterfall_preload = "000233333";
    }

    /**
     * The first fifteen constants run consecutively from 000004001 to 000004015. The last three
     * use 000000401, 000000413 and 000000414, so 000004001 and 000000401 differ only in where the
     * 4 sits and remain distinct strings.
     */
    public static class Shop {
        //店铺share
        public static final String MGJ_SHOP_SHARE            = "000004001";
        // 店铺底部半透明面板
        public static final String MGJ_SHOP_MODULE           = "000004002";
        //店铺底部丝滑促销
        public static final String MGJ_PROMOTION_MODULE      = "000004003";
        //店铺底部半透明面板促销优惠券点击
        public static final String MGJ_SHOP_PROMOTION_COUPON_CLICK = "000004004";
        //店铺收藏
        public static final String MGJ_SHOP_COLLECT = "000004005";
        //店铺底部丝滑促销 宝贝点击
        public static final String MGJ_SHOP_PROMOTION_GOODS_CLICK = "000004006";
        //店铺底部半透明面板更多点击
        public static final String MGJ_SHOP_MORE = "000004007";
        //店铺底部半透明面板热销单品点击
        public static final String MGJ_SHOP_PROMOTION_HOT_GOODS_CLICK = "000004008";
        //店铺底部丝滑促销 促销tab点击
        public static final String MGJ_SHOP_PROMOTION_TAB_SHOW = "000004009";
        //店铺底部半透明 GoBtn点击
        public static final String MGJ_SHOP_PROMOTION_GO_BTN_CLICK = "000004010";
        //店铺底部选项卡"店铺信息"点击
        public static final String MGJ_SHOP_BOTTOM_BAR_SHOP_INFO = "000004011";
        // 底部 分类
        public static final String MGJ_SHOP_BOTTOM_BAR_SHOP_CATEGORY = "000004012";
        //底部自定义按钮点击
        public static final String MGJ_SHOP_USERDEFINED_CLICK = "000004013";
        //tab点击与浏览数
        public static final String MGJ_SHOP_TAB = "000004014";
        //tab中商品点击数与浏览数
        public static final String MGJ_SHOP_GOODS = "000004015";
        // 店铺优惠券
        public static final String MGJ_SHOP_COUPON = "000000401";
        // 底部 联系客服
        public static final String MGJ_SHOP_BOTTOM_BAR_CONTACT_SERVICE = "000000413";
        // 分类 IM列表
        public static final String MGJ_SHOP_CATEGORY_IM_LIST = "000000414";
    }

    /**
     * Holds 000000149 and 000000150, next to LIVE's 000000151, plus 000001003, which falls inside
     * the 0000010xx values split among cronet, this class and LIVE.
     */
    public static class ShoppingGuide{
        public static final String   MGJ_SG_LIVING_MODULE_EXPOSURE         ="000000149";
        public static final String   MGJ_SG_MODULE_MORE_BUTTON_EXPOSURE        ="000000150";

        //生活圈大图悬浮banner视频播放错误
        public static final String   MGJ_SG_BIG_FLOAT_BANNER_VIDEO_ERROR       ="000001003";

    }
    /**
     * Uses 000000157, between LIVE's 000000155 and 000000158.
     */
    public static class Pay{
        public static final String   MGJ_download_click ="000000157";
    }

    public static class antirepeatcrash{
        public static final String MGJ_intercept_repeat_crash = "000555555";
    }

    /**
     * The first four IDs are consecutive, 000010000 to 000010003. Channel's 000010004 and EB's
     * 000010005 continue that band, and the disk-log ID uses 000002048.
     */
    public static class UserInfoCollect{
        //用户信息收集权限被拒绝
        public static final String MGJ_UserInfo_Collect_Denied = "000010000";
        //用户位置信息获取错误
        public static final String MGJ_UserInfo_Collect_Location_Failed = "000010001";
        //用户位置信息判断为错误
        public static final String MGJ_UserInfo_Collect_Location_Wrong = "000010002";
        //反向地址服务访问异常
        public static final String MGJ_UserInfo_Collect_Reverse_Failed = "000010003";

        //日志文件丢失，写入到硬盘的备份事件
        public static final String MGJ_DISK_LOG  = "000002048";
    }

    /**
     * Uses 000001000 to 000001002. The same 0000010xx band continues in ShoppingGuide at 000001003
     * and in LIVE at 000001004.
     */
    public static class cronet {
        // Cronet 切换事件
        public static final String MGJ_CRONET_SWITCH = "000001000";
        // Cronet 创建
        public static final String MGJ_CRONET_CREATE = "000001001";
        // Cronet  so库
        public static final String MGJ_CRONET_RUNTIME_LIB_READY = "000001002";


    }

    public static class SetReminder {
        public static final String MGJ_set_reminder = "000000018";
    }

    /**
     * Holds 000094003 and 000091025, two values in bands no other group here uses.
     */
    public static class Mgimage{
        public static final String MGJ_LARGEURL = "000094003";
        public static final String MGJ_CRONETDOWNLOADER_FAIL = "000091025";
    }

    /**
     * Holds 000000215, beyond the 000000201 upload failure ID declared in active.
     */
    public static class crashRelated{
        public static final String MGJ_UNSEND_CRASH_INFO = "000000215";
    }
}
