// Stand-in for the Xiaomi push SDK's message (com.xiaomi.mipush.sdk, a vendor jar no registry
// serves). passThrough 1 marks a pass-through message, 0 a notification.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Only these fields are kept, whereas the real message also carries a title, a description, extras
 * and more.
 */
public class MiPushMessage implements Serializable {
    private String mMessageId;
    private String mContent;
    private String mTopic;
    private String mAlias;
    private int mNotifyId;
    private int mPassThrough;

    public String getMessageId() {
        return mMessageId;
    }

    public void setMessageId(String messageId) {
        mMessageId = messageId;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getTopic() {
        return mTopic;
    }

    public void setTopic(String topic) {
        mTopic = topic;
    }

    public String getAlias() {
        return mAlias;
    }

    public void setAlias(String alias) {
        mAlias = alias;
    }

    public int getNotifyId() {
        return mNotifyId;
    }

    public void setNotifyId(int notifyId) {
        mNotifyId = notifyId;
    }

    public int getPassThrough() {
        return mPassThrough;
    }

    public void setPassThrough(int passThrough) {
        mPassThrough = passThrough;
    }

    @Override
    public String toString() {
        return "messageId=" + mMessageId + ", passThrough=" + mPassThrough + ", topic=" + mTopic
                + ", alias=" + mAlias + ", content=" + mContent;
    }
}
