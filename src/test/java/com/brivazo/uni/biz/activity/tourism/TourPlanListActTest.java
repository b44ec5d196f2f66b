/*
 * Starts the tour plan list screen while a StubServer from HomeRun is running, then waits until
 * the screen's window shows two texts from the list. The server field is the only shared state:
 * setUp starts the server before each test so the screen's load gets an answer, and tearDown stops
 * it afterwards.
 */
package com.brivazo.uni.biz.activity.tourism;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.biz.HomeRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The hot journey list: who travels where. The screen declares no route.
 */
@RunWith(RobolectricTestRunner.class)
public class TourPlanListActTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = HomeRun.startServer();
    }

    @After
    public void tearDown() {
        HomeRun.stop(server);
    }

    @Test
    public void listsTheHotJourneys() throws Exception {
        Activity act = new StartDriver().start(new Intent(RuntimeEnvironment.getApplication(), TourPlanListAct.class));
        View root = act.getWindow().getDecorView();
        // The list fills only after the server answers, so the test waits for the text instead of
        // checking once.
        HomeRun.awaitText(root, "巴黎");
        HomeRun.awaitText(root, "程野");
    }
}
