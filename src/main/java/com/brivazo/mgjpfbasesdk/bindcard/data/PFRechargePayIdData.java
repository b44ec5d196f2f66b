package com.brivazo.mgjpfbasesdk.bindcard.data;

/**
 * use to recharge
 */
public class PFRechargePayIdData {
    /**
     * The pay ID handed on to the recharge step; it is null if never set.
     */
    public String payId;
}
