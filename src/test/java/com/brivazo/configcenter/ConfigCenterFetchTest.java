/*
 * Fetches the ebconfig group from a local StubServer the app is pointed at. It then checks three
 * things: the value reads back through the helper, the request went to the gateway path with api
 * mwp.darwin.multiget, and the copy stored in config_center_index is not plain text while
 * ConfigSharePrefrence decodes it. setUp drops the ConfigCenterLogic singleton before the server
 * starts, and tearDown ends the run, stops the server and clears the proxy.
 */
package com.brivazo.configcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.brivazo.stubserver.MwpGatewayRoutes;
import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.EarlierRun;
import com.brivazo.uni.app.StartDriver;
import com.ixronex.utils.ApplicationContextGetter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The remote config: fetched through the gateway into the config center's encrypted store. */
@RunWith(RobolectricTestRunner.class)
public class ConfigCenterFetchTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The config center of a new process (one made in an earlier test holds that test's store).
        EarlierRun.forget("sInstance", ConfigCenterLogic.class);
        server = new StubServer().start();
        StartDriver.pointAppAt(server);
    }

    @After
    public void tearDown() {
        StartDriver.endRun();
        server.stop();
        StartDriver.clearProxy();
    }

    @Test
    public void fetchedValueIsKeptEncryptedAndReadBack() throws Exception {
        // a release build (only a debuggable one keeps the config plain)
        ApplicationContextGetter.instance().get().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        AtomicReference<Map<String, Object>> answer = new AtomicReference<>();
        ConfigCenterHelper.instance().callMCEValueWithKeys("ebconfig", true, new OnRequestDataListener() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                answer.set(result);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        // The answer arrives off the test thread. The loop drains the main looper every 10 ms for
        // at most 500 rounds, about 5 seconds, and stops as soon as onSuccess has set the
        // reference. A timeout is not asserted here; the reads below fail instead.
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals("false", ConfigCenterHelper.instance().getMapByKey("ebconfig").get("registerDowngradeSwitch"));
        boolean viaGateway = false;
        for (StubServer.Request r : server.requests) {
            // With |=, viaGateway stays true once any recorded request matched both the path and
            // the api parameter.
            viaGateway |= MwpGatewayRoutes.PATH.equals(r.path) && "mwp.darwin.multiget".equals(r.param("api"));
        }
        assertTrue(viaGateway);
        SharedPreferences store = ApplicationContextGetter.instance().get()
                .getSharedPreferences("config_center_index", Context.MODE_PRIVATE);
        // The raw entry must be non-empty and must not contain the field name, while the read
        // through ConfigSharePrefrence must contain it.
        String kept = store.getString("encryptinit_config_map_", "");
        assertTrue(kept.length() > 0);
        assertFalse(kept.contains("registerDowngradeSwitch"));
        assertTrue(new ConfigSharePrefrence("config_center_index").getString("init_config_map")
                .contains("registerDowngradeSwitch"));
    }
}
