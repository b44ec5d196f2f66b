/*
 * Static entry points for cooperation data. They list subjects, circulars and cases, load a
 * circular's detail, submit and enrol in circulars, and fetch applicant, popularity, record,
 * filter and background data. Each method assembles a String map of parameters and hands it to
 * BaseApi get or post with the response class to parse; the UICallback receives the result. Each
 * method returns the int that BaseApi returns, except two that return -1 without sending anything
 * when circularId is empty. Optional values such as mbook and userId are added only when they hold
 * text. The public KEY_ strings and maps are parameter names and label-to-code lookups for
 * callers.
 */
package com.brivazo.uni.api;

import android.text.TextUtils;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.fulltank.CacheCallback;
import com.brivazo.uni.data.cooperation.ApplyHeadData;
import com.brivazo.uni.data.cooperation.CircularDetailData;
import com.brivazo.uni.data.cooperation.CircularListData;
import com.brivazo.uni.data.cooperation.CooperationIndexListData;
import com.brivazo.uni.data.cooperation.CooperationThemeData;
import com.brivazo.uni.data.cooperation.HotListData;
import com.brivazo.uni.data.cooperation.RecordData;
import com.brivazo.uni.data.discover.SubjectListData;
import com.brivazo.uni.util.StringUtil;
import com.brivazo.uni.util.UniConst;

import java.util.HashMap;
import java.util.Map;

public class CooperationApi {

    private static final String API_URL_GET_INDEX_LIST =
            UniConst.API_BASE + "/app/cooperation/v1/subject/index";
    private static final String API_URL_GET_CIRCULAR_LIST =
            UniConst.API_BASE + "/app/cooperation/v3/subject/circulars";
    private static final String API_URL_GET_CASE_LIST =
            UniConst.API_BASE + "/app/cooperation/v1/subject/case";
    private static final String API_URL_GET_CIRCULAR_DEATIL =
            UniConst.API_BASE + "/app/cooperation/v5/subject/circulardetail";
    private static final String API_URL_GET_PUBLISH =
            UniConst.API_BASE + "/app/cooperation/v3/circular/submit";
    /**
     * Serves getCooperationCircular and sits under the user path rather than the cooperation path.
     */
    private static final String API_URL_GET_CIRCULAR =
            UniConst.API_BASE + "/app/user/v3/user/circulars";
    private static final String API_URL_ENROLL_CIRCULAR =
            UniConst.API_BASE + "/app/cooperation/v2/circular/enroll";
    private static final String API_URL_GET_MOREL_AVATARS_CIRCULAR =
            UniConst.API_BASE + "/app/cooperation/v2/subject/getmoreavatars";
    private static final String API_URL_GET_CIRCULAR_BG =
            UniConst.API_BASE + "/app/cooperation/v1/circular/background";
    private static final String API_URL_GET_HOTLIST =
            UniConst.API_BASE + "/app/cooperation/v1/circular/hotlist";
    private static final String API_URL_GET_RECORD =
            UniConst.API_BASE + "/app/cooperation/v1/circular/record";
    private static final String API_URL_GET_PUBLISH_REDS =
            UniConst.API_BASE + "/app/cooperation/v1/circular/publishfliterreds";

    public static final int COOPERATION_PHOTOGRPH  = 1;
    public static final int COOPERATION_POPULARIZE = 2;
    public static final int COOPERATION_ACTIVITY   = 3;

    //专辑
    public static final String KEY_COOPERATION_TYPE = "circularType";
    public static final String KEY_BG_ID            = "bgId";
    public static final String KEY_DEADLINE         = "deadlineTime";
    public static final String KEY_IS_MAIL          = "isMail";
    public static final String KEY_PRIVATE_REMARK   = "other";

    //品牌专辑
    public static final String KEY_BRAND_NAME  = "brandName";
    public static final String KEY_TOTAL_GOOD  = "totalGoods";
    public static final String KEY_BUDGET_LOW  = "singleBudgetLow";
    public static final String KEY_BUDGET_HIGH = "singleBudgetHigh";
    public static final String KEY_CLOTH_STYLE = "clothStyle";

    public static final String KEY_ADDRESS_CONSIGNEE  = "addressConsignee";
    public static final String KEY_ADDRESS_CONTACT    = "addressContact";
    public static final String KEY_ADDRESS_PROVINCE_CODE      = "addressProvinceCode";
    public static final String KEY_ADDRESS_CITY_CODE          = "addressCityCode";
    public static final String KEY_ADDRESS_DISTRICT_CODE      = "addressDistrictCode";
    public static final String KEY_ADDRESS_DETAIL     = "addressDetail";

    // 拍摄请求
    public static final String KEY_PHOTO_STYLE  = "photoStyle";
    public static final String KEY_SHOOT_TYPE   = "shootType";
    public static final String KEY_SHOOT_CITY   = "shootCity";
    public static final String KEY_DARENIDENTITIES = "darenTypes";

