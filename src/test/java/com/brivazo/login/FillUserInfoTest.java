package com.brivazo.login;

import static com.brivazo.uni.biz.activity.profile.PeopleRun.await;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.brivazo.login.component.act.MGFillUserInfoAct;
import com.brivazo.uni.biz.activity.profile.PeopleRun;
import com.brivazo.uni.login.AccountRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The nickname page of the login SDK: the typed name is checked with the gateway when the field
 * loses focus, and submitted with the button.
 */
@RunWith(RobolectricTestRunner.class)
public class FillUserInfoTest {
    @Rule
    public final AccountRun.Stand stand = new AccountRun.Stand();

    @Test
    public void freeNameCheckedOnLeavingTheFieldCanBeSubmitted() throws Exception {
        Activity act = PeopleRun.open("uni://perfectpersoninfo");
        EditText name = act.findViewById(R.id.nick_edit);
        name.setText("青青子衿");
        name.clearFocus();
        // the page marks the name checked when the gateway's answer is in
        Field checked = MGFillUserInfoAct.class.getDeclaredField("mUnameCorrected");
        checked.setAccessible(true);
        await("name checked", () -> checked.getBoolean(act));

        assertTrue(act.findViewById(R.id.register_btn).isEnabled());
    }
}
