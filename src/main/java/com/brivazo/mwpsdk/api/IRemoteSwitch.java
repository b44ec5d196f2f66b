package com.brivazo.mwpsdk.api;

/**
 * Remote switches of the SDK, read from the remote config center.
 */
public interface IRemoteSwitch {

    /**
     * Whether the gateway host is resolved through HTTP DNS.
     */
    boolean isHttpDnsEnable();
}
