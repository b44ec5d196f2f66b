/*
 * Checks shared pay helpers on their own. Request building and cent-yuan conversion run under a
 * debug flag and a release flag set on the running app's ApplicationInfo. The card-number
 * TextWatcher runs on a bare EditText, AsyncRequest picks a status from hand-made AsyncInfo
 * values, and AsyncApi does one full polling run against a local stub server. setDebuggable
 * changes shared application state, so tearDown resets it to release after every test.
 */
package com.brivazo.mgjpfcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.pm.ApplicationInfo;
import android.widget.EditText;

import com.bellano.api.UnpackUICallback;
import com.ixronex.utils.ApplicationContextGetter;
import com.brivazo.mgjpaysdk.PayingUser;
import com.brivazo.mgjpfbasesdk.utils.PFBankCardNumberFormattingTextWatcher;
import com.brivazo.mgjpfbasesdk.utils.PFYuanCentConversionUtils;
import com.brivazo.mgjpfcommon.api.MWPInfo;
import com.brivazo.mgjpfcommon.api.PFRequest;
import com.brivazo.mgjpfcommon.asyncapi.AsyncApi;
import com.brivazo.mgjpfcommon.asyncapi.AsyncInfo;
import com.brivazo.mgjpfcommon.asyncapi.AsyncRequest;
import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.app.StartDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules the pay jobs rest on: a request with no API to call is refused in debug builds and let
 * through (logged) in release ones; amounts convert between cent and yuan; a card number is shown
 * in groups of four and is long enough from 12 digits; polling ends by count or by failure, and
 * waits the delay the server gives between queries.
 */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    /** Marks the running application (the one the pay SDK asks) as a debug or a release build. */
    private static void setDebuggable(boolean debuggable) {
        ApplicationInfo info = ApplicationContextGetter.instance().get().getApplicationInfo();
        // OR adds FLAG_DEBUGGABLE and AND with its complement clears it, leaving the other flag
        // bits untouched.
        info.flags = debuggable ? info.flags | ApplicationInfo.FLAG_DEBUGGABLE : info.flags & ~ApplicationInfo.FLAG_DEBUGGABLE;
    }

    @After
    public void tearDown() {
        // Resets to release, so a debug test that fails midway cannot leave later tests in debug
        // mode.
        setDebuggable(false);
    }

    @Test
    public void invalidRequestThrowsOnlyInDebugBuilds() {
        setDebuggable(true);
        try {
            // An empty API name must throw while the app is debuggable, and the message is checked
            // exactly.
            PFRequest.post(new MWPInfo("", 1), String.class).build();
            fail("a request without an API name must be refused in a debug build");
        } catch (IllegalArgumentException expected) {
            assertEquals("MWP api name cannot be null", expected.getMessage());
        }
        try {
            PFYuanCentConversionUtils.fromCentToYuan("");
            fail("an empty amount must be refused in a debug build");
        } catch (IllegalStateException expected) {
            assertEquals("moneyInCent is empty!!!", expected.getMessage());
        }

        setDebuggable(false);
        // In release the same empty name builds a request, which reports that it is not an MWP
        // request, and an empty amount reads as 0.00 instead of throwing.
        PFRequest<String> request = PFRequest.post(new MWPInfo("", 1), String.class).build();
        assertNotNull(request);
        assertFalse(request.isMwpRequest());
        assertEquals("0.00", PFYuanCentConversionUtils.fromCentToYuan(""));
    }

    @Test
    public void amountsConvertBetweenCentAndYuan() {
        // Cents divide by 100 with two decimals, so 1005 gives 10.05 and 5 gives 0.05. Yuan
        // multiply by 100 with no decimals, so 3.5 gives 350 and 12 gives 1200.
        assertEquals("10.05", PFYuanCentConversionUtils.fromCentToYuan("1005"));
        assertEquals("0.05", PFYuanCentConversionUtils.fromCentToYuan("5"));
        assertEquals("350", PFYuanCentConversionUtils.fromYuanToCent("3.5"));
        assertEquals("1200", PFYuanCentConversionUtils.fromYuanToCent("12"));
    }

    @Test
    public void cardNumberIsGroupedAndCheckedForLength() {
        EditText cardNumEt = new EditText(RuntimeEnvironment.getApplication());
        final List<Boolean> checks = new ArrayList<Boolean>();
        cardNumEt.addTextChangedListener(new PFBankCardNumberFormattingTextWatcher(cardNumEt,
                new PFBankCardNumberFormattingTextWatcher.OnCardNumLengthChangeListener() {
                    @Override
                    public void onLengthCheckSuccess() {
                        checks.add(true);
                    }

                    @Override
                    public void onLengthCheckFail() {
                        checks.add(false);
                    }
                }));

        // With eleven digits, the last length check must report failure.
        cardNumEt.setText("62220200123");
        assertEquals(Boolean.FALSE, checks.get(checks.size() - 1));
        cardNumEt.setText("6222020012345678");
        // Sixteen digits show as four groups of four separated by spaces; getCardNum returns them
        // without spaces, and the last check reports success.
        assertEquals("6222 0200 1234 5678", cardNumEt.getText().toString());
        assertEquals("6222020012345678", PFBankCardNumberFormattingTextWatcher.getCardNum(cardNumEt));
        assertEquals(Boolean.TRUE, checks.get(checks.size() - 1));
    }

    @Test
    public void pollingEndsByCountOrByFailure() {
        AsyncRequest request = new AsyncRequest("https://f.paycenter.example/pay/api/cashier/resultQuery/v1", null);
        request.timestampStart(System.currentTimeMillis());

        // status 2 with maxQueryCount 3 asks for a retry at first; after two increaseTryTime
        // calls, the same request reports that the cap is exceeded.
        AsyncInfo pending = new AsyncInfo(1, 10);
        pending.status = 2;
        pending.maxQueryCount = 3;
        assertEquals(AsyncRequest.STATUS_RETRY, request.getAsyncStatus(pending));
        request.increaseTryTime();
        request.increaseTryTime();
        assertEquals(AsyncRequest.STATUS_EXCEED_MAX_RETRY_COUNT, request.getAsyncStatus(pending));

        // This is the same request, now with two tries counted, but maxQueryCount is not set.
        // getAsyncStatus answers FAILED and rewrites the info's status to 0.
        AsyncInfo unbounded = new AsyncInfo(1, 10);
        unbounded.status = 2;
        assertEquals(AsyncRequest.STATUS_FAILED, request.getAsyncStatus(unbounded));
        assertEquals(0, unbounded.status);

        AsyncInfo done = new AsyncInfo(1, 10);
        // status 1 reads as succeeded, even with two tries already counted on the request.
        done.status = 1;
        assertEquals(AsyncRequest.STATUS_SUCCEED, request.getAsyncStatus(done));
    }

    /** A query still pending is asked again after the delay the server gives (one second). */
    @Test
    public void pendingQueryIsAskedAgainAfterTheServersDelay() throws Exception {
        StubServer server = new StubServer().start();
        // Routes the app's requests to the stub server; the finally block stops the server and
        // clears the routing, so later tests don't reach a stopped server.
        StartDriver.pointAppAt(server);
        try {
            // Every answer says the query is still pending (status 2), with queryDelay 1 and
            // maxQueryCount 2, so polling can only end by count.
            server.route("/pay/api/cashier/resultQuery/v1", (req, s) -> StubServer.Response.json(
                    "{\"status\":{\"code\":1001,\"msg\":\"\"},\"result\":{\"async\":"
                            + "{\"status\":2,\"queryDelay\":1,\"maxQueryCount\":2}}}"));
            final List<Integer> failures = new ArrayList<Integer>();
            long start = System.currentTimeMillis();
            new AsyncApi().get(new AsyncRequest("http://f.paycenter.example/pay/api/cashier/resultQuery/v1",
                    new UnpackUICallback() {
                        @Override
                        public void onSuccess(String result) {
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            failures.add(code);
                        }
                    }));
            // Waits until onFailure reports that the query was given up.
            PayingUser.await("the query given up", () -> !failures.isEmpty());

            // Exactly two queries, matching maxQueryCount 2, and at least 1000 ms from start to
            // failure, which is the one-second delay between them.
            assertEquals(2, server.requests.stream()
                    .filter(r -> r.path.equals("/pay/api/cashier/resultQuery/v1")).count());
            assertTrue(System.currentTimeMillis() - start >= 1000);
        } finally {
            server.stop();
            StartDriver.clearProxy();
        }
    }
}
