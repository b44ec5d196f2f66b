/*
 * Holds the payInfo string from the server's Alipay token.
 */
package com.brivazo.mgjpfbasesdk.data;

import proguard.annotation.KeepClassMembers;

@KeepClassMembers
public class PFAlipayToken {
    private String payInfo;

    public String getPayInfo() {
        return payInfo;
    }
}
