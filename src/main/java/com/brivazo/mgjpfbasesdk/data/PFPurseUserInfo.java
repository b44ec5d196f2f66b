package com.brivazo.mgjpfbasesdk.data;

import proguard.annotation.KeepClassMembers;

/**
 * The wallet user: the phone the account is bound to.
 */
@KeepClassMembers
public class PFPurseUserInfo {
    public String mobile;
}
