package com.brivazo.mgjpfbasesdk.data;

import proguard.annotation.KeepClassMembers;

/**
 * A card (or the balance) the user can pay with.
 */
@KeepClassMembers
public class PFBankcardItem {
    public String bankName;
    public String limitDesc;
    public String bindId;
    public String cardTypeDesc;
    public String tailCardNo;
    public String bankLogo;
    public int logoW;
    public int logoH;
    public int payType;
    /** Most that one pay with this card may take, in yuan. */
    public float singleLimit;

    public int getLogoDisplayW() {
        return logoW;
    }

    public int getLogoDisplayH() {
        return logoH;
    }

    public float getSingleLimit() {
        return singleLimit;
    }

    public boolean isCardPay() {
        return payType == 1;
    }

    public boolean isBalancePay() {
        return payType == 2;
    }
}
