package com.brivazo.uni.login;

import static com.brivazo.uni.biz.activity.profile.PeopleRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.brivazo.login.component.act.MGLoginAct;
import com.brivazo.login.component.view.LabelEditText;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.user.manager.UniUserManager;
import com.bellano.api.BaseApi;
import com.ixronex.utils.ApplicationContextGetter;
import com.brivazo.uni.login.activity.MergeConfirmAct;
import com.brivazo.uni.login.activity.MergeConflictAct;
import com.brivazo.uni.login.activity.UnbindConfirmAct;
import com.brivazo.uni.login.widgets.MergeConflictInfoView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * When the login finds the phone number bound to another account, the merge screen opens with the
 * conflict the login handed it: both accounts are shown, the user picks one and the matching
 * confirm screen (merge or unbind) opens through its route.
 */
@RunWith(RobolectricTestRunner.class)
public class MergeConflictTest {

    private static final String MERGE_INFO = "{\"message\":\"手机号已绑定其他账号\","
            + "\"me\":{\"uname\":\"小红\",\"conflictMobile\":\"13800000000\",\"mobile\":\"\",\"desc\":\"红人\"},"
            + "\"conflictList\":[{\"uname\":\"小蓝\",\"mobile\":\"13900000000\",\"desc\":\"商家\",\"mergeToken\":\"m1\"}]}";

    @Rule
    public final AccountRun.Stand stand = new AccountRun.Stand();

    @Before
    public void setUp() throws Exception {
        // Done by the app's start: the merge screen reads the login's JSON with the API's Gson.
        BaseApi.setAppContext(ApplicationContextGetter.instance().get());
    }

    private static Activity next(Activity from) throws Exception {
        await("next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        return new StartDriver().start(shadowOf(from).getNextStartedActivity());
    }

    /**
     * A sign-in of the login SDK whose account the server holds in conflict: the merge screen,
     * given the conflict, goes on to set a new name and password, which signs the account in.
     */
    @Test
    public void conflictOfASignInIsResolvedWithANewNameAndPassword() throws Exception {
        Activity login = Robolectric.buildActivity(MGLoginAct.class).setup().get();
        ((LabelEditText) login.findViewById(com.brivazo.login.R.id.login_uname_ly)).getEditText().setText("13600000000");
        ((LabelEditText) login.findViewById(com.brivazo.login.R.id.login_password_ly)).getEditText().setText("hehe2016");
        login.findViewById(com.brivazo.login.R.id.login_btn).performClick();
        Activity select = next(login);
        assertEquals(MergeConflictAct.class, select.getClass());
        Activity reset = next(select);
        EditText name = (EditText) reset.findViewById(R.id.u_login_user_name);
        await("account shown", () -> "小禾".contentEquals(name.getText()));

        name.setText("禾禾");
        ((EditText) reset.findViewById(R.id.u_login_password)).setText("hehe2017");
        ((EditText) reset.findViewById(R.id.u_login_password_confirm)).setText("hehe2017");
        reset.findViewById(R.id.u_login_confirm).performClick();
        await("signed in", () -> "10003".equals(UniUserManager.getInstance().getUserId()));
        assertEquals(1, UniUserManager.getInstance().getIdentity());
        assertEquals("禾禾", stand.user("10003").get("uname").getAsString());
        assertEquals("禾禾", UniUserManager.getInstance().getUname());
    }

    /**
     * A sign-in whose number the server holds in conflict with another account: the merge screen
     * names both accounts; merging with the other goes to the confirm page with the server's token.
     */
    @Test
    public void numberConflictOfASignInIsMergedIntoTheOtherAccount() throws Exception {
        Activity login = Robolectric.buildActivity(MGLoginAct.class).setup().get();
        ((LabelEditText) login.findViewById(com.brivazo.login.R.id.login_uname_ly)).getEditText().setText("晨光传媒");
        ((LabelEditText) login.findViewById(com.brivazo.login.R.id.login_password_ly)).getEditText().setText("chenguang2016");
        login.findViewById(com.brivazo.login.R.id.login_btn).performClick();
        Activity select = next(login);
        MergeConflictInfoView mine = (MergeConflictInfoView) select.findViewById(R.id.u_login_divide_view);
        MergeConflictInfoView other = (MergeConflictInfoView) select.findViewById(R.id.u_login_combine_view);
        assertEquals("晨光传媒", mine.getFirstText().getText().toString());
        assertEquals("小布", other.getFirstText().getText().toString());

        other.performClick();
        select.findViewById(R.id.u_login_btn_confirm).performClick();
        Activity confirm = next(select);
        confirm.findViewById(R.id.u_login_btn_confirm).performClick();
        await("the merge confirmed", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        String page = shadowOf(confirm).getNextStartedActivity().getData().getQueryParameter("url");
        assertTrue(page, page.startsWith(MergeConfirmAct.JUMP_COMBO_URL + "?confirmToken=combo-") && page.endsWith("&type=merge"));
        assertEquals(1, stand.calls("mwp.apollo.conflict.merge").size());
    }

    private static Intent route(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return intent;
    }

    @Test
    public void chosenAccountLeadsToItsConfirmScreen() {
        Intent open = route(MergeConflictAct.JUMP_URL + "?mergeInfo=" + Uri.encode(MERGE_INFO));
        // The route the login raises is declared for this screen.
        assertEquals(MergeConflictAct.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(open, 0).activityInfo.name);
        MergeConflictAct act = Robolectric.buildActivity(MergeConflictAct.class, open).setup().get();

        assertEquals("手机号已绑定其他账号",
                ((TextView) act.findViewById(R.id.u_login_merge_conflict_message)).getText().toString());
        MergeConflictInfoView mine = (MergeConflictInfoView) act.findViewById(R.id.u_login_divide_view);
        MergeConflictInfoView other = (MergeConflictInfoView) act.findViewById(R.id.u_login_combine_view);
        assertEquals("小红", mine.getFirstText().getText().toString());
        assertEquals("小蓝", other.getFirstText().getText().toString());
        // Keeping this account (unbinding the number) is chosen until the user picks the other.
        assertTrue(mine.getIsSelected());
        assertFalse(other.getIsSelected());

        other.performClick();
        assertTrue(other.getIsSelected());
        assertFalse(mine.getIsSelected());
        act.findViewById(R.id.u_login_btn_confirm).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MergeConfirmAct.JUMP_URL, next.getDataString());
        assertEquals(MergeConfirmAct.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(next, 0).activityInfo.name);

        // The merge confirm screen shows the account that will be kept.
        MergeConfirmAct confirm = Robolectric.buildActivity(MergeConfirmAct.class, next).setup().get();
        MergeConflictInfoView kept = (MergeConflictInfoView) confirm.findViewById(R.id.u_login_view_info);
        assertEquals("小蓝", kept.getFirstText().getText().toString());

        mine.performClick();
        act.findViewById(R.id.u_login_btn_confirm).performClick();
        assertEquals(UnbindConfirmAct.JUMP_URL, shadowOf(act).getNextStartedActivity().getDataString());
    }
}
