/*
 * Sends push-notification tracking events through MGCollectionPipe, one method per stage of a push
 * from arrival through display, suppression, errors and click. Each method builds a parameter map
 * with handlePushGTMonitorBaseData, which looks up the BasePushData stored for the task id in a
 * shared map. The method then adds its own keys and fires one or two event ids with that same map.
 * Callers fill the shared map through getBasePushDataMap before the stages are reported. The click
 * report removes the task's entry, so later reports for that task carry no push data beyond the
 * source type.
 */
package com.bellano.notification.monitor;

import android.text.TextUtils;

import com.bellano.notification.MGPushManager;
import com.brivazo.collectionpipe.proxy.MGCollectionPipe;

import java.util.HashMap;
import java.util.Map;

public class PushMonitorManager
{

    private static final String TAG = PushMonitorManager.class.getSimpleName();

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * works on the same map.
     */
    private static PushMonitorManager instance = new PushMonitorManager();

    /**
     * Keyed by task id; within this class, entries are removed only by sendPushMessageOpenMonitor.
     */
    private Map<String, BasePushData> mBasePushDataMap;

    private PushMonitorManager() {
        mBasePushDataMap = new HashMap<>();
    }

    public static PushMonitorManager getInstance() {
        return instance;
    }

    /**
     * Returns the live map itself, so the entries callers put here are the ones the monitor
     * methods later read.
     */
    public Map<String, BasePushData> getBasePushDataMap() {
        return mBasePushDataMap;
    }

    /**
     * 透传推送发生错误 monitror
     */
    public void sendGTPushErrorMonitor(String taskId, int failNodeIndex, String failNodeData,
                                       String failNodeReason) {
        // Both error reporters use one event id; only push_from_type in the map tells a GT failure
        // from an MI one.
        Map<String, Object> map = handlePushGTMonitorBaseData(taskId, MGPushManager.PUSH_FROM_GT);
        map.put("fail_node_index", failNodeIndex);
        map.put("fail_node_data", failNodeData);
        map.put("fail_node_reason", failNodeReason);
        MGCollectionPipe.instance().event("025080020", map, true);
    }

    public void sendPushErrorMonitor(String taskId, int fromPushType, int failNodeIndex,
                                     String failNodeData, String failNodeReason) {
        // Source types other than GT and MI report nothing at all.
        if (fromPushType == MGPushManager.PUSH_FROM_GT) {
            sendGTPushErrorMonitor(taskId, failNodeIndex, failNodeData, failNodeReason);
        } else if (fromPushType == MGPushManager.PUSH_FROM_MI) {
            sendXMPushErrorMonitor(taskId, failNodeIndex, failNodeData, failNodeReason);
        }
    }

    public void sendXMPushErrorMonitor(String taskId, int failNodeIndex, String failNodeData,
                                       String failNodeReason) {
        Map<String, Object> map = handlePushGTMonitorBaseData(taskId, MGPushManager.PUSH_FROM_MI);
        map.put("fail_node_index", failNodeIndex);
        map.put("fail_node_data", failNodeData);
        map.put("fail_node_reason", failNodeReason);
        MGCollectionPipe.instance().event("025080020", map, true);
        // The MI path also sends the same map under a second event id, which the GT path does not.
        MGCollectionPipe.instance().event("90005", map, true);
    }

    /**
     * 透传收到GT推送 monitror
     */
    public void sendGTPushArrivedMonitor(String taskId, String payLoad) {
        Map<String, Object> map = handlePushGTMonitorBaseData(taskId, MGPushManager.PUSH_FROM_GT);
        map.put("push_url", payLoad);
        // A second lookup is needed because the base map does not expose the BasePushData object;
        // a missing entry stores an empty string under push_dataa rather than null.
        BasePushData basePushData = mBasePushDataMap.get(taskId);
        map.put("push_dataa", basePushData != null ? basePushData.data : "");
        MGCollectionPipe.instance().event("025080002", map, true);
        MGCollectionPipe.instance().event("90003", map, true);
    }

    /*
     * GT服务推送到达后，上报一次
     */
    public void sendGTReceivePushMonitor(String taskId) {
        Map<String, Object> map = handlePushGTMonitorBaseData(taskId, MGPushManager.PUSH_FROM_GT);
        MGCollectionPipe.instance().event("025080001", map, true);
    }

