package com.brivazo.mwpsdk.security;

/**
 * Signs the query built from a request for one protocol version.
 */
public interface Signer {

    String generateSign(String appSecret, String query);

    interface Factory {
        /**
         * The signer of the version; null for an unknown one.
         */
        Signer getSign(String version);
    }
}
