/*
 * Holds the status and memo of an Alipay pay, either given directly or parsed from the SDK's raw
 * text.
 */
package com.brivazo.mgjpfbasesdk.data;

import proguard.annotation.KeepClassMembers;

/**
 * What the Alipay SDK answers a pay with: its result status and memo.
 */
public class PFAlipayPayResult {
    private String resultStatus;
    private String memo;

    public PFAlipayPayResult(String resultStatus, String memo) {
        this.resultStatus = resultStatus;
        this.memo = memo;
    }

    /**
     * Reads the SDK's raw answer, "resultStatus={..};memo={..};result={..}".
     */
    public PFAlipayPayResult(String rawResult) {
        // A null raw answer leaves both fields null.
        if (rawResult == null) {
            return;
        }
        // Parts other than resultStatus and memo, such as result, are ignored.
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    /**
     * Strips "key={" and the closing "}", so "memo={ok}" gives "ok", while a part not in that
     * form, such as "memo=ok", gives "".
     */
    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        return part.startsWith(prefix) && part.endsWith("}")
                ? part.substring(prefix.length(), part.length() - 1) : "";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
