/*
 * Wraps the user's profile, avatar and application requests: each method turns its arguments into
 * a string map and passes it to the UniApi singleton with a response class and callback. Arguments
 * are encoded in one of two ways. A HotUser object is serialized to a single JSON string with
 * Gson. The merchant profile is flattened field by field, with numbers converted to text and the
 * category list spread over indexed keys. No state is kept between calls.
 */
package com.brivazo.uni.biz.api;

import com.google.gson.Gson;
import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.data.mine.ApplyStatusData;
import com.brivazo.uni.biz.data.mine.SaveAvatarData;
import com.brivazo.uni.biz.util.UniConst;
import com.brivazo.uni.user.data.user.HotUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MineApi {

    private static final String API_URL_UPDATE_AVATAR = UniConst.API_BASE + "/app/user/v1/user/updateAvatar";
    private static final String API_URL_UPDATE_AVATAR_HOT = UniConst.API_BASE + "/app/user/v8/user/updateAvatar";

    private static final String API_URL_GET_USERID_BY_UNAME = UniConst.API_BASE + "/app/user/v1/user/getuseridbyuname";
    private static final String API_URL_SAVE_HOT_PROFILE = UniConst.API_BASE + "/app/user/v3/user/saveHotProfile";
    private static final String API_URL_SAVE_MERCHANT_PROFILE = UniConst.API_BASE + "/app/user/v2/user/saveMerchantProfile";
    private static final String API_URL_APPLY = UniConst.API_BASE + "/app/daren/v5/daren/apply";
    private static final String API_URL_APPLY_STATUS = UniConst.API_BASE + "/app/daren/v5/daren/applyStatus";

    public MineApi() {
        // hotpatch marker, never executed
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public static int getApplyStatus(IUniRequestCallback<ApplyStatusData> callback) {
        // No query parameters are sent; null is passed in place of a map.
        return UniApi.getInstance().get(API_URL_APPLY_STATUS, null, ApplyStatusData.class, true, callback);
    }

    public static int postApply(HotUser user, IUniRequestCallback<MGBaseData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // A new Gson is built on each call, and the whole HotUser becomes one JSON string under
        // the applyParameter key.
        Gson gson = new Gson();
        String hotParameter = gson.toJson(user);
        params.put("applyParameter", hotParameter);
        return UniApi.getInstance().post(API_URL_APPLY, params, MGBaseData.class, true, callback);
    }

    public static int saveMerchantProfile(String uname, int provinceCode, int cityCode, int districtCode,
                                          String introduce, ArrayList<String> majorCategory,
                                          String shopName, String shopLink, String fashionStyle,
                                          String shopkeeper, String contact, String qq, String email,
                                          String addressConsignee, String addressContact,
                                          int addressProvinceCode, int addressCityCode, int addressDistrictCode, String addressDetail,
                                          IUniRequestCallback<MGBaseData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uname", uname);
        // Numeric codes are turned into text by string concatenation, so they are always present;
        // for example, a cityCode of 0 is sent as "0" rather than omitted.
        params.put("provinceCode", "" + provinceCode);
        params.put("cityCode", "" + cityCode);
        params.put("districtCode", "" + districtCode);
        params.put("introduce", introduce);
        // A null or empty list adds no category keys. Otherwise each element gets its own indexed
        // key; for example, ["shoes", "bags"] yields majorCategory[0]=shoes and
        // majorCategory[1]=bags.
        if (majorCategory != null) {
            for (int i = 0; i < majorCategory.size(); ++i) {
                params.put(String.format("majorCategory[%d]", i), majorCategory.get(i));
            }
        }
        // The remaining strings are put unchecked, so null arguments become null-valued entries.
        params.put("shopName", shopName);
        params.put("shopLink", shopLink);
        params.put("fashionStyle", fashionStyle);
        params.put("shopkeeper", shopkeeper);
        params.put("contact", contact);
        params.put("qq", qq);
        params.put("email", email);
        params.put("addressConsignee", addressConsignee);
        params.put("addressContact", addressContact);
        params.put("addressProvinceCode", "" + addressProvinceCode);
        params.put("addressCityCode", "" + addressCityCode);
        params.put("addressDistrictCode", "" + addressDistrictCode);
        params.put("addressDetail", addressDetail);

        return UniApi.getInstance().post(API_URL_SAVE_MERCHANT_PROFILE, params, MGBaseData.class, true, callback);
    }

    public static int saveHotProfile(HotUser user, IUniRequestCallback<MGBaseData> callback) {

        Map<String, String> params = new HashMap<String, String>();
        // This uses the same Gson serialization as postApply, but the JSON goes under hotParameter
        // to the saveHotProfile endpoint.
        Gson gson = new Gson();
        String hotParameter = gson.toJson(user);
        params.put("hotParameter", hotParameter);
        return UniApi.getInstance().post(API_URL_SAVE_HOT_PROFILE, params, MGBaseData.class, true, callback);
    }

    public static int updateAvatar(String avatar, IUniRequestCallback<SaveAvatarData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("avatar", avatar);

        return UniApi.getInstance().post(API_URL_UPDATE_AVATAR, params, SaveAvatarData.class, true, callback);
    }

    /**
     * This is identical to updateAvatar except for the endpoint, which is the v8 path instead of
     * v1; both parse the response as SaveAvatarData.
     */
    public static int updateAvatarHot(String avatar, IUniRequestCallback<SaveAvatarData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("avatar", avatar);

        return UniApi.getInstance().post(API_URL_UPDATE_AVATAR_HOT, params, SaveAvatarData.class, true, callback);
    }


}
