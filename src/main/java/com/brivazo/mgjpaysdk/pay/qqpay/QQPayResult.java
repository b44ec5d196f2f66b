/*
 * Immutable outcome of a QQ wallet payment: success flag, result code and message, serializable so
 * it can travel as an Intent extra.
 */
package com.brivazo.mgjpaysdk.pay.qqpay;

import java.io.Serializable;

public class QQPayResult implements Serializable {
    public final boolean success;
    public final int code;
    public final String msg;

    public QQPayResult(boolean success, int code, String msg) {
        this.success = success;
        this.code = code;
        this.msg = msg;
    }
}
