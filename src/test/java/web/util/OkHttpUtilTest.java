/*
 * Tests OkHttpUtil.get against a JDK HttpServer on a free local port and against an unparseable
 * URL. Each test waits on a latch until a RawCallback runs.
 */
package web.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellano.api.RawCallback;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The OkHttp helper sends GET and POST requests and hands back the raw answer.
 */
@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilTest {

    private HttpServer server;

    @After
    public void tearDown() {
        // The malformed-URL test never creates a server, so server can be null here.
        if (server != null) {
            server.stop(0);
        }
    }

    /** The parameters given to get reach the server in the query. */
    @Test
    public void getSendsItsParameters() throws Exception {
        final AtomicReference<String> query = new AtomicReference<String>();
        // Port 0 lets the system pick a free port, read back through getAddress when building the
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            query.set(exchange.getRequestURI().getQuery());
            // The length 2 matches the two bytes of "ok" written next.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
        final CountDownLatch done = new CountDownLatch(1);
        Map<String, String> params = new HashMap<String, String>();
        params.put("q", "shoes");

        // Both callbacks count down, so the await only shows that the call finished. The query
        // assertion is what checks that the map reached the server as q=shoes.
        OkHttpUtil.get("http://127.0.0.1:" + server.getAddress().getPort() + "/s", null, params,
                new RawCallback() {
                    @Override
                    public void onSuccess(String data) {
                        done.countDown();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        done.countDown();
                    }
                });

        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertEquals("q=shoes", query.get());
    }

    /** A get to a URL that can't be parsed ends in the failure callback with code 500. */
    @Test
    public void getToMalformedUrlCallsOnFailure() throws Exception {
        final AtomicReference<Integer> code = new AtomicReference<Integer>();
        final CountDownLatch done = new CountDownLatch(1);

        // No server is involved: the call must fail on the URL itself and still end in a callback.
        OkHttpUtil.get("not a url", null, null, new RawCallback() {
            @Override
            public void onSuccess(String data) {
                done.countDown();
            }

            @Override
            public void onFailure(int failCode, String msg) {
                code.set(failCode);
                done.countDown();
            }
        });

        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Asserts the specific code 500 that OkHttpUtil passes to onFailure for this failure, not
        // just that onFailure ran.
        assertEquals(Integer.valueOf(500), code.get());
    }
}
