package com.bellano.api;

/**
 * Told when a logged-in user's sign was refused by the server, so the app can sign in again.
 */
public interface RefreshSignListener {
    void onRefreshSign();
}
