package com.brivazo.login.coreapi.data;

/**
 * The answer of asking to unbind a social account: the confirmation to show.
 */
public class ThirdUnbindInfo {
    public AlertData confirmItem;
}
