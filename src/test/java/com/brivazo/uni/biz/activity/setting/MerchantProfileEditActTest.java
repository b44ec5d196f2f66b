/*
 * Checks the merchant profile edit screen for user 20001 after loading start-up data with
 * loadEarlierData(true). The name and shop are checked as filled in from the stub profile. The
 * test then checks the category grid's limit of two choices and the params sent by
 * saveMerchantProfile.
 */
package com.brivazo.uni.biz.activity.setting;

import static com.brivazo.uni.biz.activity.profile.PeopleRun.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;

import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.profile.PeopleRun;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Editing a merchant's profile (uni://merchantprofileedit): at most two main categories
 * can be picked, and the edited introduction, categories and shop reach the stand.server.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantProfileEditActTest {
    @Rule
    public final PeopleRun.Stand stand = new PeopleRun.Stand("20001");

    @Before
    public void setUp() throws Exception {
        PeopleRun.loadEarlierData(true);
    }

    @Test
    public void categoriesAreLimitedToTwoAndEditsAreSaved() throws Exception {
        Activity edit = PeopleRun.open("uni://merchantprofileedit");
        assertEquals("星河服饰", ((EditText) edit.findViewById(R.id.u_biz_et_name)).getText().toString());
        assertEquals("星河服饰旗舰店", ((EditText) edit.findViewById(R.id.u_biz_et_shop)).getText().toString());

        GridView categories = edit.findViewById(R.id.u_biz_gv_major_type);
        // The toast after this first click shows the profile already has two categories chosen, so
        // choosing another is refused.
        categories.performItemClick(null, 1, 1);
        assertEquals("最多选择2个主营类别", ShadowToast.getTextOfLatestToast());
        // Position 0 clears one of the chosen categories, which lets position 1 be chosen
        // afterwards.
        categories.performItemClick(null, 0, 0);
        categories.performItemClick(null, 1, 1);
        ((EditText) edit.findViewById(R.id.u_biz_et_intro)).setText("原创女装与童装");

        shadowOf(edit).clickMenuItem(2);
        await("saved", edit::isFinishing);
        StubServer.Request saved = stand.last("/app/user/v2/user/saveMerchantProfile");
        assertEquals("原创女装与童装", saved.param("introduce"));
        // The chosen list is sent as indexed params, and the assertions expect ids 2 and 3 in that
        // order.
        assertEquals("2", saved.param("majorCategory[0]"));
        assertEquals("3", saved.param("majorCategory[1]"));
        assertEquals("星河服饰旗舰店", saved.param("shopName"));
        assertEquals("资料已保存", ShadowToast.getTextOfLatestToast());
    }
}
