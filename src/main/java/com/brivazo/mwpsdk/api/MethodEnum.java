/*
 * Lists the HTTP methods a remote call can use.
 */
package com.brivazo.mwpsdk.api;

public enum MethodEnum {
    GET,
    POST
}
