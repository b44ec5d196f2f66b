/*
 * Exercises NewFilterView. Setup seeds the shared filter data with three sections of two options
 * each, then opens the panel with a callback that keeps the JSON from onSucceed. Tests tap
 * options, press reset, tap again and confirm. The checks are that a pick made after reset still
 * reaches the confirmed JSON.
 */
package com.brivazo.uni.biz.widget.filter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.GridView;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.filter.FilterInitData;
import com.brivazo.uni.biz.manager.NewFilterDataManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home filter panel: picks made in its sections reach the JSON handed over on confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class NewFilterViewTest {
    private NewFilterView panel;
    /**
     * The last JSON the panel passed to onSucceed; it stays null until OK is clicked.
     */
    private String content;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The data manager is a singleton, so this seed is the data the panel reads when it builds
        // its sections.
        NewFilterDataManager.getInstance().setData(new Gson().fromJson("{\"result\":{"
                + "\"filterGender\":[{\"key\":\"1\",\"value\":\"男\"},{\"key\":\"2\",\"value\":\"女\"}],"
                + "\"filterBrivazoFans\":[{\"key\":\"a\",\"value\":\"1k\"},{\"key\":\"b\",\"value\":\"1w\"}],"
                + "\"filterWeiboFans\":[{\"key\":\"c\",\"value\":\"1k\"},{\"key\":\"d\",\"value\":\"1w\"}]}}",
                FilterInitData.class));
        panel = new NewFilterView(activity);
        panel.setCallback(new IFilterCallback() {
            @Override
            public void onSucceed(String json) {
                content = json;
            }

            @Override
            public void onfocusChanged(boolean has) {
            }

            @Override
            public void onCancel() {
            }
        });
        panel.showWithType("1");
    }

    /**
     * Gets a cell from the section grid's adapter with no recycled view and clicks its first
     * child. The click runs through whatever listener the adapter set, without the grid being laid
     * out.
     */
    private void tap(int sectionId, int pos) {
        GridView grid = (GridView) panel.findViewById(sectionId).findViewById(R.id.u_biz_gv_container);
        ViewGroup cell = (ViewGroup) grid.getAdapter().getView(pos, null, grid);
        cell.getChildAt(0).performClick();
    }

    /**
     * The JSON is read right after the click, so this relies on the OK click calling onSucceed at
     * once.
     */
    private JsonObject confirm() {
        panel.findViewById(R.id.u_biz_filter_ok).performClick();
        return new Gson().fromJson(content, JsonObject.class);
    }

    @Test
    public void sexPickedAgainAfterResetIsSent() {
        tap(R.id.u_biz_filter_sex, 1);
        panel.findViewById(R.id.u_biz_filter_reset).performClick();
        tap(R.id.u_biz_filter_sex, 1);

        assertEquals("2", confirm().get("sex").getAsString());
    }

    @Test
    public void fansPickedAgainAfterResetAreSent() {
        tap(R.id.u_biz_filter_interval_weight, 1);
        tap(R.id.u_biz_filter_interval_xw, 1);
        panel.findViewById(R.id.u_biz_filter_reset).performClick();
        tap(R.id.u_biz_filter_interval_weight, 1);
        tap(R.id.u_biz_filter_interval_xw, 1);

        JsonObject sent = confirm();
        // For both fans sections the expected value for the second option is "2", although the
        // keys seeded for those options are "b" and "d".
        assertEquals("2", sent.get("brivazoFans").getAsString());
        assertEquals("2", sent.get("weiboFans").getAsString());
    }
}
