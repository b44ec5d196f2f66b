/*
 * Loads one page of stored history for a user's session. doTask queries MessageBizHelper for
 * persize messages starting at offset and appends them to that session's current message list.
 * When offset is 0 it first clears the session's current list and calls removeNeedResetSession. If
 * that first page has any messages, it also records the page's last message as the session's last
 * message. The page is returned, or null when there is no target user or any step throws.
 */
package com.brivazo.im.task.biz;

import com.brivazo.im.biz.MessageBizHelper;
import com.brivazo.im.entity.BaseMessage;
import com.brivazo.im.entity.BaseUser;
import com.brivazo.im.log.Logger;
import com.brivazo.im.task.MAsyncTask;

import java.util.List;

/**
 * 加载历史消息
 */
public class LoadLocalHisDataTask extends MAsyncTask {
    private static final String TAG = "LoadLocalHisDataTask";
    private BaseUser targetUser;
    private int offset;
    private int persize;

    public LoadLocalHisDataTask(int offset, BaseUser fromUser, int persize) {
        // The field defaults (no user, offset 0, page size 20) are then overwritten. persize keeps
        // 20 unless the argument is positive: 0 or -5 give 20, while 50 gives 50.
        targetUser = null;
        this.offset = 0;
        this.persize = 20;
        targetUser = fromUser;
        this.offset = offset;
        if (persize > 0)
            this.persize = persize;
    }

    @Override
    public int getTaskType() {
        return 13;
    }

    @Override
    public Object doTask() {
        List<BaseMessage> msgs = null;
        try {
            if (targetUser == null)
                return null;
            msgs = MessageBizHelper.getInstance().getDBHistoryMessages(
                    targetUser.getSession(), offset, persize);
            if (offset == 0) {
                // 重置已经加载的消息及会话列表中的消息
                MessageBizHelper.getInstance().clearCurrentMessageList(
                        targetUser.getSession());
                MessageBizHelper.getInstance().removeNeedResetSession(
                        targetUser.getSession());
                if (msgs != null && msgs.size() >= 1) {
                    Logger.d(TAG, "!!&&===load task updatelast message session= "
                            + msgs.get(msgs.size() - 1).getSession()
                            + " message="
                            + msgs.get(msgs.size() - 1).getMsgContent());
                    MessageBizHelper.getInstance().updateLastMessage(
                            targetUser.getSession(), msgs.get(msgs.size() - 1));
                }
            }
            MessageBizHelper.getInstance().addToCurrentMessageList(
                    targetUser.getSession(), msgs);
        } catch (Exception e) {
            e.printStackTrace();
            msgs = null;
        }
        return msgs;
    }

}
