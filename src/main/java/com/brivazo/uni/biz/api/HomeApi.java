/*
 * Issues the home-screen requests: the home, hot, news and best lists, the city and category
 * lists, welcome initialisation, feedback, and a user list that is cached and updated
 * incrementally. Most methods just build a parameter map and call UniApi or BaseApi. The user-list
 * path is the involved one. getStarList reads the last merged list from ACache under a key made by
 * makeUrl and reports it to cacheCallback at once. It then sends that list's info string to the
 * server. On success it merges the returned add, delete and update lists into the cached list,
 * reorders the result by the uids in the new info string, stores it and passes it to callback.
 */
package com.brivazo.uni.biz.api;

import android.content.Context;
import android.text.TextUtils;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.fulltank.CacheCallback;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.ToolUtil;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.basebiz.welcome.data.WelcomeBaseData;
import com.brivazo.uni.basebiz.welcome.data.WelcomeBizData;
import com.brivazo.uni.biz.data.home.BestListResultData;
import com.brivazo.uni.biz.data.home.CategoryListData;
import com.brivazo.uni.biz.data.home.CityListData;
import com.brivazo.uni.biz.data.home.HomeData;
import com.brivazo.uni.biz.data.home.StarData;
import com.brivazo.uni.biz.data.home.StarListData;
import com.brivazo.uni.biz.data.home.StarListIncrementalData;
import com.brivazo.uni.biz.data.hot.HotPageData;
import com.brivazo.uni.biz.manager.ACache;
import com.brivazo.uni.biz.util.UniConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 主页接口
 */
public class HomeApi {

  private static final String API_URL_CATEGORY_LIST = UniConst.API_BASE
      + "/app/user/v2/user/getidenties";

  // 星星列表
  private static final String API_URL_STAR_LIST = UniConst.API_BASE
      + "/app/user/v7/user/index";
  // 城市列表
  private static final String API_URL_CITY_LIST = UniConst.API_BASE
      + "/app/user/v1/user/getcities";

  private static final String API_URL_WELCOME_BIZ = UniConst.API_BASE
      + "/app/welcome/v4/welcome/basebizinit";

  private static final String API_URL_WELCOME_BASE = UniConst.API_BASE
      + "/app/welcome/v1/welcome/baseinit";

  private static final String API_URL_FEEDBACK = UniConst.API_BASE
      + "/app/settings/v1/settings/feedback";

  /**
   * getWelcomeBiz sends these as the pairs router=V1 and sensitive=V1.
   */
  private static final String ROUTER_KEY="router";
  private static final String SENSITIVE_KEY="sensitive";
  private static final String ROUTER_VER="V1";
  private static final String SENSITIVE_VER="V1";
  

  /**
   * The home-list URL also serves getNewsList, which adds mbook and newsType and goes through
   * UniApi instead of BaseApi.
   */
  public static final String API_URL_HOME_LIST = UniConst.API_BASE + "/app/home/v8/home/getHomeList";
  public static final String API_URL_HOT_LIST = UniConst.API_BASE + "/app/hot/v1/hot/gethotlist";
  private static final String API_URL_BEST_LIST = UniConst.API_BASE + "/app/home/v1/home/bestList";

  public HomeApi() {
    // Never runs; only keeps a reference to BreakPreverified.
    if (Boolean.FALSE) {
      try {
        Class<BreakPreverified> c = BreakPreverified.class;
      } catch (Throwable e) {
      }
    }
  }

  /**
   * No parameters are passed. cacheCallback goes to BaseApi untouched, unlike getStarList, which
   * reads and writes its cache itself.
   */
  public static int getHomeList (UICallback<HomeData> callback, CacheCallback<HomeData> cacheCallback) {
    return BaseApi.getInstance().get(API_URL_HOME_LIST, null, HomeData.class, true, callback, cacheCallback);
  }

  public static int getNewsList(String mbook, String newsType, IUniRequestCallback<HomeData> callback) {
    HashMap<String, String> params = new HashMap<String, String>();
    // mbook and newsType are stored even when null or empty, unlike getStarList, which drops an
    // empty mbook.
    params.put("mbook", mbook);
    params.put("newsType", newsType);
    return UniApi.getInstance().get(API_URL_HOME_LIST, params, HomeData.class, callback);
  }

