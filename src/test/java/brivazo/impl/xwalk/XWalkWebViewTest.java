/*
 * Robolectric test of XWalkWebView.clearView on a bare activity: afterwards the view still has
 * exactly one child and reports about:blank.
 */
package brivazo.impl.xwalk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XWalkWebViewTest {

    /** clearView blanks the page and keeps the engine view that draws it. */
    @Test
    public void clearViewKeepsTheEngineView() {
        // The activity is built but not set up; only a Context is needed.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        XWalkWebView view = new XWalkWebView(activity);

        view.clearView();

        assertEquals(1, view.getChildCount());
        assertEquals("about:blank", view.getUrl());
    }
}
