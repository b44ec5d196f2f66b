/*
 * Issues schedule requests through UniApi: a user's list, a user's work list for a chosen day, and
 * adding, editing, fetching and deleting single entries. Every method here, including add, edit
 * and delete, sends its parameters with get and the same true flag, and returns UniApi's int. Add
 * and edit share the begin, end, content and needNotify fields, and both parse ScheduleAddData.
 * Add names the owner by userId, edit and delete name the entry by id, and detail sends both.
 */
package com.brivazo.uni.biz.api;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.data.schedule.ScheduleAddData;
import com.brivazo.uni.biz.data.schedule.ScheduleDetailData;
import com.brivazo.uni.biz.data.schedule.ScheduleListData;
import com.brivazo.uni.biz.data.schedule.WorkScheduleData;
import com.brivazo.uni.biz.util.UniConst;

import java.util.HashMap;
import java.util.Map;

/** 
 * 日程
 */
public class ScheduleApi {
    private static final String API_URL_GET_SCHEDULE_HISTORY         = UniConst.API_BASE
                                                                             + "/app/schedule/v5/schedule/list";
    private static final String API_URL_GET_WORK_SCHEDULE_LIST       = UniConst.API_BASE
                                                                             + "/app/schedule/v1/schedule/worklist";
    private static final String API_URL_GET_SCHEDULE_ADD             = UniConst.API_BASE
                                                                             + "/app/schedule/v3/schedule/add";
    private static final String API_URL_GET_SCHEDULE_EDIT            = UniConst.API_BASE
                                                                             + "/app/schedule/v2/schedule/edit";
    private static final String API_URL_GET_SCHEDULE_DETAIL          = UniConst.API_BASE
                                                                             + "/app/schedule/v2/schedule/detail";
    private static final String API_URL_GET_SCHEDULE_DEL             = UniConst.API_BASE
                                                                             + "/app/schedule/v2/schedule/delete";

    public ScheduleApi() {
        // never runs; only keeps a reference to the hotpatch marker class
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public static int getScheduleList(String userId, IUniRequestCallback<ScheduleListData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // userId is put in as given; a null value stays in the map rather than being skipped.
        params.put("userId", userId);
        return UniApi.getInstance().get(API_URL_GET_SCHEDULE_HISTORY, params,
                ScheduleListData.class, true, callback);
    }

    public static int getWorkScheduleList(String userId, String selectDay,
            IUniRequestCallback<WorkScheduleData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // selectDay is passed through untouched, in whatever form the caller supplies.
        params.put("selectDay", selectDay);
        params.put("userId", userId);
        return UniApi.getInstance().get(API_URL_GET_WORK_SCHEDULE_LIST, params,
                WorkScheduleData.class, true, callback);
    }

    public static int getScheduleAdd(String userId, String beginTime, String endTime,
            String content, String needNotify,
            IUniRequestCallback<ScheduleAddData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        // The times go under the short keys begin and end, not under the parameter names beginTime
        // and endTime.
        params.put("begin", beginTime);
        params.put("end", endTime);
        params.put("content", content);
        // needNotify is a string flag passed straight through, with no conversion or default.
        params.put("needNotify", needNotify);
        return UniApi.getInstance().get(API_URL_GET_SCHEDULE_ADD, params, ScheduleAddData.class,
                true, callback);
    }

    public static int getScheduleEdit(String id, String beginTime, String endTime, String content,
            String needNotify,
            IUniRequestCallback<ScheduleAddData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // Edit carries the entry id in place of userId; the other four fields use the same keys as
        // add.
        params.put("id", id);
        params.put("begin", beginTime);
        params.put("end", endTime);
        params.put("content", content);
        params.put("needNotify", needNotify);
        return UniApi.getInstance().get(API_URL_GET_SCHEDULE_EDIT, params, ScheduleAddData.class,
                true, callback);
    }

    public static int getScheduleDetail(String userId, String id,
            IUniRequestCallback<ScheduleDetailData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // Of these methods, detail is the only one that sends both the owner's userId and the
        // entry id.
        params.put("userId", userId);
        params.put("id", id);
        return UniApi.getInstance().get(API_URL_GET_SCHEDULE_DETAIL, params,
                ScheduleDetailData.class, true, callback);
    }

    public static int getScheduleDelete(String id,
            IUniRequestCallback<MGBaseData> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // Only the entry id is sent, and the reply is parsed as plain MGBaseData.
        params.put("id", id);
        return UniApi.getInstance().get(API_URL_GET_SCHEDULE_DEL, params, MGBaseData.class, true,
                callback);
    }
}
