// Stand-in for the Getui push SDK's connection controller (com.igexin, served only by its
// vendor's repository), for the in-tree ConnectionHandler. There is no push server to reach
// again: a reconnect is only logged.
package com.igexin.push.core.controller;

import com.igexin.base.lib.log.Logger;

public final class PushController {
    private static final PushController INSTANCE = new PushController();

    private PushController() {
    }

    public static PushController getInstance() {
        return INSTANCE;
    }

    public void reconnect(boolean immediately) {
        Logger.log("PushController|reconnect " + immediately + ": no push server in the stand-in");
    }
}
