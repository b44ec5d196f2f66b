/*
 * Builds and sends the HTTP requests for the cooperation feature: circular lists and details,
 * enrolment, publishing, applicant avatars, hot lists, records, backgrounds, cases and brand
 * walls. Each static method fills a String-to-String parameter map, adds optional keys such as
 * mbook only when a value is present, and hands the URL, map, response class and callback to a
 * network singleton, returning its int result. Four methods go through BaseApi with a UICallback
 * plus a CacheCallback, and the rest go through UniApi with an IUniRequestCallback. No state is
 * kept between calls apart from the static constants and label maps.
 */
package com.brivazo.uni.biz.api;

import android.text.TextUtils;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.fulltank.CacheCallback;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.data.cooperation.ApplyHeadData;
import com.brivazo.uni.biz.data.cooperation.CircularDetailData;
import com.brivazo.uni.biz.data.cooperation.CircularListData;
import com.brivazo.uni.biz.data.cooperation.CircularTypeListResultData;
import com.brivazo.uni.biz.data.cooperation.CooperationCaseData;
import com.brivazo.uni.biz.data.cooperation.CooperationIndexListData;
import com.brivazo.uni.biz.data.cooperation.CooperationThemeData;
import com.brivazo.uni.biz.data.cooperation.HotListData;
import com.brivazo.uni.biz.data.cooperation.RecordData;
import com.brivazo.uni.biz.data.cooperation.brand.BrandCollectData;
import com.brivazo.uni.biz.data.cooperation.brand.BrandWallData;
import com.brivazo.uni.biz.util.UniConst;

import java.util.HashMap;
import java.util.Map;

public class CooperationApi {

    /**
     * Three int codes, 1 to 3. No request method in this class reads them, so their meaning is
     * fixed by whatever code compares against them.
     */
    public static final int COOPERATION_PHOTOGRAPH = 1;
    public static final int COOPERATION_POPULARIZE = 2;
    public static final int COOPERATION_ACTIVITY = 3;

    /**
     * Server field names kept as constants. The methods here don't read them and write their own
     * literal keys. Several names differ from their wire values, for example KEY_MEMBERS sends
     * cPeople and KEY_PRIVATE_REMARK sends other, so match server fields by value, not by name.
     */
    public static final String KEY_TOPIC = "topic";
    public static final String KEY_PUBLIC_DESC = "partyDesc";
    public static final String KEY_COOPERATION_TYPE = "circularType";
    public static final String KEY_CONTACTS = "contacts";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_BUDGET_LOW = "singleBudgetLow";
    public static final String KEY_BUDGET_HIGH = "singleBudgetHigh";
    public static final String KEY_CAR_FARE_TYPE = "carFareType";
    public static final String KEY_MEMBERS = "cPeople";
    public static final String KEY_PRIVATE_REMARK = "other";
    public static final String KEY_PICTURES = "pictures";
    public static final String KEY_DEADLINE = "deadlineTime";
    public static final String KEY_SEX = "sex";
    public static final String KEY_TOTAL_GOOD = "totalGoods";
    public static final String KEY_SHOP_NAME = "shopName";
    public static final String KEY_SHOP_LINK = "shopLink";
    public static final String KEY_CLOTH_STYLE = "clothStyle";
    public static final String KEY_DARENIDENTITIES = "darenTypes";
    public static final String KEY_FANS_NUMBER = "fansNumber";
    public static final String KEY_PUBLIC_REMARK = "publicRemark";
    public static final String KEY_PHOTO_STYLE = "photoStyle";
    public static final String KEY_SHOOT_TYPE = "shootType";
    public static final String KEY_SHOOT_TIME = "shootTime";
    public static final String KEY_ADDRESS_CONTACT = "addressContact";
    public static final String KEY_ADDRESS_CONSIGNEE = "addressConsignee";
    public static final String KEY_ADDRESS_DETAIL = "addressDetail";
    public static final String KEY_ADDRESS_PROVINCE_CODE = "addressProvinceCode";
    public static final String KEY_ADDRESS_CITY_CODE = "addressCityCode";
    public static final String KEY_ADDRESS_DISTRICT_CODE = "addressDistrictCode";
    public static final String KEY_ACT_TYPE = "actType";
    public static final String KEY_BRAND_TYPE = "brandType";
    public static final String KEY_ACT_TIME = "actTime";
    public static final String KEY_ACT_TIME_START = "actTimeStart";
    public static final String KEY_ACT_TIME_END = "actTimeEnd";
    public static final String KEY_ACT_PLACE = "actPlace";
    public static final String KEY_SHOOT_PROVINCE_CODE = "shootProvinceCode";
    public static final String KEY_SHOOT_CITY_CODE = "shootCityCode";
    public static final String KEY_SHOOT_DISTRICT_CODE = "shootDistrictCode";
    public static final String KEY_SHOOT_CITY = "shootCity";
    public static final String KEY_ACT_PROVINCE = "actProvinceCode";
    public static final String KEY_ACT_CITY = "actCityCode";
    public static final String KEY_ACT_DISTRICT = "actDistrictCode";
    public static final String KEY_ACT_ADDR_DETAIL = "actAddrDetail";
    public static final String KEY_BRAND_NAME = "brandName";
    public static final String KEY_BRAND_INFO = "brandInfo";
    public static final String KEY_ISCAREFEE_FREE = "isCarFareFree";
    public static final String KEY_SPREAD_TYPE = "spreadType";
    public static final String KEY_IS_MAIL = "isMail";
    public static final String KEY_BG_ID = "bgId";

