/*
 * Balance and the money limits default to "", while bankCards and topBanner start null.
 */
package com.brivazo.mgjpfbasesdk.data;

import com.brivazo.mgjpfbasesdk.banner.CommonBanner;

import java.util.ArrayList;

public class PFTransactionIndexInfo {
    public String balance = "";
    public String maxMoney = "";
    public String minMoney = "";
    public ArrayList<PFBankcardItem> bankCards;
    public CommonBanner topBanner;
}
