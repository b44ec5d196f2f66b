package com.brivazo.fingerprint;

/**
 * Sends the collected features (data) to url and tells the delegate how it went.
 */
public interface DFNetworkImpl {

    void upload(String url, String data, DFNetworkDelegate delegate);
}
