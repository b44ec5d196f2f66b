package com.brivazo.imbase.conn.callback;

import com.brivazo.imbase.conn.entity.IMServerMeta;

/**
 * The answer to IMConnApi.IMRefreshServerListener.reqIMServer: the IM server's address and the
 * login token, or why they couldn't be had.
 */
public interface IMServerMetaCallback {
    void onObtain(IMServerMeta meta);

    void onFailure(int errorCode, String reason);
}
