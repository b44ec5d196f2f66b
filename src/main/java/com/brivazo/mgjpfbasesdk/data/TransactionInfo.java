package com.brivazo.mgjpfbasesdk.data;

import proguard.annotation.KeepClassMembers;

import com.brivazo.mgjpfbasesdk.banner.data.CommonBanner;

/**
 * Data of a wallet transaction page: the balance, the most that can be moved, the top banner.
 */
@KeepClassMembers
public class TransactionInfo {
    public String balance;
    public String maxMoney;
    public CommonBanner topBanner;
}
