/*
 * Implements INetworkBuilder by passing each method's arguments, in the same order, to the
 * VegetaglassEvent static factory with the matching signature and returning the Event it builds.
 * The class has no fields, so results depend only on the arguments.
 */
package com.brivazo.utils;

import com.brivazo.vegetaglass.Event;
import com.brivazo.vegetaglass.VegetaglassEvent;

import java.util.Map;

/**
 * @ClassName: NetworkBuilder
 */
public class NetworkBuilder implements INetworkBuilder
{
    /**
     * The only variant that also takes an event timestamp and an adjust value, both passed through
     * unchanged.
     */
    @Override
    public Event netWork(String requestPath, int sysCode, long requestStart, long requestStop, long eventTimestamp,
                         long adjust, int requestSize, int responseSize, int bizCode, String errorMsg, int network,
                         Map<String, Object> extra) {
        return VegetaglassEvent.buildNetWork(requestPath, sysCode, requestStart, requestStop, eventTimestamp, adjust,
                requestSize, responseSize, bizCode, errorMsg, network, extra);
    }

    @Override
    public Event netWork(String requestPath, int sysCode, long requestStart, long requestStop, int requestSize, int responseSize, int bizCode, String errorMsg, int network, Map<String, Object> extra) {
        return VegetaglassEvent.buildNetWork(requestPath, sysCode, requestStart, requestStop, requestSize, responseSize,
                bizCode, errorMsg, network, extra);
    }

    /**
     * The same as the previous overload except that bizCode is a String; Java picks between the
     * two by the static type of bizCode, so passing an int literal selects the int version.
     */
    @Override
    public Event netWork(String requestPath, int sysCode, long requestStart, long requestStop, int requestSize, int responseSize, String bizCode, String errorMsg, int network, Map<String, Object> extra) {
        return VegetaglassEvent.buildNetWork(requestPath, sysCode, requestStart, requestStop, requestSize, responseSize,
                bizCode, errorMsg, network, extra);
    }

    /**
     * The socket variant adds the server IP and API version, passed just before extra.
     */
    @Override
    public Event socketNetWork(String requestPath, int sysCode, long requestStart, long requestStop, int requestSize, int responseSize, int bizCode, String errorMsg, int network, String serverip, String apiver, Map<String, Object> extra) {
        return VegetaglassEvent.buildSocketNetWork(requestPath, sysCode, requestStart, requestStop, requestSize, responseSize, bizCode, errorMsg, network, serverip, apiver, extra);
    }

}
