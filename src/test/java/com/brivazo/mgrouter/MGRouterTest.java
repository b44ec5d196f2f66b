/*
 * Exercises the app router under Robolectric in three cases. The first writes the router's pattern
 * and replacement lists into the shared preference manager, then rewrites a web link into an app
 * uri with them, so those writes must come before the translation. Opening a uri through a
 * RouterGo records the started intent on the host activity's shadow, where each test inspects it.
 * The remaining cases route a login-required link through MG2Uri and check that an unknown uri is
 * refused.
 */
package com.brivazo.mgrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bellano.util.MG2Uri;
import com.ixronex.utils.MGPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MGRouterTest {

    /** A web link the server's rewrite table maps into the app opens the page registered for it. */
    @Test
    public void translatedUrlOpensTheRegisteredPage() {
        MGPreferenceManager.instance().setList(MGRouter.KEY_REGULAR_PATTERN_LIST,
                Arrays.asList("^https?://m\\.sample\\.example/app/(\\w+)", "^https?://m\\.sample\\.example/"));
        MGPreferenceManager.instance().setList(MGRouter.KEY_REGULAR_REPLACE_LIST,
                Arrays.asList("uni://$1", "uni://web?url="));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        String url = MGRouter.getInstance().translateUrl("http://m.sample.example/app/main?tab=2");
        assertEquals("uni://main?tab=2", url);

        Bundle bundle = new Bundle();
        bundle.putString("from", "test");
        // The bundle rides on the RouterGo; the extra checked below shows it is copied onto the
        // started intent.
        MGRouter.RouterGo go = new MGRouter.RouterGo(activity, Uri.parse(url)).setBundle(bundle);
        assertTrue(MGRouter.getInstance().openUrl(go, false));

        // Robolectric launches nothing; the shadow only records the intent, and this call takes it
        // off that record.
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Resolving through the package manager checks that the intent reaches the activity
        // registered for host "main", not just that some intent was sent.
        assertEquals("com.brivazo.uni.biz.activity.base.MainAct",
                started.resolveActivity(activity.getPackageManager()).getClassName());
        assertEquals("2", started.getData().getQueryParameter("tab"));
        assertEquals("test", started.getStringExtra("from"));
    }

    /** A link that needs login opens the login page for a guest, with the whole link to open after. */
    @Test
    public void loginLinkOpensLoginWithWholeLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(MG2Uri.toUriActWithReturn(activity, "uni://main?login=1&tab=2&from=push"));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("login", started.getData().getHost());
        assertEquals("uni://main?tab=2&from=push", started.getData().getQueryParameter("key_login_for_uri"));
    }

    /** No page for the uri: the router says so and starts nothing, so the caller can report it. */
    @Test
    public void unknownUriIsNotOpened() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MGRouter.RouterGo go = new MGRouter.RouterGo(activity, Uri.parse("uni://noSuchPage"));

        // A false return together with the empty record below shows that nothing was started.
        assertFalse(MGRouter.getInstance().openUrl(go, false));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
