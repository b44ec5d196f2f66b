/*
 * Holds one process-wide binder whose factory hands out an AndroidLoggerAdapter per logger name
 * from a concurrent map, so repeated calls with the same name return the same instance.
 */
package com.brivazo.slf4j.android.logger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Binds the Android logger factory: one AndroidLoggerAdapter per name, kept for reuse.
 */
public final class StaticLoggerBinder {

    private static final StaticLoggerBinder SINGLETON = new StaticLoggerBinder();

    private final ILoggerFactory loggerFactory = new ILoggerFactory() {
        private final ConcurrentMap<String, Logger> loggers = new ConcurrentHashMap<>();

        @Override
        public Logger getLogger(String name) {
            Logger logger = loggers.get(name);
            if (logger == null) {
                Logger created = new AndroidLoggerAdapter(name);
                // putIfAbsent settles a race: if two threads create an adapter for one name, the
                // first one stored is kept and both callers return it, and the other is dropped.
                logger = loggers.putIfAbsent(name, created);
                if (logger == null) {
                    logger = created;
                }
            }
            return logger;
        }
    };

    private StaticLoggerBinder() {
    }

    public static StaticLoggerBinder getSingleton() {
        return SINGLETON;
    }

    public ILoggerFactory getLoggerFactory() {
        return loggerFactory;
    }
}