    /**
     * Uses double-brace initialisation: each map is an anonymous HashMap subclass filled in its
     * instance initialiser. A lookup needs the exact label text. An unknown label makes get return
     * null, and that null throws on unboxing if it is assigned to an int.
     */
    public static final HashMap<String, Integer> CAR_FEE_MAP_FOR_SHOOT = new HashMap<String, Integer>() {
        {
            put("寄拍", 1);
            put("跟拍/不报销车费", 2);
            put("跟拍/报销车费", 3);
        }
    };

    /**
     * Unlike the shoot map, the values here are the strings "0" and "1", the form the
     * string-valued parameter maps take, and there are only two labels.
     */
    public static final HashMap<String, String> CAR_FEE_MAP_FOR_ACT = new HashMap<String, String>() {
        {
            put("否", "0");
            put("是", "1");
        }
    };

    /**
     * Maps three labels to the Integer codes 1, 2 and 3. Keys must match character for character,
     * including any whitespace.
     */
    public static final HashMap<String, Integer> GENDER_MAP = new HashMap<String, Integer>() {
        {
            put("女", 1);
            put("男", 2);
            put("不限", 3);
        }
    };

    /**
     * Every endpoint is API_BASE plus a fixed path, joined once when the class loads. Version
     * segments differ per endpoint (v1, v2, v3, v10), so changing one path leaves the others
     * alone.
     */
    private static final String API_URL_GET_INDEX_LIST = UniConst.API_BASE
            + "/app/notice/v3/notice/index";

    private static final String API_URL_GET_CIRCULAR_LIST = UniConst.API_BASE
            + "/app/notice/v2/subject/circulars";

    private static final String API_URL_GET_CASE_LIST = UniConst.API_BASE
            + "/app/cooperation/v1/subject/case";

    private static final String API_URL_GET_CIRCULAR_DETAIL = UniConst.API_BASE
            + "/app/notice/v2/subject/circulardetail";

    private static final String API_URL_GET_PUBLISH = UniConst.API_BASE
            + "/app/notice/v1/circular/submit";

    /**
     * Shared by the pagetype 1 branch of getCooperationCircularList and by getCooperationCircular,
     * which send different key sets to the same URL.
     */
    private static final String API_URL_GET_CIRCULAR = UniConst.API_BASE
            + "/app/user/v10/user/circulars";

    /**
     * Two enrol endpoints exist. enrollCircular posts only circularId to the v1 path, and apply
     * posts price plus circularId to the v2 path.
     */
    private static final String API_URL_ENROLL_CIRCULAR = UniConst.API_BASE
            + "/app/notice/v1/circular/enroll";

