/*
 * Transport protocols that a NetWorkProperty carries; NetRequest starts each request with HTTP.
 */
package com.brivazo.mwpsdk.domain;

public enum ProtocolEnum {
    HTTP,
    HTTPSECURE
}
