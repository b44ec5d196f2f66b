package com.brivazo.login.coreapi.data;

/**
 * Whether the identity was checked before the phone is changed, with the phone state.
 */
public class IsIdentifyData extends BindMobileData {
}
