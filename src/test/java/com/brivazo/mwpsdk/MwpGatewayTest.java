package com.brivazo.mwpsdk;

import android.os.Looper;

import com.brivazo.mwpsdk.api.CallbackList;
import com.brivazo.mwpsdk.api.EasyRemote;
import com.brivazo.mwpsdk.api.IRemoteContext;
import com.brivazo.mwpsdk.api.IRemoteResponse;
import com.brivazo.mwpsdk.api.RemoteConfiguration;
import com.brivazo.mwpsdk.api.RemoteEnv;
import com.brivazo.mwpsdk.common.SDKInitializer;
import com.brivazo.mwpsdk.mstate.MState;
import com.bellano.model.MGBaseData;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.login.component.utils.LoginManager;
import com.brivazo.login.coreapi.data.LoginData;
import com.brivazo.login.coreapi.eventbus.LoginEventHelper;
import com.brivazo.stubserver.MwpGatewayRoutes;
import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.EarlierRun;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.login.api.RegisterApi;
import com.brivazo.uni.login.data.BaseUserInfoResultData;
import com.brivazo.uni.login.findpassword.api.FindPasswordApi;
import com.brivazo.uni.login.findpassword.datas.CodeResult;
import com.brivazo.uni.user.manager.UniUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gateway calls as the app's callers make them, with the gateway of the environment at the
 * stand-in server; every call is signed by the token maker of the "checksum" native library (its
 * stand-in here).
 */
@RunWith(RobolectricTestRunner.class)
public class MwpGatewayTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        RemoteConfiguration configuration = new RemoteConfiguration();
        configuration.context = RuntimeEnvironment.getApplication();
        configuration.appKey = "100123";
        configuration.appSecret = "uni-app-secret";
        configuration.ttid = "uni_android";
        configuration.appName = "uni";
        configuration.userAgent = "uni-test";
        configuration.env = new RemoteEnv("stub", server.baseUrl(), server.baseUrl());
        SDKInitializer.initCore(configuration);
        EasyRemote.registerLoginInfo(null, null);
    }

    @After
    public void tearDown() {
        StartDriver.endRun();
        server.stop();
        StartDriver.clearProxy();
    }

    private IRemoteResponse<CodeResult> findPasswordSend(String account) {
        final AtomicReference<IRemoteResponse<CodeResult>> result = new AtomicReference<>();
        FindPasswordApi.getPhoneCode("86", account, null, null, new CallbackList.IRemoteCompletedCallback<CodeResult>() {
            @Override
            public void onCompleted(IRemoteContext context, IRemoteResponse<CodeResult> response) {
                result.set(response);
            }
        });
        return await(result);
    }

    /** Find password, step 1: the signed call reaches the gateway and its answer is the caller's type. */
    @Test
    public void findPasswordSendIsSignedAndParsedIntoCodeResult() {
        IRemoteResponse<CodeResult> response = findPasswordSend("13800000000");

        assertTrue(response.getRet(), response.isApiSuccess());
        assertTrue(response.getData().getCode().endsWith("-10001"));
        StubServer.Request sent = null;
        for (StubServer.Request r : server.requests) {
            if (MwpGatewayRoutes.PATH.equals(r.path) && "mwp.apollo.security.findpwd.send".equals(r.param("api"))) {
                sent = r;
            }
        }
        assertEquals(64, sent.header("mw-sign").length());
    }

    /** An account the server doesn't know: the business failure and its message reach the caller. */
    @Test
    public void unknownAccountGetsTheBusinessFailure() {
        IRemoteResponse<CodeResult> response = findPasswordSend("13700000000");

        assertFalse(response.isApiSuccess());
        assertFalse(response.isSdkError());
        assertEquals("FAIL_BIZ_40010003", response.getRet());
        assertEquals("该账号不存在", response.getMsg());
        assertNull(response.getData());
    }

    /**
     * The account signs in elsewhere, so the sign this device holds goes stale: the call gets the
     * session error, the app trades its login token for a new sign through the login SDK, and the
     * call goes out again with it and succeeds.
     */
    @Test
    public void staleSessionIsRefreshedAndTheCallResent() throws Exception {
        StartDriver.pointAppAt(server);
        EarlierRun.seed();
        LoginData here = sdkLogin();
        // as the login screens end a sign-in (identity fetched, then the app's user stored)
        LoginEventHelper.instance().notifyLoginSuccess(here.getLoginItem(), -1);
        assertTrue(new StartDriver().runUntil(() -> UniUserManager.getInstance().isLogin(), 10000));
        sdkLogin();

        final AtomicReference<IRemoteResponse<BaseUserInfoResultData>> info = new AtomicReference<>();
        RegisterApi.getBaseUserInfo(new CallbackList.IRemoteCompletedCallback<BaseUserInfoResultData>() {
            @Override
            public void onCompleted(IRemoteContext context, IRemoteResponse<BaseUserInfoResultData> response) {
                info.set(response);
            }
        });
        IRemoteResponse<BaseUserInfoResultData> response = await(info);

        assertTrue(response.getRet(), response.isApiSuccess());
        assertEquals("小布", response.getData().getUname());
        String sign = UniUserManager.getInstance().getSign();
        assertNotEquals(here.getLoginItem().getSign(), sign);
        assertEquals(sign, MState.getMStateDefault().getString("mw-sid"));
        int calls = 0;
        for (StubServer.Request r : server.requests) {
            if ("mwp.apollo.login.refreshsign".equals(r.param("api"))) {
                assertTrue(r.param("data").contains(here.getLoginItem().getToken()));
            }
            calls += "mwp.apollo.profile.userinfo.getBaseUserInfo".equals(r.param("api")) ? 1 : 0;
        }
        assertEquals(2, calls);
    }

    /** A sign-in whose secure call fails reports the failure and is not sent again in plain HTTP. */
    @Test
    public void failedSecureSignInIsNotSentAgainInPlainHttp() {
        MwpGatewayRoutes.api(server, "mwp.apollo.login.login", "2", call -> {
            throw new IllegalStateException("down");
        });
        final AtomicReference<Integer> failed = new AtomicReference<>();
        LoginManager.login("13800000000", "bubu2016", null, null, null, new ExtendableCallback<LoginData>() {
            @Override
            public void onSuccess(MGBaseData raw, LoginData data) {
                throw new AssertionError("signed in");
            }

            @Override
            public void onFailure(int code, String msg) {
                failed.set(code);
            }
        });
        await(failed);

        int calls = 0;
        for (StubServer.Request r : server.requests) {
            calls += "mwp.apollo.login.login".equals(r.param("api")) ? 1 : 0;
        }
        assertEquals(1, calls);
    }

    /** The login SDK's password sign-in of the seed's 小布. */
    private static LoginData sdkLogin() {
        final AtomicReference<LoginData> result = new AtomicReference<>();
        LoginManager.login("13800000000", "bubu2016", null, null, null, new ExtendableCallback<LoginData>() {
            @Override
            public void onSuccess(MGBaseData raw, LoginData data) {
                result.set(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        return await(result);
    }

    /** Runs the main looper (where callbacks arrive) until the answer is in. */
    private static <T> T await(AtomicReference<T> result) {
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertNotNull("no answer", result.get());
        return result.get();
    }
}
