/*
 * Installs a UniUserManager listener and a subscriber on the MGEvent bus, then calls
 * LoginEventHelper.notifyLoginCancel once and checks that both saw it. The listener must get
 * onLoginCancel, and the bus must carry an Intent whose action is event_login_cancel. Other
 * intents posted at the same time are collected but ignored.
 */
package com.brivazo.login;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixronex.mgevent.MGEvent;
import com.brivazo.login.coreapi.eventbus.LoginEventHelper;
import com.brivazo.uni.user.data.login.UniLoginData;
import com.brivazo.uni.user.manager.UniUserManager;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A login the user backs out of reaches the app's user manager (through the SDK config's
 * MGUserDataAdapter) and the open login pages (the MGEvent bus).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginCancelTest {

    @Test
    public void cancelledLoginReachesTheAppAndThePages() throws Exception {
        // A one-element array lets the anonymous listener set a flag the test reads, since
        // captured locals must be effectively final.
        final boolean[] cancelled = {false};
        UniUserManager.getInstance().setOnLogNotifyListener(new NotifyListener() {
            @Override
            public void onLoginCancel() {
                cancelled[0] = true;
            }
        });
        final List<String> actions = new ArrayList<>();
        Object page = new Object() {
            @Subscribe
            public void onEvent(Intent intent) {
                actions.add(intent.getAction());
            }
        };
        // The subscriber is registered only around the call and unregistered in finally, so a
        // failure does not leave it on the shared bus for later tests.
        MGEvent.getBus().register(page);
        try {
            LoginEventHelper.instance().notifyLoginCancel();
        } finally {
            MGEvent.getBus().unregister(page);
        }

        assertTrue(cancelled[0]);
        assertTrue(actions.contains("event_login_cancel"));
    }

    /**
     * Empty overrides for every other callback, so the anonymous listener above only has to supply
     * onLoginCancel.
     */
    private abstract static class NotifyListener implements UniUserManager.OnLogNotifyListener {
        @Override
        public void onLoginSuccess(UniLoginData data) {
        }

        @Override
        public void onSignRefresh(UniLoginData data) {
        }

        @Override
        public void onLoginErr(String errMsg) {
        }

        @Override
        public void onLogoutSuccess() {
        }

        @Override
        public void onLogoutErr(String errMsg) {
        }

        @Override
        public void onRegisterSuccess(UniLoginData data) {
        }

        @Override
        public void onRegisterErr(String errMsg) {
        }
    }
}
