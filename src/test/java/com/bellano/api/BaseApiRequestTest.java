/*
 * Drives BaseApi against a local StubServer that answers the dns_resolver func of /ipservice. Each
 * test starts a fresh server and sets the app context on BaseApi. Answers come back through the
 * main looper, so await and the inline loops idle it and sleep 20 ms, for up to 500 rounds. The
 * last test also installs a process-wide ProxySelector and turns HTTP DNS on, and its finally
 * block restores both so later tests see the defaults.
 */
package com.bellano.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bellano.dns.DomainData;
import com.bellano.dns.HttpDnsConfig;
import com.bellano.dns.HttpDnsManager;
import com.bellano.model.MGBaseData;
import com.brivazo.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The API layer against the stand-in IP service: typed answers, failures, and HTTP DNS.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseApiRequestTest {

    /** The caller's MGBaseData type for a dns_resolver answer. */
    public static class ResolveData extends MGBaseData {
        /**
         * The fields are named after the keys of the JSON answer, result.dns[].domain and ips,
         * which the tests read back.
         */
        public Result result;

        public static class Result {
            public List<Dns> dns;
        }

        public static class Dns {
            public String domain;
            public List<String> ips;
        }
    }

    /**
     * Records whichever callback arrives; done is true once either one has.
     */
    static class Answer<T extends MGBaseData> implements UICallback<T> {
        T data;
        /**
         * It is an Integer rather than an int, so null can mean that no failure has arrived yet.
         */
        Integer failCode;
        String failMsg;

        @Override
        public void onSuccess(T data) {
            this.data = data;
        }

        @Override
        public void onFailure(int code, String msg) {
            failCode = code;
            failMsg = msg;
        }

        boolean done() {
            return data != null || failCode != null;
        }
    }

    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws IOException {
        server = new StubServer().start();
        context = RuntimeEnvironment.getApplication();
        BaseApi.setAppContext(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(Answer<?> answer) throws InterruptedException {
        // Bounds the wait, so a missing answer fails with "no answer" instead of hanging.
        for (int i = 0; i < 500 && !answer.done(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer", answer.done());
    }

    private static Map<String, String> resolveParams(String domains) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("func", "dns_resolver");
        params.put("domains", domains);
        return params;
    }

    @Test
    public void getParsesJsonAnswerIntoCallersType() throws Exception {
        Answer<ResolveData> answer = new Answer<ResolveData>();
        BaseApi.getInstance().get(server.baseUrl() + "/ipservice", resolveParams("www.sample.example"),
                ResolveData.class, false, answer);
        await(answer);

        // Passing failMsg as the assertion message shows the server's error text if a failure
        // arrived.
        assertNull(answer.failMsg, answer.failCode);
        assertEquals(1001, answer.data.status.code);
        assertEquals("www.sample.example", answer.data.result.dns.get(0).domain);
        assertEquals(Collections.singletonList("127.0.0.1"), answer.data.result.dns.get(0).ips);
        // Keeps the last recorded request whose domains parameter matches and skips any others the
        // server saw.
        StubServer.Request sent = null;
        for (StubServer.Request r : server.requests) {
            sent = "www.sample.example".equals(r.param("domains")) ? r : sent;
        }
        assertEquals("GET", sent.method);
        // The parameter map never held _atype, so BaseApi must have added it.
        assertEquals("android", sent.param("_atype"));
    }

    @Test
    public void failuresReachOnFailure() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("func", "nothing");
        Answer<ResolveData> business = new Answer<ResolveData>();
        BaseApi.getInstance().post(server.baseUrl() + "/ipservice", params, ResolveData.class, false, business);
        await(business);
        // 4004 is not an HTTP status, so this failure comes from the parsed answer rather than
        // from the transport.
        assertEquals(Integer.valueOf(4004), business.failCode);
        assertEquals("未知的 func: nothing", business.failMsg);

        Answer<ResolveData> http = new Answer<ResolveData>();
        BaseApi.getInstance().get(server.baseUrl() + "/no-such-path", params, ResolveData.class, false, http);
        await(http);
        // An unknown path reaches onFailure with the HTTP status itself.
        assertEquals(Integer.valueOf(404), http.failCode);
        assertNull(http.data);
    }

    @Test
    public void postForByteHandsAnswerBytesToCaller() throws Exception {
        final byte[][] bytes = new byte[1][];
        final Integer[] failCode = new Integer[1];
        // Success here carries the answer body as raw bytes instead of a parsed type.
        BaseApi.getInstance().postForByte(server.baseUrl() + "/ipservice", resolveParams("www.sample.example"),
                new MGDyCallback() {
                    @Override
                    public void onSuccess(byte[] data) {
                        bytes[0] = data;
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        failCode[0] = code;
                    }
                });
        for (int i = 0; i < 500 && bytes[0] == null && failCode[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertNull(failCode[0]);
        assertNotNull("no bytes", bytes[0]);
        // The raw answer echoes the requested domain.
        assertTrue(new String(bytes[0], "UTF-8").contains("www.sample.example"));
    }

    @Test
    public void httpDnsAnswerIsUsedByRequests() throws Exception {
        // The stub's port is the digits after the last colon of its base URL.
        final int port = Integer.parseInt(server.baseUrl().substring(server.baseUrl().lastIndexOf(':') + 1));
        ProxySelector old = ProxySelector.getDefault();
        // The device's proxy: plain HTTP to the app's hosts and to resolved IPs goes to the stand-in.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                boolean ours = "http".equals(uri.getScheme()) && (uri.getHost().endsWith(".example")
                        || ("127.0.0.1".equals(uri.getHost()) && uri.getPort() != port));
                return Collections.singletonList(ours
                        ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)) : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            BaseApi api = BaseApi.getInstance();
            api.enableHttpDns(true);
            HttpDnsConfig config = new HttpDnsConfig();
            config.setMainAuthority("www.sample.example");
            // Starts resolving the main authority; lookupDns returns null until that answer has
            // been stored.
            api.fetchIpService(config);

            DomainData resolved = null;
            for (int i = 0; i < 500 && resolved == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                resolved = HttpDnsManager.getInstance(context).lookupDns("www.sample.example");
            }
            assertNotNull("host not resolved", resolved);
            assertEquals("127.0.0.1", resolved.selectIp);

            Answer<ResolveData> answer = new Answer<ResolveData>();
            // The URL uses the host name, so with HTTP DNS on, the request is expected to go to
            // the resolved IP.
            api.get("http://www.sample.example/ipservice", resolveParams("ipservice.example"), ResolveData.class, false, answer);
            await(answer);
            assertNull(answer.failMsg, answer.failCode);
            assertEquals("ipservice.example", answer.data.result.dns.get(0).domain);
            StubServer.Request sent = null;
            for (StubServer.Request r : server.requests) {
                if ("ipservice.example".equals(r.param("domains"))) {
                    sent = r;
                }
            }
            // The header shows that the request took the HTTP DNS path.
            assertEquals("1", sent.header("Enable-HTTPDNS"));
        } finally {
            // Both are restored even on failure, because BaseApi is a singleton and the default
            // ProxySelector is process-wide.
            BaseApi.getInstance().enableHttpDns(false);
            ProxySelector.setDefault(old);
        }
    }
}
