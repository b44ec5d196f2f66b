package com.brivazo.imbase.conn.entity;

import android.text.TextUtils;

/**
 * Where the IM server is (prior and backup address, port) and what the socket login sends (user
 * id, token); the failure counts say when an address is dropped.
 */
public class IMServerMeta {
    public String priorIP;
    public String backupIP;
    public int port;
    public String userId;
    public String token;
    public String dao;
    public int priorConnFailureTimes;
    public int backConnFailureTimes;

    /**
     * Usable when it names a user, a token, an address and a port.
     */
    public boolean check() {
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)
                && (!TextUtils.isEmpty(priorIP) || !TextUtils.isEmpty(backupIP))
                && port > 0 && port <= 65535;
    }

    @Override
    public String toString() {
        return "IMServerMeta{priorIP='" + priorIP + "', backupIP='" + backupIP + "', port=" + port
                + ", userId='" + userId + "'}";
    }
}
