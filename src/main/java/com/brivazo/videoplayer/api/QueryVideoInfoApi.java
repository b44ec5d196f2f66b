/*
 * Builds GET requests to the "mwp.media.queryVideo" API, version "1", through the EasyRemote
 * builder and hands the parsed reply to the caller's callback asynchronously. The two overloads
 * share the API name and version and differ only in the request key and in the class the reply is
 * parsed into.
 */
package com.brivazo.videoplayer.api;

import com.brivazo.mwpsdk.api.CallbackList;
import com.brivazo.mwpsdk.api.EasyRemote;
import com.brivazo.mwpsdk.api.MethodEnum;
import com.brivazo.videoplayer.data.SubVideoData;
import com.brivazo.videoplayer.data.SubVideoDataList;

import java.util.HashMap;
import java.util.Map;

public class QueryVideoInfoApi {

    public static void getVideoData(long videoId, CallbackList.IRemoteCompletedCallback<SubVideoData> iRemoteCompletedCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("videoId", videoId);
        EasyRemote.getRemote().method(MethodEnum.GET)
                .apiAndVersionIs("mwp.media.queryVideo", "1")
                .parameterIs(map)
                .returnClassIs(SubVideoData.class)
                .asyncCall(iRemoteCompletedCallback);
    }

    /**
     * The whole array goes out under "videoIdList" in a single request, so the callback receives
     * one SubVideoDataList for all ids.
     */
    public static void getVideoData(long[] videoIdList, CallbackList.IRemoteCompletedCallback<SubVideoDataList> iRemoteCompletedCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("videoIdList", videoIdList);
        EasyRemote.getRemote().method(MethodEnum.GET)
                .apiAndVersionIs("mwp.media.queryVideo", "1")
                .parameterIs(map)
                .returnClassIs(SubVideoDataList.class)
                .asyncCall(iRemoteCompletedCallback);    }
}
