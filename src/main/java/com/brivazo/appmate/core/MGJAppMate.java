/*
 * Central singleton hub for monitoring: providers register by name, each logged item is routed to
 * the matching provider, and data-changed listeners are told on the main thread. init builds the
 * collections and starts a daemon Timer that ticks every second to run registered
 * TimerTaskProtocols. It then starts the built-in providers; providers registered before init wait
 * in unInitCaches and are added at that point. Standard-line configuration lives in a static map
 * that is mirrored as JSON in SharedPreferences.
 */
package com.brivazo.appmate.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.brivazo.appmate.MGJMateService;
import com.brivazo.appmate.data.MGJAppMateLogItem;
import com.brivazo.appmate.data.MGJAppmateExtraInfo;
import com.brivazo.appmate.listener.AddDataListener;
import com.brivazo.appmate.listener.DataChangedListener;
import com.brivazo.appmate.util.GsonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MGJAppMate {

    private static MGJAppMate ourInstance = new MGJAppMate();

    public static MGJAppMate getInstance() {
        return ourInstance;
    }

    public void startAppMate(Context context) {
        // Starts MGJMateService using whatever context the caller passes.
        Intent intent = new Intent(context, MGJMateService.class);
        context.startService(intent);
    }

    public void startAppMateRecord() {
        DataManger.getInstance().startRecord();
    }

    public Context getContext() {
        return cxt;
    }

    ArrayList<MGJAppMateProvider> providers;
    Map<MGJAppMateProvider, AddDataListener> maps; // 每个MGJAppMateProvider 对应的插入log信息的回调，对logItem 中的信息进行自定义添加
    AppMataTimerTask timerTask;
    AppMataHandler handler;
    Timer timer;
    //listerners 集合 为了保证listener 的持有对象 不持有引用，方便对象回收，所以使用弱引用
    ArrayList<WeakReference<DataChangedListener>> listeners;
    Context cxt;
    boolean isMateRunning = false;// 当前是否正在运行，即用户是否同意录制
    ArrayList<TimerTaskProtocol> timerTaskProtocols;
    /**
     * 在{@link #init(Context)} 之前注册的 Provider 暂存于此集合，
     * 待init 之后将这些Provider 添加进入providers 集合中，并启动更新
     */
    ArrayList<MGJAppMateProvider> unInitCaches;

    private MGJAppMate() {
    }

    // 逻辑初始化
    public void init(Context context) {
        // Only the first call with a non-null context does anything, since cxt is set afterwards.
        // Keeping the application context means the singleton does not hold the component that was
        // passed in.
        if (cxt == null && context != null) {
            cxt = context.getApplicationContext();
            // initData must come first: the providers started afterwards call registerProvider,
            // which adds directly to providers only once that list exists, and logWithlogItem
            // needs handler and maps.
            initData();
            initTimer();
            startProducerDefault();
        }
    }

    private void initData() {
        listeners = new ArrayList<>();
        providers = new ArrayList<>();
        timerTaskProtocols = new ArrayList<>();
        if (maps == null) {
            maps = new LinkedHashMap<>();
        }
        handler = new AppMataHandler();
        // DataManger is always the first listener and is registered during init.
        listeners.add(new WeakReference<DataChangedListener>(DataManger.getInstance()));
    }

    private void initTimer() {
        timerTask = new AppMataTimerTask();
        // Passing true makes the timer thread a daemon. The task runs at once and then every 1000
        // ms, and one such tick is the unit of TimerTaskProtocol.timeInterval.
        timer = new Timer(true);
        timer.schedule(timerTask, 0, 1000);
    }

    private void startProducerDefault() {
        CpuProvider.getInstance().start();
        MemoryProvider.getInstance().start();
        // Choreographer, which FpsProvider depends on, exists only from API 16 (JELLY_BEAN), so
        // frame rate is skipped on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            FpsProvider.getInstance().start();
        }
        FlowProvider.getInstance().start();
        BatteryProvider.getInstance().start();
        WarningMessageProvider.getInstance().start();
        // Providers cached before init are appended after the built-in ones, and a UI message is
        // posted for each so listeners learn of them.
        if (unInitCaches != null) {
            providers.addAll(unInitCaches);
            for (MGJAppMateProvider provider : unInitCaches) {
                Message message = Message.obtain();
                message.obj = provider;
                message.what = AppMataHandler.ADD_NEW_LOG_FORUI;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * 注册监控项
     *
     * @param provider
     */
    public void registerProvider(MGJAppMateProvider provider) {
        // Before init providers is null, so the provider is cached and its latest log cleared.
        // After init it is appended under the list's lock, which getProviderByName also takes.
        // Registering the same provider twice adds it twice, and lookups return the first match.
        if (providers == null) {//尚未init，先放入缓存
            if (unInitCaches == null) {
                unInitCaches = new ArrayList<>();
            }
            provider.setLatestLog(null);//重置最新数据
            unInitCaches.add(provider);
        } else {
            synchronized (providers) {
                providers.add(provider);
            }
        }
    }

    /**
     * 监听provider，用于需要插入数据log时 logItem 中自定义的数据
     * （监听对象只针对provider 而无意义，目的是要在insert 数据的时候告知）
     *
     * @param provider
     * @param addDataListener
     */
    public void addAdditionalLogInfoWithBlock(MGJAppMateProvider provider, AddDataListener addDataListener) {
        // A null provider or listener is ignored. A later listener for an equal provider (same
        // name) replaces the earlier one.
        if (provider != null && addDataListener != null) {
            if (maps == null) {
                maps = new LinkedHashMap<>();
            }
            maps.put(provider, addDataListener);
        }
    }

    public void addTimerTask(TimerTaskProtocol timerTaskProtocol) {
        if (timerTaskProtocol != null) {
            // This needs init to have run, since timerTaskProtocols is created there. The lock
            // pairs with the timer thread's snapshot so additions never interleave with copying.
            synchronized (timerTaskProtocols) {
                timerTaskProtocols.add(timerTaskProtocol);
            }
        }
    }

    /**
     * 获取注册的监控项
     *
     * @return
     */
    public ArrayList<MGJAppMateProvider> getProviders() {
        return providers;
    }


    /**
     * 插入一条log 数据，会自动更新监控项队列中provider 的latestLog 来显示最新数据
     *
     * @param logItem
     */
    public void logWithlogItem(MGJAppMateLogItem logItem) {
        // Items are dropped silently before init, when null, when the provider name is empty, or
        // when no registered provider has that name.
        if (cxt == null || logItem == null || TextUtils.isEmpty(logItem.getProviderName())) {
            return;
        }
        MGJAppMateProvider provider = getProviderByName(logItem.getProviderName());
        if (provider == null) {
            return;
        }
        // Extra info stored under this provider's name is merged into the item's user info before
        // it is kept as the latest log.
        if (MGJAppmateExtraInfo.getExtraMap().containsKey(provider.getName())) { // 该provider 有额外信息时，本次记录的这个数据要增加额外信息
            logItem.getUserInfo().putAll(MGJAppmateExtraInfo.getExtraMap().get(provider.getName()));
        }
        // 数据设置到provider 中
        provider.setLatestLog(logItem);
        provider.setValue(logItem.getValue());
        // maps is non-null here because init creates it, and logging only proceeds once init has
        // set cxt.
        AddDataListener addDataListener = maps.get(provider);
        if (addDataListener != null) {
            addDataListener.addNewLogItemAction(logItem);
        }
        // The notification goes through the main-looper handler, so listeners run on the UI thread
        // even when the item was logged from the timer thread, as the memory task does.
        Message message = Message.obtain();
        message.obj = provider;
        message.what = AppMataHandler.ADD_NEW_LOG_FORUI;
        handler.sendMessage(message);
    }


    /**
     * 给当前监控项添加监听
     *
     * @param dataChangedListener
     */
    public void addDataChangeListener(DataChangedListener dataChangedListener) {
        // Requires init, which creates the listeners list. The listener is held weakly, so a
        // caller that keeps no other reference may stop being notified.
        listeners.add(new WeakReference<DataChangedListener>(dataChangedListener));
    }

    /**
     * 根据 providername 获取一个{@link #providers} 集合中的一个实例对象
     *
     * @param providername
     *
     * @return
     */
    public MGJAppMateProvider getProviderByName(String providername) {
        // Matching is by exact name, and the first registered match wins. The result is null
        // before init or for an empty name.
        if (TextUtils.isEmpty(providername) || providers == null) {
            return null;
        }
        synchronized (providers) {
            for (MGJAppMateProvider provider : providers) {
                if (providername.equals(provider.getName())) {
                    return provider;
                }
            }
        }
        return null;
    }

    public boolean isMateRunning() {
        return isMateRunning;
    }

    public void setMateRunning(boolean mateRunning) {
        isMateRunning = mateRunning;
        // Turning running off stops the battery and warning providers; turning it on restarts
        // neither.
        if (!isMateRunning) {
            BatteryProvider.getInstance().stop();
            WarningMessageProvider.getInstance().stop();
        }
    }

    /**
     * 标准线配置，同时在 sp 中存储一份
     */
    static Map<String, Map<String, Object>> standardMap = new HashMap<>();

    public Map<String, Map<String, Object>> getStandardMap() {
        // Without a context this returns the in-memory map unchanged. An empty map triggers a load
        // of the JSON stored under standard_map in share_standard; a missing or empty string
        // leaves the empty map as it is.
        if (cxt == null) {
            return standardMap;
        }
        if (standardMap.isEmpty()) {
            SharedPreferences sharedPreferences = cxt.getSharedPreferences("share_standard", Context.MODE_PRIVATE);
            String tmp = sharedPreferences.getString("standard_map", "");
            if (TextUtils.isEmpty(tmp)) {
                return standardMap;
            } else {
                // The parsed map replaces the static field, so later calls skip the load while it
                // is non-empty.
                standardMap = GsonUtils.ofGson().fromJson(tmp, new TypeToken<Map<String, Map<String, Object>>>() {
                }.getType());
            }
        }
        return standardMap;
    }

    public void setStandardMap(Map<String, Map<String, Object>> standardMap) {
        // The static map is replaced even without a context, but it is only persisted when a
        // context exists. JSON errors are swallowed, and apply writes asynchronously.
        MGJAppMate.standardMap = standardMap;
        if (cxt != null) {
            SharedPreferences sharedPreferences = cxt.getSharedPreferences("share_standard", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            try {
                editor.putString("standard_map", GsonUtils.ofGson().toJson(standardMap));
            } catch (Exception e) {
            }
            editor.apply();
        }
    }

    private class AppMataTimerTask extends TimerTask {
        int times = 0;

        @Override
        public void run() {
            // times counts ticks from 1, and a protocol runs when times is a multiple of its
            // interval. For example, interval 3 runs on ticks 3, 6 and 9, while an interval of 0
            // or less never runs.
            times++;
            ArrayList<TimerTaskProtocol> snapshot;
            synchronized (timerTaskProtocols) {
                // Copying under the lock lets each execute run without holding it, so tasks added
                // during a tick cannot disturb the iteration.
                snapshot = new ArrayList<>(timerTaskProtocols);
            }
            for (TimerTaskProtocol timerTaskProtocol : snapshot) {
                if (timerTaskProtocol.timeInterval > 0 && times % timerTaskProtocol.timeInterval == 0) {
                    timerTaskProtocol.execute();
                }
            }
        }
    }

    private class AppMataHandler extends Handler {
        public static final int ADD_NEW_LOG_FORUI = 0X10;

        public AppMataHandler() {
            // Binding to the main looper makes handleMessage run on the UI thread.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADD_NEW_LOG_FORUI:
                    MGJAppMateProvider provider = (MGJAppMateProvider) msg.obj;
                    // References whose listener has been collected are skipped but stay in the
                    // list.
                    for (WeakReference<DataChangedListener> dataChangedListener : listeners) {
                        DataChangedListener listener = dataChangedListener.get();
                        if (listener != null) { // 弱引用 需要判断 是否已经被回收
                            listener.onDataChange(provider);
                        }
                    }
                    break;
            }
        }
    }

    public static final String START_APPMATE = "start_appmate"; // sp 的key

    public static final String START_RECORD_WHEN_OPEN = "start_record_when_open";//开启mate 记录
}
