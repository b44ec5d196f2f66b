package com.brivazo.codeblue.hotpatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.bellano.api.BaseApi;
import com.brivazo.codeblue.GuarderInfo;
import com.brivazo.codeblue.safemode.SafeMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The hot-patch check at start: with no patch (the welcome data carries no hotfix) the guarder
 * the app starts records the app version and loads nothing; a patch removal asked for is done on the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class HotPatchStartTest {

    private Application app;
    /** The process-wide crash handler the reporter replaces; put back so later tests run without it. */
    private Thread.UncaughtExceptionHandler previousHandler;
    private SharedPreferences sp;

    @Before
    public void setUp() throws Exception {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        app = RuntimeEnvironment.getApplication();
        sp = app.getSharedPreferences(HotPatch.HOTPATCH_SP_FILE_NAME, 0);
        // the request layer as the app's start sets it up
        BaseApi.setAppContext(app);
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    @Test
    public void startWithNoPatchRecordsTheVersionAndLoadsNothing() {
        // as the app starts it: the guarder, which runs the hot-patch init
        SafeMode.getInstance().onsetGuarderInfo(new GuarderInfo());
        SafeMode.getInstance().startGuarderMode(app);

        assertEquals("", app.getSharedPreferences("app_safe_mode", 0).getString("guarder_crash", ""));
        assertEquals("1.0.0", sp.getString(HotPatch.SP_VERSION_NAME_KEY, ""));
        assertEquals("", sp.getString(HotPatch.HOTPATCH_HASH_KEY, ""));
        assertFalse(new File(new File(app.getFilesDir(), "patch"), HotPatch.HOTPATCH_FILE_NAME).exists());
    }

    @Test
    public void removalAskedForIsDoneOnTheNextStart() throws Exception {
        HotPatch.instance().init(app);
        File patch = new File(new File(app.getFilesDir(), "patch"), HotPatch.HOTPATCH_FILE_NAME);
        patch.getParentFile().mkdirs();
        new FileOutputStream(patch).close();
        sp.edit().putString(HotPatch.HOTPATCH_HASH_KEY, "abc").commit();

        HotPatch.instance().removePatch(app);
        assertTrue(sp.getBoolean(HotPatch.HOTPATCH_REMOVE_PATCH_KEY, false));
        HotPatch.instance().init(app);

        assertFalse(sp.getBoolean(HotPatch.HOTPATCH_REMOVE_PATCH_KEY, false));
        assertFalse(patch.exists());
        assertEquals("", sp.getString(HotPatch.HOTPATCH_HASH_KEY, ""));
    }
}
