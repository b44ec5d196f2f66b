package com.brivazo.mgjsecuritysdk.digitalcertificate.data;

/**
 * The certificate server's answer: the device it is for, its time (Unix seconds), whether the
 * step succeeded and its data (a key, or "true"/"false" for a verify).
 */
public class DCResult {
    public String deviceId;
    public long timestamp;
    public boolean successful;
    public String data;
}
