/*
 * Robolectric tests of Picasso against a local StubServer. The first test loads a URL into an
 * ImageView, checks the decoded size and the memory cache, and shows that a second view is filled
 * from memory with no second request. The second test sends a resized, center-cropped, transformed
 * load to a Target, then a 404 to the same Target. Each test starts a fresh server and clears
 * Picasso.singleton, so Picasso.with builds a new instance with its own empty cache.
 */
package com.squareup.picasso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.brivazo.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PicassoForkTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        // Without this, Picasso.with could return the instance from an earlier test, whose memory
        // cache may already hold the URL; the assertFalse(checkIfCached) check would then fail.
        Picasso.singleton = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls until the counter is nonzero or 15 seconds pass. idleMainLooper runs the callbacks
     * Picasso posts to the main thread, which Robolectric's looper would otherwise hold back. On
     * timeout it returns quietly, so the caller's assertions report the failure.
     */
    private static void waitFor(AtomicInteger counter) {
        long end = System.currentTimeMillis() + 15000;
        while (counter.get() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A url loads over the network (MGDownloader, PicassoCacheDecorate) into an ImageView as a
     * PicassoDrawable; after that the fork's cache members find it, and another view gets it
     * from memory at once.
     */
    @Test
    public void networkImageIntoViewThenFromMemory() {
        Context context = RuntimeEnvironment.getApplication();
        String url = server.baseUrl() + "/stub/image.png?w=40&h=30&color=3366cc";
        Picasso picasso = Picasso.with(context);
        assertFalse(picasso.checkIfCached(url));

        ImageView first = new ImageView(context);
        final AtomicInteger success = new AtomicInteger();
        final AtomicInteger error = new AtomicInteger();
        picasso.load(url).into(first, new Callback() {
            @Override
            public void onSuccess() {
                success.incrementAndGet();
            }

            @Override
            public void onError() {
                error.incrementAndGet();
            }
        });
        long end = System.currentTimeMillis() + 15000;
        // The same polling as waitFor, stopping on either callback, so a failure is caught by the
        // error assertion and not by the timeout.
        while (success.get() + error.get() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(0, error.get());
        assertEquals(1, success.get());
        PicassoDrawable drawable = (PicassoDrawable) first.getDrawable();
        assertEquals(Picasso.LoadedFrom.NETWORK, drawable.getLoadedFrom());
        // No resize is requested, so the bitmap keeps the 40x30 size given in the URL's w and h
        // parameters.
        assertEquals(40, drawable.getBitmap().getWidth());
        assertEquals(30, drawable.getBitmap().getHeight());

        assertTrue(picasso.checkIfCached(url));
        Bitmap cached = picasso.getMemoryCacheBitmap(url);
        // assertSame requires the cache to return the very Bitmap instance shown in the first
        // view, not an equal copy.
        assertSame(drawable.getBitmap(), cached);

        ImageView second = new ImageView(context);
        // No waiting here: a memory-cache hit sets the drawable before into returns, with
        // LoadedFrom.MEMORY.
        picasso.load(url).into(second);
        assertEquals(Picasso.LoadedFrom.MEMORY, ((PicassoDrawable) second.getDrawable()).getLoadedFrom());
        // Counting requests for the image path shows the network was used once, for the first view
        // only.
        int fetched = 0;
        for (StubServer.Request r : server.requests) {
            fetched += "/stub/image.png".equals(r.path) ? 1 : 0;
        }
        assertEquals(1, fetched);
    }

    /** A resized, transformed load into a Target gets the transformed bitmap; a 404 fails it. */
    @Test
    public void resizeAndTransformIntoTargetAndErrorOnMissingImage() {
        Context context = RuntimeEnvironment.getApplication();
        final Bitmap[] loaded = new Bitmap[1];
        final AtomicInteger done = new AtomicInteger();
        final AtomicInteger failed = new AtomicInteger();
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                loaded[0] = bitmap;
                done.incrementAndGet();
            }

            @Override
            public void onBitmapFailed(android.graphics.drawable.Drawable errorDrawable) {
                failed.incrementAndGet();
                done.incrementAndGet();
            }

            @Override
            public void onPrepareLoad(android.graphics.drawable.Drawable placeHolderDrawable) {
            }
        };
        Transformation half = new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                // Worked example: the 200x100 source is resized to 80x80 with centerCrop and
                // halved here to 40x40, as asserted below.
                Bitmap out = Bitmap.createScaledBitmap(source, source.getWidth() / 2, source.getHeight() / 2, true);
                // createScaledBitmap may return the source itself when the size is unchanged.
                // Picasso expects a transformation that returns a new bitmap to recycle its input,
                // but the input must not be recycled when it is also the output.
                if (out != source) {
                    source.recycle();
                }
                return out;
            }

            @Override
            public String key() {
                // The key is part of Picasso's cache key, so the transformed result is cached
                // apart from an untransformed load of the same URL.
                return "half";
            }
        };
        Picasso.with(context).load(server.baseUrl() + "/stub/image.png?w=200&h=100")
                .resize(80, 80).centerCrop().transform(half).into(target);
        waitFor(done);
        assertEquals(0, failed.get());
        assertNotNull(loaded[0]);
        assertEquals(40, loaded[0].getWidth());
        assertEquals(40, loaded[0].getHeight());

        // Resetting done makes waitFor block again. failed is left as it was, so failed reaching 1
        // proves that onBitmapFailed ran for this load.
        done.set(0);
        Picasso.with(context).load(server.baseUrl() + "/stub/missing.png").into(target);
        waitFor(done);
        assertEquals(1, failed.get());
    }
}
