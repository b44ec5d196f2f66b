/*
 * Exercises MGFileDownloadClient against a local StubServer while a connected Wi-Fi network is
 * active. One test fetches a file to disk and finds its taskinfo row finished. Another shows that
 * a finished file still on disk is not fetched again until it is deleted. A third shows that a
 * download given an expected MD5 fails and leaves no file. Results come back through a
 * DownloadCallback; await polls it while draining the main looper, and finishedFlag reads the row
 * back from the downloader's own database.
 */
package com.brivazo.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.brivazo.downloader.api.DownloadCallback;
import com.brivazo.downloader.api.ErrorType;
import com.brivazo.downloader.api.filedownload.MGFileDownloadClient;
import com.brivazo.downloader.api.filedownload.MGFileDownloadInfo;
import com.brivazo.downloader.base.Athrun;
import com.brivazo.downloader.database.DBHelper;
import com.brivazo.downloader.database.DBTaskInfoManager;
import com.brivazo.downloader.database.TaskDataBase;
import com.brivazo.downloader.database.RDConst;
import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.EarlierRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A file the stand-in serves is fetched by the app's download client onto disk, and its row in
 * the taskinfo table records it as finished.
 */
@RunWith(RobolectricTestRunner.class)
public class FileDownloadTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The downloader's singletons keep the first Context they get; each test has a new
        // Application, so they start over.
        EarlierRun.forget("mInstance", Athrun.class, DBTaskInfoManager.class, TaskDataBase.class);
        server = new StubServer().start();
        app = RuntimeEnvironment.getApplication();
        // Gives the downloader an active, connected Wi-Fi network through the ConnectivityManager
        // shadow.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Keeps the last completion and the last failure; progress updates are ignored.
     */
    private static class Result implements DownloadCallback {
        String completedId;
        String completedPath;
        ErrorType error;

        @Override
        public void onDownloadUpdate(String fileId, float percent, long currentLength, long totalLength) {
        }

        @Override
        public void onDownloadComplete(String fileId, String filePath) {
            completedId = fileId;
            completedPath = filePath;
        }

        @Override
        public void onDownloadFail(String fileId, ErrorType error) {
            this.error = error;
        }
    }

    /**
     * Polls every 25 ms for at most 200 rounds, about 5 seconds, and drains the main looper each
     * round so callbacks posted there run. It returns on completion, on failure or on timeout; a
     * timeout shows up in the later assertions as a null path or a null error.
     */
    private void await(Result result) throws InterruptedException {
        for (int i = 0; i < 200 && result.completedPath == null && result.error == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Opens a new DBHelper over the downloader's database and reads COL_FINISHED for the row with
     * this url. The assertion fails if no row exists, and the finally block closes both the cursor
     * and the database even then.
     */
    private int finishedFlag(String url) {
        SQLiteDatabase db = new DBHelper(app).getReadableDatabase();
        Cursor c = db.query(RDConst.TABLE_TASK, new String[]{RDConst.COL_FINISHED}, RDConst.COL_URL + " = ?",
                new String[]{url}, null, null, null);
        try {
            assertTrue("taskinfo row for " + url, c.moveToFirst());
            return c.getInt(0);
        } finally {
            c.close();
            db.close();
        }
    }

    @Test
    public void servedFileLandsOnDiskAndItsRowIsFinished() throws Exception {
        String url = server.baseUrl() + "/download/loc.json";
        File target = new File(app.getCacheDir(), "loc.json");
        Result result = new Result();

        // The last MGFileDownloadInfo argument is empty here, whereas the failure test passes an
        // expected MD5 in that place.
        new MGFileDownloadClient(app).getFile(new MGFileDownloadInfo("address", url, target.getPath(), ""), result);
        await(result);

        assertEquals("address", result.completedId);
        assertEquals(target.getPath(), result.completedPath);
        // The expected text is taken from the server's seed JSON under background.files, so the
        // file must match it byte for byte.
        String expected = server.seed.getAsJsonObject("background").getAsJsonObject("files").get("loc.json").getAsString();
        assertEquals(expected, new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
        // A value of 1 in COL_FINISHED marks the row as finished.
        assertEquals(1, finishedFlag(url));
    }

    @Test
    public void finishedFileIsNotFetchedAgainUntilItIsGone() throws Exception {
        String url = server.baseUrl() + "/download/hdp_bundle.amr";
        File target = new File(app.getFilesDir(), "bundle/hdp_1_1.amr");
        MGFileDownloadClient client = new MGFileDownloadClient(app);

        Result first = new Result();
        client.getFile(new MGFileDownloadInfo("b1", url, target.getPath(), ""), first);
        await(first);
        assertNotNull(first.completedPath);

        // finished and still on disk: nothing is queued, the stand-in sees no second fetch
        client.getFile(new MGFileDownloadInfo("b1", url, target.getPath(), ""), new Result());
        // The second call gets a fresh callback that is never awaited. The fixed 200 ms sleep
        // gives any fetch that was queued time to reach the server before the count is read.
        Thread.sleep(200);
        // The server counts requests per file; 1 means only the first call fetched.
        assertEquals(1, server.state.get("download.count.hdp_bundle.amr"));

        // gone from disk: the row goes back to unfinished and the file is fetched again
        assertTrue(target.delete());
        Result again = new Result();
        client.getFile(new MGFileDownloadInfo("b1", url, target.getPath(), ""), again);
        await(again);
        assertTrue(target.exists());
        // 2 means exactly one more fetch reached the server after the delete.
        assertEquals(2, server.state.get("download.count.hdp_bundle.amr"));
        assertEquals(1, finishedFlag(url));
    }

    @Test
    public void wrongMd5FailsAndLeavesNoFile() throws Exception {
        String url = server.baseUrl() + "/download/loc.json";
        File target = new File(app.getCacheDir(), "checked/loc.json");
        Result result = new Result();

        // The last argument is an expected MD5. The test expects onDownloadFail, no file at the
        // target, and an unfinished row.
        new MGFileDownloadClient(app).getFile(new MGFileDownloadInfo("address", url, target.getPath(),
                "00000000000000000000000000000000"), result);
        await(result);

        assertNotNull(result.error);
        assertFalse(target.exists());
        // The row exists but holds 0, so a failed download still leaves a taskinfo row that is not
        // finished.
        assertEquals(0, finishedFlag(url));
    }
}
