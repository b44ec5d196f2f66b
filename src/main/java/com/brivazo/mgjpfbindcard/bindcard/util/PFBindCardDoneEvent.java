package com.brivazo.mgjpfbindcard.bindcard.util;

public class PFBindCardDoneEvent {
    public final boolean result;
    public final String bindId;
    /**
     * 发起绑卡时传入的请求码, 见 PFBindCardConfig.newBuilder(reqCode)
     */
    public final int eventReqCode;
    /**
     * 绑卡失败时的说明
     */
    public final String msg;

    /**
     * 绑卡完成事件
     * @param eventReqCode 绑卡请求码
     * @param result       true 绑卡成功\n
     *                     false 绑卡失败
     * @param bindId       渠道绑卡返回绑卡ID
     * @param msg          失败说明
     */
    public PFBindCardDoneEvent(int eventReqCode, boolean result, String bindId, String msg) {
        this.eventReqCode = eventReqCode;
        this.result = result;
        this.bindId = bindId;
        this.msg = msg;
    }
}
