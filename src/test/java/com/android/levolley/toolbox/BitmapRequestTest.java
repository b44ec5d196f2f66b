/*
 * Runs levolley's BitmapRequest and NetworkImageView against a local StubServer, through a queue
 * from RequestQueueFactory. Results are delivered on the main looper, so load and the view test
 * keep idling it with ShadowLooper.idleMainLooper and short sleeps until an answer arrives or a
 * 15-second deadline passes. Each test gets a fresh server and queue, and both are stopped
 * afterwards.
 */
package com.android.levolley.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import com.android.levolley.ErrorListener;
import com.android.levolley.Listener;
import com.android.levolley.RequestQueue;
import com.android.levolley.VolleyError;
import com.brivazo.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BitmapRequestTest {

    private StubServer server;
    private RequestQueue queue;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        queue = RequestQueueFactory.createRequestQueue(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        queue.stop();
        server.stop();
    }

    private Object[] load(String url, int maxWidth, int maxHeight) {
        // Slot 0 holds the bitmap and slot 1 the error; the array lets the anonymous listeners
        // write their results back.
        final Object[] result = new Object[2];
        queue.add(new BitmapRequest(url, new Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                result[0] = response;
            }
        }, maxWidth, maxHeight, Bitmap.Config.ARGB_8888, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                result[1] = error;
            }
        }));
        long end = System.currentTimeMillis() + 15000;
        // Stops at the first response or error. On timeout both slots stay null, and the caller's
        // assertions fail.
        while (result[0] == null && result[1] == null && System.currentTimeMillis() < end) {
            // Runs the tasks posted to the main looper, where the listeners are called.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return result;
    }

    /** The queue from RequestQueueFactory fetches the image; BitmapRequest fits it in the bounds. */
    @Test
    public void imageIsFetchedAndScaledToFit() {
        // The query asks for an 80x40 image; fitting it into 20x20 while keeping the 2:1 ratio
        // gives 20x10.
        Object[] result = load(server.baseUrl() + "/stub/image.png?w=80&h=40", 20, 20);
        assertNull(result[1]);
        Bitmap bitmap = (Bitmap) result[0];
        assertNotNull(bitmap);
        assertEquals(20, bitmap.getWidth());
        assertEquals(10, bitmap.getHeight());
    }

    /** A missing image reaches the error listener. */
    @Test
    public void missingImageReachesErrorListener() {
        // The path names no image, so only the error slot should fill.
        Object[] result = load(server.baseUrl() + "/stub/none.png", 0, 0);
        assertNull(result[0]);
        assertNotNull(result[1]);
    }

    /** A view shows its default image while the image loads and its error image once it fails. */
    @Test
    public void viewShowsDefaultImageWhileLoadingAndErrorImageOnFailure() throws Exception {
        final int[] shown = new int[1];
        NetworkImageView view = new NetworkImageView(RuntimeEnvironment.getApplication()) {
            @Override
            public void setImageResource(int resId) {
                super.setImageResource(resId);
                // Records each resource the view sets, so the test can follow the default image
                // and then the error image.
                shown[0] = resId;
            }
        };
        view.setDefaultImageResId(android.R.drawable.ic_menu_gallery);
        view.setErrorImageResId(android.R.drawable.ic_delete);
        view.setImageUrl(server.baseUrl() + "/stub/none.png", new ImageLoader(queue));
        // setImageUrl sets the default image synchronously, before any looper work.
        assertEquals(android.R.drawable.ic_menu_gallery, shown[0]);

        long end = System.currentTimeMillis() + 15000;
        // Waits while the default image is still shown; the next change is expected to be the
        // error image.
        while (shown[0] == android.R.drawable.ic_menu_gallery && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(android.R.drawable.ic_delete, shown[0]);
    }
}
