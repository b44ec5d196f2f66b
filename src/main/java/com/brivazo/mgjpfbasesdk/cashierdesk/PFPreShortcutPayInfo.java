package com.brivazo.mgjpfbasesdk.cashierdesk;

import proguard.annotation.KeepClassMembers;

/**
 * Answer of preShortCutPay: the card the pay goes to and what the next step needs.
 */
@KeepClassMembers
public class PFPreShortcutPayInfo {
    public int cardType;
    public String bankName;
    public String bankId;
    public String outPayId;
    public String bindId;
    public String bindKey;
    public int bindWay;
    public String notice;
    public String freePwdToken;
    public String passwordToken;
    public boolean isFreeSmsCode;

    /**
     * True when the card is bound the new way, which sends a bindKey instead of a bindId.
     */
    public boolean isUsingNewBindWay() {
        return bindWay == 1;
    }
}
