package com.brivazo.mgjpfbasesdk.suspensionbox;

/**
 * What the user typed in the pay dialog: the pay password and the SMS code, each null when the
 * pay did not ask for it.
 */
public class VerificationResult {
    private final String password;
    private final String smscode;
    public String msg;

    public VerificationResult(String password, String smscode) {
        this.password = password;
        this.smscode = smscode;
    }

    public String getPassword() {
        return password;
    }

    public String getSmscode() {
        return smscode;
    }
}