    // 活动
    public static final String KEY_ACT_TYPE       = "actType";
    public static final String KEY_ACT_TIME_START = "actTimeStart";
    public static final String KEY_ACT_TIME_END   = "actTimeEnd";
    public static final String KEY_ACT_PLACE      = "actPlace";
    public static final String KEY_ACT_PROVINCE    = "actProvinceCode";
    public static final String KEY_ACT_CITY        = "actCityCode";
    public static final String KEY_ACT_DISTRICT    = "actDistrictCode";
    public static final String KEY_ACT_ADDR_DETAIL = "actAddrDetail";

    public static final String KEY_ACT_TIME = "actTime";

    //推广
    public static final String KEY_FANS_NUMBER  = "fansNumber";
    public static final String KEY_PICTURES     = "pictures";
    public static final String KEY_PUBLIC_DESC  = "partyDesc";
    public static final String KEY_PUBLIC_REMARK= "publicRemark";
    public static final String KEY_BRAND_TYPE   = "brandType";
    public static final String KEY_SHOP_NAME    = "shopName";
    public static final String KEY_SHOP_LINK    = "shopLink";

    public static final String KEY_CONTACTS = "contacts";
    public static final String KEY_PHONE    = "phone";
    public static final String KEY_BRAND_INFO = "brandInfo";
    public static final String KEY_SPREAD_TYPE = "spreadType";

    // 公用
    public static final String KEY_SEX          = "sex";
    public static final String KEY_MEMBERS      = "cPeople";
    public static final String KEY_TOPIC        = "topic";
    public static final String KEY_CAR_FARE_TYPE = "carFareType";
    public static final String KEY_ISCAREFEE_FREE = "isCarFareFree";
    public static final String KEY_SHOOT_PROVINCE_CODE = "shootProvinceCode";
    public static final String KEY_SHOOT_CITY_CODE = "shootCityCode";
    public static final String KEY_SHOOT_DISTRICT_CODE = "shootDistrictCode";
    public static final String KEY_SHOOT_TIME = "shootTime";

    /**
     * Maps three display labels to the int codes 1, 2 and 3. It is built with the double-brace
     * idiom, which fills an anonymous HashMap subclass in its instance initializer.
     */
    public static final HashMap<String, Integer> CAR_FEE_MAP_FOR_SHOOT = new HashMap<String, Integer>(){
        {
            put("寄拍", 1);
            put("跟拍/不报销车费", 2);
            put("跟拍/报销车费", 3);
        }
    };

    /**
     * Unlike the shoot map, the values here are the strings "0" and "1", ready to put straight
     * into a String parameter map.
     */
    public static final HashMap<String, String> CAR_FEE_MAP_FOR_ACT = new HashMap<String, String>(){
        {
            put("否", "0");
            put("是", "1");
        }
    };

    /**
     * The codes run 3, 2, 1 in insertion order, but HashMap iteration does not follow insertion,
     * so a list of labels read from this map comes out in hash order.
     */
    public static final HashMap<String, Integer> GENDER_MAP = new HashMap<String, Integer>(){
        {
            put("不限", 3);
            put("男", 2);
            put("女", 1);
        }
    };


    /**
     * 调用合作专辑列表页接口
     */
    public static int getCooperationIndexList(UICallback<CooperationIndexListData> callback,
            CacheCallback<CooperationIndexListData> cacheCallback) {
        // Sends no parameters and uses the BaseApi.get overload with a CacheCallback, which no
        // other call here uses.
        return BaseApi.getInstance().get(API_URL_GET_INDEX_LIST, null, CooperationIndexListData.class,
                true, callback, cacheCallback);
    }

    /**
     * 调用合作专辑合作模块分模块接口
     */
    public static int getCooperationCircularList(
            String mBook, String circularType, final UICallback<CircularListData> callback) {
        Map<String, String> params = new HashMap<>();
        // An empty or null mBook is left out, so the request then carries no mbook parameter.
        if (mBook != null && mBook.length() > 0) {
            params.put("mbook", mBook);
        }
        // circularType is put unconditionally, even when null.
        params.put("circularType", circularType);
        return BaseApi.getInstance().get(API_URL_GET_CIRCULAR_LIST, params, CircularListData.class,
                true, callback);
    }

    /**
     * 调用合作专辑案例模块分模块接口
     */
    public static int getCooperationCaseList(
            String mBook, String circularType, final UICallback<SubjectListData> callback) {
        // Uses the same parameter rules as getCooperationCircularList; only the endpoint and the
        // SubjectListData response differ.
        Map<String, String> params = new HashMap<>();
        if (mBook != null && mBook.length() > 0) {
            params.put("mbook", mBook);
        }
        params.put("circularType", circularType);
        return BaseApi.getInstance().get(API_URL_GET_CASE_LIST, params, SubjectListData.class, true,
                callback);
    }

