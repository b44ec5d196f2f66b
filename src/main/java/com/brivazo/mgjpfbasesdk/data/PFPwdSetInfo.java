package com.brivazo.mgjpfbasesdk.data;

import proguard.annotation.KeepClassMembers;

/**
 * Whether the user has a pay password, and whether the user is verified by real name.
 */
@KeepClassMembers
public class PFPwdSetInfo {
    public boolean isSetPassword;
    public boolean isRealName;
    public boolean isSet;
}
