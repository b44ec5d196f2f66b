package com.brivazo.mgjpaysdk.otto;

/**
 * A server's error answer: its code and message.
 */
public class NetworkResponseEvent {
    public int code;
    public String msg;
}
