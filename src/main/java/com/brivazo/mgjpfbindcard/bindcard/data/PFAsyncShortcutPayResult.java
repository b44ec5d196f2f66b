package com.brivazo.mgjpfbindcard.bindcard.data;

import proguard.annotation.KeepClassMembers;

import com.brivazo.mgjpfbasesdk.data.PFShortcutPayResult;
import com.brivazo.mgjpfcommon.asyncapi.PFAsyncResult;
import com.google.gson.annotations.SerializedName;

/**
 * Polled result of a shortcut payment made while binding a card (mwp.pay_cashier.resultQuery,
 * type pay); {@code bizData} once done, under "bizdata" as the cashier's card pay reads it too.
 */
@KeepClassMembers
public class PFAsyncShortcutPayResult extends PFAsyncResult {
    @SerializedName("bizdata")
    public PFShortcutPayResult bizData;
}
