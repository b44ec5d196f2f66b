package com.brivazo.login;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.ixronex.mgevent.MGEvent;
import com.ixronex.utils.ApkCheck;
import com.ixronex.utils.MGInfo;
import com.brivazo.login.coreapi.eventbus.LoginEventHelper;
import com.brivazo.login.coreapi.utils.LoginConfigHelper;
import com.brivazo.uni.user.data.login.UniLoginData;
import com.brivazo.uni.user.manager.UniUserManager;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A login the user backs out of reaches the app's user manager (through the SDK config's
 * MGUserDataAdapter) and the open login pages (the MGEvent bus).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginCancelTest {

    @Test
    public void cancelledLoginReachesTheAppAndThePages() throws Exception {
        // The user manager reads the channel and the device id, each read once and kept in
        // memory; a first read stores it in preferences keyed by the native "params" library,
        // which is not here, so the test holds the values an earlier read would have left.
        Field channel = ApkCheck.class.getDeclaredField("sChannel");
        channel.setAccessible(true);
        channel.set(null, "NAXTest");
        Field did = MGInfo.class.getDeclaredField("sOld611Did");
        did.setAccessible(true);
        did.set(null, "did-test");
        // What LoginModuleApplication does when the module starts.
        LoginConfigHelper.getInstance().setDelegate(new LoginConfig());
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
        MGEvent.getBus().register(page);
        try {
            LoginEventHelper.instance().notifyLoginCancel();
        } finally {
            MGEvent.getBus().unregister(page);
        }

        assertTrue(cancelled[0]);
        assertTrue(actions.contains("event_login_cancel"));
    }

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
