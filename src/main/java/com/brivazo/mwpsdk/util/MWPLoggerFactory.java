/*
 * Loggers are fetched from the platform's adapter on each call rather than cached here.
 */
package com.brivazo.mwpsdk.util;

import com.brivazo.mwpsdk.Platform;
import com.brivazo.slf4j.android.logger.Logger;

/**
 * Loggers of the SDK, from the platform's logger adapter.
 */
public class MWPLoggerFactory {

    public static Logger getLogger() {
        return Platform.instance().getAdapterLogger().getLogger(LoggerFactoryCompat.TAG);
    }

    /**
     * The logger tag is the class's simple name; for example, AbstractValve is tagged
     * "AbstractValve".
     */
    public static Logger getLogger(Class<?> clazz) {
        return Platform.instance().getAdapterLogger().getLogger(clazz.getSimpleName());
    }
}
