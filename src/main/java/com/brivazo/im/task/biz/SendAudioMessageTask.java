/*
 * Sends an audio message without waiting for the result. doTask wraps the message in a packet from
 * PacketDistinguisher, reports onStart to the caller's callback, and triggers a
 * PushActionToQueueTask through TaskManager. The outcome reaches the caller only through an
 * ActionCallback adapter. It turns success, timeout and failure into IMBaseCallback calls and
 * records each send failure in StatisticsUtil. doTask itself always returns null.
 */
package com.brivazo.im.task.biz;

import com.brivazo.im.entity.AudioMessage;
import com.brivazo.im.exception.IMCallbackException;
import com.brivazo.im.exception.base.IMBaseException;
import com.brivazo.im.packet.PacketDistinguisher;
import com.brivazo.im.packet.action.ActionCallback;
import com.brivazo.im.packet.base.Packet;
import com.brivazo.im.sdk.callback.IMBaseCallback;
import com.brivazo.im.task.MAsyncTask;
import com.brivazo.im.task.TaskManager;
import com.brivazo.im.utils.StatisticsUtil;

public class SendAudioMessageTask extends MAsyncTask {

    private AudioMessage message;
    private IMBaseCallback callback;

    public SendAudioMessageTask(IMBaseCallback callback, AudioMessage msg) {
        this.message = msg;
        this.callback = callback;
    }

    @Override
    public int getTaskType() {
        return 9;
    }

    @Override
    public Object doTask() {
        try {
            Object[] objs = {message};
            Packet pk = PacketDistinguisher.make(4,
                    1, objs, true);

            ActionCallback tpCallback = new ActionCallback() {

                @Override
                public void onSuccess(Object obj) {
                    if (callback != null)
                        callback.onSuccess();
                }

                @Override
                public void onTimeout(Object obj) {
                    // A timeout reports level TIMEOUT with no message attached, whereas onFaild
                    // hands the message back with level FAILED.
                    if (callback != null)
                        callback.onFaild(new IMCallbackException(
                                IMBaseException.Level.TIMEOUT), null);
                    StatisticsUtil.addSendMessageFailed("MESSAGE_TYPE_AUDIO");
                }

                @Override
                public void onFaild(Object obj) {
                    if (callback != null)
                        callback.onFaild(new IMCallbackException(IMBaseException.Level.FAILED), message);
                    StatisticsUtil.addSendMessageFailed("MESSAGE_TYPE_AUDIO");
                }
            };
            // onStart fires before the push task is triggered, so it comes before any success,
            // timeout or failure report from tpCallback.
            if (callback != null)
                callback.onStart(null);
            PushActionToQueueTask task = new PushActionToQueueTask(pk,
                    tpCallback);
            TaskManager.getInstance().trigger(task);
        } catch (Exception e) {
            e.printStackTrace();
            // An exception while building the packet or triggering the push reports level ERROR
            // with no message; onStart may already have been sent by then.
            if (callback != null)
                callback.onFaild(new IMCallbackException(IMBaseException.Level.ERROR), null);
        }
        return null;
    }

}