  public static int getHotList(UICallback<HotPageData> callback, CacheCallback<HotPageData> cacheCallback) {
    return BaseApi.getInstance().get(API_URL_HOT_LIST, null, HotPageData.class, true, callback, cacheCallback);
  }

  /**
   * 过时
   */
  @Deprecated
  public static int getCategoryList(IUniRequestCallback<CategoryListData> callback) {
    return UniApi.getInstance().get(API_URL_CATEGORY_LIST, null,
        CategoryListData.class, true, callback);
  }

  @Deprecated
  public static int getStarList(final Context ctx, String category, String cityCode, String mbook,
      UICallback<StarListData> callback, CacheCallback<StarListData> cacheCallback) {
    // The eight filter fields from sex to workDirection are filled with empty strings. makeUrl
    // leaves them out of the cache key, but they are still sent as parameters.
    return getStarList(ctx, category, cityCode, "", "", "", "", "", "", "", "", mbook, callback,
        cacheCallback);
  }

  /**
   * 用户首页列表，先回调缓存，再用网络返回的增量数据合并并写回缓存。
   */
  public static int getStarList(final Context ctx, String category, String mbook,
                                UICallback<StarListData> callback, CacheCallback<StarListData> cacheCallback) {
    // Unlike the deprecated overload, the category is sent under the key cateId, and mbook is the
    // only optional field.
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("cateId", category);
    if (!TextUtils.isEmpty(mbook)) {
      params.put("mbook", mbook);
    }

    // The cache key is built before info is added, so it depends on cateId and mbook alone. The
    // same key is read here and written again in onSuccess.
    String requestUrl = makeUrl(API_URL_STAR_LIST, params);

    StarListData cacheData = null;

    // This is a final copy of cacheData for the anonymous callback to capture, since cacheData
    // itself is assigned more than once.
    final StarListData originListData;
    // Any failure while reading the cache is swallowed so the request still goes out. When nothing
    // was read, the merge starts from an empty list.
    try {
      cacheData = (StarListData) ACache.get(ctx).getAsObject(requestUrl);
      if (cacheData != null) {
        // The cached list's info string is sent along, and the reply is later merged into
        // originListData by convertToStarList.
        if (!TextUtils.isEmpty(cacheData.getResult().getInfo())) {
          params.put("info", cacheData.getResult().getInfo());
        }

        if(cacheCallback != null) {
          // The cached list reaches cacheCallback synchronously, before the network request is
          // made; callback gets the merged list later.
          cacheCallback.onGetDataDone(cacheData, "");
        }
      }
    } catch (Exception e) {
    }
    originListData = cacheData;

    // The response type is StarListIncrementalData, not StarListData; the anonymous callback
    // converts it before the caller sees it.
    return UniApi.getInstance().get(API_URL_STAR_LIST, params,
        StarListIncrementalData.class, false,
        new IUniRequestCallback<StarListIncrementalData>() {
          {
            // Never runs; only keeps a reference to BreakPreverified.
            if (Boolean.FALSE) {
              try {
                Class<BreakPreverified> c = BreakPreverified.class;
              } catch (Throwable e) {
              }
            }
          }

          @Override
          public void onSuccess(StarListIncrementalData data) {
            StarListData listData = null;
            if (data != null) {
              // The merge uses the list read from cache at call time, not whatever the cache holds
              // when the reply arrives.
              listData = convertToStarList(originListData, data);

              try {
                // This overwrites the entry under the same key with the merged list. 3600 * 24 *
                // 30 is 2592000, the number of seconds in 30 days. Write failures are ignored, and
                // the caller still gets the data.
                ACache.get(ctx).put(requestUrl, listData, 3600 * 24 * 30);
              } catch (Exception e) {
              }
            }

            if (callback != null) {
              // listData is null when the reply carries no data, and the caller receives that null
              // as a success.
              callback.onSuccess(listData);
            }
          }

          @Override
          public void onFailure(int code, String msg) {
            if (callback != null) {
              // Failures pass straight through and leave the cache as it was.
              callback.onFailure(code, msg);
            }
          }
        });
  }

