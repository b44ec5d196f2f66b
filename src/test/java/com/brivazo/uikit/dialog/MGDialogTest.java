/*
 * Drives MGDialog through its DialogBuilder under Robolectric. Each test shows the built dialog
 * and idles the main looper so its views are settled. It then reads views by resource id and
 * clicks the buttons. The recorder listener appends to the clicks list, in order, which callback
 * each click reached. JUnit makes a new test instance per method, so the list starts empty in each
 * test. The tests cover texts and visibility, parts hidden when their text is unset, and
 * inverseButton swapping the callbacks.
 */
package com.brivazo.uikit.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivazo.mgdialog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MGDialogTest {

    /**
     * Order of callbacks reached, "ok" or "cancel", across both dialogs of a test.
     */
    private final List<String> clicks = new ArrayList<>();

    private MGDialog.OnButtonClickListener recorder() {
        return new MGDialog.OnButtonClickListener() {
            @Override
            public void onOKButtonClick(MGDialog dialog) {
                clicks.add("ok");
            }

            @Override
            public void onCancelButtonClick(MGDialog dialog) {
                clicks.add("cancel");
            }
        };
    }

    /** A built dialog shows its title, body and both buttons; each button reports its own callback. */
    @Test
    public void dialogShowsItsTextsAndButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MGDialog dialog = new MGDialog.DialogBuilder(activity)
                .setTitleText("标题")
                .setBodyText("正文")
                .setNegativeButtonText("取消")
                .setPositiveButtonText("确定")
                .build();
        dialog.setOnButtonClickListener(recorder());
        dialog.show();
        // Runs work posted while showing, so visibility and texts are final before they are read.
        ShadowLooper.idleMainLooper();

        assertTrue(dialog.isShowing());
        TextView title = (TextView) dialog.findViewById(R.id.title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("标题", title.getText().toString());
        LinearLayout content = (LinearLayout) dialog.findViewById(R.id.content);
        // The body text is the first child of the content layout, not a view with its own id.
        assertEquals("正文", ((TextView) content.getChildAt(0)).getText().toString());
        TextView positive = (TextView) dialog.findViewById(R.id.positiveButton);
        TextView negative = (TextView) dialog.findViewById(R.id.negativeButton);
        assertEquals(View.VISIBLE, positive.getVisibility());
        assertEquals("确定", positive.getText().toString());
        assertEquals(View.VISIBLE, negative.getVisibility());
        assertEquals("取消", negative.getText().toString());

        // Positive then negative gives ["ok", "cancel"]; neither click dismisses the dialog.
        positive.performClick();
        negative.performClick();
        assertEquals(2, clicks.size());
        assertEquals("ok", clicks.get(0));
        assertEquals("cancel", clicks.get(1));
        // the dialog leaves dismissing to its listener
        assertTrue(dialog.isShowing());
    }

    /**
     * A button whose text is never set stays hidden (a server alert with one button shows one),
     * and inverseButton swaps what the two buttons report.
     */
    @Test
    public void missingButtonIsHiddenAndInverseSwapsCallbacks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Neither a title nor a negative text is set, so both of those views are expected to be
        // GONE.
        MGDialog single = new MGDialog.DialogBuilder(activity)
                .setBodyText("正文").setPositiveButtonText("确定").build();
        single.show();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, single.findViewById(R.id.negativeButton).getVisibility());
        assertEquals(View.GONE, single.findViewById(R.id.title).getVisibility());
        assertEquals(View.VISIBLE, single.findViewById(R.id.positiveButton).getVisibility());
        // Dismissed so it does not stay shown under the second dialog.
        single.dismiss();

        MGDialog.DialogBuilder builder = new MGDialog.DialogBuilder(activity);
        builder.setSubTitleText("副标题").setPositiveButtonText("继续")
                .setNegativeButtonText("稍后").horizonfit(true);
        // Called before build. After it, the view with id positiveButton reports
        // onCancelButtonClick and negativeButton reports onOKButtonClick.
        builder.inverseButton();
        MGDialog inverse = builder.build();
        inverse.setOnButtonClickListener(recorder());
        inverse.show();
        ShadowLooper.idleMainLooper();
        inverse.findViewById(R.id.positiveButton).performClick();
        inverse.findViewById(R.id.negativeButton).performClick();
        // Only two entries, because the first dialog never got a listener; clicking positive then
        // negative gives ["cancel", "ok"].
        assertEquals(2, clicks.size());
        assertEquals("cancel", clicks.get(0));
        assertEquals("ok", clicks.get(1));
    }
}