    /**
     * 合作专辑模块详情接口
     */
    public static int getCooperationCircularDetail(
            String circularId, final UICallback<CircularDetailData> callback) {
        Map<String, String> params = new HashMap<>();
        // With a null circularId the map stays empty and the request goes out without a
        // circularId.
        if (circularId != null) {
            params.put("circularId", StringUtil.getNonNullString(circularId));
        }
        return BaseApi.getInstance().get(API_URL_GET_CIRCULAR_DEATIL, params,
                CircularDetailData.class, true, callback);
    }

    /**
     * 获取合作单模块列表数据接口
     */
    public static int getCooperationCircular(
            String circularStatus, String mBook, final UICallback<CircularListData> callback) {
        // Delegates with a null userId, which the four-argument overload leaves out.
        return getCooperationCircular(null, circularStatus, mBook, callback);
    }

    /**
     * 获取合作单模块列表数据接口
     * @param userId 用户id
     * @param circularStatus 状态
     * @param mBook 传过来的值
     * @param callback 回调
     */
    public static int getCooperationCircular(
            String userId, String circularStatus, String mBook,
            final UICallback<CircularListData> callback) {
        Map<String, String> params = new HashMap<>();
        // TextUtils.isEmpty covers both null and "", so userId and mBook are each sent only when
        // they hold text.
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        // circularStatus is always present, passed through StringUtil.getNonNullString first.
        params.put("circularStatus", StringUtil.getNonNullString(circularStatus));
        if (!TextUtils.isEmpty(mBook)) {
            params.put("mbook", mBook);
        }
        return BaseApi.getInstance().get(API_URL_GET_CIRCULAR, params, CircularListData.class, true,
                callback);
    }

    /**
     * 提交合作单接口
     */
    public static int submitCooperationCircular(
            Map<String, String> params, final UICallback<MGBaseData> callback) {
        // The caller's map is posted as is; no key is added or checked here.
        return BaseApi.getInstance().post(API_URL_GET_PUBLISH, params, MGBaseData.class, true,
                callback);
    }

    /**
     * 合作单报名接口
     * @param circularId 合作ID
     * @param callback 回调
     */
    public static int enrollCircular(String circularId, final UICallback<MGBaseData> callback) {
        // Returns -1 and sends nothing, so the callback is never invoked, when circularId is null
        // or empty.
        if (TextUtils.isEmpty(circularId)) {
            return -1;
        }

        Map<String, String> params = new HashMap<>();
        params.put("circularId", circularId);
        // Enrolment goes by POST, while the list and detail reads above use GET.
        return BaseApi.getInstance()
                .post(API_URL_ENROLL_CIRCULAR, params, MGBaseData.class, true, callback);
    }

    /**
     * 报名详情页获取更多报名人列表接口
     * @param mbook mbook的值
     * @param circularId 合作单id
     * @param type 类型
     * @param callback 回调
     */
    public static int getMoreApplyList(
            String mbook, String circularId, String type, final UICallback<ApplyHeadData> callback) {
        // Uses the same guard as enrollCircular. After it, type is put unconditionally and mbook
        // only when it holds text.
        if (TextUtils.isEmpty(circularId)) {
            return -1;
        }
        Map<String, String> params = new HashMap<>();
        params.put("circularId", circularId);
        params.put("type", type);
        if (!TextUtils.isEmpty(mbook)) {
            params.put("mbook", mbook);
        }

        return BaseApi.getInstance().post(API_URL_GET_MOREL_AVATARS_CIRCULAR, params,
                ApplyHeadData.class, true, callback);
    }

    /**
     * 合作单详情页获取人气榜列表，或者报名人列表
     */
    public static int getHotList(String circularId, String mbookStr, String type, final UICallback<HotListData> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("circularId", circularId);
        // The type argument travels under the parameter name "condition".
        params.put("condition", type);
        if (!TextUtils.isEmpty(mbookStr)) {
            params.put("mbook", mbookStr);
        }
        // This call, getRecord and getPublishReds pass false as the flag before the callback,
        // where the other calls here pass true.
        return BaseApi.getInstance().post(API_URL_GET_HOTLIST, params, HotListData.class, false,
                callback);
    }

    /**
     * 报名详情页获取搜索或选择记录
     */
    public static int getRecord(String type, boolean isSearch,
            final UICallback<RecordData> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uniqueId", type);
        // isSearch true sends selectStatus "1" and false sends "0", while type goes under
        // "uniqueId".
        params.put("selectStatus", isSearch ? "1" : "0");
        return BaseApi.getInstance()
                .post(API_URL_GET_RECORD, params, RecordData.class, false, callback);
    }

    public static int getPublishReds(
            String circularId, String uniqueId, final UICallback<MGBaseData> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("circularId", circularId);
        // The single uniqueId argument is sent under the plural name "uniqueIds".
        params.put("uniqueIds", uniqueId);
        return BaseApi.getInstance().post(API_URL_GET_PUBLISH_REDS, params, MGBaseData.class,
                false, callback);
    }

    public static int getBgList(UICallback<CooperationThemeData> callback){
        // Like the index list, this request sends no parameters.
        return BaseApi.getInstance().get(API_URL_GET_CIRCULAR_BG, null, CooperationThemeData.class, true, callback);
    }
}
