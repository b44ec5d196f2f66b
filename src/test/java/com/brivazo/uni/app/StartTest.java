package com.brivazo.uni.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.basebiz.PermissonRequestAct;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;
import com.brivazo.uni.biz.activity.base.MainAct;
import com.brivazo.uni.biz.activity.launch.UniLogoAct;
import com.brivazo.uni.biz.manager.FilterManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start: from the launcher through the logo screen, whose four start-up calls the stand-in
 * server answers, to the main screen. Also README's start command: it prints the activity reached
 * and the texts it shows, and saves a screenshot (-Dstart.screenshot=FILE, by default
 * uni-start.png in the temp directory).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = com.brivazo.uni.app.UniApp.class, qualifiers = "w360dp-h760dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    /**
     * The test only requires that every one of these paths appears among the answered requests;
     * order, repeats and other calls don't matter.
     */
    private static final List<String> WELCOME_CALLS = Arrays.asList(
            "/app/welcome/v1/welcome/baseinit",
            "/app/welcome/v2/welcome/bizupdate",
            "/app/welcome/v4/welcome/basebizinit",
            "/app/home/v4/hotcategory/getfliterinit");

    /**
     * A new server for each test, made in setUp; its recorded requests are what the assertions
     * read.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        StartDriver.pointAppAt(server);
    }

    @After
    public void tearDown() {
        // Closing screens and signing out come first, so nothing left from this run hears later
        // tests; the proxy is cleared last so later calls stop reaching the stopped server.
        StartDriver.endRun();
        server.stop();
        StartDriver.clearProxy();
    }

    @Test
    public void launcherReachesMainThroughTheFourWelcomeCalls() throws Exception {
        StartDriver driver = new StartDriver();
        // Granted before the first start, since the launcher screen asks for these permissions.
        driver.grantStartPermissions();
        Activity current = driver.start(driver.launcherIntent());
        assertTrue(current instanceof PermissonRequestAct);

        List<Class<?>> path = new ArrayList<>();
        path.add(current.getClass());
        Intent next;
        // The instanceof check runs first, so there is no wait once MainAct is up; each wait is at
        // most 20 s, and a null intent ends the loop, which is then reported by the next
        // assertion.
        while (!(current instanceof MainAct) && (next = driver.awaitNextStarted(20000)) != null) {
            current = driver.start(next);
            path.add(current.getClass());
        }
        // The message carries the path, so a failure shows where the chain stopped.
        assertTrue("reached " + path, current instanceof MainAct);
        assertTrue(path.contains(UniLogoAct.class));

        List<String> answered = new ArrayList<>();
        for (StubServer.Request r : server.requests) {
            answered.add(r.path);
        }
        // containsAll also passes when the same path was answered more than once.
        assertTrue("answered " + answered, answered.containsAll(WELCOME_CALLS));
        // The answers are the app's start-up data now.
        assertTrue(WelcomeManager.getInstance().isBaseInited());
        assertTrue(WelcomeManager.getInstance().isBizInited());
        assertTrue(FilterManager.getInstance().isInited());
        assertEquals("全部", FilterManager.getInstance().getAllTypeName());

        report(current, path);
    }

    /**
     * Called only after every assertion has passed, so a failing run prints and saves nothing.
     */
    private static void report(Activity activity, List<Class<?>> path) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("start: " + path);
        System.out.println("reached: " + activity.getClass().getName() + " (" + activity.getIntent().getData() + ")");
        System.out.println("shows: " + texts);

        // -Dstart.screenshot overrides the temp-directory default.
        File file = new File(System.getProperty("start.screenshot",
                new File(System.getProperty("java.io.tmpdir"), "uni-start.png").getPath()));
        // A decor view that was never laid out has zero size, so 480 x 800 stands in to keep
        // createBitmap from getting a zero dimension.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // compress returns false when encoding fails, which would otherwise leave an empty
            // file without notice.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // The check comes before the recursion, so a hidden group drops its whole subtree even if
        // its children are visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; the list keeps depth-first order, parent before children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
