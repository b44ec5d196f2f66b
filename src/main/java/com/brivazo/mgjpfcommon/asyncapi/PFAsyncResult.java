/*
 * Simplest polling reply: the query counts as finished when status is 1 or 2, while any other
 * value, including the default 0, keeps polling.
 */
package com.brivazo.mgjpfcommon.asyncapi;

import proguard.annotation.KeepClassMembers;

@KeepClassMembers
public class PFAsyncResult implements PFAsyncable {
    public int status;// 1、2 表示查询结束

    public PFAsyncResult() {
    }

    public PFAsyncResult(int status) {
        this.status = status;
    }

    @Override
    public boolean isAsyncQueryDone() {
        return status == 1 || status == 2;
    }
}
