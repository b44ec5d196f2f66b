package com.brivazo.mgjpfcommon.data;

import com.google.gson.JsonElement;
import com.brivazo.mgjpfcommon.asyncapi.PFAsyncable;

import proguard.annotation.KeepClassMembers;

/**
 * A poll reply of the "pf_async" protocol: it carries "asyncData" once the work is done.
 */
@KeepClassMembers
public class NewAsyncResult implements PFAsyncable {
    public JsonElement asyncData;

    @Override
    public boolean isAsyncQueryDone() {
        return asyncData != null && !asyncData.isJsonNull();
    }
}
