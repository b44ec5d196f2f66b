/*
 * Reports memory on every timer tick. start registers the provider, adds a task with interval 1 to
 * MGJAppMate's one-second timer, and logs an initial 0. Each run scales MemoryHelper's usage
 * figure and logs it.
 */
package com.brivazo.appmate.core;

import com.brivazo.appmate.data.MGJAppMateLogItem;
import com.brivazo.appmate.helper.MemoryHelper;

import java.util.Locale;

public class MemoryProvider extends MGJAppMateProvider {
    private static MemoryProvider ourInstance = new MemoryProvider();

    public static MemoryProvider getInstance() {
        return ourInstance;
    }

    private MemoryHelper memoryHelper;

    private MemoryProvider() {
        super("memory", "memory");
        memoryHelper = new MemoryHelper();
        timerTask = new MemoryTimerTask();
    }

    private MemoryTimerTask timerTask;

    public void start() {
        MGJAppMate.getInstance().registerProvider(this);
        MGJAppMate.getInstance().addTimerTask(timerTask);
        MGJAppMateLogItem item = new MGJAppMateLogItem(getName(), 0.0F);
        MGJAppMate.getInstance().logWithlogItem(item);
    }

    @Override
    public String displayTitleFormatter(Float value) {
        // Locale.US keeps a dot as the decimal separator, so 12.345 becomes "12.3M".
        return String.format(Locale.US, "%.1f", value) + "M";
    }

    private class MemoryTimerTask extends TimerTaskProtocol {
        public static final int DELAYED = 1;

        public MemoryTimerTask() {
            timeInterval = DELAYED;
        }

        @Override
        void execute() {
            // Dividing by 1024 twice scales the helper's figure down two binary units, so 52428800
            // becomes 50.0.
            float tmp = memoryHelper.getMemUsage() / 1024f / 1024f;
            MGJAppMateLogItem logItem = new MGJAppMateLogItem(getName(), tmp);
            MGJAppMate.getInstance().logWithlogItem(logItem);
        }
    }
}
