package com.brivazo.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brivazo.collectionpipe.ICollectionConfigEnv;
import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.EarlierRun;
import com.brivazo.utils.EnvConfig;
import com.brivazo.utils.VegetaglassPipe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        // The manager outlives a test: one an earlier screen test made holds the time of its last
        // upload, and would hold this event back until the next one is due.
        EarlierRun.forget("sInstance", UploadManager.class);
        UploadManager.setUploadUrl(server.baseUrl() + "/mobile/collect/android");
        final Context app = RuntimeEnvironment.getApplication();
        // the app's environment, as vegetaglass ComEntry attaches it
        EnvConfig.attachImpl(new ICollectionConfigEnv() {
            public Context getContext() { return app; }
            public String getUid() { return "u1"; }
            public String getApp() { return "uni"; }
            public String getSource() { return "test001"; }
            public String getOriginScheme() { return "uni"; }
            public String getMappedScheme() { return "uni"; }
            public String getVersionName() { return "1.0"; }
            public boolean useMta() { return false; }
            public boolean isPageVelocitySend() { return false; }
            public Map<String, Object> getSystemExtraArgu() { return null; }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A custom event the screens record reaches the collector as a line with its id. */
    @Test
    @SuppressWarnings("unchecked")
    public void customEventReachesTheCollector() throws Exception {
        Map<String, Object> extra = new HashMap<>();
        extra.put("tab", "home");
        VegetaglassPipe.getInstance().event("0x0001", extra);

        List<String> lines = null;
        for (int i = 0; i < 100 && lines == null; i++) {
            Thread.sleep(50);
            lines = (List<String>) server.state.get("collect.1");
        }
        assertTrue("nothing reached the collector", lines != null);
        // events other screens recorded earlier in this process may share the batch
        String[] fields = null;
        for (String line : lines) {
            if ("0x0001".equals(line.split("\t")[5])) {
                fields = line.split("\t");
            }
        }
        assertTrue("the event is not in the batch", fields != null);
        assertEquals("u1", fields[7]);
        assertTrue(fields[10].contains("\"tab\":\"home\""));
    }
}
