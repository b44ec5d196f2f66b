/*
 * Collects analytics events and crash reports and pushes them onto the shared executor from
 * VegetaGlassThread. The constructor builds the track and device metadata that later stamps every
 * event. onEvent merges system extras on the caller's thread, then on the executor routes each
 * event by type. Crashes are sent at once, web crashes go out as a parameter map, and page,
 * custom, network and socket events are either uploaded immediately or written through a
 * per-channel buffer (1 for page/custom, 2 for network/socket) and then queued for upload. Every
 * public task method first returns silently if the executor is shut down.
 */
package com.brivazo.vegetaglass;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixronex.utils.MGDebug;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.manager.LogFileManager;
import com.brivazo.manager.MtaManager;
import com.brivazo.manager.UploadManager;
import com.brivazo.utils.EnvConfig;
import com.brivazo.utils.VegetaglassConfig;
import com.brivazo.utils.VegetaglassPipe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class VegetaGlassV2 {

    /**
     * Created lazily inside getInstance under the class lock; the context of the first call is
     * kept for the life of the process and later contexts are ignored.
     */
    private static VegetaGlassV2 sVegetaGlass;

    private Context mContext;

    /**
     * Staging buffers for log channels 1 and 2; each is filled, written to LogFileManager and
     * cleared within one executor task.
     */
    private EventData mNormalEventData;
    private EventData mNetEventData;

    private TrackData mTrackData;

    private DeviceData mDeviceData;

    public static synchronized VegetaGlassV2 getInstance(Context context) {
        if (sVegetaGlass == null) {
            sVegetaGlass = new VegetaGlassV2(context);
        }

        return sVegetaGlass;
    }

    private VegetaGlassV2(Context context) {

        // never runs; only keeps a reference to BreakPreverified
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        //model
        mContext = context;
        //model 事件上报的data
        mNormalEventData = new EventData();
        mNetEventData = new EventData();

        //track data
        String source = EnvConfig.getInstance().getSource();
        // Drops the last three characters of the source, e.g. "abcdef123" becomes "abcdef"; a
        // source shorter than three characters becomes empty instead of giving substring a
        // negative end index.
        if (source.length() < 3) {
            source = "";
        } else {
            source = source.substring(0, source.length() - 3);
        }
        // TrackData is built first because DeviceData.build takes it as input.
        mTrackData = TrackData.build(mContext, source, EnvConfig.getInstance().getVersionName());

        //device
        mDeviceData = DeviceData.build(mContext, mTrackData);

        //init finish
        //启动时按连接类型upload
        if ((DeviceData.getConnectivityType(mContext) == 2)) {

            // Only when the connectivity type equals 2 does startup request a full upload
            // (argument 0, as in stopDevice); returning here also skips registering the VIP trace
            // listener below.
            if (VegetaGlassThread.getService().isShutdown()) {
                return;
            }
            VegetaGlassThread.getService().execute(new Runnable() {


                @Override
                public void run() {
                    UploadManager.getInstance(mContext).upload(0);
                }
            });
        }

        // The VIP flag is read on each trace, so turning VIP on or off takes effect without
        // registering the listener again.
        MGDebug.setOnVipTraceListener(new MGDebug.OnVipTraceListener() {

            @Override
            public void onVipTrace(String traceInfo) {
                if (VegetaglassConfig.getInstance().isVip()) {
                    Map<String, Object> extra = new HashMap<String, Object>();
                    extra.put("viplog", traceInfo);
                    VegetaglassPipe.getInstance().event("91076", extra);
                }
            }
        });
    }

    /**
     * Flushes both buffers to their files without requesting an upload, unlike stopDevice.
     */
    public void record() {

        if (VegetaGlassThread.getService().isShutdown()) {
            return;
        }
        VegetaGlassThread.getService().execute(new Runnable() {

            @Override
            public void run() {
                if (mNormalEventData != null) {
                    LogFileManager.getInstance(mContext).writeFile(1, mNormalEventData.toString());
                    mNormalEventData.clear();
                }
                if (mNetEventData != null) {
                    LogFileManager.getInstance(mContext).writeFile(2, mNetEventData.toString());
                    mNetEventData.clear();
                }
            }
        });
    }

    /**
     * The extras are merged before queuing, so the caller's event map is changed; putAll lets
     * system values win, e.g. event {"a":1} with system {"a":2,"b":3} ends as {"a":2,"b":3}.
     */
    public void onEvent(final Event event) {

        if (VegetaGlassThread.getService().isShutdown()) {
            return;
        }
        //增加系统参数
        Map<String, Object> systemArgu = EnvConfig.getInstance().getSystemExtraArgu();
        if (systemArgu != null) {
            Map<String, Object> eventArgu = event.getExtra();
            if (eventArgu == null) {
                event.setExtra(systemArgu);
            } else {
                eventArgu.putAll(systemArgu);
            }
        }
        // VIP is read when the event is submitted, not when the task runs, so a later config
        // change does not affect events already queued.
        final boolean isVip = VegetaglassConfig.getInstance().isVip();
        Runnable runnable = new Runnable() {


            @Override
            public void run() {

                if (mTrackData == null) {
                    return;
                }
                // Device id, session start timestamp and user id are stamped on the executor
                // thread, so they reflect the state when the task runs.
                event.setDeviceID(mTrackData.getDeviceID()).setStartDeviceTimestamp(mTrackData.mTimestamp)
                        .setUserID(EnvConfig.getInstance().getUid());

                //add Snum
                event.addSnumToExtra(mContext);
                //立即发送到sever
                if (event.getEventType() == EventType.Crash) {

                    // A Crash-typed event that is not a valid CrashEvent is dropped.
                    if (!(event instanceof CrashEvent) || !((CrashEvent)event).isValid) {
                        return;
                    }
                    StringBuilder result = new StringBuilder();
                    // Tab-separated line: event text, source, version, model, OS version, root
                    // flag, screen size, operator and connection type, ending with a newline.
                    result.append(event.toString()).append("\t").append(mTrackData.getSource()).append("\t")
                            .append(mTrackData.getVersionName()).append("\t").append(mDeviceData.mDeviceModel)
                            .append("\t").append(mDeviceData.mOSVersion).append("\t").append(mDeviceData.isRoot)
                            .append("\t").append(mDeviceData.getHeightxWidth()).append("\t")
                            .append(mDeviceData.getOperator()).append("\t").append(mDeviceData.mConnectType)
                            .append("\n");

                    VegetaGlassLog.e(result.toString());

                    // At most two send attempts: the first failure makes count 1 and loops, the
                    // second makes it 2 and gives up, dropping the crash.
                    int count = 0;
                    do {
                        try {
                            UploadManager.getInstance(mContext).sendCrash(result.toString());
                            return;
                        } catch (Throwable throwable) {
                            if (++count >= 2) {
                                //TODO: uplodCrash faile
                                return;
                            }
                        }
                    } while (true);
                } else if (event.getEventType() == EventType.WebCrash) {
                    // Relies on WebCrash events being WebCrashEvent instances.
                    WebCrashEvent curEvent = (WebCrashEvent)event;
                    HashMap<String, Object> paramMap = new HashMap<String, Object>();
                    paramMap.put("open_time", mTrackData.mTimestamp);
                    paramMap.put("did", curEvent.getDeviceID());
                    paramMap.put("uid", curEvent.getUserID());
                    paramMap.put("client_time", curEvent.getEventTimestamp());
                    paramMap.put("server_time", curEvent.getServerTimestamp());
                    paramMap.put("channel", mTrackData.getSource());
                    paramMap.put("version", mTrackData.getVersionName());
                    paramMap.put("device_type", mDeviceData.mDeviceModel);
                    paramMap.put("os_version", mDeviceData.mOSVersion);
                    paramMap.put("is_root", mDeviceData.isRoot);
                    paramMap.put("size", mDeviceData.getHeightxWidth());
                    paramMap.put("servers", mDeviceData.getOperator());
                    paramMap.put("network", mDeviceData.mConnectType);

                    UploadManager.getInstance(mContext).sendCrashForWeb(curEvent.mSendUrl, paramMap, curEvent.mData, curEvent.mCallBack);
                } else if (event.getEventType() == EventType.Page || event.getEventType() == EventType.Custom) {
                    VegetaGlassLog.e(event.toString());
                    // Custom events whose extras carry "eventid" are also reported to MtaManager
                    // under that id.
                    if (event.getEventType() == EventType.Custom && event.getExtra().containsKey("eventid")) {
                        Properties prop = getProperties(event);
                        MtaManager.getInstance(mContext).trackCustomKVEvent(event.getExtra().get("eventid").toString(), prop);
                    }
                    // VIP forces every event onto the immediate upload path.
                    if (isVip) {
                        event.immediately = true;
                    }
                    if (event.immediately) {
                        UploadManager.getInstance(mContext).uploadImmediately(1, event.toString(), isVip);
                    } else {
                        // The buffer holds only this event between addEvent and clear; the file
                        // write is what keeps it until upload(1) sends it.
                        mNormalEventData.addEvent(event);
                        LogFileManager.getInstance(mContext).writeFile(1, mNormalEventData.toString());
                        mNormalEventData.clear();
                        UploadManager.getInstance(mContext).upload(1);
                    }
                } else if (event.getEventType() == EventType.NetWork || event.getEventType() == EventType.SocketNet) {
                    VegetaGlassLog.e(event.toString());
                    // Network and socket events go to MtaManager under separate fixed ids, with
                    // the properties built from their extras.
                    if (event.getEventType() == EventType.NetWork) {
                        Properties prop = getProperties(event);
                        MtaManager.getInstance(mContext).trackCustomKVEvent("00001", prop);
                    } else if (event.getEventType() == EventType.SocketNet) {
                        Properties prop = getProperties(event);
                        MtaManager.getInstance(mContext).trackCustomKVEvent("00004", prop);
                    }

                    if (isVip) {
                        event.immediately = true;
                    }
                    if (event.immediately) {
                        UploadManager.getInstance(mContext).uploadImmediately(2, event.toString(), isVip);
                    } else {
                        mNetEventData.addEvent(event);
                        LogFileManager.getInstance(mContext).writeFile(2, mNetEventData.toString());
                        mNetEventData.clear();
                        UploadManager.getInstance(mContext).upload(2);
                    }
                }
            }
        };
        // Only IllegalMonitorStateException from execute is swallowed, and the event is then lost.
        try {
            VegetaGlassThread.getService().execute(runnable);
        } catch (IllegalMonitorStateException e) {
            // ignore the runnable exception.
        }
    }

    /**
     * Copies extras as strings, skipping null values, then sets uid, os, did and ver, overwriting
     * any extras with those keys.
     */
    private Properties getProperties(Event event) {
        Properties prop = new Properties();
        Map<String, Object> map = event.getExtra();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getValue() != null) {
                    prop.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        prop.put("uid", event.getUserID());
        if (mDeviceData != null) {
            prop.put("os", String.valueOf(mDeviceData.mOSVersion));
        }
        if (mTrackData != null) {
            prop.put("did", mTrackData.getDeviceID());
            prop.put("ver", mTrackData.getVersionName());
        }
        return prop;
    }

    public void startDevice() {

        if (VegetaGlassThread.getService().isShutdown()) {
            return;
        }
        VegetaGlassThread.getService().execute(new Runnable() {


            @Override
            public void run() {

                // Resets the session start to whole seconds, e.g. 1234567 ms gives 1234; events
                // stamped after this carry the new value.
                mTrackData.mTimestamp = System.currentTimeMillis() / 1000;
                mDeviceData = DeviceData.build(mContext, mTrackData);

                final String data = mDeviceData.toString();

                VegetaGlassLog.e(data);
                UploadManager.getInstance(mContext).sendDeviceInfo(data);
                // The device string is split on "|" into the arguments of the MtaManager event.
                MtaManager.getInstance(mContext).trackCustomEvent("00002", data.split("\\|"));
            }
        });

    }

    /**
     * Flushes both buffers to their files, then requests a full upload (argument 0).
     */
    public void stopDevice() {

        if (VegetaGlassThread.getService().isShutdown()) {
            return;
        }
        VegetaGlassThread.getService().execute(new Runnable() {


            @Override
            public void run() {

                LogFileManager.getInstance(mContext).writeFile(1, mNormalEventData.toString());
                mNormalEventData.clear();
                LogFileManager.getInstance(mContext).writeFile(2, mNetEventData.toString());
                mNetEventData.clear();
                UploadManager.getInstance(mContext).upload(0);
            }
        });
    }

    public void clearFiles() {

        if (VegetaGlassThread.getService().isShutdown()) {
            return;
        }
        VegetaGlassThread.getService().execute(new Runnable() {


            @Override
            public void run() {

                //need to delete
                ArrayList<File> allLogFiles = LogFileManager.getInstance(mContext).getLogFileList(0);
                // Deletes by file name through Context.deleteFile every file LogFileManager lists
                // for channel 0.
                for (int i = 0; i < allLogFiles.size(); i++) {
                    mContext.deleteFile(allLogFiles.get(i).getName());
                }

                VegetaGlassLog.e("log files clear success!");
            }

        });
    }

    /**
     * The counter is kept in the "app_preference" store under "vegetaglass_snum" and defaults to
     * 0.
     */
    public long getSumId() {
        SharedPreferences pf = mContext.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
        return pf.getLong("vegetaglass_snum", 0);
    }

    public void setSumId(long sumId) {
        // commit writes synchronously on the calling thread, and its result is ignored.
        mContext.getSharedPreferences("app_preference", Context.MODE_PRIVATE).edit().putLong("vegetaglass_snum", sumId)
                .commit();
    }

    public void mtaTrackCustomKVEvent(String eventId, Map<String, Object> extra) {
        MtaManager.getInstance(mContext).trackCustomKVEvent(eventId, extra);
    }

}