    private static final String API_URL_ENROLL_CIRCULAR_V2 = UniConst.API_BASE
            + "/app/notice/v2/circular/enroll";
    
    private static final String API_URL_GET_MOREL_AVATARS_CIRCULAR = UniConst.API_BASE
            + "/app/notice/v1/subject/getmoreavatars";

    private static final String API_URL_GET_CIRCULAR_BG = UniConst.API_BASE
            + "/app/cooperation/v1/circular/background";

    private static final String API_URL_GET_HOTLIST = UniConst.API_BASE
            + "/app/notice/v1/circular/hotlist";

    private static final String API_URL_GET_RECORD = UniConst.API_BASE
            + "/app/notice/v1/circular/record";

    private static final String API_URL_GET_PUBLISH_REDS = UniConst.API_BASE
            + "/app/notice/v1/circular/publishfliterreds";

    private static final String API_URL_GET_COOP_CASE = UniConst.API_BASE
            + "/app/cooperation/v1/brand/cooperationcase";

    private static final String API_URL_GET_BRAND_CASE = UniConst.API_BASE
            + "/app/cooperation/v1/brand/brandcase";

    private static final String API_URL_GET_BRAND_WALL = UniConst.API_BASE
            + "/app/cooperation/v3/brand/getbrandwall";

    private static final String API_URL_COLLECT_ALL_BRAND = UniConst.API_BASE
            + "/app/cooperation/v1/brand/collectionall";

    private static final String API_URL_COOP_LIST = UniConst.API_BASE
            + "/app/cooperation/v1/cooperation/catelist";

    private static final String API_URL_GET_CIRCULAR_TYPE_LIST = UniConst.API_BASE
            + "/app/notice/v2/circular/getcirculartypelist";

    private static final String API_URL_POST_QUOTE = UniConst.API_BASE
            + "/app/notice/v1/circular/circularquote";

    /**
     * Fetches the index through BaseApi, which takes both a UICallback and a CacheCallback, unlike
     * the UniApi-based methods. A call with no previous mbook sends an empty map.
     */
    public static int getCooperationIndexList(String mbook,
            UICallback<CooperationIndexListData> callback,
            CacheCallback<CooperationIndexListData> cacheCallback) {

        Map<String, String> params = new HashMap<String, String>();
        if (mbook != null && mbook.length() > 0) {
            params.put("mbook", mbook);
        }
        return BaseApi.getInstance().get(API_URL_GET_INDEX_LIST, params,
                CooperationIndexListData.class, true, callback, cacheCallback);
    }

    /**
     * @param pagetype 0 查询全部商单，1 查询指定用户的商单，其他值返回 -1
     * @param userId 用户id
     * @param mBook 上一次返回的mBook
     */
    public static int getCooperationCircularList(int pagetype, String userId, String mBook,
            String circularType, IUniRequestCallback<CircularListData> callback) {
        // Starting at -1 is what makes the documented result hold: no branch runs for other
        // pagetype values, and no request is issued.
        int reqId = -1;
        if (pagetype == 0) {
            // pagetype 0 ignores userId and delegates to the overload below, which hits the
            // circulars listing endpoint, not the user one.
            reqId = getCooperationCircularList(mBook, circularType, callback);
        } else if(pagetype == 1){
            // Raw HashMap, so the puts below are unchecked. circularType and userId are stored
            // even when null, because HashMap accepts null values.
            HashMap params = new HashMap();
            if (mBook != null && mBook.length() > 0) {
                params.put("mbook", mBook);
            }

            params.put("circularType", circularType);
            params.put("userId", userId);
            // Status is fixed to "0" on this path, whereas getCooperationCircular lets the caller
            // choose it.
            params.put("circularStatus", "0");
    
            // Calls the four-argument UniApi.get without the boolean that the pagetype 0 path
            // passes as true, so the two branches don't use the same overload.
            reqId = UniApi.getInstance().get(API_URL_GET_CIRCULAR, params,
                    CircularListData.class, callback);
        }
        return reqId;
    }
    
