// Stand-in for the WeChat SDK's request base (com.tencent.mm.sdk, served by no registry).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