  /**
   * 过时
   */
  @Deprecated
  public static int getStarList(final Context ctx, String category, String cityCode, String sex,
      String heightBegin, String heightEnd, String weightBegin, String weightEnd,
      String shoesSizeBegin, String shoesSizeEnd, String workDirection, String mbook,
      UICallback<StarListData> callback, CacheCallback<StarListData> cacheCallback) {
    HashMap<String, String> params = new HashMap<String, String>();
    // Every filter field is sent, even empty ones, under the older key names such as category and
    // cityCode. Only mbook is dropped when empty.
    params.put("category", category);
    params.put("cityCode", cityCode);
    params.put("sex", sex);
    params.put("heightBegin", heightBegin);
    params.put("heightEnd", heightEnd);
    params.put("weightBegin", weightBegin);
    params.put("weightEnd", weightEnd);
    params.put("shoesSizeBegin", shoesSizeBegin);
    params.put("shoesSizeEnd", shoesSizeEnd);
    params.put("workDirection", workDirection);// 职业
    if (!TextUtils.isEmpty(mbook)) {
      params.put("mbook", mbook);
    }

    // makeUrl skips empty filter values, so calls that differ only in which filters are empty
    // share one cache entry.
    String requestUrl = makeUrl(API_URL_STAR_LIST, params);

    // 获取缓存
    StarListData cacheData = null;

    // 后台刷新网络后会用到
    final StarListData originListData;
    try {
      cacheData = (StarListData) ACache.get(ctx).getAsObject(requestUrl);
      if (cacheData != null) {
        if (!TextUtils.isEmpty(cacheData.getResult().getInfo())) {
          params.put("info", cacheData.getResult().getInfo());
        }

        if(cacheCallback != null) {
          cacheCallback.onGetDataDone(cacheData, "");
        }
      }
    } catch (Exception e) {
    }
    originListData = cacheData;

    // This follows the same read, merge and store flow as the three-argument overload, but sends
    // through BaseApi with a UICallback and a null final argument.
    return BaseApi.getInstance().get(API_URL_STAR_LIST, params,
        StarListIncrementalData.class, false,
        new UICallback<StarListIncrementalData>() {
          {
            // Never runs; only keeps a reference to BreakPreverified.
            if (Boolean.FALSE) {
              try {
                Class<BreakPreverified> c = BreakPreverified.class;
              } catch (Throwable e) {
              }
            }
          }

          @Override
          public void onSuccess(StarListIncrementalData data) {
            StarListData listData = null;
            if (data != null) {
              listData = convertToStarList(originListData, data);

              try {
                ACache.get(ctx).put(requestUrl, listData, 3600 * 24 * 30);
              } catch (Exception e) {
              }
            }

            if(callback != null) {
              callback.onSuccess(listData);
            }
          }

          @Override
          public void onFailure(int code, String msg) {
            if(callback != null) {
              callback.onFailure(code, msg);
            }
          }
        }, null);
  }

  /**
   * Each non-empty parameter is appended as key=value: the first after '?', the rest after '&', in
   * the map's iteration order and without encoding. An empty url gives the empty string. For
   * example, url U with cateId=3 and an empty mbook gives U?cateId=3.
   */
  private static String makeUrl(String url, Map<String, String> params) {
    String finalUrl = "";

    if (!TextUtils.isEmpty(url)) {
      finalUrl = url;

      boolean mbAddParam = false;
      for (String key : params.keySet()) {
        String value = params.get(key);

        if (!TextUtils.isEmpty(value)) {

          if (!mbAddParam) {
            finalUrl = finalUrl + "?";

            mbAddParam = true;
          } else {

            finalUrl = finalUrl + "&";
          }

          finalUrl = finalUrl + key;

          finalUrl = finalUrl + "=";

          finalUrl = finalUrl + value;
        }
      }
    }

    return finalUrl;
  }

