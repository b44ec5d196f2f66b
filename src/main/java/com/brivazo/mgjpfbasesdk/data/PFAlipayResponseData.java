/*
 * The server answer's Alipay token; member names survive ProGuard.
 */
package com.brivazo.mgjpfbasesdk.data;

import proguard.annotation.KeepClassMembers;

@KeepClassMembers
public class PFAlipayResponseData {
    public PFAlipayToken aliPayToken;
}
