package com.brivazo.mgjpfbasesdk.data;

import proguard.annotation.KeepClassMembers;

/**
 * Pay password state of the user.
 */
@KeepClassMembers
public class PwdStatusData {
    public boolean isSetPassword;
}
