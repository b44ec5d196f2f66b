/*
 * Wraps the dynamic-detail endpoints: one fetch of a dynamic by id and three comment actions (add,
 * reply and delete). Each static method builds a string map holding only the arguments it has. It
 * hands that map, a target URL and a response class to the shared UniApi singleton and returns the
 * int that call gives back. Results reach the caller only through the given callback.
 */
package com.brivazo.uni.biz.api;

import android.text.TextUtils;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.data.profiledynamic.DeleteCommentData;
import com.brivazo.uni.biz.data.profiledynamic.DynamicCommentData;
import com.brivazo.uni.biz.data.profiledynamic.ProfileDynamicData;
import com.brivazo.uni.biz.util.UniConst;

import java.util.HashMap;

public final class DynamicDetailApi {

  /**
   * The comment actions use this v1 prefix, while the detail fetch below is built on the v2
   * prefix.
   */
  public static final String DYNAMIC_BASE_URL = UniConst.API_BASE + "/app/dynamic/v1/dynamic/";
  public static final String DYNAMIC_BASE_URL_V2 = UniConst.API_BASE + "/app/dynamic/v2/dynamic/";

  public static final String API_URL_GET_DYNAMIC_DETAIL = DYNAMIC_BASE_URL_V2 + "getinfobyid";
  public static final String API_URL_POST_COMMENT = DYNAMIC_BASE_URL + "addComment";
  public static final String API_URL_POST_REPLAY_COMMENT = DYNAMIC_BASE_URL + "replyComment";
  public static final String API_URL_POST_DELETE_COMMENT = DYNAMIC_BASE_URL + "deleteComment";

  public DynamicDetailApi() {
    // Never runs; only keeps a reference to BreakPreverified.
    if (Boolean.FALSE) {
      try {
        Class<BreakPreverified> c = BreakPreverified.class;
      } catch (Throwable e) {
      }
    }
  }

  public static int getDynamicDetail(String dynamicId, String mbook,
                                 IUniRequestCallback<ProfileDynamicData> callback) {
    HashMap<String, String> params = new HashMap<String, String>();
    // A null id is left out of the map rather than sent. mbook is left out when null or empty, so
    // a first request carries only dynamicId.
    if(dynamicId != null) params.put("dynamicId", dynamicId);
    if(!TextUtils.isEmpty(mbook)) {
      params.put("mbook", mbook);
    }
    return UniApi.getInstance().get(API_URL_GET_DYNAMIC_DETAIL, params,
        ProfileDynamicData.class, true, callback);
  }

  public static int addComment(String dynamicId, String content,
                           IUniRequestCallback<DynamicCommentData> callback) {
    HashMap<String,String> params = new HashMap<String, String>();
    if(dynamicId != null) params.put("dynamicId", dynamicId);
    // Content is dropped when null or empty. replyComment, by contrast, drops it only when null,
    // so it would still send an empty string.
    if(!TextUtils.isEmpty(content)) params.put("content", content);
    return UniApi.getInstance().post(API_URL_POST_COMMENT, params,
        DynamicCommentData.class, true, callback);
  }

  public static int replyComment(String dynamicId, String commentId,
                             String toUserId, String content,
                             IUniRequestCallback<DynamicCommentData> callback) {
    HashMap<String,String> params = new HashMap<String, String>();
    // Each of the four fields is added only when non-null; an empty string is still put and sent.
    if(dynamicId != null) params.put("dynamicId", dynamicId);
    if(commentId != null) params.put("commentId", commentId);
    if(toUserId != null) params.put("toUserId", toUserId);
    if(content != null) params.put("content", content);
    return UniApi.getInstance().post(API_URL_POST_REPLAY_COMMENT, params,
        DynamicCommentData.class, true, callback);
  }

  public static int deleteComment(String dynamicId, String commentId,
      IUniRequestCallback<DeleteCommentData> callback) {
    HashMap<String,String> params = new HashMap<String, String>();
    if(dynamicId != null) params.put("dynamicId", dynamicId);
    if(commentId != null) params.put("commentId", commentId);
    // Only the two ids are posted. A null commentId means the request goes out with dynamicId
    // alone.
    return UniApi.getInstance().post(API_URL_POST_DELETE_COMMENT, params,
        DeleteCommentData.class, true, callback);
  }

}
