/*
 * Periodic job that MGJAppMate's timer runs every timeInterval one-second ticks.
 */
package com.brivazo.appmate.core;

import java.io.Serializable;

public abstract class TimerTaskProtocol implements Serializable {
    //执行时间间隔
    int timeInterval;

    //子类实现
    abstract void execute();
}
