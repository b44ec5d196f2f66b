package com.brivazo.uni.biz.circularpublish.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.cooperation.CircularScreens;
import com.brivazo.uni.biz.circularpublish.view.CircularItemNamelyEditableText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Publishing a circular: the type picker leads to the form the server configures for the
 * type; the filled form is posted, and the new circular then waits for review in the merchant's
 * list. A required item left empty stops the submit.
 */
@RunWith(RobolectricTestRunner.class)
public class CircularPublishActTest {
    @Rule
    public final CircularScreens.Server server = new CircularScreens.Server();
    /**
     * One driver per test instance; the steps of a test use it to start activities and run the
     * main loop.
     */
    private final StartDriver driver = new StartDriver();

    @Before
    public void setUp() throws Exception {
        CircularScreens.logIn("m1", 2);
    }

    @Test
    public void typePickerLeadsToTheFormWhosePostShowsInMyList() throws Exception {
        Activity types = driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("uni://circularTypeList")));
        View list = types.findViewById(R.id.u_biz_circular_type_recycler_view);
        // The type list is filled from the server, so the test waits for the type's text to appear
        // before tapping it.
        assertTrue(driver.runUntil(() -> CircularScreens.texts(list).contains("拍摄通告"), 10000));
        CircularScreens.tap(list, "拍摄通告");

        // The tap only records an intent on the application, and the driver must start that intent
        // to get the form.
        Activity form = driver.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(form instanceof CircularPublishAct);
        LinearLayout items = (LinearLayout) form.findViewById(R.id.publish_container);
        // The form's items are built from what the server configures for the chosen type, so the
        // test waits for one of them before filling any field.
        assertTrue(driver.runUntil(() -> CircularScreens.texts(items).contains("单套预算"), 10000));
        field(items, "通告标题").setText("秋装外景招模特");
        field(items, "招募人数").setText("2");
        ((EditText) items.findViewById(R.id.uni_notify_left_price)).setText("200");
        ((EditText) items.findViewById(R.id.uni_notify_right_price)).setText("600");

        form.findViewById(R.id.circular_publish_submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The form finishing shows that the submit completed; only then is the recorded request
        // read.
        assertTrue(driver.runUntil(form::isFinishing, 10000));
        StubServer.Request post = server.requests("/app/notice/v1/circular/circularsubmit").get(0);
        // The type and topic come from the pick and the typed title; the sex value is asserted
        // even though the test never touches a sex item.
        assertEquals("1", post.param("circularType"));
        assertEquals("秋装外景招模特", post.param("topic"));
        assertEquals("3", post.param("sex"));

        // Opening the list afterwards checks that the posted title comes back in the merchant's
        // own list.
        Activity mine = driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("uni://circularlist")));
        assertTrue(driver.runUntil(() -> CircularScreens.texts(mine.getWindow().getDecorView())
                .contains("秋装外景招模特"), 10000));
    }

    @Test
    public void emptyRequiredItemStopsTheSubmit() throws Exception {
        Activity form = driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("uni://coopPublish?circularType=2")));
        LinearLayout items = (LinearLayout) form.findViewById(R.id.publish_container);
        assertTrue(driver.runUntil(() -> CircularScreens.texts(items).contains("品牌名称"), 10000));
        field(items, "品牌名称").setText("初见");

        form.findViewById(R.id.circular_publish_submit).performClick();
        // The submit is refused before anything is sent: a toast names the missing title and the
        // server records no submit request.
        assertEquals("通告标题未填", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("/app/notice/v1/circular/circularsubmit").isEmpty());
    }

    @Test
    public void linkWithoutATypeOpensTheDefaultForm() throws Exception {
        // With no circularType parameter, the form still loads with the items of a default type.
        Activity form = driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("uni://coopPublish")));
        LinearLayout items = (LinearLayout) form.findViewById(R.id.publish_container);
        assertTrue(driver.runUntil(() -> CircularScreens.texts(items).contains("招募人数"), 10000));
    }

    @Test
    public void typingOverAFullTitleReplacesIt() throws Exception {
        Activity form = driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("uni://coopPublish?circularType=2")));
        LinearLayout items = (LinearLayout) form.findViewById(R.id.publish_container);
        assertTrue(driver.runUntil(() -> CircularScreens.texts(items).contains("品牌名称"), 10000));
        EditText title = field(items, "通告标题");
        title.setText("秋装外景招模特秋装外景招模特秋装外景招模特秋装外景招模特秋装");
        // The typed title is four copies of a 7-character phrase plus 2 more characters, so 30 in
        // all, and all 30 are kept.
        assertEquals(30, title.length());

        // Replacing the whole range from 0 to length in one edit, as when pasting over a full
        // field, must leave only the new text.
        title.getText().replace(0, title.length(), "春装棚拍");
        assertEquals("春装棚拍", title.getText().toString());
    }

    /** The edit field of the form's text item with the title. */
    private static EditText field(LinearLayout items, String title) {
        // Children of other item types are skipped, and the first editable-text item whose label
        // equals the title is the one returned.
        for (int i = 0; i < items.getChildCount(); i++) {
            View child = items.getChildAt(i);
            if (child instanceof CircularItemNamelyEditableText
                    && title.equals(((CircularItemNamelyEditableText) child).getmTextView().getText().toString())) {
                return ((CircularItemNamelyEditableText) child).getmEditText();
            }
        }
        // The failure message lists every text in the container, so it shows which items did load.
        throw new AssertionError("no item " + title + " in " + CircularScreens.texts(items));
    }
}
