/*
 * Keeps an in-memory cache of shop contacts keyed by target id, filled from the local database
 * during the local load and refreshed from server replies. Shop info requests pass from a single
 * id, to a list of ids, to a map of id to version, and only the map form sends a ShopInfoPacket. A
 * successful reply goes through syncShopMap, which converts each protocol shop, updates the cache
 * and writes the same entries to the database before the callback sees them. Shop member requests
 * are separate and pass the server's list straight to the caller without caching.
 */
package com.brivazo.imsdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.brivazo.imbase.conn.IMBaseManager;
import com.brivazo.imbase.conn.IMConnApi;
import com.brivazo.imbase.conn.callback.ErrorCode;
import com.brivazo.imbase.conn.callback.IMRequestListener;
import com.brivazo.improtocol.entity.PEShop;
import com.brivazo.improtocol.entity.PEShopMember;
import com.brivazo.improtocol.packet.buddy.ShopInfoPacket;
import com.brivazo.improtocol.packet.buddy.ShopMemberPacket;
import com.brivazo.imsdk.callback.IMValueCallback;
import com.brivazo.imsdk.data.IMDBApi;
import com.brivazo.imsdk.data.entity.ShopContact;
import com.brivazo.imsdk.data.support.Protocol2BizEntity;
import com.brivazo.imutils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IMShopManager extends IMBaseManager {

    private final static String TAG = IMShopManager.class.getName();

    static private volatile IMShopManager mInstance = null;
    /**
     * Written by the local load and by network callbacks, hence a concurrent map. getShopMap hands
     * out this same instance, so callers see later updates, and anything they write changes the
     * cache.
     */
    private Map<String, ShopContact> shopMap = new ConcurrentHashMap<String, ShopContact>();

    static public IMShopManager getInstance() {
        // Double-checked locking on a volatile field, so only one instance is created and it is
        // seen fully built.
        if (mInstance == null) {
            synchronized (IMShopManager.class) {
                if (mInstance == null) {
                    mInstance = new IMShopManager();
                }
            }
        }

        return mInstance;
    }

    protected void initEnv(Context ctx) {
        super.initEnv(ctx);
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onDestory() {
        super.onDestory();
    }

    /**
     * Called by IMSessionSyncManager during its local load step. A later entry with the same
     * target id overwrites an earlier one, and the map is not cleared first, so any contacts
     * already cached that are absent from the database stay.
     */
    protected void loadLocalData() {
        List<ShopContact> shopList = IMDBApi.getInstance().loadShop();
        for (ShopContact shop : shopList) {
            shopMap.put(shop.getTargetId(), shop);
        }
    }

    /**
     * Returns only the entries that were both cached and saved; a shop whose converted target id
     * is null or empty is logged and left out. For example, three shops with ids a, empty and b
     * give a returned list of two and a database batch of two. A null or empty input writes
     * nothing and returns an empty list.
     */
    protected ArrayList<ShopContact> syncShopMap(List<PEShop> shopList) {
        ArrayList<ShopContact> dbList = new ArrayList<ShopContact>();
        if (shopList != null && shopList.size() > 0) {
            for (PEShop peShop : shopList) {
                ShopContact shopContact = Protocol2BizEntity.transform(peShop);
                String targetId = shopContact.getTargetId();
                if (TextUtils.isEmpty(targetId)) {
                    Logger.e(TAG, "##ShopManager##syncShopMap targetId is null");
                } else {
                    shopMap.put(targetId, shopContact);
                    dbList.add(shopContact);
                }
            }
            // The batch write runs once per call, after the loop, even when every entry was
            // skipped.
            IMDBApi.getInstance().batchInsertOrUpdateShop(dbList);
        }
        return dbList;
    }

    public Map<String, ShopContact> getShopMap() {
        return shopMap;
    }

    /**
     * Answers from the cache only, with no request; a null or empty id, or an id that is not
     * cached, gives null.
     */
    public ShopContact findContact(String targetId) {
        if (TextUtils.isEmpty(targetId)) {
            return null;
        }
        return shopMap.get(targetId);
    }

    /**
     * Wraps the single id in a one-element list and reduces the list result to its first element.
     * If no stored contact comes back, for example because the only shop had an empty target id,
     * the call fails with RESULT_NULL. callback must not be null, since every path calls it.
     */
    public void reqShopInfo(String shopId, final IMValueCallback<ShopContact> callback) {
        if (TextUtils.isEmpty(shopId)) {
            callback.onFailure(ErrorCode.PARAMS_ERROR, "shopId参数为空");
        } else {
            ArrayList<String> shopList = new ArrayList<String>();
            shopList.add(shopId);
            reqShopInfo(shopList,
                new IMValueCallback<List<ShopContact>>() {
                    @Override
                    public void onSuccess(List<ShopContact> shopContactList) {
                        if (shopContactList != null && shopContactList.size() > 0) {
                            callback.onSuccess(shopContactList.get(0));
                        } else {
                            callback.onFailure(ErrorCode.RESULT_NULL, "reqShopInfo:" + shopId + ",返回的参数为空");
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String reason) {
                        callback.onFailure(errorCode, reason);
                    }
                }
            );
        }
    }

    public void reqShopInfo(ArrayList<String> shopIdList,
                               final IMValueCallback<List<ShopContact>> callback) {
        if (shopIdList != null && shopIdList.size() > 0) {
            Map<String, Integer> reqMap = new HashMap<String, Integer>();
            for (String shopId : shopIdList) {
                // Each id is sent with version 0. Duplicate ids collapse into one map key, so the
                // reply can hold fewer shops than the ids given.
                reqMap.put(shopId, 0);
            }
            reqShopInfo(reqMap, callback);
        } else {
            Logger.e(TAG, "reqShopInfo## params is illega，cause by shopIdList");
            callback.onFailure(ErrorCode.PARAMS_ERROR, "shopIdList列表为空,无法请求用户信息");
        }
    }

    /**
     * Sends a single ShopInfoPacket for all ids. A null or empty map fails at once with
     * PARAMS_ERROR and nothing is sent.
     */
    protected void reqShopInfo(Map<String, Integer> shopVersionMap,
                               final IMValueCallback<List<ShopContact>> callback) {
        if (shopVersionMap != null && shopVersionMap.size() > 0) {
            ShopInfoPacket.Request request = new ShopInfoPacket.Request(shopVersionMap);
            IMConnApi.getInstance().sendPacket(
                    new IMRequestListener<ShopInfoPacket.Response>(request) {
                        @Override
                        public void onSuccess(ShopInfoPacket.Response imResponse) {
                            // The checks run in order: a missing or empty shop list gives
                            // RESULT_NULL before the result code is read, then a nonzero result
                            // gives RESULT_ILLEGAL, and only after both checks pass is the cache
                            // updated.
                            if (imResponse == null || imResponse.getShopList() == null ||
                                    imResponse.getShopList().size() <= 0) {
                                Logger.e(TAG, "onReqShopInfo##Response is null");
                                callback.onFailure(ErrorCode.RESULT_NULL, "请求用户信息imResponse为空");
                            } else {
                                if (imResponse.getResult() != 0) {
                                    callback.onFailure(ErrorCode.RESULT_ILLEGAL, "返回的result不为0");
                                } else {
                                    List<PEShop> resShopList = imResponse.getShopList();
                                    int shopCnt = resShopList.size();
                                    Logger.d(TAG, "reqShopInfo##shopCnt is %d", shopCnt);
                                    // The callback gets the list that syncShopMap stored, which is
                                    // shorter than resShopList when some shops lack a target id.
                                    ArrayList<ShopContact> dbList = syncShopMap(resShopList);
                                    callback.onSuccess(dbList);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String reason) {
                            Logger.e(TAG, "reqShopInfo##onFailure,errorCode:%d,reason:%s", errorCode, reason);
                            callback.onFailure(errorCode, reason);
                        }
                    }
            );
        } else {
            Logger.e(TAG, "reqShopInfo## params is illega，cause by shopVersionMap");
            callback.onFailure(ErrorCode.PARAMS_ERROR, "shopVersionMap列表为空,无法请求店铺信息");
        }
    }

    /**
     * The member list is fetched fresh on every call and not cached. getMemberCount is only
     * logged, and the member list is passed on as the response returned it, without being checked
     * against that count.
     */
    public void reqShopMember(final IMValueCallback<List<PEShopMember>> callBack) {
        Logger.d(TAG, "reqShopMember###请求店铺子账号");
        ShopMemberPacket.Request request = new ShopMemberPacket.Request();
        IMConnApi.getInstance().sendPacket(new IMRequestListener<ShopMemberPacket.Response>(request) {
            @Override
            public void onSuccess(ShopMemberPacket.Response imResponse) {
                if (imResponse == null) {
                    callBack.onFailure(ErrorCode.RESULT_NULL, "店铺的子账号为空");
                } else {
                    int cnt = imResponse.getMemberCount();
                    Logger.d(TAG, "reqShopMember###请求店铺子账号数量:%d", cnt);
                    List<PEShopMember> list = imResponse.getShopMemberInfos();
                    callBack.onSuccess(list);
                }
            }

            @Override
            public void onFailure(int errorCode, String reason) {
                callBack.onFailure(errorCode, reason);
            }
        });
    }
}
