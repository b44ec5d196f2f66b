/*
 * Keeps user contact records in an in-memory map keyed by target id, backed by the local database
 * and refreshed from the server. A single-id request is passed to the list overload and then to
 * the version-map overload, which sends a users-info packet over the shared connection. On a good
 * reply, syncUserMap converts the users, caches them and batch-writes them to the database before
 * the caller's callback receives the converted list. findContact reads the map first, falls back
 * to the database and caches any row it finds there. onDestory empties the map, and loadLocalData
 * refills it from the database.
 */
package com.brivazo.imsdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.brivazo.imbase.conn.IMBaseManager;
import com.brivazo.imbase.conn.IMConnApi;
import com.brivazo.imbase.conn.callback.ErrorCode;
import com.brivazo.imbase.conn.callback.IMRequestListener;
import com.brivazo.improtocol.entity.PEUser;
import com.brivazo.improtocol.packet.buddy.UsersInfoPacket;
import com.brivazo.imsdk.callback.IMValueCallback;
import com.brivazo.imsdk.data.IMDBApi;
import com.brivazo.imsdk.data.entity.UserContact;
import com.brivazo.imsdk.data.support.Protocol2BizEntity;
import com.brivazo.imutils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IMUserManager extends IMBaseManager {

    private static final String TAG = IMUserManager.class.getName();

    /**
     * Shared by the request callbacks, lookups and lifecycle methods; it is a ConcurrentHashMap,
     * which rejects null keys and null values.
     */
    private Map<String, UserContact> userMap;

    private static volatile IMUserManager mInstance;
    /**
     * The volatile field and the second null check inside the lock mean racing first calls through
     * getInstance still create just one instance.
     */
    public static IMUserManager getInstance() {

        if (null == mInstance) {
            synchronized (IMUserManager.class) {
                if (null == mInstance) {
                    mInstance = new IMUserManager();
                }
            }
        }
        return mInstance;
    }

    public IMUserManager() {
        userMap = new ConcurrentHashMap<String, UserContact>();
    }

    @Override
    protected void initEnv(Context appCtx) {
        super.initEnv(appCtx);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestory() {
        super.onDestory();
        // Drops the cached contacts, so a later lookup has to go through the database again until
        // the map is refilled.
        userMap.clear();
    }

    protected void loadLocalData() {

        // Rows that share a target id overwrite each other in the map, so the last row returned
        // wins.
        List<UserContact> userList = IMDBApi.getInstance().loadUser();
        for (UserContact user : userList) {
            userMap.put(user.getTargetId(), user);
        }
    }

    /**
     * Returns the live map rather than a copy, so callers' changes affect the cache directly.
     */
    protected Map<String, UserContact> getUserMap() {
        return userMap;
    }

    /**
     * Each converted user with a non-empty target id is cached and also collected for a single
     * batch database write; null conversions or empty ids are logged and skipped. For example,
     * three users where one has an empty id give a list of two, both cached and written. A null or
     * empty input writes nothing and returns an empty list.
     */
    protected ArrayList<UserContact> syncUserMap(List<PEUser> userList) {

        ArrayList<UserContact> dbList = new ArrayList<UserContact>();
        if (userList != null && userList.size() > 0) {
            for (PEUser peUser : userList) {

                UserContact user = Protocol2BizEntity.transform(peUser);
                if (user != null && !TextUtils.isEmpty(user.getTargetId())) {
                    //cache
                    userMap.put(user.getTargetId(), user);

                    //db
                    dbList.add(user);
                } else {
                    Logger.e(TAG, "##UserManager##syncUserMap targetId is null");
                }
            }

            //批量更新
            IMDBApi.getInstance().batchInsertOrUpdateUser(dbList);
        }

        return dbList;
    }
    

    /**
     * Wraps the id in a one-element list and adapts the list callback, so an empty result becomes
     * RESULT_NULL and otherwise only the first contact is delivered. callback must not be null
     * when useId is empty, because that failure is reported without a null check.
     */
    public void reqUserInfo(String useId, final IMValueCallback<UserContact> callback) {

        if (TextUtils.isEmpty(useId)) {
            callback.onFailure(ErrorCode.PARAMS_ERROR, "userId参数为空");
            return;
        }

        ArrayList<String> userList = new ArrayList<String>();
        userList.add(useId);

        IMValueCallback<List<UserContact>> proxy = new IMValueCallback<List<UserContact>>() {

            @Override
            public void onSuccess(List<UserContact> userContacts) {
                if (callback != null) {
                    if (userContacts == null || userContacts.isEmpty()) {
                        callback.onFailure(ErrorCode.RESULT_NULL, "请求用户信息结果为空");
                        return;
                    }
                    callback.onSuccess(userContacts.get(0));
                }
            }

            @Override
            public void onFailure(int errorCode, String reason) {
                if (callback != null) {
                    callback.onFailure(errorCode, reason);
                }
            }

        };
        reqUserInfo(userList, proxy);
    }

    /**
     * Builds a map that gives each id version 0, so duplicate ids collapse into a single entry. A
     * null or empty list fails with PARAMS_ERROR and nothing is sent.
     */
    public void reqUserInfo(ArrayList<String> userIdList, final IMValueCallback<List<UserContact>> callback) {

        if (userIdList != null && userIdList.size() > 0) {
            Map<String, Integer> reqMap = new HashMap<String, Integer>();
            for (String userId : userIdList) {
                reqMap.put(userId, 0);
            }

            reqUserInfo(reqMap, callback);
        } else {
            Logger.e(TAG, "sendTaskForUserInfo## params is illega，cause by userIdList");
            callback.onFailure(ErrorCode.PARAMS_ERROR, "userIdList列表为空,无法请求用户信息");
        }
    }

    /**
     * Sends one UsersInfoPacket request for the given id-to-version map, and the listener
     * completes the callback exactly once per reply or failure.
     */
    protected void reqUserInfo(Map<String, Integer> userVersionMap,final IMValueCallback<List<UserContact>> callback) {

        if (userVersionMap != null && userVersionMap.size() > 0) {

            UsersInfoPacket.Request infoRequest = new UsersInfoPacket.Request(userVersionMap);
            IMRequestListener<UsersInfoPacket.Response> listener = new IMRequestListener<UsersInfoPacket.Response>(infoRequest) {

                @Override
                public void onSuccess(UsersInfoPacket.Response imResponse) {
                    // The user-list check comes before the result code, so a reply with no users
                    // is reported as RESULT_NULL even when its result is non-zero.
                    if (imResponse != null && imResponse.getUserList() != null && imResponse.getUserList().size() > 0) {

                        if (imResponse.getResult() != 0) {
                            callback.onFailure(ErrorCode.RESULT_ILLEGAL, "返回的result不为0");
                            return;
                        }

                        List<PEUser> resList = imResponse.getUserList();
                        int userCnt = resList.size();
                        Logger.d(TAG, "onGetUserInfo##userCnt is %d", userCnt);

                        // The list passed on can be shorter than resList when some entries lack a
                        // target id.
                        ArrayList<UserContact> dbList = syncUserMap(resList);
                        callback.onSuccess(dbList);

                    } else {
                        Logger.e(TAG, "onGetUserInfo##Response is null");
                        callback.onFailure(ErrorCode.RESULT_NULL, "请求用户信息imResponse为空");
                    }

                }

                @Override
                public void onFailure(int errorCode, String reason) {
                    Logger.e(TAG, "sendTaskForUserInfo##onFailure,errorCode:%d,reason:%s", errorCode, reason);
                    callback.onFailure(errorCode, reason);
                }
            };
            IMConnApi.getInstance().sendPacket(listener);
        } else {
            Logger.e(TAG, "reqUserInfo## params is illega，cause by userIdList");
            callback.onFailure(ErrorCode.PARAMS_ERROR, "userVersionMap列表为空,无法请求用户信息");
        }
    }

    /**
     * Returns null for an empty id, for a database miss, for a stored row without a target id, or
     * when any exception is thrown. A database hit is cached under the row's own target id.
     */
    public UserContact findContact(String targetId) {
        UserContact contact = null;
        try {
            if (TextUtils.isEmpty(targetId)) {
                contact = null;
            } else {

                if (false == userMap.containsKey(targetId)) {
                    Logger.d(TAG, "findContact##cache不存在,从DB中获取");
                    contact = IMDBApi.getInstance().getUser(targetId);
                    if (null == contact || TextUtils.isEmpty(contact.getTargetId())) {
                        contact = null;
                    } else {
                        userMap.put(contact.getTargetId(), contact);
                    }
                } else {
                    contact = userMap.get(targetId);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            contact = null;
        }
        return contact;
    }

}
