/*
 * Sends third-party login and binding requests for QQ, Sina and WeChat, plus lookups of existing
 * bindings, all through ExtendableRequest. QQ and Sina share one login endpoint and one bind
 * endpoint, and the third field tells them apart. WeChat sends an authorization code to its own
 * endpoints. Subclasses supply every endpoint through the abstract methods at the bottom.
 */
package com.brivazo.login.coreapi.api;

import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.base.api.extendable.ExtendableRequest;
import com.brivazo.login.coreapi.data.LoginData;
import com.brivazo.login.coreapi.data.SinaBind;
import com.brivazo.login.coreapi.data.ThirdBindInfo;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsOauthApi {

    /**
     * 第三方腾讯的登陆
     *
     * @param token :qq授权获取的accessToken
     */
    public <T extends LoginData> void oauthQQ(String token, String thirdId, ExtendableCallback<T> callback) {
        String[] action = oauthByTokenApi();
        Map<String, String> params = new HashMap<>();
        // All four values are put even when null. third tells the shared oauthByTokenApi endpoint
        // which provider the token belongs to.
        params.put("accessToken", token);
        params.put("thirdId", thirdId);
        params.put("third", "qq");
        params.put("clientPlatform", "app");

        ExtendableRequest.post(action[0], action[1], params, false, callback, null);
    }

    /**
     * sina oatuh
     *
     * @param token :sina授权获取的accessToken
     * @param uid   ：新浪uid
     */
    public <T extends LoginData> void oauthSina(String token, String uid, ExtendableCallback<T> callback) {
        String[] action = oauthByTokenApi();

        Map<String, String> params = new HashMap<>();
        params.put("accessToken", token);
        // For Sina, the uid fills the same thirdId slot that oauthQQ fills from its thirdId
        // argument.
        params.put("thirdId", uid);
        params.put("third", "sina");
        params.put("clientPlatform", "app");

        ExtendableRequest.post(action[0], action[1], params, false, callback, null);
    }

    /**
     * 微信授权
     *
     * @param code :微信授权获取的code
     */
    public <T extends LoginData> void oauthWeiXin(String code, ExtendableCallback<T> callback) {
        String[] action = oauthWeiXinApi();
        Map<String, String> params = new HashMap<>();
        // WeChat sends a code instead of accessToken and thirdId, and posts to oauthWeiXinApi
        // rather than the shared token endpoint.
        params.put("code", code);
        params.put("third", "weixin");
        params.put("clientPlatform", "app");
        ExtendableRequest.post(action[0], action[1], params, false, callback, null);
    }

    /**
     * sina bind
     *
     * @param token :sina授权获取的accessToken
     * @param uid   ：新浪uid
     */
    public <T> void bindSina(String token, String uid, ExtendableCallback<T> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", token);
        params.put("thirdId", uid);
        params.put("third", "sina");
        // bindByTokenApi is called twice, once per index, so an override must return matching
        // arrays on each call. Unlike login, binding posts with true and omits clientPlatform.
        ExtendableRequest.post(bindByTokenApi()[0], bindByTokenApi()[1], params, true, callback, null);
    }

    /**
     * qq bind
     *
     * @param token  :qq授权获取的accessToken
     * @param openid ：qq openid
     */
    public <T> void bindQQ(String token, String openid, ExtendableCallback<T> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", token);
        params.put("thirdId", openid);
        params.put("third", "qq");
        ExtendableRequest.post(bindByTokenApi()[0], bindByTokenApi()[1], params, true, callback, null);
    }

    /**
     * 微信绑定
     *
     * @param code :微信授权获取的code
     */
    public <T> void bindWeixin(String code, ExtendableCallback<T> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("third", "weixin");
        ExtendableRequest.post(bindWeixinApi()[0], bindWeixinApi()[1], params, true, callback, null);
    }

    /**
     * 判断该用户是否绑定
     *
     * @param callback callback 中只需要提供SinaBind.Result类型
     */
    public <T extends SinaBind.Result> void isSinaBind(ExtendableCallback<T> callback) {
        Map<String, String> params = new HashMap<>();
        // Uses get with a single URL instead of an action pair, and always asks for _json=1.
        params.put("_json","1");
        ExtendableRequest.get(isSinaBindUrl(), params, false, callback);
    }

    /**
     * 获取第三方绑定信息
     *
     * @param callback ThirdBindInfo
     */
    public <T extends ThirdBindInfo> int getThirdBindInfo(ExtendableCallback<T> callback) {
        String[] action = getThirdBindInfoApi();
        // Posts a null parameter map rather than an empty one, and returns the int from post.
        return ExtendableRequest.post(action[0], action[1], null, true, callback, null);
    }

    public abstract String[]  oauthByTokenApi();
    public abstract String[]  oauthWeiXinApi();
    public abstract String[]  bindByTokenApi();
    public abstract String[]  bindWeixinApi();
    public abstract String isSinaBindUrl();
    public abstract String[] getThirdBindInfoApi();

}
