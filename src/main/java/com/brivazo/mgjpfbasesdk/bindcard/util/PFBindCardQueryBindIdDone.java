/*
 * Carries a bind ID in a public field set by the constructor.
 */
package com.brivazo.mgjpfbasesdk.bindcard.util;

public class PFBindCardQueryBindIdDone {
    public String bindId;

    public PFBindCardQueryBindIdDone(String bindId) {
        this.bindId = bindId;
    }
}