    /**
     * 最后执行路由处理前的上报
     */
    public void sendPushArrivedMidMonitor(String taskId, int pushFromType, String url) {
        Map<String, Object> map;
        // An unknown source gets an empty map, so its event has no push_from_type and no push
        // data, only uri.
        if (pushFromType == MGPushManager.PUSH_FROM_GT) {
            map = handlePushGTMonitorBaseData(taskId, MGPushManager.PUSH_FROM_GT);
        } else if (pushFromType == MGPushManager.PUSH_FROM_MI) {
            map = handlePushGTMonitorBaseData(taskId, MGPushManager.PUSH_FROM_MI);
        } else {
            map = new HashMap<>();
        }
        map.put("uri", url);
        MGCollectionPipe.instance().event("025080003", map, true);
        MGCollectionPipe.instance().event("90011", map, true);
    }

    /**
     * Every map starts with push_from_type. The BasePushData fields follow only when taskId is
     * non-empty and has an entry, so an unknown task gives a one-key map. push_client_recv_time is
     * the clock reading when this map is built, so each report for the same task gets a new value.
     */
    private Map<String, Object> handlePushGTMonitorBaseData(String taskId, int fromType) {
        BasePushData basePushData = null;
        if (!TextUtils.isEmpty(taskId)) {
            basePushData = mBasePushDataMap.get(taskId);
        }

        Map<String, Object> map = new HashMap<>();
        map.put("push_from_type", fromType);
        if (basePushData != null) {
            map.put("push_appid", basePushData.appId);
            map.put("push_taskid", basePushData.taskId);
            map.put("push_messageid", basePushData.messageId);
            map.put("push_pkg", basePushData.pkg);
            map.put("push_cid", basePushData.cid);
            map.put("push_client_recv_time", System.currentTimeMillis());
            map.put("push_type", basePushData.pushType);
            map.put("push_ump_code", basePushData.umpCode);
            map.put("push_screentype", basePushData.screenType);
            map.put("push_online", basePushData.online);
        }
        return map;
    }

    /**
     * 推送后执行
     */

    public void sendPushShowAfterMonitor(
            String taskId, int pushFromType, String url, int delayshow) {
        Map<String, Object> map;
        if (pushFromType == MGPushManager.PUSH_FROM_GT) {
            map = handlePushGTMonitorBaseData(taskId, MGPushManager.PUSH_FROM_GT);
        } else if (pushFromType == MGPushManager.PUSH_FROM_MI) {
            map = handlePushGTMonitorBaseData(taskId, MGPushManager.PUSH_FROM_MI);
        } else {
            map = new HashMap<>();
        }
        map.put("push_url", url);
        // Any non-zero delay, negative ones included, is flattened to 1: delayshow 5 or -1 both
        // report 1, and only 0 reports 0.
        if (delayshow == 0) {
            map.put("delayshow", 0);
        } else {
            map.put("delayshow", 1);
        }
        MGCollectionPipe.instance().event("025080006", map, true);
    }

    /**
     * 没有推送的权限或者 uri无效
     */
    public void sendNotPushShowPermissionMonitor(String taskId, int pushFromType, String url) {
        Map<String, Object> map;
        if (pushFromType == MGPushManager.PUSH_FROM_GT) {
            map = handlePushGTMonitorBaseData(taskId, MGPushManager.PUSH_FROM_GT);
        } else if (pushFromType == MGPushManager.PUSH_FROM_MI) {
            map = handlePushGTMonitorBaseData(taskId, MGPushManager.PUSH_FROM_MI);
        } else {
            map = new HashMap<>();
        }
        map.put("push_url", url);
        MGCollectionPipe.instance().event("025080004", map, true);
    }

