/*
 * Wraps the schedule endpoints: history list, per-day work list, add, edit, detail and delete.
 * Each method builds a flat string map and calls BaseApi.get. Add and edit take the same time,
 * content and notify fields and both parse into ScheduleAddData. Add identifies the owner by
 * userId, while edit identifies the entry by id.
 */
package com.brivazo.uni.api;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.data.schedule.ScheduleAddData;
import com.brivazo.uni.data.schedule.ScheduleDetailData;
import com.brivazo.uni.data.schedule.ScheduleListData;
import com.brivazo.uni.data.schedule.WorkScheduleData;
import com.brivazo.uni.util.UniConst;

import java.util.HashMap;
import java.util.Map;

public class ScheduleApi {

    /**
     * Version segments differ per endpoint, from v1 for the work list to v5 for the history list.
     * Changing one constant does not affect the others.
     */
    private static final String API_URL_GET_SCHEDULE_HISTORY = UniConst.API_BASE + "/app/schedule/v5/schedule/list";
    private static final String API_URL_GET_WORK_SCHEDULE_LIST = UniConst.API_BASE
            + "/app/schedule/v1/schedule/worklist";
    private static final String API_URL_GET_SCHEDULE_ADD = UniConst.API_BASE + "/app/schedule/v3/schedule/add";
    private static final String API_URL_GET_SCHEDULE_EDIT = UniConst.API_BASE + "/app/schedule/v2/schedule/edit";
    private static final String API_URL_GET_SCHEDULE_DETAIL = UniConst.API_BASE + "/app/schedule/v2/schedule/detail";
    private static final String API_URL_GET_SCHEDULE_DEL = UniConst.API_BASE + "/app/schedule/v2/schedule/delete";

    public static int getScheduleList(String userId, UICallback<ScheduleListData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // Every argument is put as given, null included; no method in this class filters out
        // missing values.
        params.put("userId", userId);
        return BaseApi.getInstance().get(API_URL_GET_SCHEDULE_HISTORY, params, ScheduleListData.class, true, callback);
    }

    public static int getWorkScheduleList(String userId, String selectDay, UICallback<WorkScheduleData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // selectDay is forwarded as a string with no format check.
        params.put("selectDay", selectDay);
        params.put("userId", userId);
        return BaseApi.getInstance().get(API_URL_GET_WORK_SCHEDULE_LIST, params, WorkScheduleData.class, true, callback);
    }

    /**
     * Creates an entry for userId. beginTime and endTime go under the keys begin and end, and
     * needNotify is passed as a string.
     */
    public static int getScheduleAdd(final String userId, final String beginTime, final String endTime,
            final String content, final String needNotify, UICallback<ScheduleAddData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("begin", beginTime);
        params.put("end", endTime);
        params.put("content", content);
        params.put("needNotify", needNotify);
        return BaseApi.getInstance().get(API_URL_GET_SCHEDULE_ADD, params, ScheduleAddData.class, true, callback);
    }

    /**
     * Edits by entry id instead of userId, but otherwise sends the same keys as getScheduleAdd and
     * parses into the same ScheduleAddData.
     */
    public static int getScheduleEdit(final String id, final String beginTime, final String endTime,
            final String content, final String needNotify, UICallback<ScheduleAddData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("begin", beginTime);
        params.put("end", endTime);
        params.put("content", content);
        params.put("needNotify", needNotify);
        return BaseApi.getInstance().get(API_URL_GET_SCHEDULE_EDIT, params, ScheduleAddData.class, true, callback);
    }

    /**
     * Detail sends both userId and the entry id.
     */
    public static int getScheduleDetail(String userId, String id, UICallback<ScheduleDetailData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("id", id);
        return BaseApi.getInstance().get(API_URL_GET_SCHEDULE_DETAIL, params, ScheduleDetailData.class, true, callback);
    }

    /**
     * Delete sends only the id and parses the reply as a plain MGBaseData.
     */
    public static int getScheduleDelete(String id, UICallback<MGBaseData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        return BaseApi.getInstance().get(API_URL_GET_SCHEDULE_DEL, params, MGBaseData.class, true, callback);
    }

}
