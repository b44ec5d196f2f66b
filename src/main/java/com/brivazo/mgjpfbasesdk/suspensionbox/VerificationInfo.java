package com.brivazo.mgjpfbasesdk.suspensionbox;

/**
 * What a pay in the pay dialog asks for: the pay password, an SMS code, or both.
 */
public class VerificationInfo {
    public final boolean needPassword;
    public final boolean needSmsCode;

    public VerificationInfo(boolean needPassword, boolean needSmsCode) {
        this.needPassword = needPassword;
        this.needSmsCode = needSmsCode;
    }
}