    /**
     * 推送展示
     */
    public void sendPushShowBeforeMonitor(
            String taskId, int pushFromType, String url, int delayshow) {
        Map<String, Object> map;
        if (pushFromType == MGPushManager.PUSH_FROM_GT) {
            map = handlePushGTMonitorBaseData(taskId, MGPushManager.PUSH_FROM_GT);
        } else if (pushFromType == MGPushManager.PUSH_FROM_MI) {
            map = handlePushGTMonitorBaseData(taskId, MGPushManager.PUSH_FROM_MI);
        } else {
            map = new HashMap<>();
        }
        map.put("push_url", url);
        if (delayshow == 0) {
            map.put("delayshow", 0);
        } else {
            map.put("delayshow", 1);
        }
        MGCollectionPipe.instance().event("025080005", map, true);
        // Unlike the after-show report, the before-show report also sends the same map under a
        // second event id.
        MGCollectionPipe.instance().event("90001", map, true);
    }

    /**
     * 推送浮窗展示
     */
    public void sendMainAppFloatIconMonitor(
            int pushFromType, String taskId, String showTitle, String imgUrl, String url) {
        Map<String, Object> map;
        if (pushFromType == MGPushManager.PUSH_FROM_GT) {
            map = handlePushGTMonitorBaseData(taskId, MGPushManager.PUSH_FROM_GT);
        } else if (pushFromType == MGPushManager.PUSH_FROM_MI) {
            map = handlePushGTMonitorBaseData(taskId, MGPushManager.PUSH_FROM_MI);
        } else {
            map = new HashMap<>();
        }
        map.put("push_url", url);
        map.put("show", showTitle);
        map.put("imageUrl", imgUrl);
        MGCollectionPipe.instance().event("025080010", map, true);
    }

    /**
     * 应用在前台收到推送，不展示推送
     */
    public void sendForegroundNotShowMonitor(int pushFromType, String taskId, String url) {
        Map<String, Object> map;
        if (pushFromType == MGPushManager.PUSH_FROM_GT) {
            map = handlePushGTMonitorBaseData(taskId, MGPushManager.PUSH_FROM_GT);
        } else if (pushFromType == MGPushManager.PUSH_FROM_MI) {
            map = handlePushGTMonitorBaseData(taskId, MGPushManager.PUSH_FROM_MI);
        } else {
            map = new HashMap<>();
        }
        map.put("push_url", url);
        MGCollectionPipe.instance().event("025080016", map, true);
    }

    /**
     * 大图推送上报，事件id由调用方指定
     */
    public void sendBigImageMonitor(int pushFromType, String taskId, String event, String url) {
        Map<String, Object> map;
        if (pushFromType == MGPushManager.PUSH_FROM_GT) {
            map = handlePushGTMonitorBaseData(taskId, MGPushManager.PUSH_FROM_GT);
        } else if (pushFromType == MGPushManager.PUSH_FROM_MI) {
            map = handlePushGTMonitorBaseData(taskId, MGPushManager.PUSH_FROM_MI);
        } else {
            map = new HashMap<>();
        }
        map.put("push_url", url);
        // The caller's event string is used unchanged as the event id.
        MGCollectionPipe.instance().event(event, map, true);
    }

    /**
     * 推送统一点击入口
     */
    public void sendPushMessageOpenMonitor(String taskId, String id, String url, String pic) {
        // The base data is always built with PUSH_FROM_GT as the source type, whatever delivered
        // the push.
        Map<String, Object> map = handlePushGTMonitorBaseData(taskId, MGPushManager.PUSH_FROM_GT);
        map.put("push_id", id);
        map.put("push_url", url);
        map.put("push_pic", pic);
        MGCollectionPipe.instance().event("025080007", map, true);
        MGCollectionPipe.instance().event("90002", map, true);

        // destroy push
        getBasePushDataMap().remove(taskId);
    }

    /**
     * 第一次保存点击数据
     */
    public void sendScreenNightDisturbSaveMonitor(String taskId, String data) {
        Map<String, Object> map = handlePushGTMonitorBaseData(taskId, MGPushManager.PUSH_FROM_GT);
        map.put("push_data", data);
        MGCollectionPipe.instance().event("025080008", map, true);
    }

    /**
     * 第二次发送点击数据
     */
    public void sendScreenNightDisturbSendMonitor(String taskId, String data) {
        // Differs from the save report only in its event id; both put the caller's data under
        // push_data.
        Map<String, Object> map = handlePushGTMonitorBaseData(taskId, MGPushManager.PUSH_FROM_GT);
        map.put("push_data", data);
        MGCollectionPipe.instance().event("025080009", map, true);
    }
}