  /**
   * 当网络请求回来的数据是增量数据时的转换方法，将originData和incrementalData 增量合并写入新StarListData并返回。
   */
  private static StarListData convertToStarList(StarListData originData,
      StarListIncrementalData incrementalData) {
    StarListData resultData = null;
    if (incrementalData != null) {
      resultData = new StarListData();

      // A fresh list is used, so add, delete and update never alter the cached StarListData's own
      // list, though the StarData items are shared.
      ArrayList<StarData> workList = new ArrayList<StarData>();
      if (originData != null && originData.getResult().getStarList().size() > 0) {
        workList.addAll(originData.getResult().getStarList());
      }

      // The steps run in a fixed order: add, then delete, then update. Example: cached [A, B], add
      // [C, B2] where B2 has B's link, delete [A's link], update [C2 with C's link]. Adding skips
      // B2 and gives [A, B, C], deleting gives [B, C], and updating gives [B, C2].
      if (incrementalData.getResult().getAddList().size() > 0) {
        addStarList(workList, incrementalData.getResult().getAddList());
      }

      if (incrementalData.getResult().getDeleteList().size() > 0) {
        deleteStarList(workList, incrementalData.getResult().getDeleteList());
      }

      if (incrementalData.getResult().getUpdateList().size() > 0) {
        updateStarList(workList, incrementalData.getResult().getUpdateList());
      }

      // Continuing the example, info "p,q,c,b", where uid c occurs in C2's link and b in B's,
      // yields the final order [C2, B].
      String[] uids = parseUidList(incrementalData.getResult().getInfo());
      ArrayList<StarData> finalList = sortStarList(workList, uids);
      resultData.getResult().setStarList(finalList);

      // Info, the end flag, mbook and the total count come from the reply, never from the cache.
      resultData.getResult().setInfo(incrementalData.getResult().getInfo());
      resultData.getResult().setIsEnd(incrementalData.getResult().isEnd());
      resultData.getResult().setMbook(incrementalData.getResult().getMbook());
      resultData.getResult().setTotalCount(incrementalData.getResult().getTotalCount());
    } else {
      // With no reply, the cached data is returned as it is; onSuccess only calls this with
      // non-null data.
      resultData = originData;
    }

    return resultData;
  }

  /**
   * Splits info on commas, drops the first two fields and returns the rest, so "a,b,u1,u2" gives
   * [u1, u2]. With two or fewer fields, or an empty info, it returns null, which sortStarList
   * treats as keeping the current order.
   */
  private static String[] parseUidList(String info) {
    String[] uids = null;
    if (!TextUtils.isEmpty(info)) {
      try {
        String[] array = info.split(",");

        if (array.length > 2) {
          uids = new String[array.length - 2];
          System.arraycopy(array, 2, uids, 0, uids.length);
        }
      } catch (Exception e) {
      }
    }

    return uids;
  }

  /**
   * Items are added in addList order, skipping any whose link is already present, including items
   * added earlier in the same loop.
   */
  private static void addStarList(ArrayList<StarData> list, ArrayList<StarData> addList) {
    if (list != null && addList != null) {
      for (StarData data : addList) {
        if (!hasSameItemInList(list, data)) {
          list.add(data);
        }
      }
    }
  }

  /**
   * The entries are links, not StarData; each one removes at most one item with an equal link.
   */
  private static void deleteStarList(ArrayList<StarData> list, ArrayList<String> deleteList) {
    if (list != null && deleteList != null) {
      for (String link : deleteList) {
        deleteItem(list, link);
      }
    }
  }

  /**
   * Items are replaced in place by link; an update whose link is absent is dropped, not appended.
   */
  private static void updateStarList(ArrayList<StarData> list, ArrayList<StarData> updateList) {
    if (list != null && updateList != null) {
      for (StarData data : updateList) {
        updateItem(list, data);
      }
    }
  }

  /**
   * The result is built from uids first, each pulling its matched item out of list, and whatever
   * remains is appended in its existing order. Blank or unmatched uids are skipped. With null or
   * empty uids, the input list itself is returned, not a copy.
   */
  private static ArrayList<StarData> sortStarList(ArrayList<StarData> list, String[] uids) {
    ArrayList<StarData> finalList = new ArrayList<StarData>();

    if (list != null) {
      if (uids == null || uids.length == 0) {
        finalList = list;
      } else {
        for (int i = 0; i < uids.length; i++) {
          String uid = uids[i];

          if (!TextUtils.isEmpty(uid)) {
            StarData data = getAndPopStarData(list, uid);
            if (data != null) {
              finalList.add(data);
            }
          }
        }

        if (list.size() > 0) {
          finalList.addAll(list);
        }
      }
    }

    return finalList;
  }

  /**
   * Matches when the link contains the uid, not on equality. An item whose link holds the uid as
   * a whole token, not inside a longer run of letters or digits, wins; otherwise the first
   * containing item does. The match is removed, so each item is placed at most once.
   */
  private static StarData getAndPopStarData(ArrayList<StarData> list, String uid) {
    if (list != null && !TextUtils.isEmpty(uid)) {
      StarData found = null;
      Iterator<StarData> iterator = list.iterator();
      while (iterator.hasNext()) {
        StarData data = iterator.next();
        if (data != null && data.getLink().contains(uid)) {
          if (containsWholeUid(data.getLink(), uid)) {
            found = data;
            // A whole-token match ends the search at once. A partial match is kept only if none
            // was found before, and a later whole-token match can still replace it.
            break;
          } else if (found == null) {
            found = data;
          }
        }
      }
      if (found != null) {
        list.remove(found);
        return found;
      }
    }
    return null;
  }

