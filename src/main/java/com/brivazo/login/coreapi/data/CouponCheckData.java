package com.brivazo.login.coreapi.data;

/**
 * Whether a new account gets the coupon page, and where it is.
 */
public class CouponCheckData {
    public boolean isSend;
    public String link;
}
