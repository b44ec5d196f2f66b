/*
 * Account-profile requests: each public method builds a small map of form fields and sends it
 * through ExtendableRequest, or through BaseApi for the avatar upload. The endpoint comes from the
 * matching abstract *Api() method that a subclass supplies: elements [0] and [1] of its array
 * become the first two request arguments. modifyPassword and setInfo first fetch a public key and
 * token through SecurityApi.getToken. They send their own request only from that callback, with
 * passwords encrypted under the fetched key. No state is kept between calls.
 */
package com.brivazo.login.coreapi.api;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.base.api.extendable.ExtendableRequest;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.login.coreapi.data.AvatarData;
import com.brivazo.login.coreapi.data.CouponCheckData;
import com.brivazo.login.coreapi.data.HasSetPasswdData;
import com.brivazo.login.coreapi.data.NicknameData;
import com.brivazo.login.coreapi.data.RecommendUnameData;
import com.brivazo.login.coreapi.data.SecurityData;
import com.brivazo.login.coreapi.data.ThirdUnbindInfo;
import com.brivazo.login.coreapi.data.UserInfo;
import com.brivazo.login.coreapi.data.UsernameData;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsFillUserInfoApi {
    public AbsFillUserInfoApi() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Each *Api() descriptor is read twice per request, once for index 0 and once for index 1. An
     * implementation must therefore return at least two elements and the same values on every
     * call.
     */
    public abstract String[] checkUserNameApi();

    public abstract String[] savePwdStrengthApi();

    public abstract String[] isSetPasswordApi();

    public abstract String[] checkIsNeedCouponApi();

    public abstract String[] setInfoApi();

    public abstract String[] checkIsNeedChangeNameApi();

    public abstract String[] updateBaseUserInfoApi();

    public abstract String[] askUnbindThirdInfoApi();

    public abstract String[] confirmThirdUnbindApi();

    public abstract String[] getUserInfoDataApi();

    /**
     * Unlike the array descriptors, this returns one string that is passed straight to
     * BaseApi.postImage as the upload address.
     */
    public abstract String postAvatarUrl();

    public abstract String[] modifyPasswordApi();

    public abstract String[] setUserInfoApi();

    /**
     * Sends only the uname field through the six-argument post overload. The trailing null fills
     * its last argument, and post's int result is returned unchanged.
     */
    public <T extends RecommendUnameData.Result> int checkUserName(String uname, ExtendableCallback<T> callback) {
        Map<String, String> params = new HashMap<String, String>(1);
        params.put("uname", uname);
        return ExtendableRequest.post(checkUserNameApi()[0], checkUserNameApi()[1] , params, false, callback, null);
    }

    public int savePwdStrength(int strength, ExtendableCallback<?> callback) {
        Map<String, Object> params = new HashMap<String, Object>(1);
        // The strength is sent as its decimal string (3 becomes "3"), so every value in the map is
        // a string like in the other requests.
        params.put("strength", String.valueOf(strength));
        return ExtendableRequest.post(savePwdStrengthApi()[0], savePwdStrengthApi()[1], params, false, callback);
    }

    public <T extends HasSetPasswdData> int isSetPassword(ExtendableCallback<T> callback) {
        return ExtendableRequest.post(isSetPasswordApi()[0], isSetPasswordApi()[1], null, false, callback, null);
    }

    public int modifyPassword(final String oldpassword, final String newpassword,
            final ExtendableCallback<?> callback) {
        // The int returned here comes from SecurityApi.getToken, not from the password request.
        // That request is posted later inside onSuccess, and its return value is dropped.
        return SecurityApi.getToken(new ExtendableCallback<SecurityData>() {
            {
                if (Boolean.FALSE) {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable th) {
                    }
                }
            }

            @Override
            public void onSuccess(MGBaseData mgBaseData, SecurityData data) {
                Map<String, String> params = new HashMap<String, String>(2);
                String publicKey = data.publicKey;

                // The old password is optional. When it is null or empty the oldPassword field is
                // left out, so the request carries only newPassword and passwordToken.
                if (!TextUtils.isEmpty(oldpassword)) {
                    String encryptOldPwd = SecurityApi.encrypt(oldpassword, publicKey);
                    params.put("oldPassword", encryptOldPwd);
                }
                // Both passwords are encrypted with the publicKey of this one token response, and
                // data.token travels with them, so key and token always come from the same
                // getToken result.
                String encryptNewPwd = SecurityApi.encrypt(newpassword, publicKey);
                params.put("newPassword", encryptNewPwd);
                params.put("passwordToken", data.token);

                ExtendableRequest.post(modifyPasswordApi()[0], modifyPasswordApi()[1],
                        params, true, callback, null);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                // Token-fetch failures reach the caller's callback with the original status and
                // message. With a null callback they are dropped.
                if (callback != null) {
                    callback.onFailure(statusCode, message);
                }
            }
        });
    }

    public <T extends UserInfo> int getUserInfoData(ExtendableCallback<T> callback) {
        // The only GET in this class; it sends no parameter map.
        return ExtendableRequest.get(getUserInfoDataApi()[0], getUserInfoDataApi()[1], null, true, callback, null);
    }

    public int postAvatar(Bitmap bitmap, UICallback<AvatarData> callback) {
        // Uploads the bitmap under the multipart field name "file". AvatarData.class tells BaseApi
        // which type to build for the UICallback. This is the one call here not routed through
        // ExtendableRequest.
        return BaseApi.getInstance().postImage(postAvatarUrl(), "file", bitmap, 100,
                AvatarData.class, callback);
    }

    public <T extends UsernameData> int setUserInfo(String uname, String avatar, ExtendableCallback<T> callback) {
        HashMap<String, String> params = new HashMap<String, String>(2);
        params.put("uname", uname);
        params.put("avatar", avatar);
        return ExtendableRequest.post(setUserInfoApi()[0], setUserInfoApi()[1], params, true, callback, null);
    }

    public <T extends NicknameData> int checkIsNeedChangeName(ExtendableCallback<T> callback) {
        return ExtendableRequest.post(checkIsNeedChangeNameApi()[0], checkIsNeedChangeNameApi()[1], null, true, callback, null);
    }

    public int updateBaseUserInfo(String uname, String avatar, String gender, String introduce, String birthday,
            ExtendableCallback<?> callback) {
        // All five keys are put even when a value is null, since HashMap accepts null values. The
        // Map overload below lets the caller choose which keys are sent.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uname", uname);
        params.put("avatar", avatar);
        params.put("gender", gender);
        params.put("introduce", introduce);
        params.put("birthday", birthday);
        return ExtendableRequest.post(updateBaseUserInfoApi()[0], updateBaseUserInfoApi()[1], params, true, callback, null);
    }

    public int updateBaseUserInfo(Map<String, String> params, ExtendableCallback<?> callback) {
        // Sends the caller's map as given to the same descriptor as the five-field overload, so
        // the caller decides every key and value.
        return ExtendableRequest.post(updateBaseUserInfoApi()[0], updateBaseUserInfoApi()[1], params, true, callback, null);
    }

    public void checkIsNeedCoupon(ExtendableCallback<CouponCheckData> callback) {
        // Returns void, so the int from post is discarded, unlike most methods in this class.
        ExtendableRequest.post(checkIsNeedCouponApi()[0], checkIsNeedCouponApi()[1], null, false, callback);
    }

    public int setInfo(final String uname, final String password, final String confirmToken,
            final ExtendableCallback<?> callback) {
        // Same token-first sequence as modifyPassword. The int returned is getToken's, and the
        // setInfo post happens only in onSuccess.
        return SecurityApi.getToken(new ExtendableCallback<SecurityData>() {
            {
                if (Boolean.FALSE) {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable th) {
                    }
                }
            }

            @Override
            public void onSuccess(MGBaseData baseData, SecurityData result) {
                Map<String, Object> params = new HashMap<String, Object>(4);
                params.put("uname", uname);
                params.put("passwordToken", result.token);
                // Only the password is encrypted, with result.publicKey; uname and confirmToken
                // are sent as the caller passed them.
                String encryptedPwd = SecurityApi.encrypt(password, result.publicKey);
                params.put("password", encryptedPwd);
                params.put("confirmToken", confirmToken);
                ExtendableRequest.post(setInfoApi()[0], setInfoApi()[1], params, true, callback);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                if (callback != null) {
                    callback.onFailure(statusCode, message);
                }
            }
        });
    }

    public <T extends ThirdUnbindInfo> int askUnbindThirdInfo(String third, ExtendableCallback<T> callback) {
        Map<String, Object> params = new HashMap<String, Object>(1);
        // askUnbindThirdInfo and confirmThirdUnbind each send a single third field, each to its
        // own descriptor.
        params.put("third", third);
        return ExtendableRequest.post(askUnbindThirdInfoApi()[0], askUnbindThirdInfoApi()[1], params, true, callback);
    }

    public int confirmThirdUnbind(String third, ExtendableCallback<?> callback) {
        Map<String, Object> params = new HashMap<String, Object>(1);
        params.put("third", third);
        return ExtendableRequest.post(confirmThirdUnbindApi()[0], confirmThirdUnbindApi()[1], params, true, callback);
    }
}
