/*
 * Resolves conflicts raised while merging accounts through four remote calls: automatic merge,
 * phone unbind, and a two-step password reset. The reset first fetches info for an infoToken, then
 * submits the new password with that same token. Every method fills a string map and issues a GET
 * through EasyRemote with a fixed API name and version "1". Each returns at once, and results
 * arrive only through the callback.
 */
package com.brivazo.uni.login.api;

import com.brivazo.mwpsdk.api.CallbackList;
import com.brivazo.mwpsdk.api.EasyRemote;
import com.brivazo.mwpsdk.api.MethodEnum;
import com.brivazo.uni.login.data.ConflictMergeResultData;
import com.brivazo.uni.login.data.ConflictUnbindResultData;
import com.brivazo.uni.user.data.login.MCResetPasswordInfoData;
import com.brivazo.uni.user.data.login.MCResetPasswordResultData;

import java.util.HashMap;
import java.util.Map;

/**
 * 合并账号时(由于合并会跟其他用户账号产生冲突), 用来解决账号冲突, 比如重设密码, 比如解绑手机号, 自动合并
 */
public class MergeConflictApi {

    /**
     * Public name/version pairs, each passed to apiAndVersionIs by exactly one method, so editing
     * a pair here redirects that method's call.
     */
    public static final String CONFLICT_MERGE_NAME = "mwp.apollo.conflict.merge";
    public static final String CONFLICT_MERGE_VERSION = "1";
    public static final String CONFLICT_UNBIND_NAME = "mwp.apollo.conflict.unbind";
    public static final String CONFLICT_UNBIND_VERSION = "1";
    public static final String RESET_PASSWORD_GET_INFO_NAME = "mwp.apollo.conflict.getInfo";
    public static final String RESET_PASSWORD_GET_INFO_VERSION = "1";
    public static final String RESET_PASSWORD_NAME = "mwp.apollo.conflict.setInfo";
    public static final String RESET_PASSWORD_VERSION = "1";

    /**
     * 获取用户重设密码的个人信息
     *
     * @param token 个人信息token
     * @param callback 回调接口
     */
    public static void getInfo(CallbackList.IRemoteCompletedCallback<MCResetPasswordInfoData> callback, String token) {
        // HashMap accepts null, so a null token is forwarded unchecked to the request builder.
        Map<String, String> paramsDo = new HashMap<String, String>();
        paramsDo.put("infoToken", token);
        EasyRemote.getRemote().method(MethodEnum.GET).apiAndVersionIs(RESET_PASSWORD_GET_INFO_NAME, RESET_PASSWORD_GET_INFO_VERSION).parameterIs(paramsDo)
                .asyncCall(callback);
    }

    /**
     * 重新设置密码
     *
     * @param callBack 回调接口
     * @param uname 用户名
     * @param md5Password 密码Md5值
     * @param token 个人信息token
     */
    public static void resetPassword(CallbackList.IRemoteCompletedCallback<MCResetPasswordResultData> callBack, String uname,
                                     String md5Password, String token) {
        // The password must already be an MD5 value from the caller; it is sent unchanged, keyed
        // with the same infoToken that getInfo used.
        Map<String, String> paramsDo = new HashMap<String, String>();
        paramsDo.put("uname", uname);
        paramsDo.put("password", md5Password);
        paramsDo.put("infoToken", token);
        EasyRemote.getRemote().method(MethodEnum.GET).apiAndVersionIs(RESET_PASSWORD_NAME, RESET_PASSWORD_VERSION).parameterIs(paramsDo)
                .asyncCall(callBack);
    }

    /**
     * 合并账号时(由于合并会跟其他用户账号产生冲突), 用来解决账号冲突, 自动合并
     *
     * @param mergeToken 合并所需的token
     * @param callback 回调接口
     */
    public static void conflictMerge(CallbackList.IRemoteCompletedCallback<ConflictMergeResultData> callback, String mergeToken) {
        // Only forwards the token; the merge outcome is reported solely through
        // ConflictMergeResultData in the callback.
        Map<String, String> paramsDo = new HashMap<String, String>();
        paramsDo.put("mergeToken", mergeToken);
        EasyRemote.getRemote().method(MethodEnum.GET).apiAndVersionIs(CONFLICT_MERGE_NAME, CONFLICT_MERGE_VERSION).parameterIs(paramsDo).asyncCall(callback);
    }

    /**
     * 合并账号时(由于合并会跟其他用户账号产生冲突), 用来解决账号冲突, 比如解绑手机号
     *
     * @param unbindToken 解绑所需的token
     * @param callback 回调接口
     */
    public static void conflictUnbind(CallbackList.IRemoteCompletedCallback<ConflictUnbindResultData> callback, String unbindToken) {
        // Same shape as conflictMerge, but keyed by unbindToken and using the unbind API name and
        // version.
        Map<String, String> paramsDo = new HashMap<String, String>();
        paramsDo.put("unbindToken", unbindToken);
        EasyRemote.getRemote().method(MethodEnum.GET).apiAndVersionIs(CONFLICT_UNBIND_NAME, CONFLICT_UNBIND_VERSION).parameterIs(paramsDo).asyncCall(callback);
    }
}