    /**
     * @param mBook 上一次返回的mBook
     */
    public static int getCooperationCircularList(String mBook,
            String circularType, IUniRequestCallback<CircularListData> callback) {
        HashMap params = new HashMap();
        if (mBook != null && mBook.length() > 0) {
            params.put("mbook", mBook);
        }

        // circularType is always put, even if null, while mbook is skipped when null or empty.
        params.put("circularType", circularType);

        return UniApi.getInstance().get(API_URL_GET_CIRCULAR_LIST, params,
                CircularListData.class, true, callback);
    }

    public static int getCooperationCircularDetail(String circularId,
            IUniRequestCallback<CircularDetailData> callback) {
        HashMap params = new HashMap();
        // The key is left out only when circularId is null. An empty string is still sent.
        if (circularId != null) {
            params.put("circularId", StringUtil.getNonNullString(circularId));
        }
        return UniApi.getInstance().get(API_URL_GET_CIRCULAR_DETAIL, params,
                CircularDetailData.class, true, callback);
    }

    /**
     * @param circularType 作为 circularStatus 参数提交
     * @param mbook 上一次返回的mBook
     */
    public static int getCooperationCircular(String circularType, String mbook,
            IUniRequestCallback<CircularListData> callback) {
        // Passing a null userId makes the overload below omit the userId key.
        return getCooperationCircular(null, circularType, mbook, callback);
    }

    /**
     * 获取我发布的商单
     */
    public static int getCooperationCircular(String userId, String circularType,
            String mbook, IUniRequestCallback<CircularListData> callback) {

        HashMap params = new HashMap();
        // userId and mbook are checked with TextUtils.isEmpty, so null and "" both skip the key.
        // circularStatus is always present.
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        params.put("circularStatus", StringUtil.getNonNullString(circularType));
        if (!TextUtils.isEmpty(mbook)) {
            params.put("mbook", mbook);
        }

        return UniApi.getInstance().get(API_URL_GET_CIRCULAR, params,
                CircularListData.class, true, callback);
    }
    /**
     * 提交商单
     */
    @Deprecated
    public static int submitCooperationCircular(HashMap<String, String> params,
            IUniRequestCallback<MGBaseData> callback) {

        // Posts the caller's map as is, with nothing added or checked here, so the map must
        // already hold every field the endpoint expects.
        return UniApi.getInstance().post(API_URL_GET_PUBLISH, params,
                MGBaseData.class, true, callback);
    }

