package com.brivazo.mgjpfbasesdk.data;

import proguard.annotation.KeepClassMembers;

/**
 * Where the SMS code was sent, and the marks the next step sends back.
 */
@KeepClassMembers
public class PFSmsInfo {
    public String smsChannel;
    public String tradeMark;
    public String bindKey;
}
