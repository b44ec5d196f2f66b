package com.brivazo.mgjpfbindcard.bindcard.data;

import proguard.annotation.KeepClassMembers;

import com.brivazo.mgjpfbasesdk.data.PFShortcutPayResult;
import com.brivazo.mgjpfcommon.asyncapi.PFAsyncResult;

/**
 * Polled result of a shortcut payment made while binding a card; {@code bizData} once done.
 */
@KeepClassMembers
public class PFAsyncShortcutPayResult extends PFAsyncResult {
    public PFShortcutPayResult bizData;
}
