package com.brivazo.login;

import static com.brivazo.uni.biz.activity.profile.PeopleRun.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.brivazo.houstonsdk.HoustonCenter;
import com.brivazo.houstonsdk.HoustonStub;
import com.brivazo.login.component.act.MGLoginAct;
import com.brivazo.login.component.act.MGNewRegisterAct;
import com.brivazo.login.component.view.LabelEditText;
import com.brivazo.msh.ModuleCenter;
import com.brivazo.msh.ServiceHub;
import com.brivazo.uni.EarlierRun;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.login.AccountRun;
import com.brivazo.uni.user.manager.UniUserManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Registering from the login SDK's sign-in screen when the gateway's settings switch the
 * registration to its phone, password and nickname pages: the number's SMS code, a password that
 * makes the account and signs it in, and the nickname.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkRegisterTest {
    @Rule
    public final AccountRun.Stand stand = new AccountRun.Stand();

    private static void type(Activity act, int id, String text) {
        ((TextView) act.findViewById(id)).setText(text);
    }

    /** Switches the registration of the gateway's settings and fetches them as the app does. */
    private void switchRegistration(String version, boolean downgrade) throws Exception {
        JsonObject register = stand.server.seed.getAsJsonObject("background").getAsJsonObject("houston")
                .getAsJsonObject("groups").getAsJsonObject("ebconfig");
        register.addProperty("version", version);
        register.getAsJsonObject("data").addProperty("registerDowngradeSwitch", downgrade);
        // the gateway's settings as the next fetch brings them (a fetch a minute at most)
        HoustonCenter.setup();
        await("settings", () -> new HoustonStub<Boolean>("ebconfig", "registerDowngradeSwitch", Boolean.class, !downgrade)
                .getEntity() == downgrade);
    }

    /** The settings are kept for the process: later tests find the switch as the seed has it. */
    @After
    public void switchBack() throws Exception {
        switchRegistration("7", false);
    }

    @Test
    public void phoneCodePasswordAndNickname() throws Exception {
        // The modules' services and routes are kept for the process, with the settings center of
        // the start that made them: they start again for this run.
        Field services = ServiceHub.class.getDeclaredField("sContainer");
        services.setAccessible(true);
        ((Map<?, ?>) services.get(null)).clear();
        // So is the settings center, with what earlier tests' starts left in it.
        EarlierRun.forget("sInstance", HoustonCenter.class);
        Application app = RuntimeEnvironment.getApplication();
        ModuleCenter.Initializer.init(app.getAssets().open("msh_config.xml"), app);
        switchRegistration("6", true);

        Activity login = Robolectric.buildActivity(MGLoginAct.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        Activity act = new StartDriver().start(shadowOf(login).getNextStartedActivity());
        assertEquals(MGNewRegisterAct.class, act.getClass());
        type(act, R.id.phone_num_edit, "13700000005");
        act.findViewById(R.id.tv_get_captcha).performClick();
        await("code sent", () -> stand.sms("sdkregister", "13700000005") != null);
        type(act, R.id.phone_captcha_input, stand.sms("sdkregister", "13700000005"));
        act.findViewById(R.id.btn_next).performClick();

        await("password step", () -> act.findViewById(R.id.password_input_ly) != null);
        ((LabelEditText) act.findViewById(R.id.password_input_ly)).getEditText().setText("qing2017");
        act.findViewById(R.id.btn_next).performClick();
        await("registered", () -> act.findViewById(R.id.nick_edit) != null
                && !android.text.TextUtils.isEmpty(UniUserManager.getInstance().getUserId()));
        String uid = UniUserManager.getInstance().getUserId();
        assertEquals("13700000005", stand.user(uid).get("mobile").getAsString());

        type(act, R.id.nick_edit, "青青");
        act.findViewById(R.id.btn_done).performClick();
        await("nickname kept", act::isFinishing);
        assertEquals("青青", stand.user(uid).get("uname").getAsString());
    }

    /** A mistyped SMS code is refused with the server's message. */
    @Test
    public void wrongCodeIsTold() throws Exception {
        Field services = ServiceHub.class.getDeclaredField("sContainer");
        services.setAccessible(true);
        ((Map<?, ?>) services.get(null)).clear();
        EarlierRun.forget("sInstance", HoustonCenter.class);
        Application app = RuntimeEnvironment.getApplication();
        ModuleCenter.Initializer.init(app.getAssets().open("msh_config.xml"), app);
        switchRegistration("6", true);

        Activity login = Robolectric.buildActivity(MGLoginAct.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        Activity act = new StartDriver().start(shadowOf(login).getNextStartedActivity());
        type(act, R.id.phone_num_edit, "13700000006");
        act.findViewById(R.id.tv_get_captcha).performClick();
        await("code sent", () -> stand.sms("sdkregister", "13700000006") != null);
        type(act, R.id.phone_captcha_input, "0" + stand.sms("sdkregister", "13700000006"));
        act.findViewById(R.id.btn_next).performClick();
        await("told", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
    }
}
