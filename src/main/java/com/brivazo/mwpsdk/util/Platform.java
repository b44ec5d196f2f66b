/*
 * Picks, once per process, the runtime backend that the SDK uses for context access, task dispatch
 * and logging. findPlatform prefers Android when the Build class is present, then a PlatformBinder
 * class loaded by reflection, then a fallback whose dispatch runs tasks inline on the caller's
 * thread and whose logging is discarded. Callers obtain the choice through instance() and reach
 * the dispatch and logger adapters from it. The built-in adapters are shared static objects, so
 * every call sees the same queues and log settings.
 */
package com.brivazo.mwpsdk.util;

import android.content.Context;
import android.os.Build;

import com.brivazo.android.dispatchqueue.DispatchUtil;
import com.brivazo.android.dispatchqueue.Queue;
import com.brivazo.android.dispatchqueue.queue.GlobalQueuePriority;
import com.brivazo.mwpsdk.common.SdkConfig;
import com.brivazo.slf4j.android.logger.AndroidLoggerAdapter;
import com.brivazo.slf4j.android.logger.ILoggerFactory;
import com.brivazo.slf4j.android.logger.LogLevel;
import com.brivazo.slf4j.android.logger.Logger;
import com.brivazo.slf4j.android.logger.NOPLogger;
import com.brivazo.slf4j.android.logger.StaticLoggerBinder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Platform {

    /**
     * Initialized during class loading, so the probe in findPlatform runs once and instance()
     * always returns the same object.
     */
    private static final IPlatform PLATFORM = findPlatform();

    public static IPlatform instance() {
        return PLATFORM;
    }

    /**
     * Each failed probe is swallowed and the next is tried, so the listed checked exceptions end
     * in DefaultPlatform rather than propagating.
     */
    private static IPlatform findPlatform() {
        try {
            Class.forName("android.os.Build");
            // Android is chosen only if the Build class loads and reports a non-zero SDK level.
            if (Build.VERSION.SDK_INT != 0) {
                return new Android();
            }
        } catch (ClassNotFoundException ignored) {
        }

        try {
            Class<?> platform = Class.forName("com.brivazo.mwpsdk.support.PlatformBinder");
            // The binder class needs an accessible no-argument constructor and must implement
            // IPlatform.
            return  (IPlatform) platform.newInstance();
        } catch (ClassNotFoundException ignored) {
        } catch (InstantiationException ignored) {
        } catch (IllegalAccessException ignored) {
        }
        return new DefaultPlatform();
    }

    /**
     * Receives the context from setContextSafe; the Android platform calls it at once on the
     * calling thread, while DefaultPlatform never calls it.
     */
    public interface Callback {
        void onContext(Context context);
    }

    public interface IPlatform {
        void setContextSafe(Callback callback);

        @NotNull
        AdapterDispatch getDispatch();

        @NotNull
        AdapterLogger getAdapterLogger();
    }

    public interface AdapterDispatch {

        void asyncDispatchMainQueue(Runnable runnable);

        void syncDispatchMainQueue(Runnable runnable);

        @Nullable
        Queue getDefaultQueue();

        @NotNull
        Queue getGlobalQueue();

    }

    public interface AdapterLogger {
        void setLoggerTag(String name);

        void setLoggerEnable(boolean enable);
        
        Logger getLogger(String name);
    }

    static class Android implements IPlatform {
        final static AndroidAdapterDispatch ANDROID_ADAPTER_DISPATCH = new AndroidAdapterDispatch();
        final static AndroidAdapterLogger ANDROID_ADAPTER_LOGGER = new AndroidAdapterLogger();

        @Override
        public void setContextSafe(Callback callback) {
            Context context = (Context) SdkConfig.instance().getContext();
            callback.onContext(context);
        }

        @NotNull
        @Override
        public AdapterDispatch getDispatch() {
            return ANDROID_ADAPTER_DISPATCH;
        }

        @NotNull
        @Override
        public AdapterLogger getAdapterLogger() {
            return ANDROID_ADAPTER_LOGGER;
        }

        static class AndroidAdapterDispatch implements AdapterDispatch {

            /**
             * Fetched once when the class loads and reused, whereas getDefaultQueue asks
             * DispatchUtil on every call.
             */
            final static Queue GLOBAL_QUEUE = DispatchUtil.getGlobalQueue(GlobalQueuePriority.DEFAULT);

            @Override
            public Queue getDefaultQueue() {
                return DispatchUtil.getDefaultQueue();
            }

            @NotNull
            @Override
            public Queue getGlobalQueue() {
                return GLOBAL_QUEUE;
            }

            /**
             * A null runnable is ignored; on the main queue the runnable runs inline, otherwise it
             * is handed to the main queue's async.
             */
            @Override
            public void asyncDispatchMainQueue(Runnable runnable) {
                if (runnable != null) {
                    if (DispatchUtil.isMainQueue()) {
                        runnable.run();
                    } else {
                        DispatchUtil.getMainQueue().async(runnable);
                    }
                }
            }

            /**
             * Same routing as the async variant, but off the main queue it goes through the main
             * queue's sync. Running inline when already on it avoids a sync call to the queue the
             * caller itself occupies.
             */
            @Override
            public void syncDispatchMainQueue(Runnable runnable){
                if (runnable != null) {
                    if (DispatchUtil.isMainQueue()) {
                        runnable.run();
                    } else {
                        DispatchUtil.getMainQueue().sync(runnable);
                    }
                }
            }
        }

        static class AndroidAdapterLogger implements AdapterLogger {


            @Override
            public void setLoggerTag(String name) {
                try {
                    AndroidLoggerAdapter.setLogTag(name);
                } catch (Throwable ignored) {
                }
            }

            /**
             * true lowers the level to TRACE so every message passes; false keeps only ERROR. As
             * in setLoggerTag, any Throwable from the adapter is swallowed.
             */
            @Override
            public void setLoggerEnable(boolean enable) {
                try {
                    if (enable) {
                        AndroidLoggerAdapter.setLogLevel(LogLevel.TRACE);
                    } else {
                        AndroidLoggerAdapter.setLogLevel(LogLevel.ERROR);
                    }
                } catch (Throwable ignored) {
                }

            }

            /**
             * Each call goes through the factory bound by StaticLoggerBinder.
             */
            @Override
            public Logger getLogger(String name) {
                return getILoggerFactory().getLogger(name);
            }

            static ILoggerFactory getILoggerFactory() {
                return StaticLoggerBinder.getSingleton().getLoggerFactory();
            }
        }
    }

    /**
     * Fallback when neither Android nor a binder is found; setContextSafe drops the callback
     * unused.
     */
    private static class DefaultPlatform implements IPlatform {

        @Override
        public void setContextSafe(Callback callback) {
        }

        @NotNull
        @Override
        public AdapterDispatch getDispatch() {
            return DefaultAdapterDispatch.INSTANCE;
        }

        @NotNull
        @Override
        public AdapterLogger getAdapterLogger() {
            return DefaultAdapterLogger.INSTANCE;
        }
    }

    /**
     * Both dispatch methods run the runnable inline on the caller's thread, so sync and async
     * behave the same here.
     */
    private static class DefaultAdapterDispatch implements AdapterDispatch {

        final static DefaultAdapterDispatch INSTANCE = new DefaultAdapterDispatch();
        final static Queue GLOBAL_QUEUE = DispatchUtil.getGlobalQueue(GlobalQueuePriority.DEFAULT);

        @Override
        public void asyncDispatchMainQueue(Runnable runnable) {
            if (runnable != null) {
                runnable.run();
            }
        }

        @Override
        public void syncDispatchMainQueue(Runnable runnable) {
            if (runnable != null) {
                runnable.run();
            }
        }

        @Override
        public Queue getDefaultQueue() {
            // Returns whichever queue the caller is currently on.
            return DispatchUtil.getCurrentQueue();
        }

        @NotNull
        @Override
        public Queue getGlobalQueue() {
            return GLOBAL_QUEUE;
        }

    }

    /**
     * Tag and enable calls are no-ops, and every name maps to one shared NOPLogger.
     */
    private static class DefaultAdapterLogger implements AdapterLogger {

        final static DefaultAdapterLogger INSTANCE = new DefaultAdapterLogger();
        final static NOPLogger NOP_LOGGER = new NOPLogger();

        private DefaultAdapterLogger() {

        }

        @Override
        public void setLoggerTag(String name) {
        }

        @Override
        public void setLoggerEnable(boolean enable) {
        }

        @Override
        public Logger getLogger(String name) {
            return NOP_LOGGER;
        }
    }
}