    /**
     * 商单报名
     */
    public static int enrollCircular(String circularId, IUniRequestCallback<MGBaseData> callback) {
        
        // Returns -1 before any map is built when circularId is null or empty. The caller gets the
        // same -1 that getCooperationCircularList returns for an unknown pagetype.
        if(TextUtils.isEmpty(circularId)) {
            return -1;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("circularId", circularId);

        return UniApi.getInstance().post(API_URL_ENROLL_CIRCULAR, params,
                MGBaseData.class, true, callback);
    }

    /**
     * @param circularId 商单ID
     */
    public static int getMoreApplyList(String mbook, String circularId, String type,
            IUniRequestCallback<ApplyHeadData> callback) {
        
        // Same early -1 guard as enrollCircular. type, however, is put even when null.
        if(TextUtils.isEmpty(circularId)) {
            return -1;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("circularId", circularId);
        params.put("type", type);
        if (!TextUtils.isEmpty(mbook)) {
            params.put("mbook", mbook);
        }

        // Sent as a POST to the getmoreavatars path, and the response is parsed as ApplyHeadData.
        return UniApi.getInstance().post(API_URL_GET_MOREL_AVATARS_CIRCULAR, params,
                ApplyHeadData.class, true, callback);
    }
    
    /**
     * circularId and condition are always sent, and only mbook is optional. This method, getRecord
     * and getPublishReds are the only three that pass false as the boolean argument; the other
     * calls that take it pass true.
     */
    public static int getHotList(String circularId, String mbook, String condition,
            IUniRequestCallback<HotListData> callback) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("circularId", circularId);
        params.put("condition", condition);
        if (!TextUtils.isEmpty(mbook)) {
            params.put("mbook", mbook);
        }
        return UniApi.getInstance().post(API_URL_GET_HOTLIST, params, HotListData.class, false,
                callback);
    }

    public static int getRecord(String uniqueIds, boolean selectStatus,
            IUniRequestCallback<RecordData> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The uniqueIds argument goes out under the singular key uniqueId, whereas getPublishReds
        // uses uniqueIds.
        params.put("uniqueId", uniqueIds);
        // true becomes "1" and false becomes "0".
        params.put("selectStatus", selectStatus ? "1" : "0");

        return UniApi.getInstance().post(API_URL_GET_RECORD, params, RecordData.class, false,
                callback);
    }

    public static int getPublishReds(String circularId, String uniqueIds,
            IUniRequestCallback<MGBaseData> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Neither value is checked, so a null is carried in the map as a null value.
        params.put("circularId", circularId);
        params.put("uniqueIds", uniqueIds);

        return UniApi.getInstance().post(API_URL_GET_PUBLISH_REDS, params, MGBaseData.class, false,
                callback);
    }

    public static int getBgList(IUniRequestCallback<CooperationThemeData> callback) {
        // No query parameters: null is passed as the map, as collectBrandAll also does.
        return UniApi.getInstance().get(API_URL_GET_CIRCULAR_BG, null,
                CooperationThemeData.class, true, callback);
    }
        

    /**
     * Follows the same cached BaseApi pattern as getCooperationIndexList. TextUtils.isEmpty gives
     * the same null-or-empty test as the manual check there.
     */
    public static int getCoopCase(String mbook, UICallback<CooperationCaseData> callback,
            CacheCallback<CooperationCaseData> cacheCallback) {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(mbook)) {
            params.put("mbook", mbook);
        }
        return BaseApi.getInstance().get(API_URL_GET_COOP_CASE, params,
                CooperationCaseData.class, true, callback, cacheCallback);
    }

    /**
     * Brand wall uses the v3 path. mbook is the only optional parameter.
     */
    public static int getBrandWall(String mbook, UICallback<BrandWallData> callback, 
            CacheCallback<BrandWallData> cacheCallback) {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(mbook)) {
            params.put("mbook", mbook);
        }
        return BaseApi.getInstance().get(API_URL_GET_BRAND_WALL, params,
                BrandWallData.class, true, callback, cacheCallback);
    }

    public static int collectBrandAll(IUniRequestCallback<BrandCollectData> callback) {
        return UniApi.getInstance().get(API_URL_COLLECT_ALL_BRAND, null,
                BrandCollectData.class, true, callback);
    }

    /**
     * uid and mbook are each optional. With both empty, the request carries an empty map. uid is
     * sent under the key userId.
     */
    public static int getBrandCase(String uid, String mbook, 
            UICallback<CooperationCaseData> callback,
            CacheCallback<CooperationCaseData> cacheCallback) {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(uid)) {
            params.put("userId", uid);
        }
        if (!TextUtils.isEmpty(mbook)) {
            params.put("mbook", mbook);
        }
        return BaseApi.getInstance().get(API_URL_GET_BRAND_CASE, params,
                CooperationCaseData.class, true, callback, cacheCallback);
    }
    
    /**
     * The callback comes first and type last, the reverse of the other methods. type is omitted
     * only when null, so an empty string is still sent.
     */
    public static int getCircularTypeList(IUniRequestCallback<CircularTypeListResultData> callback, String type) {
        Map<String, String> params = new HashMap<String, String>();
        if (type != null) {
            params.put("type", type);
        }
        return UniApi.getInstance().get(API_URL_GET_CIRCULAR_TYPE_LIST, params,
                CircularTypeListResultData.class, callback);
    }
    
    /**
     * Has no empty check, unlike enrollCircular. price and circularId are posted to the v2 enrol
     * endpoint even when null or empty, through the post overload without the boolean flag.
     */
    public static int apply(IUniRequestCallback<MGBaseData> callback, String price, String circularId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("price", price);
        params.put("circularId", circularId);
        return UniApi.getInstance().post(API_URL_ENROLL_CIRCULAR_V2, params,
                MGBaseData.class, callback);
    }
}
