package com.brivazo.hdp.framework.eventbus;

/**
 * Gets the HDP container's messages while registered with EventBus.
 */
public interface EventReceiver {

    /**
     * @param target the page the message is about
     * @param msg    the message, e.g. "onPageStarted", "onReceivedTitle"
     * @param data   what goes with it, e.g. the title
     */
    void onMsgReceive(String target, String msg, Object data);
}
