package com.brivazo.mgjevent;

import com.brivazo.hotpatch.BreakPreverified;

/**
 * Including the recorded pages ID and paths in app
 */
public class AppPageID {
    public static final String MGJ_MEDIA_LIST = "mgj://mglive/multimediaAggregationView";
    public static final String MGJ_MGDIFY_PASSWORD = "mgj://modifypassword";
    public static final String MGJ_DISCOVERY = "mgj://discovery";
    public static final String MGJ_MGENTERTAINMENT = "mgj://mgentertainment";
    public static final String MGJ_REFRESH_SIGN = "mgj://refreshsign";
    public static final String MGJ_CHECK_VERIFY = "mgj://checkverify";
    public static final String MGJ_CHANGE_MOBILE = "mgj://changemogbile";
    public static final String MGJ_PAGE_PICKER_VIDEO = "mgj://pickervideo";
    public static final String MGJ_PAGE_TRIM_VIDEO = "mgj://trimvideo";
    public static final String MGJ_PAGE_SCORE = "mgj://score";
    public static final String MGJ_PAGE_SHOWORDER = "mgj://showorder";
    public static final String MGJ_SHOP_ALL_CATEGORY = "mgj://shopallcategory";
    public static final String MGJ_LIFESTYLE_DETAIL = "mgj://lifestyledetail";
    public static final String MGJ_COLLOCATION_GROUP = "mgj://collocationgroup";
    public static final String MGJ_QUALITY_CATEGORY = "mgj://qualitycategory";
    public static final String MGJ_STREET_SHOT = "mgj://streetShot";
    public static final String MGJ_TL_STAR_SHOP = "mgj://starShop";
    public static final String MGJ_HOT_RANK = "mgj://hotRank";
    /**
     * This entry, the next one and MGJ_MEDIA_LIST share the host mglive and differ only in their
     * path segment, so a check on the host alone would match all three.
     */
    public static final String MGJ_MGLIVE_PLAYBACK = "mgj://mglive/playback";
    public static final String MGJ_MGLIVE_STREAM_VIEWER = "mgj://mglive/streamviewer";
    public static final String MGJ_LOGIN = "mgj://login";
    public static final String MGJ_SG_FACE = "mgj://sgface";
    public static final String MGJ_SG_INDEX = "mgj://shoppingguide";
    public static final String MGJ_FOOTPRINT = "mgj://footprint";
    public static final String MGJ_MY_PROFILE = "mgj://myprofile";
    public static final String MGJ_BUYEREXP_SUBPAGE = "mgj://buyerexpList";
    public static final String MGJ_RELATED_VIDEOS = "mgj://relatedVideo";
    public static final String MGJ_OUTFIT_SUBPAGE = "mgj://outfit";
    public static final String MGJ_INDEX = "mgj://index";
    public static final String MGJ_MARKET = "mgj://market";
    public static final String MGJ_DETAIL = "mgj://detail";
    public static final String MGJ_INDEX_CHANNEL_DETAIL = "mgj://indexChannelDetail";
    public static final String MGJ_TL_BUYER_SHOW_INDEX = "mgj://buyershowindex";
    public static final String MGJ_TL_BUYER_SHOW_LIST = "mgj://buyershowlist";
    public static final String MGJ_TL_BUYER_SHOW_DETAIL = "mgj://buyershowdetail";
    public static final String MGJ_NEW_SET_PWD = "mgj://newsetpwd";
    public static final String MGJ_OFFICIAL_TOPIC = "mgj://officialTopic";
    public static final String MGJ_STAR_SHOP_LIST = "mgj://starShopList";
    public static final String MGJ_SOCIAL_BIND = "mgj://socialbind";
    public static final String MGJ_WEIBO_BIND = "mgj://weibobind";
    public static final String MGJ_QQ_BIND = "mgj://qqbind";
    public static final String MGJ_WECHAT_BIND = "mgj://wechatbind";
    public static final String MGJ_THIRD_BIND = "mgj://thirdbind";
    public static final String MGJ_WORLD_LOGIN = "mgj://worldlogin";
    public static final String MGJ_LOGOUT = "mgj://logout";
    public static final String MGJ_REGISTER = "mgj://register";
    public static final String MGJ_WALL_CHANNEL = "mgj://wallchannel";
    public static final String MGJ_PERFECT_PERSON_INFO = "mgj://perfectpersoninfo";
    public static final String MGJ_SEARCH_ENTRANCE = "mgj://searchentrance";
    public static final String MGJ_BETTER = "mgj://better";
    public static final String MGJ_TOPIC = "mgj://topic";
    public static final String MGJ_QUALITY = "mgj://quality";

    /**
     * Instances hold no state, since every field is static; creating one only runs the guarded
     * block below.
     */
    public AppPageID() {
        // Boolean.FALSE unboxes to false, so this branch never runs and clazz is never read; its
        // only effect is that the constructor's code refers to BreakPreverified.
        if (Boolean.FALSE) {
            Class clazz = BreakPreverified.class;
        }
    }
}
