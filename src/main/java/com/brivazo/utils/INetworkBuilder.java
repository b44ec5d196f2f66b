/*
 * Contract for building an event for one network or socket request from its path, codes, start and
 * stop times, sizes, error, network type and an extra map. The overloads differ in whether the
 * event timestamp and adjust are given and in the type of the business code. The socket form adds
 * the server ip and api version.
 */
package com.brivazo.utils;

import com.brivazo.vegetaglass.Event;

import java.util.Map;

/**
 * Builds network and socket network events.
 */
public interface INetworkBuilder {

    Event netWork(String requestPath, int sysCode, long requestStart, long requestStop, long eventTimestamp,
                  long adjust, int requestSize, int responseSize, int bizCode, String errorMsg, int network,
                  Map<String, Object> extra);

    Event netWork(String requestPath, int sysCode, long requestStart, long requestStop, int requestSize,
                  int responseSize, int bizCode, String errorMsg, int network, Map<String, Object> extra);

    /**
     * Takes the business code as a String, the same type as NetEvent.mBizCodeStr.
     */
    Event netWork(String requestPath, int sysCode, long requestStart, long requestStop, int requestSize,
                  int responseSize, String bizCode, String errorMsg, int network, Map<String, Object> extra);

    Event socketNetWork(String requestPath, int sysCode, long requestStart, long requestStop, int requestSize,
                        int responseSize, int bizCode, String errorMsg, int network, String serverip,
                        String apiver, Map<String, Object> extra);
}