  /**
   * Each occurrence of uid is checked, and one is accepted when both ends touch the string edge or
   * a character that is not a letter or digit. Example: link "/p/u123" with uid "u12" fails
   * because '3' follows, while uid "u123" passes at the end.
   */
  private static boolean containsWholeUid(String link, String uid) {
    int index = link.indexOf(uid);
    while (index >= 0) {
      int end = index + uid.length();
      boolean startOk = index == 0 || !Character.isLetterOrDigit(link.charAt(index - 1));
      boolean endOk = end == link.length() || !Character.isLetterOrDigit(link.charAt(end));
      if (startOk && endOk) {
        return true;
      }
      // Restarting one past the last index also finds overlapping occurrences.
      index = link.indexOf(uid, index + 1);
    }
    return false;
  }

  /**
   * Equality is on link alone; no other fields are compared.
   */
  private static boolean hasSameItemInList(ArrayList<StarData> list, StarData data) {
    if (list != null && data != null) {
      for (StarData node : list) {
        if (node != null && node.getLink().equals(data.getLink())) {
          return true;
        }
      }
    }
    return false;
  }

  private static void deleteItem(ArrayList<StarData> list, String link) {
    if (list != null && !TextUtils.isEmpty(link)) {
      for (StarData node : list) {
        if (node != null && node.getLink().equals(link)) {
          // Returning right after the removal keeps the for-each from advancing over a changed
          // list, which could throw ConcurrentModificationException. Only the first match is
          // removed.
          list.remove(node);
          return;
        }
      }
    }
  }

  private static void updateItem(ArrayList<StarData> list, StarData data) {
    if (list != null && data != null) {
      for (int i = 0; i < list.size(); i++) {
        if (list.get(i) != null && list.get(i).getLink().equals(data.getLink())) {
          // Removing and then inserting at the same index keeps the item's position. Only the
          // first match is replaced.
          list.remove(i);
          list.add(i, data);
          break;
        }
      }
    }
  }

  /**
   * 城市列表
   */
  public static int getCityList(IUniRequestCallback<CityListData> callback) {
    return UniApi.getInstance().get(API_URL_CITY_LIST, null,
        CityListData.class, true, callback);

  }

  /**
   * 获取业务初始化数据
   */
  public static int getWelcomeBiz(IUniRequestCallback<WelcomeBizData> callback) {
    HashMap<String,String> params = new HashMap<String, String>();
    
    // 路由版本和敏感类目版本在这里定义
    params.put(ROUTER_KEY, ROUTER_VER);
    params.put(SENSITIVE_KEY, SENSITIVE_VER);
    return UniApi.getInstance().get(API_URL_WELCOME_BIZ, params,
        WelcomeBizData.class, true, callback);
  }

  /**
   * 获取基础初始化数据
   */
  public static int getWelcomeBase(IUniRequestCallback<WelcomeBaseData> callback) {
    // The map stays null when no version code is available, so the request goes out with no
    // parameters; otherwise _ab carries the code.
    HashMap<String, String> hashMap = null;
    String code = ToolUtil.getVersionCode();
    if (code != null) {
      hashMap = new HashMap<String, String>();
      hashMap.put("_ab", code);
    }
    return UniApi.getInstance().get(API_URL_WELCOME_BASE, hashMap,
        WelcomeBaseData.class, true, callback);
  }

  /**
   * 意见反馈
   */
  public static int feedBack(String feed, String extra, IUniRequestCallback<MGBaseData> callback) {
    HashMap<String, String> hashMap = new HashMap<String, String>();
    hashMap.put("feedBack", feed);
    hashMap.put("extra", extra);
    return UniApi.getInstance().get(API_URL_FEEDBACK, hashMap,
        MGBaseData.class, true, callback);
  }

  public static int getBestList(String mbook, IUniRequestCallback<BestListResultData> callback) {
    HashMap<String, String> hashMap = new HashMap<String, String>();
    hashMap.put("mbook", mbook);
    return UniApi.getInstance().get(API_URL_BEST_LIST, hashMap, BestListResultData.class, callback);
  }
}
