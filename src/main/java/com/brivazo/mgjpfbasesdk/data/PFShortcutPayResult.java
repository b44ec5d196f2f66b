package com.brivazo.mgjpfbasesdk.data;

import proguard.annotation.KeepClassMembers;

/**
 * Result of a shortcut (bank card) pay request: what the pay still needs and the card it uses.
 */
@KeepClassMembers
public class PFShortcutPayResult {
    public boolean needPassword;
    public boolean needSmsVerification;
    public int cardType;
    public String bankName;
    public String bankId;
    public String outPayId;
    public String bindId;
    public String bindKey;
    public int bindWay;
    public String notice;
    public String channelDes;

    public boolean needPassword() {
        return needPassword;
    }

    public boolean needSmsVerification() {
        return needSmsVerification;
    }

    public String getChannelDes() {
        return channelDes;
    }

    /**
     * True when the card is bound the new way, which sends a bindKey instead of a bindId.
     */
    public boolean isUsingNewBindWay() {
        return bindWay == 1;
    }
}
