package com.brivazo.mgjpfbasesdk.bindcard.util;

public class PFBindCardDoneEvent {
    /**
     * Unlike bindId, result is not final and can change after the event is created.
     */
    public boolean result;
    public final String bindId;

    /**
     * 绑卡完成事件
     * @param result     true 绑卡成功\n
     *                   false 绑卡失败
     * @param bindId     渠道绑卡返回绑卡ID
     */
    public PFBindCardDoneEvent(boolean result, String bindId) {
        this.result = result;
        this.bindId = bindId;
    }
}
