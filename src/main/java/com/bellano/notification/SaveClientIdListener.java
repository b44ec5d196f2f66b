package com.bellano.notification;

/**
 * Told the push client ids, so the app can report them to its server.
 */
public interface SaveClientIdListener {

    void onSaveClientId(String clientId);

    void onSaveXiaoMiRegId(String regId);
}
