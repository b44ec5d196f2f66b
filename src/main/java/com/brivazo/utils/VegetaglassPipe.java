/*
 * Turns analytics calls from the ICollection interface into Event objects and hands them to the
 * shared VegetaGlassV2 client. Each page, event, network, crash or exposure call asks one of four
 * builders for an Event, then passes it to onEvent, which forwards it only when the environment
 * supplies a Context. The build* methods return the same kinds of events without sending them, so
 * callers can post them later. The single instance is created on first use; its constructor loads
 * both configs into static fields, configures the event and extra builders, and creates the
 * client. Socket network events are forwarded only while the config enables them.
 */
package com.brivazo.utils;

import android.content.Context;

import com.brivazo.collectionpipe.ICollection;
import com.brivazo.commanager.service.MGService;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.manager.PathStatistics;
import com.brivazo.vegetaglass.Event;
import com.brivazo.vegetaglass.EventChangListener;
import com.brivazo.vegetaglass.EventType;
import com.brivazo.vegetaglass.UploadCallBack;
import com.brivazo.vegetaglass.VegetaGlassV2;
import com.brivazo.vegetaglass.VegetaglassNetStat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VegetaglassPipe extends MGService implements ICollection {
    /**
     * Volatile so that the double-checked locking in getInstance publishes the fully constructed
     * pipe to other threads.
     */
    private static volatile VegetaglassPipe sPipe;

    private IEventBuilder mEvent;
    private INetworkBuilder mNetwork;
    private ICrashBuilder mCrash;
    private IExtraBuilder mExtra;
    /**
     * Both configs are static but set by the instance constructor; getContext and onEvent read
     * them, so they hold values only once the singleton exists.
     */
    private static EnvConfig sEnvConfig;
    private static VegetaglassConfig sConfig;
    /**
     * Maps a URL regex to an exposure event id. It is created lazily by either accessor and is not
     * synchronized.
     */
    private Map<String, String> mUrlExposureIdRule;

    /**
     * The first null check skips the lock once the pipe exists; the second, inside the lock, stops
     * two racing threads from each building one.
     */
    public static VegetaglassPipe getInstance() {
        if (sPipe == null) {
            synchronized (VegetaglassPipe.class) {
                if (sPipe == null) {
                    sPipe = new VegetaglassPipe();
                }
            }
        }
        return sPipe;
    }

    private VegetaglassPipe() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
        sEnvConfig = EnvConfig.getInstance();
        sConfig = VegetaglassConfig.getInstance();
        // The event builder and the extra builder get the same two configs. The extra builder is
        // cast to EventBuilder for this, so ExtraBuilder must extend EventBuilder or the cast
        // throws ClassCastException.
        mEvent = new EventBuilder();
        ((EventBuilder)mEvent).applyConfig(sEnvConfig, sConfig);
        mNetwork = new NetworkBuilder();
        mCrash = new CrashBuilder();
        mExtra = new ExtraBuilder();
        ((EventBuilder)mExtra).applyConfig(sEnvConfig, sConfig);
        // Creates the client with the environment's Context; every later call reaches it through
        // getInstance(getContext()).
        VegetaGlassV2.getInstance(getContext()); //init client
    }

    private Context getContext() {
        return sEnvConfig.getContext();
    }

    @Override
    public void setEventChangListener(EventChangListener eventChangListener) {
        mEvent.setEventChangeListener(eventChangListener);
    }

    public void addItemShowEventIdRule(String urlRegex, String eventId) {
        if (null == mUrlExposureIdRule) {
            mUrlExposureIdRule = new HashMap<String, String>();
        }
        // A repeated regex replaces its earlier event id; the HashMap keeps no insertion order.
        mUrlExposureIdRule.put(urlRegex, eventId);
    }

    /**
     * Returns the live map, not a copy, so a caller's changes alter the rules held here; the
     * result is never null.
     */
    public Map<String, String> getUrlExposureIdRule() {
        if (null == mUrlExposureIdRule) {
            mUrlExposureIdRule = new HashMap<String, String>();
        }
        return mUrlExposureIdRule;
    }

    @Override
    public void record() {
        // This and the other client operations do nothing when the environment has no Context yet.
        if (getContext() != null) {
            VegetaGlassV2.getInstance(getContext()).record();
        }
    }

    @Override
    public void startDevice() {
        if (getContext() != null) {
            VegetaGlassV2.getInstance(getContext()).startDevice();
        }
    }

    @Override
    public void stopDevice() {
        // Before stopping, stopDevice sends one last event: id "0f003", the current and referring
        // URLs from PathStatistics, and the sizes from VegetaglassNetStat. It then calls
        // stopDevice on the client.
        String url =  PathStatistics.getInstance().get("current_url");
        String refer = PathStatistics.getInstance().get("referUrl");

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("eventid", "0f003");
        // Runs after the id is put, so a "eventid" key in the size map would overwrite "0f003".
        params.putAll(VegetaglassNetStat.instance().getSize());
        // Marked immediately() and passed through onEvent before the client is stopped.
        Event e = mEvent.event(url, refer, params);
        e.immediately();
        this.onEvent(e);

        // The event is built and offered to onEvent even without a Context; onEvent drops it in
        // that case.
        if (getContext() != null) {
            VegetaGlassV2.getInstance(getContext()).stopDevice();
        }
    }

    @Override
    public void clearFiles() {
        if (getContext() != null) {
            VegetaGlassV2.getInstance(getContext()).clearFiles();
        }
    }

    @Override
    public void onEvent(Event event) {
        // With a Context present, a null event throws NullPointerException at getEventType.
        if (getContext() == null) return;
        // Every type other than SocketNet goes straight to the client; SocketNet events also need
        // socketNetWorkEnable() to be true, otherwise they are dropped.
        if(event.getEventType() !=  EventType.SocketNet ) {
            VegetaGlassV2.getInstance(sEnvConfig.getContext()).onEvent(event);
        } else {
            if (sConfig.socketNetWorkEnable()) {
                VegetaGlassV2.getInstance(sEnvConfig.getContext()).onEvent(event);
            }
        }
    }

    @Override
    public void system(String s, String s1) {
    }

    @Override
    public void page(String url, String referer) {
        // The page overloads differ only in what they attach (extra map, pv list or both); each
        // builds through mEvent and sends through onEvent.
        Event event = mEvent.page(url, referer);
        onEvent(event);
    }

    @Override
    public void page(String s, String s1, Map<String, Object> extra) {
        Event event = mEvent.page(s, s1, extra);
        onEvent(event);
    }

    @Override
    public void page(String url, String referer, ArrayList<String> pvSet) {
        Event event = mEvent.page(url, referer, pvSet);
        onEvent(event);
    }

    @Override
    public void page(String s, String s1, ArrayList<String> arrayList, Map<String, Object> extra) {
        Event event = mEvent.page(s, s1, arrayList, extra);
        onEvent(event);
    }

    @Override
    public void event(String eventId) {
        Event event = mEvent.event(eventId);
        onEvent(event);
    }

    @Override
    public void event(String s, String key, String value) {
        Event event = mEvent.event(s, key, value);
        onEvent(event);
    }

    @Override
    public void event(final String n, final Map<String, Object> eventDetail, final int number) {
        Event event = mEvent.event(n, eventDetail, number);
        onEvent(event);
    }

    /**
     * Delegates to the three-argument overload with imm set to false.
     */
    @Override
    public void event(String n, Map<String, Object> eventDetail) {
        this.event(n, eventDetail, false);
    }

    @Override
    public void event(String n, Map<String, Object> eventDetail, boolean imm) {
        Event event = mEvent.event(n, eventDetail, imm);
        onEvent(event);
    }

    @Override
    public void event(String url, String referer, Map<String, Object> extra) {
        Event event = mEvent.event(url, referer, extra);
        onEvent(event);
    }

    /**
     * The netWork overloads differ in whether download and upload durations are passed and whether
     * bizCode is an int or a String; all build through mNetwork.
     */
    @Override
    public void netWork(String path, int responseCode, long svrTs, long rtt,
            long downdt, long updt, int downsize,
            int upsize, int bizCode, String lastCheckPoint, int tryNum, Map<String, Object> description) {
        Event event = mNetwork.netWork(path, responseCode, svrTs, rtt, downdt,
                updt, downsize, upsize, bizCode,
                lastCheckPoint, tryNum, description);
        onEvent(event);

    }

    @Override
    public void netWork(String path, int responseCode, long svrTs, long rtt,
            int downsize, int upsize, int bizCode,
            String lastCheckPoint, int tryNum, Map<String, Object> detail) {
        Event event = mNetwork.netWork(path, responseCode, svrTs, rtt, downsize,
                upsize, bizCode, lastCheckPoint, tryNum, detail);
        onEvent(event);
    }

    @Override
    public void netWork(String path, int responseCode, long svrTs, long rtt,
            int downsize, int upsize, String bizCode,
            String lastCheckPoint, int tryNum, Map<String, Object> detail) {
        Event event = mNetwork.netWork(path, responseCode, svrTs, rtt, downsize,
                upsize, bizCode, lastCheckPoint, tryNum, detail);
        onEvent(event);
    }

    @Override
    public void socketNetWork(String path, int responseCode, long svrTs, long rtt,
            int downsize, int upsize, int bizCode,
            String lastCheckPoint, int tryNum, String host, String ip,
            Map<String, Object> detail) {
        Event event = mNetwork.socketNetWork(path, responseCode, svrTs, rtt, downsize,
                    upsize, bizCode, lastCheckPoint, tryNum, host, ip, detail);
        onEvent(event);
    }

    /**
     * Takes referer before uri but passes them to the builder as (uri, referer), the same order
     * page(url, referer) uses.
     */
    @Override
    public Event buildPage(String referer, String uri, Map<String, Object> extra) {
        return mEvent.page(uri, referer, extra);
    }

    @Override
    public Event buildEvent(String referer, String eventId, final Map<String, Object> detail) {
        return mEvent.event(eventId, referer, detail);
    }

    /**
     * The build* methods return the built event and never call onEvent, so the Context and
     * SocketNet checks apply only when the caller sends it.
     */
    @Override
    public Event buildCrash(Map<String, Object> extra) {
        return mCrash.crash(extra);
    }

    @Override
    public Event buildCrash(Map<String, Object> extra, boolean autoClear) {
        return mCrash.crash(extra, autoClear);
    }

    @Override
    public Event buildCatchCrash(Throwable tr) {
        return mCrash.catchedCrash(tr);
    }

    @Override
    public Event buildNetWork(String path, int responseCode, long svrTs,
            long rtt, long downdt, long updt, int downsize, int upsize,
            int bizCode, String lastCheckPoint, int tryNum, Map<String, Object> detail) {
        return mNetwork.netWork(path, responseCode, svrTs, rtt, downdt, updt, downsize, upsize, bizCode, lastCheckPoint, tryNum, detail);
    }

    @Override
    public Event buildNetWork(String path, int responseCode, long svrTs,
            long rtt, int downsize, int upsize, int bizCode,
            String lastCheckPoint, int tryNum, Map<String, Object> detail) {
        return mNetwork.netWork(path, responseCode, svrTs, rtt, downsize, upsize, bizCode, lastCheckPoint, tryNum, detail);
    }

    @Override
    public Event buildNetWork(String path, int responseCode, long svrTs,
            long rtt, int downsize, int upsize, String bizCode,
            String lastCheckPoint, int tryNum, Map<String, Object> detail) {
        return mNetwork.netWork(path, responseCode, svrTs, rtt, downsize, upsize, bizCode, lastCheckPoint, tryNum, detail);
    }

    @Override
    public Event buildSocketNetWork(String path, int responseCode, long svrTs,
            long rtt, int downsize, int upsize, int bizCode,
            String lastCheckPoint, int tryNum, String host, String ip,
            Map<String, Object> detail) {
        return  mNetwork.socketNetWork(path, responseCode, svrTs, rtt, downsize, upsize, bizCode, lastCheckPoint, tryNum, host, ip, detail);
    }

    /**
     * Builds a system event through mEvent, while system(s, s1) above has an empty body.
     */
    @Override
    public Event buildSystem(String s, String s1) {
        return mEvent.system(s, s1);
    }

    @Override
    public Event buildWebCrash(String url, byte[] data, UploadCallBack callBack) {
        return mCrash.webCrash(url, data, callBack);
    }

    @Override
    public void crash(Map<String, Object> extra) {
        Event event = mCrash.crash(extra);
        onEvent(event);
    }

    @Override
    public void crash(Map<String, Object> extra, boolean autoClear) {
        Event event = mCrash.crash(extra, autoClear);
        onEvent(event);
    }

    @Override
    public void catchedCrash(Throwable tr) {
        Event event = mCrash.catchedCrash(tr);
        onEvent(event);
    }

    @Override
    public void webCrash(String url, byte[] data, UploadCallBack callBack) {
        Event event = mCrash.webCrash(url, data, callBack);
        onEvent(event);
    }

    /**
     * Exposure events come from mExtra, which received the same configs as mEvent in the
     * constructor.
     */
    @Override
    public void itemsShow(String url, HashMap<String, String> mItemsShow) {
        Event event = mExtra.itemsShow(url, mItemsShow);
        onEvent(event);
    }

    @Override
    public void itemsShow(String eventId, HashMap<String, String> mItemsShow,
            Map<String, String> outdate) {
        Event event = mExtra.itemsShow(eventId, mItemsShow, outdate);
        onEvent(event);
    }

    @Override
    public void cparamsShow(String templateName,
            HashMap<String, String> mItemsShow) {
        Event event = mExtra.cparamsShow(templateName, mItemsShow);
        onEvent(event);
    }

}
