package com.brivazo.uni.login;

import android.app.Activity;
import android.widget.TextView;

import com.brivazo.stubserver.StubServer;
import com.brivazo.stubserver.TlsFront;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.biz.activity.profile.PeopleRun;
import com.bellano.api.UICallback;
import com.brivazo.uni.login.api.UniLoginApi;
import com.brivazo.uni.user.data.login.UniLoginData;
import com.brivazo.uni.user.manager.UniUserManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.rules.ExternalResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the account tests share: the stand-in server (with its https front, the sign-in host is an
 * https one) with nobody signed in, typing into a screen's fields, the SMS code the server sent to
 * a number, and the gateway calls it got.
 */
public final class AccountRun {
    private AccountRun() {
    }

    public static final class Stand extends ExternalResource {
        public StubServer server;

        @Override
        protected void before() throws Throwable {
            server = PeopleRun.startServer();
            TlsFront.install(server);
        }

        @Override
        protected void after() {
            StartDriver.endRun();
            server.stop();
            TlsFront.uninstall();
            StartDriver.clearProxy();
        }

        /** The code the server sent to the number for the purpose (register, resetpwd, ...), as the phone shows it. */
        @SuppressWarnings("unchecked")
        public String sms(String purpose, String mobile) {
            return ((Map<String, String>) server.state.get("account.sms")).get(purpose + ":" + mobile);
        }

        /** The data of each gateway call of the API, oldest first. */
        public List<JsonObject> calls(String api) {
            List<JsonObject> calls = new ArrayList<>();
            for (StubServer.Request r : server.requests) {
                if (api.equals(r.param("api"))) {
                    calls.add(JsonParser.parseString(r.param("data") == null ? "{}" : r.param("data")).getAsJsonObject());
                }
            }
            return calls;
        }

        /** The last gateway call of the API. */
        public StubServer.Request lastCall(String api) {
            StubServer.Request found = null;
            for (StubServer.Request r : server.requests) {
                if (api.equals(r.param("api"))) {
                    found = r;
                }
            }
            return found;
        }

        /** The person the server keeps under the id (PeopleRoutes' users). */
        @SuppressWarnings("unchecked")
        public JsonObject user(String userId) {
            return ((Map<String, JsonObject>) server.state.get("people.users")).get(userId);
        }

        public StubServer.Request last(String path) {
            return PeopleRun.last(server, path);
        }
    }

    /** Signs in through the app's sign-in path as the login screens do (type "2" phone, "1" platform account). */
    public static void signIn(String name, String password, String type) throws Exception {
        UniLoginApi.login(name, password, UniUserManager.getInstance().getUserAgent(), type, new UICallback<UniLoginData>() {
            @Override
            public void onSuccess(UniLoginData data) {
                UniUserManager.getInstance().loginComplete(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        PeopleRun.await("signed in", () -> UniUserManager.getInstance().isLogin());
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
