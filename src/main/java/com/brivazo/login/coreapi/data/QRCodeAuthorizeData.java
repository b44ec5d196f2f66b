package com.brivazo.login.coreapi.data;

/**
 * The answer of confirming a scanned login: the next step (securityLevel) and the bind token.
 */
public class QRCodeAuthorizeData {
    public int securityLevel;
    public String bindToken;
}
