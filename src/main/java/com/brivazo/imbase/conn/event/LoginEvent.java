package com.brivazo.imbase.conn.event;

/**
 * 登录相关的事件
 */
public enum LoginEvent {

    /**
     * Constants are grouped by phase: server info request, msg_server connection, login, then
     * network state.
     */
    NONE,
    /* request imserver info event */
    REQ_IMSERVER_METAINFO_START,
    REQ_IMSERVER_METAINFO_FAILED,
    REQ_IMSERVER_METAINFO_SUCCESS,

    /* connect msg_server event */
    CONN_MSG_SERVER_START,
    CONN_MSG_SERVER_SUCCESS,
    CONN_MSG_SERVER_FAILED,

    /* login event */
    LOGIN_MSG_SERVER_START,
    LOGIN_SUCCESS,
    LOGIN_REQUEST_FAILED,   //发送请求失败
    LOGIN_INNER_FAILED,
    LOGIN_AUTH_FAILED,      //请求返回，验证失败
    LOGIN_OUT,
    LOGIN_KICK_OUT,
    LOGIN_CONN_DISCONNECTED,

    /* network event */
    NET_DISBALE,
    NET_CONNECTED

}
