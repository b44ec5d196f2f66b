/*
 * Checks that CoopCaseAdapter drops its rows when it is given null after it has shown one. One
 * case is parsed from JSON and set, and the laid-out ListView must then have one child. After
 * setData(null) and a second layout, it must have none.
 */
package com.brivazo.uni.biz.adapter.cooperation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.brivazo.uni.biz.data.cooperation.CooperationCaseData;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The cooperation cases list: the rows the adapter is given are the rows the list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CoopCaseAdapterTest {
    @Test
    public void listEmptiedAfterRowsWereShownShowsNoRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        CoopCaseAdapter adapter = new CoopCaseAdapter(activity);
        list.setAdapter(adapter);
        // Gson builds the data from a body shaped like the server's answer, result.caseArray, with
        // a single case in it.
        CooperationCaseData data = new Gson().fromJson(
                "{\"result\":{\"caseArray\":[{\"casePic\":\"http://img.example/1.png\",\"link\":\"uni://case?id=1\"}]}}",
                CooperationCaseData.class);
        adapter.setData(data.getResult().getCaseArray());
        // A ListView creates its child views only during layout, so the child count is read after
        // measuring and laying it out.
        layout(list);
        assertEquals(1, list.getChildCount());

        adapter.setData(null);
        layout(list);
        assertEquals(0, list.getChildCount());
    }

    /**
     * Measures and lays out the list at a fixed 720 by 1280 pixels with EXACTLY specs, so the
     * result does not depend on the host window's size.
     */
    private static void layout(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }
}
