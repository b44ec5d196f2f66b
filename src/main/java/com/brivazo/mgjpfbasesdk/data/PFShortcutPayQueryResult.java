package com.brivazo.mgjpfbasesdk.data;

import proguard.annotation.KeepClassMembers;

/**
 * A poll of a shortcut pay: status 1 is done, with {@code bizData}.
 */
@KeepClassMembers
public class PFShortcutPayQueryResult {
    public int status;
    public PFShortcutPayResult bizData;
}
