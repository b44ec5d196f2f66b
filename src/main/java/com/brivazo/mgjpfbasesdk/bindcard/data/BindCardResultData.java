/*
 * Plain data holder with one public field, bindId, which is null until assigned.
 */
package com.brivazo.mgjpfbasesdk.bindcard.data;

public class BindCardResultData {
    /**
     * 第三方渠道绑卡支持
     */
    public String bindId;
}
