package com.brivazo.slf4j.android.logger;

/**
 * Gives the logger of a name.
 */
public interface ILoggerFactory {

    Logger getLogger(String name);
}
