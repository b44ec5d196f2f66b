/*
 * Requests home-screen data and keeps a locally cached star list that is updated in steps.
 * getStarList reads the last merged list from ACache under a key built by makeUrl, reports it
 * through the cache callback and sends its info string with the request. The reply's add, delete
 * and update lists are merged onto that cached list by convertToStarList and reordered by the uids
 * in the new info. The result is then written back under the same key and handed to the UI
 * callback. The other methods are one-call wrappers around BaseApi's get.
 */
package com.brivazo.uni.api;

import android.text.TextUtils;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.fulltank.CacheCallback;
import com.brivazo.uni.app.UniApp;
import com.brivazo.uni.data.base.WelcomeBaseData;
import com.brivazo.uni.data.base.WelcomeBizData;
import com.brivazo.uni.data.home.CategoryListData;
import com.brivazo.uni.data.home.CityListData;
import com.brivazo.uni.data.home.HomeData;
import com.brivazo.uni.data.home.StarData;
import com.brivazo.uni.data.home.StarListData;
import com.brivazo.uni.data.home.StarListIncrementalData;
import com.brivazo.uni.manager.ACache;
import com.brivazo.uni.util.UniConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeApi {
    private static final String API_URL_CATEGORY_LIST = UniConst.API_BASE
            + "/app/user/v2/user/getidenties";
    private static final String API_URL_STAR_LIST = UniConst.API_BASE
            + "/app/user/v6/user/index";
    private static final String API_URL_CITY_LIST = UniConst.API_BASE
            + "/app/user/v1/user/getcities";
    private static final String API_URL_WELCOME_BIZ = UniConst.API_BASE
            + "/app/welcome/v1/welcome/basebizinit";
    private static final String API_URL_WELCOME_BASE = UniConst.API_BASE
            + "/app/welcome/v1/welcome/baseinit";
    private static final String API_URL_FEEDBACK = UniConst.API_BASE
            + "/app/settings/v1/settings/feedback";
    private static final String API_URL_HOME_LIST = UniConst.API_BASE
            + "/app/home/v1/home/getHomeList";

    /**
     * Sends no query parameters and forwards both callbacks to the six-argument get, which takes a
     * cache callback next to the UI callback.
     */
    public static int getHomeList(UICallback<HomeData> callback,
            CacheCallback<HomeData> cacheCallback) {
        return BaseApi.getInstance().get(API_URL_HOME_LIST, null,
                HomeData.class, true, callback, cacheCallback);
    }

    @Deprecated
    public static int getCategoryList(UICallback<CategoryListData> callback) {
        return BaseApi.getInstance().get(API_URL_CATEGORY_LIST, null,
                CategoryListData.class, true, callback);
    }

    @Deprecated
    public static int getStarList(String category, String cityCode,
            String mbook, UICallback<StarListData> callback,
            CacheCallback<StarListData> cacheCallback) {
        // Every filter is set to the empty string. Because makeUrl skips empty values, the cache
        // key carries only category, cityCode and mbook, and only when those are non-empty.
        return getStarList(category, cityCode, "", "", "", "", "", "", "", "",
                mbook, callback, cacheCallback);
    }

    /**
     * Shows the cached list first, if there is one, through cacheCallback, then fetches only the
     * changes and delivers the merged list through callback. Either callback may be null.
     */
    public static int getStarList(String category, String mbook,
            final UICallback<StarListData> callback,
            final CacheCallback<StarListData> cacheCallback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cateId", category);
        // mbook is left out when empty, so it neither reaches the request nor becomes part of the
        // cache key.
        if (!TextUtils.isEmpty(mbook)) {
            params.put("mbook", mbook);
        }
        // The key is built before "info" is added below, so it depends only on cateId and mbook.
        // For example, cateId "3" with an empty mbook gives API_URL_STAR_LIST + "?cateId=3".
        final String requestUrl = makeUrl(API_URL_STAR_LIST, params);
        StarListData data = null;
        // Any exception while reading or inspecting the cached entry is swallowed, and the network
        // request is made regardless.
        try {
            data = (StarListData) ACache.get(UniApp.sApp).getAsObject(
                    requestUrl);
            if (data != null) {
                if (!TextUtils.isEmpty(data.getResult().getInfo())) {
                    // The cached info goes out with the request, and the reply is later merged
                    // onto this same cached list.
                    params.put("info", data.getResult().getInfo());
                }
                if (cacheCallback != null) {
                    // This runs synchronously, before the network request starts, with an empty
                    // string as the second argument.
                    cacheCallback.onGetDataDone(data, "");
                }
            }
        } catch (Exception e) {
        }
        final StarListData originListData = data;
        // The reply is parsed as StarListIncrementalData, not StarListData. Null is passed for
        // BaseApi's cache callback because this method reads and writes the cache itself.
        return BaseApi.getInstance().get(API_URL_STAR_LIST, params,
                StarListIncrementalData.class, false,
                new UICallback<StarListIncrementalData>() {
                    @Override
                    public void onSuccess(StarListIncrementalData result) {
                        StarListData data = null;
                        // A null reply gives onSuccess(null) and leaves the cached entry
                        // untouched.
                        if (result != null) {
                            data = convertToStarList(originListData, result);
                            try {
                                // The merged list replaces the entry under the same key, so the
                                // next call sends the new info and merges onto this list. 2592000
                                // is passed as the third argument, and a failed write is ignored.
                                ACache.get(UniApp.sApp).put(requestUrl, data,
                                        2592000);
                            } catch (Exception e) {
                            }
                        }
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }

                    // Failures are passed through unchanged, and the cached entry is not touched.
                    @Override
                    public void onFailure(int i, String s) {
                        if (callback != null) {
                            callback.onFailure(i, s);
                        }
                    }
                }, null);
    }

    /**
     * Follows the same flow as the cateId overload but puts every filter under its own key. Empty
     * filter values are still put in the request map, while makeUrl leaves them out of the cache
     * key, so each distinct set of non-empty filters gets its own cache entry.
     */
    @Deprecated
    public static int getStarList(String category, String cityCode,
            String sex, String heightBegin, String heightEnd,
            String weightBegin, String weightEnd, String shoesSizeBegin,
            String shoesSizeEnd, String workDirection, String mbook,
            final UICallback<StarListData> callback,
            final CacheCallback<StarListData> cacheCallback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("category", category);
        params.put("cityCode", cityCode);
        params.put("sex", sex);
        params.put("heightBegin", heightBegin);
        params.put("heightEnd", heightEnd);
        params.put("weightBegin", weightBegin);
        params.put("weightEnd", weightEnd);
        params.put("shoesSizeBegin", shoesSizeBegin);
        params.put("shoesSizeEnd", shoesSizeEnd);
        params.put("workDirection", workDirection);
        if (!TextUtils.isEmpty(mbook)) {
            params.put("mbook", mbook);
        }
        final String requestUrl = makeUrl(API_URL_STAR_LIST, params);
        StarListData data = null;
        try {
            data = (StarListData) ACache.get(UniApp.sApp).getAsObject(
                    requestUrl);
            if (data != null) {
                if (!TextUtils.isEmpty(data.getResult().getInfo())) {
                    params.put("info", data.getResult().getInfo());
                }
                if (cacheCallback != null) {
                    cacheCallback.onGetDataDone(data, "");
                }
            }
        } catch (Exception e) {
        }
        final StarListData originListData = data;
        return BaseApi.getInstance().get(API_URL_STAR_LIST, params,
                StarListIncrementalData.class, false,
                new UICallback<StarListIncrementalData>() {
                    @Override
                    public void onSuccess(StarListIncrementalData result) {
                        StarListData data = null;
                        if (result != null) {
                            data = convertToStarList(originListData, result);
                            try {
                                ACache.get(UniApp.sApp).put(requestUrl, data,
                                        2592000);
                            } catch (Exception e) {
                            }
                        }
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        if (callback != null) {
                            callback.onFailure(i, s);
                        }
                    }
                }, null);
    }

    /**
     * Builds "url?k1=v1&k2=v2" from the non-empty entries only, in the map's iteration order,
     * appending keys and values as they are. An empty url gives "". For example, {cateId=3,
     * mbook=""} gives url + "?cateId=3".
     */
    private static String makeUrl(String url, Map<String, String> params) {
        String result = "";
        if (!TextUtils.isEmpty(url)) {
            boolean mbAddParam = false;
            result = url;
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (!TextUtils.isEmpty(value)) {
                    // The first kept pair opens the query with "?" and later pairs use "&", so a
                    // map with only empty values leaves url unchanged.
                    if (!mbAddParam) {
                        mbAddParam = true;
                        result += "?";
                    } else {
                        result += "&";
                    }
                    result += key;
                    result += "=";
                    result += value;
                }
            }
        }
        return result;
    }

    /**
     * Builds a new StarListData whose list starts as a copy of the cached list. The StarData
     * objects inside are shared with the cache, so updateItem edits them in place. The steps run
     * add, delete, update, then sort, so an item both added and deleted in one reply ends up
     * removed. A null incrementalData returns originData as it is.
     */
    private static StarListData convertToStarList(StarListData originData,
            StarListIncrementalData incrementalData) {
        StarListData data = new StarListData();
        if (incrementalData != null) {
            ArrayList<StarData> list = new ArrayList<>();
            if (originData != null && originData.getResult().getStarList().size() > 0) {
                list.addAll(originData.getResult().getStarList());
            }
            // size() is read directly, so the add, delete and update getters must return non-null
            // lists.
            if (incrementalData.getResult().getAddList().size() > 0) {
                addStarList(list, incrementalData.getResult().getAddList());
            }
            if (incrementalData.getResult().getDeleteList().size() > 0) {
                deleteStarList(list, incrementalData.getResult()
                        .getDeleteList());
            }
            if (incrementalData.getResult().getUpdateList().size() > 0) {
                updateStarList(list, incrementalData.getResult().getUpdateList());
            }
            String[] uidArray = parseUidList(incrementalData.getResult()
                    .getInfo());
            list = sortStarList(list, uidArray);
            data.getResult().setStarList(list);
            // info, isEnd, mbook and totalCount come only from the new reply, and this info is
            // what the next call will send.
            data.getResult().setInfo(incrementalData.getResult().getInfo());
            data.getResult().setIsEnd(incrementalData.getResult().isEnd());
            data.getResult().setMbook(incrementalData.getResult().getMbook());
            data.getResult().setTotalCount(
                    incrementalData.getResult().getTotalCount());
        } else {
            data = originData;
        }
        return data;
    }

    /**
     * Splits info on commas and drops the first two fields, returning the rest as the uid order;
     * for example, "a,b,u1,u2" gives ["u1","u2"]. An empty info, or one with two or fewer fields,
     * gives null, which leaves the list in its merged order.
     */
    private static String[] parseUidList(String info) {
        if (!TextUtils.isEmpty(info)) {
            try {
                String[] infoArray = info.split(",");
                if (infoArray.length > 2) {
                    String[] uidArray = new String[infoArray.length - 2];
                    System.arraycopy(infoArray, 2, uidArray, 0,
                            uidArray.length);
                    return uidArray;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Each added item is checked against the list as it grows. An add whose link is already
     * present keeps the existing item, and repeated links within addList are kept only once.
     */
    private static void addStarList(ArrayList<StarData> originList,
            ArrayList<StarData> addList) {
        if (originList != null && addList != null) {
            for (StarData addItem : addList) {
                if (!hasSameItemInList(originList, addItem)) {
                    originList.add(addItem);
                }
            }
        }
    }

    /**
     * Each link removes at most one item, the first with an equal link, and unknown links are
     * ignored.
     */
    private static void deleteStarList(ArrayList<StarData> originList,
            ArrayList<String> deleteList) {
        if (originList != null && deleteList != null) {
            for (String deleteLink : deleteList) {
                deleteItem(originList, deleteLink);
            }
        }
    }

    /**
     * Items whose link is not in the list are ignored, so updates never add items.
     */
    private static void updateStarList(ArrayList<StarData> originList,
            ArrayList<StarData> updateList) {
        if (originList != null && updateList != null) {
            for (StarData item : updateList) {
                updateItem(originList, item);
            }
        }
    }

    /**
     * Moves the item matched to each uid to the front in uid order, then appends the unmatched
     * rest in their existing order. For example, items linking to u2, u9 and u1 with uids [u1, u2]
     * come out as u1, u2, u9. Matched items are popped from originList, leaving only the leftovers
     * there. With no uids, originList itself is returned, and a null list gives an empty one.
     */
    private static ArrayList<StarData> sortStarList(
            ArrayList<StarData> originList, String[] uidArray) {
        ArrayList<StarData> resultList = new ArrayList<>();
        if (originList != null) {
            if (uidArray == null || uidArray.length == 0) {
                resultList = originList;
            } else {
                for (int i = 0; i < uidArray.length; i++) {
                    String uid = uidArray[i];
                    if (!TextUtils.isEmpty(uid)) {
                        StarData data = getAndPopStarData(originList, uid);
                        if (data != null) {
                            resultList.add(data);
                        }
                    }
                }
                if (originList.size() > 0) {
                    resultList.addAll(originList);
                }
            }
        }
        return resultList;

    }

    /**
     * Matches when the link contains the uid, not when it equals it. An item whose link holds the
     * uid as a whole token, not inside a longer run of letters or digits, wins; otherwise the
     * first containing item does. Removal happens after the loop has finished.
     */
    private static StarData getAndPopStarData(
            ArrayList<StarData> originList, String uid) {
        if (originList != null && !TextUtils.isEmpty(uid)) {
            StarData found = null;
            for (StarData item : originList) {
                if (item != null && item.getLink().contains(uid)) {
                    if (containsWholeUid(item.getLink(), uid)) {
                        found = item;
                        break;
                    } else if (found == null) {
                        found = item;
                    }
                }
            }
            if (found != null) {
                originList.remove(found);
                return found;
            }
        }
        return null;
    }

    /**
     * Checks every occurrence of uid, restarting one character past each start so overlapping
     * occurrences are seen too. A match counts only when the character on each side is absent or
     * is not a letter or digit. For example, in link "id=123", uid "12" fails because "3" follows
     * it, while uid "123" passes because it ends the string.
     */
    private static boolean containsWholeUid(String link, String uid) {
        int index = link.indexOf(uid);
        while (index >= 0) {
            int end = index + uid.length();
            boolean startOk = index == 0
                    || !Character.isLetterOrDigit(link.charAt(index - 1));
            boolean endOk = end == link.length()
                    || !Character.isLetterOrDigit(link.charAt(end));
            if (startOk && endOk) {
                return true;
            }
            index = link.indexOf(uid, index + 1);
        }
        return false;
    }

    /**
     * Items count as the same when their links are equal; other fields are not compared.
     */
    private static boolean hasSameItemInList(ArrayList<StarData> originList,
            StarData item) {
        if (originList != null && item != null) {
            for (StarData originItem : originList) {
                if (originItem != null
                        && originItem.getLink().equals(item.getLink())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void deleteItem(ArrayList<StarData> originList,
            String itemLink) {
        if (originList != null && !TextUtils.isEmpty(itemLink)) {
            for (StarData originItem : originList) {
                if (originItem != null
                        && originItem.getLink().equals(itemLink)) {
                    // Returning right after remove stops the for-each from going on over the
                    // changed list, which would risk ConcurrentModificationException. It also
                    // means only the first matching item is removed.
                    originList.remove(originItem);
                    return;
                }
            }
        }
    }

    /**
     * Copies only avatar, name and the journey flag onto the first item with an equal link; its
     * other fields keep their cached values.
     */
    private static void updateItem(ArrayList<StarData> originList,
            StarData updateItem) {
        if (originList != null && updateItem != null) {
            for (StarData originItem : originList) {
                if (originItem != null
                        && originItem.getLink().equals(updateItem.getLink())) {
                    originItem.setAvatar(updateItem.getAvatar());
                    originItem.setName(updateItem.getName());
                    originItem.setIsJourney(updateItem.isJourney());
                    return;
                }
            }
        }
    }

    public static int getCityList(UICallback<CityListData> callback) {
        return BaseApi.getInstance().get(API_URL_CITY_LIST, null,
                CityListData.class, true, callback);
    }

    public static int getWelcomeBiz(UICallback<WelcomeBizData> callback) {
        return BaseApi.getInstance().get(API_URL_WELCOME_BIZ, null,
                WelcomeBizData.class, true, callback);
    }

    public static int getWelcomeBase(UICallback<WelcomeBaseData> callback) {
        return BaseApi.getInstance().get(API_URL_WELCOME_BASE, null,
                WelcomeBaseData.class, true, callback);
    }

    /**
     * The feedback text and extra are passed as parameters to BaseApi's get, and the reply is
     * parsed into the base response type.
     */
    public static int feedBack(String feed, String extra,
            UICallback<MGBaseData> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("feedBack", feed);
        params.put("extra", extra);
        return BaseApi.getInstance().get(API_URL_FEEDBACK, params,
                MGBaseData.class, true, callback);
    }
}
