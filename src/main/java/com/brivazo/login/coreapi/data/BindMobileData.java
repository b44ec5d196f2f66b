package com.brivazo.login.coreapi.data;

/**
 * mwp.apollo.profile.mobile.isBindMobile: whether a phone is bound, the bound number, and whether
 * the identity was already checked (then changeMobileToken lets the phone be changed).
 */
public class BindMobileData {
    public boolean isBindMobile;
    public String mobile;
    public boolean isIdentityChecked;
    public String changeMobileToken;
}
