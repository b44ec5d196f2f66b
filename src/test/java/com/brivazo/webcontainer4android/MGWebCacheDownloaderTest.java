/*
 * Checks that a download cut off mid-body leaves the module already in the cache intact. A
 * one-shot loopback server sends a chunked response that stops after its first chunk and then
 * closes. beginToDownLoad fetches module "mall" from it while an older copy sits in the
 * CacheManager directory. The test expects a null result, unchanged cached bytes and no leftover
 * temporary file.
 */
package com.brivazo.webcontainer4android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.brivazo.hdp.bundle.manager.CacheManager;
import com.brivazo.webcontainer4android.core.entity.CheckUpdateData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MGWebCacheDownloaderTest {

    private ServerSocket serverSocket;
    private Thread serverThread;

    @Before
    @After
    public void startOver() {
        // Runs before and after each test, so each test gets a new CacheManager singleton and none
        // carries over into the next.
        CacheManager.destroyInstance();
    }

    @After
    public void stopServer() throws Exception {
        if (serverSocket != null) {
            // Closing the socket also makes a pending accept() throw, so the server thread can end
            // and the join below returns.
            serverSocket.close();
        }
        if (serverThread != null) {
            serverThread.join(5000);
        }
    }

    /** Serves one request on the loopback: a chunked answer that breaks off after its first chunk. */
    private String startBrokenServer() throws Exception {
        // Port 0 picks a free port; a backlog of 1 and the loopback binding keep the listener
        // local.
        serverSocket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // accept() gives up after 10 s if no request arrives, which ends the thread.
        serverSocket.setSoTimeout(10000);
        serverThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Socket socket = serverSocket.accept();
                    try {
                        socket.setSoTimeout(10000);
                        InputStream in = socket.getInputStream();
                        byte[] buffer = new byte[4096];
                        int n;
                        StringBuilder request = new StringBuilder();
                        // Reads until the blank line that ends the headers, or until the stream
                        // ends; the request is not inspected further. ISO_8859_1 maps each byte to
                        // one char, so the search works on the raw bytes.
                        while (request.indexOf("\r\n\r\n") < 0 && (n = in.read(buffer)) > 0) {
                            request.append(new String(buffer, 0, n, StandardCharsets.ISO_8859_1));
                        }
                        OutputStream out = socket.getOutputStream();
                        // One chunk of 5 bytes, "parti"; the closing zero-length chunk never
                        // follows, so the body is still incomplete when the socket closes.
                        out.write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\nConnection: close\r\n\r\n"
                                + "5\r\nparti\r\n").getBytes(StandardCharsets.ISO_8859_1));
                        out.flush();
                    } finally {
                        socket.close();
                    }
                } catch (Exception e) {
                    // the test fails on its own assertions
                }
            }
        });
        serverThread.start();
        return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/module.amr";
    }

    /** A download that breaks off leaves the module already in the cache as it was. */
    @Test
    public void brokenDownloadKeepsTheCachedModule() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File cacheDir = CacheManager.getInstance(context).getCacheDir();
        File cached = new File(cacheDir, "mall.amr");
        byte[] good = "the complete module".getBytes(StandardCharsets.UTF_8);
        Files.write(cached.toPath(), good);

        CheckUpdateData.ModuleInfo info = new CheckUpdateData.ModuleInfo();
        info.id = "mall";
        info.url = startBrokenServer();

        assertNull(new MGWebCacheDownloader(null).beginToDownLoad(context, info));
        assertArrayEquals(good, Files.readAllBytes(cached.toPath()));
        // No partial file may stay beside the cached module after the failure.
        assertFalse(new File(cacheDir, "mall.amr.tmp").exists());
    }
}
