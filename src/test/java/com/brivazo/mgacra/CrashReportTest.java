/*
 * Exercises the crash reporter against a stand server that records posted reports in its state
 * under "crash.reports". Each test saves the default uncaught-exception handler, points the HTTP
 * sender's static URL at a fresh server and initialises the reporter; teardown puts the handler
 * back and stops the server. One test sends a caught exception and checks the posted fields. The
 * other stops the server so the report is stored, then starts a new server, registers a sender
 * again and waits until the stored report is posted and gone from the store.
 */
package com.brivazo.mgacra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brivazo.mgacra.collector.CrashReportData;
import com.brivazo.mgacra.sender.HttpReportSender;
import com.brivazo.mgacra.utils.CrashReportFinder;
import com.brivazo.stubserver.BackgroundRoutes;
import com.brivazo.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * A crash report is built from the throwable and posted to the crash server with the app's
 * information; one that cannot be sent is kept and goes out on a later start.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    private StubServer server;
    private Application app;
    /** The process-wide crash handler the reporter replaces; put back so later tests run without it. */
    private Thread.UncaughtExceptionHandler previousHandler;

    @Before
    public void setUp() throws Exception {
        // Read before MGACRA.init; after init only the reporter's handler would be found here.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        server = new StubServer().start();
        app = RuntimeEnvironment.getApplication();
        // REPORT_URL is static, so it is set before init and set again whenever the server is
        // replaced.
        HttpReportSender.REPORT_URL = server.baseUrl() + BackgroundRoutes.CRASH_PATH;
        MGACRA.init(app);
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> reports(StubServer server) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, until the list exists and is not
        // empty; when time runs out it can still return null or an empty list, and the caller's
        // assertion then fails.
        for (int i = 0; i < 100 && (server.state.get("crash.reports") == null
                || ((List<?>) server.state.get("crash.reports")).isEmpty()); i++) {
            Thread.sleep(50);
        }
        return (List<Map<String, String>>) server.state.get("crash.reports");
    }

    @Test
    public void caughtExceptionIsBuiltAndSent() throws Exception {
        MGACRA.setUserId("10001");
        MGACRA.setHotfix("h1");
        // Nothing is read back right after this call; the reports helper waits until the server
        // has recorded the post.
        MGACRA.sendCatchCrash(new IllegalStateException("boom"));

        List<Map<String, String>> reports = reports(server);
        assertEquals(1, reports.size());
        Map<String, String> report = reports.get(0);
        assertTrue(report.get("stack").contains("IllegalStateException: boom"));
        // "1" here and "2" in the stored-report test are the type values the two send methods
        // give, for a caught exception and for a stack string.
        assertEquals("1", report.get("type"));
        assertEquals("10001", report.get("uid"));
        assertEquals("h1", report.get("hotfix"));
    }

    /** The keys of the kept reports with this stack. */
    private static List<String> kept(CrashReportFinder finder, String stack) {
        List<String> keys = new ArrayList<>();
        // Reads every stored report by key and keeps those whose stack field matches exactly; a
        // key whose data comes back null is skipped.
        for (String key : finder.getCrashReportKey()) {
            CrashReportData data = finder.getCrashReportDataByKey(key);
            if (data != null && stack.equals(data.get("stack"))) {
                keys.add(key);
            }
        }
        return keys;
    }

    @Test
    public void unsentReportIsKeptAndSentOnTheNextStart() throws Exception {
        // With the server stopped, the post cannot connect and the report stays in the finder's
        // store; the loop below waits up to about five seconds for it to appear there.
        server.stop();
        MGACRA.sendStackCrash("stack of a stall");
        CrashReportFinder finder = CrashReportFinder.getInstance(app);
        for (int i = 0; i < 100 && kept(finder, "stack of a stall").isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, kept(finder, "stack of a stall").size());

        // the next start: the crash server answers again and the sender is registered
        server = new StubServer().start();
        HttpReportSender.REPORT_URL = server.baseUrl() + BackgroundRoutes.CRASH_PATH;
        // Setting a sender again stands for the next start; the main looper then runs two seconds
        // ahead so that sending work the reporter queues there gets to run.
        MGACRA.getErrorReporter().setReportSender(new HttpReportSender(app));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        Map<String, String> sent = null;
        for (int i = 0; i < 100 && sent == null; i++) {
            // The reports helper already waits on its own, so each outer round can take up to
            // about five seconds; a null list is treated as empty.
            List<Map<String, String>> reports = reports(server);
            for (Map<String, String> report : reports == null ? new ArrayList<Map<String, String>>() : reports) {
                if ("stack of a stall".equals(report.get("stack"))) {
                    sent = report;
                }
            }
            Thread.sleep(50);
        }
        assertTrue("the kept report was not sent", sent != null);
        assertEquals("2", sent.get("type"));
        // The report leaves the store only after it has been posted, so this waits for its removal
        // before asserting that nothing with this stack is kept.
        for (int i = 0; i < 100 && !kept(finder, "stack of a stall").isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(kept(finder, "stack of a stall").isEmpty());
    }
}
