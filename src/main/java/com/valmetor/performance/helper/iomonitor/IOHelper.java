/*
 * Measures file reads and writes by hooking the constructors and the read, write and close methods
 * of FileInputStream and FileOutputStream through Dexposed. A constructor hook creates an IOData
 * record in a shared list, keyed by the stream's FileDescriptor. The read and write hooks look
 * that record up by descriptor to record the first chunk size and add to the byte count. The close
 * hook stamps the end time, drops the record and reports it unless its path hits the whitelist.
 * Reporting sends a map as one event, runs the main-thread, buffer and repeated-read checks that
 * add suggestion keys, then sends a second event.
 */
package com.valmetor.performance.helper.iomonitor;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.valmetor.performance.PerformanceExec;
import com.valmetor.performance.listener.CrashListener;
import com.valmetor.performance.util.LogUtil;
import com.valmetor.performance.util.ReportHelper;
import com.brivazo.utils.MGVegetaGlass;
import com.taobao.android.dexposed.DexposedBridge;
import com.taobao.android.dexposed.XC_MethodHook;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class IOHelper implements CrashListener {
    static IOHelper instance = null;
    private static final String TAG = "IOHelper";
    /**
     * Records of open tracked streams. Copy-on-write because hooks run on whatever thread opens or
     * closes a stream, so getData and crash iterate a snapshot while other threads add or remove.
     */
    List<IOData> list;
    /**
     * Compared with a record's buffer, the size of its first non-empty chunk; any other positive
     * size triggers suggestBuffer.
     */
    private static final int EXPECT_BUFFER_SIZE = 8192;
    /**
     * Milliseconds, since start and end come from System.currentTimeMillis; a longer open-to-close
     * span on the main thread triggers suggestNoMain.
     */
    private static final int MAIN_IO_MAX_TIME = 50;
    Context context;
    /**
     * Last reported read record, used by checkFrequentRead to spot the same path closed twice in a
     * row.
     */
    IOData lastDataR;
    /**
     * Substrings of a path; a closed stream whose path contains any of them is dropped without
     * reporting. Not applied in crash.
     */
    String[] whitelist = {
            "shared_prefs/app_preference.xml",
            "files/normal_mg_track_log",
            "cache/picasso-cache",
            "files/.Fabric",
            "report/",
            "proc",
            "MGAnalytics"
    };
    /**
     * Keys of the map built by setIoData and sent with both events.
     */
    public static final String PID = "pid";
    public static final String START = "start";
    public static final String END = "end";
    public static final String TYPE = "type";
    public static final String FILENAME = "filename";
    public static final String FD = "fd";
    public static final String IS_MAIN = "isMain";
    public static final String MAIN_TIME = "mainTime";
    public static final String BUFFER = "buffer";
    public static final String TOTAL_COUNT = "totalCount";
    public static final String STACK = "stack";

    /**
     * Keys added only when the matching check fires.
     */
    public static final String SUGGEST_NO_MAIN = "suggestNoMain";
    public static final String SUGGEST_BUFFER = "suggestBuffer";
    public static final String SUGGEST_FREQUENT = "suggestFrequent";

    public IOHelper() {
        list = new CopyOnWriteArrayList<>();
    }
    /**
     * Synchronized so concurrent first calls create one shared instance.
     */
    public static synchronized IOHelper getInstance() {
        if (instance == null) {
            instance = new IOHelper();
        }
        return instance;
    }

    /**
     * Installs the hooks once, and only below API 20 (KITKAT_WATCH); on newer releases it returns
     * without hooking. context is set before the Dexposed check, so a device where hooking is
     * unavailable is not retried on a later call.
     */
    public void init(Context cxt) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            return;
        }
        if (context != null) {
            return;
        }
        context = cxt;
        LogUtil.logD("init : IO hook!");
        if (DexposedBridge.canDexposed(context)) {
            LogUtil.logD("init : IO hook success!");
            hookInput();
            hookOutPut();
            PerformanceExec.getInstance().addCrashCallback(this);
        }
    }

    private void hookInput() {
        DexposedBridge.hookAllConstructors(FileInputStream.class, new XC_MethodHook() {
            @Override
            protected void afterHookedMethod(MethodHookParam param) throws Throwable {
                super.afterHookedMethod(param);
                // Runs after construction, so the descriptor is already open, and getFD returns
                // the object that later read and close calls are matched on.
                FileInputStream inputStream = (FileInputStream) param.thisObject;
                IOData info = new IOData();
                info.type = "read";
                info.fd = inputStream.getFD();
                // Takes the first File or String argument as the path; a stream built from a
                // FileDescriptor finds none and, with no name, is not tracked.
                for (Object object : param.args) {
                    LogUtil.logD("read file : " + object.toString());
                    if (object instanceof File) {
                        info.fileName = ((File)object).getAbsolutePath();
                        break;
                    } else if (object instanceof String) {
                        info.fileName = (String)object;
                        break;
                    }
                }
                info.start = System.currentTimeMillis();
                // Only read records capture a stack; write records leave stackInfo null, so the
                // checks add no STACK entry for them.
                getStack(info);
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    info.isMain = true;
                }
                if (!TextUtils.isEmpty(info.fileName)) {
                    list.add(info);
                }
            }
        });
        DexposedBridge.findAndHookMethod(FileInputStream.class, "read", new Object[]{new XC_MethodHook() {
            @Override
            protected void afterHookedMethod(MethodHookParam param) throws Throwable {
                FileInputStream inputStream = (FileInputStream) param.thisObject;
                IOData info = getData(inputStream.getFD());
                if (info == null) {
                    return;
                }
                // A single-byte read resets buffer to 0, so a later array read sets buffer to its
                // own result; each call adds one to the count.
                info.buffer = 0;
                info.totalCount++;
            }
        }});
        // buffer keeps the first positive result; totalCount sums every positive result.
        DexposedBridge.findAndHookMethod(FileInputStream.class, "read", new Object[]{byte[].class, int.class, int.class, new XC_MethodHook() {
            @Override
            protected void afterHookedMethod(MethodHookParam param) throws Throwable {
                FileInputStream inputStream = (FileInputStream) param.thisObject;
                IOData info = getData(inputStream.getFD());
                if (info == null) {
                    return;
                }
                if (info.buffer <= 0 && (int)param.getResult() > 0) {
                    info.buffer = (int)param.getResult();
                }
                // End of stream returns -1, which Math.max turns into 0 so the count never drops.
                info.totalCount += Math.max(0, (int)param.getResult());
            }
        }});
        DexposedBridge.findAndHookMethod(FileInputStream.class, "close", new Object[]{new XC_MethodHook() {
            protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
                FileInputStream inputStream = (FileInputStream) param.thisObject;
                IOData info = getData(inputStream.getFD());
                if (info == null) {
                    return;
                }
                info.end = System.currentTimeMillis();
                // The record leaves the list before the whitelist test, so whitelisted files are
                // also untracked after close.
                list.remove(info);
                for (String name : whitelist){
                    if (info.fileName != null && info.fileName.contains(name)) {
                        return;
                    }
                }
                LogUtil.logD(TAG, info.toString());
                uploadInfo(info);
            }
        }});
    }

    private void hookOutPut() {
        DexposedBridge.hookAllConstructors(FileOutputStream.class, new XC_MethodHook() {
            @Override
            protected void afterHookedMethod(MethodHookParam param) throws Throwable {
                super.afterHookedMethod(param);
                FileOutputStream outputStream = (FileOutputStream) param.thisObject;
                IOData info = new IOData();
                info.type = "write";
                info.fd = outputStream.getFD();
                for (Object object : param.args) {
                    if (object instanceof File) {
                        info.fileName = ((File)object).getAbsolutePath();
                        break;
                    } else if (object instanceof String) {
                        info.fileName = (String) object;
                        break;
                    }
                }
                info.start = System.currentTimeMillis();
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    info.isMain = true;
                }
                if (!TextUtils.isEmpty(info.fileName)) {
                    list.add(info);
                }
            }
        });
        // A single-byte write resets buffer to 0 and counts one byte, as the single-byte read hook
        // does.
        DexposedBridge.findAndHookMethod(FileOutputStream.class, "write", new Object[]{ int.class, new XC_MethodHook() {
            @Override
            protected void afterHookedMethod(MethodHookParam param) throws Throwable {
                FileOutputStream outputStream = (FileOutputStream) param.thisObject;
                IOData info = getData(outputStream.getFD());
                if (info == null) {
                    return;
                }
                info.buffer = 0;
                info.totalCount ++;
            }
        }});
        DexposedBridge.findAndHookMethod(FileOutputStream.class, "write", new Object[]{ byte[].class,int.class, int.class,  new XC_MethodHook() {
            @Override
            protected void afterHookedMethod(MethodHookParam param) throws Throwable {
                FileOutputStream outputStream = (FileOutputStream) param.thisObject;
                IOData info = getData(outputStream.getFD());
                if (info == null) {
                    return;
                }
                // Scans arguments from the last down to index 1; the first Integer met is the
                // length argument, so write(b, 0, 4096) twice leaves buffer 4096 and totalCount
                // 8192. A zero length leaves buffer at 0.
                for (int i = param.args.length - 1; i > 0; i--) {
                    Object object = param.args[i];
                    if (object instanceof Byte[]) {
                        if (info.buffer <= 0) {
                            info.buffer = ((Byte[]) object).length;
                        }
                        info.totalCount += ((Byte[]) object).length;
                        break;
                    } else if (object instanceof Integer) {
                        if (info.buffer <= 0) {
                            info.buffer = (int)object;
                        }
                        info.totalCount += (int)object;
                        break;
                    }
                }
            }
        }});
        DexposedBridge.findAndHookMethod(FileOutputStream.class, "close", new Object[]{new XC_MethodHook() {
            protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
                FileOutputStream outputStream = (FileOutputStream) param.thisObject;
                IOData info = getData(outputStream.getFD());
                if (info == null) {
                    return;
                }
                info.end = System.currentTimeMillis();
                // As for reads, the record is removed before the whitelist test.
                list.remove(info);
                for (String name : whitelist){
                    if (info.fileName != null && info.fileName.contains(name)) {
                        return;
                    }
                }
                LogUtil.logD(TAG, info.toString());
                uploadInfo(info);
            }
        }});
    }

    /**
     * Sends the base map as the first event, then the checks add suggestion and stack entries to
     * the same map before the second event; only read records go through checkFrequentRead.
     */
    private void uploadInfo(IOData io) {
        Map<String, Object> map = setIoData(io);
        MGVegetaGlass.instance().event("018000004", map);
        String type = io.type;
        if ("read".equals(type)) {
            checkFrequentRead(io, map);
        }
        checkNoFitMain(io, map);
        checkBuffer(io, map);
        MGVegetaGlass.instance().event("018000005", map);
        // Prints the stack, including any suggestion text the checks appended, to the error log.
        if (io.stackInfo != null) {
            LogUtil.logE(TAG, "------------------------------");
            LogUtil.logE(TAG, io.stackInfo.toString());
            LogUtil.logE(TAG, "------------------------------");
        }
    }

    /**
     * Builds one comma-separated line of path, end minus start in seconds, byte count, main-thread
     * seconds and 1 or 0 for a repeated read, and appends it to the io report.
     */
    private void outPutReport(Map map) {
        String url = (String)map.get(FILENAME);
        long time = (long)map.get(END) - (long)map.get(START);
        long count = (long)map.get(TOTAL_COUNT);
        long mainTime = (long)map.get(MAIN_TIME);
        boolean isFrequent = map.get(SUGGEST_FREQUENT) != null;
        String result = url + "," + time + "," + count + "," + mainTime + "," + (isFrequent ? 1 : 0);
        ReportHelper.writeFile("io", result);
    }

    private Map<String, Object> setIoData(IOData io) {
        Map<String, Object> map = new HashMap<>();
        map.put(PID, android.os.Process.myPid());
        map.put(TYPE, io.type);
        // Times are whole seconds: a start of 1234567 ms becomes 1234.
        map.put(START, io.start / 1000);
        map.put(END, io.end / 1000);
        map.put(FILENAME, io.fileName);
        map.put(FD, io.fd);
        map.put(IS_MAIN, io.isMain);
        // Main-thread time is the open-to-close span in whole seconds, so 1500 ms gives 1 and
        // anything under 1000 ms gives 0; off the main thread it is 0.
        if (io.isMain) {
            map.put(MAIN_TIME, (io.end - io.start) / 1000);
        } else {
            map.put(MAIN_TIME, 0);
        }
        map.put(BUFFER, io.buffer);
        map.put(TOTAL_COUNT, io.totalCount);
        return map;
    }

    private void checkBuffer(IOData io, Map<String, Object> map) {
        // Flags any recorded chunk size other than 8192: buffer 4096 gives suggestBuffer 8192 and
        // appends the actual size to the stack text. A buffer of 0, as after only single-byte
        // calls, is not flagged.
        if (io.buffer > 0 && io.buffer != EXPECT_BUFFER_SIZE) {
            map.put(SUGGEST_BUFFER, EXPECT_BUFFER_SIZE);
            if (io.stackInfo != null) {
                io.stackInfo.append("suggestBuffer:" + io.buffer);
                map.put(STACK, io.stackInfo.toString());
            }
        }
    }

    private void checkFrequentRead(IOData io, Map<String, Object> map) {
        // Compares with the previously reported read, so closing the same path twice in a row
        // flags the second; whitelisted reads never reach here and do not reset the comparison.
        if (lastDataR != null && !TextUtils.isEmpty(lastDataR.fileName) && lastDataR.fileName.equals(io.fileName)) {
            map.put(SUGGEST_FREQUENT, io.fileName);
            if (io.stackInfo != null) {
                io.stackInfo.append("suggestFrequent:" + io.fileName);
                map.put(STACK, io.stackInfo.toString());
            }
        }
        lastDataR = io;
    }

    private void checkNoFitMain(IOData io, Map<String, Object> map) {
        // A main-thread record open for 80 ms gives suggestNoMain "on main 80"; 50 ms or less is
        // not flagged.
        if (io.isMain && (io.end - io.start) > MAIN_IO_MAX_TIME) {
            map.put(SUGGEST_NO_MAIN, "on main " + (io.end - io.start));
            if (io.stackInfo != null) {
                io.stackInfo.append("suggestNoMain: on main ");
                map.put(STACK, io.stackInfo.toString());
            }
        }
    }

    private void getStack(IOData info) {
        if (info.stackInfo == null) {
            StringBuilder sb = new StringBuilder();
            int i = 0;
            // keep only frames 7 to 11 of the current stack
            for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
                if (i > 6 && i < 12) {
                    sb.append(element.toString() + "\n");
                }
                i++;
            }
            info.stackInfo = sb;
        }
    }

    /**
     * Matches by identity of the FileDescriptor object stored when the record was made and returns
     * the first match; returns null if none matches or the scan throws.
     */
    private IOData getData(FileDescriptor fd) {
        try {
            for (IOData data : list){
                if (data.fd == fd) {
                    return data;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void crash() {
        // Reports every still-open record without the whitelist test; their end is still 0, so the
        // main-thread check never fires for them. The list is then emptied.
        for (IOData io : list) {
            uploadInfo(io);
        }
        list.clear();
    }
}
