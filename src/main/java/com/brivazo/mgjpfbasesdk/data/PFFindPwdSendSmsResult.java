package com.brivazo.mgjpfbasesdk.data;

import proguard.annotation.KeepClassMembers;

/**
 * Answer of sending the SMS code that finds a pay password.
 */
@KeepClassMembers
public class PFFindPwdSendSmsResult {
    public String smsChannel;
}
