package com.brivazo.hdp.bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brivazo.downloader.base.Athrun;
import com.brivazo.downloader.database.DBTaskInfoManager;
import com.brivazo.downloader.database.TaskDataBase;
import com.brivazo.hdp.bundle.manager.CacheManager;
import com.brivazo.uni.EarlierRun;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.biz.activity.base.MainAct;
import com.brivazo.uni.biz.circularpublish.repositorys.CircularPublishDataManager;
import com.brivazo.uni.biz.manager.ApplicationInitManager;
import com.brivazo.uni.hdp.HdpPage;
import com.brivazo.uni.hdp.HdpServerCase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Offline pages: the bundle check the app's start runs (UniApp.delayInit, from the logo screen)
 * finds a newer bundle on the stand-in, the downloader fetches it and it is unpacked; a link to
 * its page then opens the page from the bundle.
 */
@RunWith(RobolectricTestRunner.class)
public class HDPBundleTest extends HdpServerCase {

    @Before
    @After
    public void startOver() throws Exception {
        // The bundle's and the downloader's singletons keep the first Context they get; each test
        // has a new Application, so they start over, and the start-up runs its delayed init again
        // (and leaves no circular update code for later screens).
        HDPBundle.instance = null;
        CircularPublishDataManager.instance = null;
        CacheManager.destroyInstance();
        EarlierRun.forget("mInstance", Athrun.class, DBTaskInfoManager.class, TaskDataBase.class);
        EarlierRun.forget("instance", ApplicationInitManager.class);
    }

    @Test
    public void startFetchesNewerBundleAndItsPageOpensOffline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // What the earlier start of this version left: it is not a new install.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        app.getSharedPreferences("hdp", 0).edit().putInt("versionCode", info.versionCode)
                .putString("versionName", info.versionName).commit();

        StartDriver driver = new StartDriver();
        driver.grantStartPermissions();
        Activity current = driver.start(driver.launcherIntent());
        for (Intent next; !(current instanceof MainAct) && (next = driver.awaitNextStarted(20000)) != null; ) {
            current = driver.start(next);
        }
        HDPBundle bundle = HDPBundle.getInstance(app);
        String page = HdpPage.APP_HOST + "/h5/help/index.html";
        String offline = null;
        for (long end = System.currentTimeMillis() + 10000; offline == null && System.currentTimeMillis() < end; ) {
            HdpPage.idle();
            Thread.sleep(20);
            offline = bundle.getHtmlPath(page);
        }
        assertTrue(String.valueOf(offline), offline != null && offline.endsWith("/hdp_301_2/index.html"));
        assertTrue(new String(Files.readAllBytes(new File(URI.create(offline)).toPath()), StandardCharsets.UTF_8)
                .contains("<title>帮助中心</title>"));
        assertEquals("[]", server.requests.stream().filter(r -> r.path.endsWith("/checkupdate"))
                .findFirst().get().param("localVersions"));

        HdpPage opened = HdpPage.open(page);
        assertTrue(opened.webView.getUrl(), opened.webView.getUrl().startsWith(offline + "?"));
    }
}
