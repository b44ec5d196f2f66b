// Stand-in for the WeChat SDK's image share object (com.tencent.mm.sdk, served by no registry).
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public byte[] imageData;
}
