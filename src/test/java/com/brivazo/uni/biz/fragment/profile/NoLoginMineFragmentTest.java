/*
 * Hosts the logged-out Mine fragment in a plain activity and checks where its login button and its
 * settings row lead, judged by the data string of each intent the activity starts.
 */
package com.brivazo.uni.biz.fragment.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.brivazo.uni.EarlierRun;
import com.brivazo.uni.biz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Mine page of a logged-out user: its login button opens the login chooser
 * (uni://login) and its settings row opens the settings (uni://setting).
 */
@RunWith(RobolectricTestRunner.class)
public class NoLoginMineFragmentTest {

    @Before
    public void setUp() throws Exception {
        EarlierRun.seed();
    }

    @Test
    public void loginButtonOpensLoginAndSettingRowOpensSettings() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NoLoginMineFragment fragment = new NoLoginMineFragment();
        // commitNow runs the transaction at once on the resumed host, so the fragment's view
        // exists for getView on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.getView().findViewById(R.id.u_biz_tv_login_btn).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // intent from the settings row.
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals("uni://login", login.getDataString());

        fragment.getView().findViewById(R.id.u_biz_rl_setting).performClick();
        assertEquals("uni://setting", shadowOf(host).getNextStartedActivity().getDataString());
    }
}
