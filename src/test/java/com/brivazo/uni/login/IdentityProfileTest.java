/*
 * Walks a newly signed-in platform account through the identity and career screens to the profile
 * and status screens. Each screen is reached by waiting for the previous one to start an activity
 * and then starting it through StartDriver. The first test picks the merchant identity and a
 * listed career, fills in the place by delivering a picked address as an activity result, submits,
 * and checks both the status text and the user record the server kept. The second empties the
 * server's career list in its seed before signing in and adds a typed career instead. The Stand
 * rule starts the server before each test and stops it after.
 */
package com.brivazo.uni.login;

import static com.brivazo.uni.biz.activity.profile.PeopleRun.await;
import static com.brivazo.uni.biz.activity.profile.PeopleRun.awaitShown;
import static com.brivazo.uni.biz.activity.cooperation.CircularScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.base.gis.GISInfo;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.comservice.UniComServiceManager;
import com.brivazo.uni.basebiz.comservice.api.ILoginService;
import com.brivazo.uni.user.manager.UniUserManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * A new user chooses an identity and completes the first profile: the identity list, the
 * merchant careers, the brief profile (the place from the address picker) and the certification
 * status the server then reports.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class IdentityProfileTest {
    @Rule
    public final AccountRun.Stand stand = new AccountRun.Stand();

    /**
     * Waits until the given screen has started another activity, then consumes that intent and
     * builds the screen from it, so it must be called after the action that opens the next screen.
     */
    private static Activity next(Activity from) throws Exception {
        await("next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        return new StartDriver().start(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void merchantChoosesACareerCompletesTheProfileAndSeesItsStatus() throws Exception {
        // a platform account without a user yet signs in as a new user without an identity
        AccountRun.signIn("xiaolan_shop", "lan2016", "1");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ((ILoginService) UniComServiceManager.getInstance().getComService(UniComServiceManager.COM_SERVICE_LOGIN))
                .starIdentityChooseAct(from);
        // The identity chooser is launched through the login ComService from a plain host
        // activity, and next() picks up the screen it started.
        Activity choose = next(from);
        awaitShown(choose, "我是商家");
        tap(choose.getWindow().getDecorView(), "我是商家");

        Activity career = next(choose);
        awaitShown(career, "服饰品牌");
        tap(career.getWindow().getDecorView(), "服饰品牌");
        // The test clicks options item 2 to submit the career choice; the following next(career)
        // depends on that click starting the profile screen.
        shadowOf(career).clickMenuItem(2);

        Activity profile = next(career);
        EditText name = profile.findViewById(R.id.u_login_et_profile_name);
        // The name field is filled asynchronously from the server's answer, so the test waits for
        // the account name before going on.
        await("base info", () -> "xiaolan_shop".contentEquals(name.getText()));
        profile.findViewById(R.id.u_login_tv_profile_address_info).performClick();
        // The address row starts the picker for a result; that request is taken here so the result
        // can be delivered back to the same intent.
        ShadowActivity.IntentForResult picker = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("pickerAddress", shadowOf(profile).getNextStartedActivity().getData().getHost());
        GISInfo place = new Gson().fromJson("{\"province\":{\"provinceCode\":330000,\"provinceName\":\"浙江\"},"
                + "\"city\":{\"cityCode\":330100,\"cityName\":\"杭州\"}}", GISInfo.class);
        // Sending back a GISInfo with a province and a city under key_address_info plays the
        // picker's answer, which the profile screen then submits.
        shadowOf(profile).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("key_address_info", place));
        shadowOf(profile).clickMenuItem(2);

        Activity status = next(profile);
        awaitShown(status, "xiaolan_shop，你的商家资料已提交，等待认证");
        // Identity 2 is the merchant identity chosen above, now held by UniUserManager.
        assertEquals(2, UniUserManager.getInstance().getIdentity());
        JsonObject user = stand.user(UniUserManager.getInstance().getUserId());
        // The server stored the chosen career as a one-element classify array and the picked city
        // under gisInfo.
        assertEquals("[\"服饰品牌\"]", user.get("classify").toString());
        assertEquals("杭州", user.getAsJsonObject("gisInfo").getAsJsonObject("city").get("cityName").getAsString());
    }

    @Test
    public void hotUserAddsATypedCareerWhenTheServerListsNone() throws Exception {
        // the server has no career groups to offer
        stand.server.seed.getAsJsonObject("account").getAsJsonObject("hotCareers").add("list", new JsonArray());
        AccountRun.signIn("xiaolan_shop", "lan2016", "1");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ((ILoginService) UniComServiceManager.getInstance().getComService(UniComServiceManager.COM_SERVICE_LOGIN))
                .starIdentityChooseAct(from);
        Activity choose = next(from);
        awaitShown(choose, "我是达人");
        tap(choose.getWindow().getDecorView(), "我是达人");

        Activity career = next(choose);
        // Waiting for both the career request and the hidden progress means the tag is typed only
        // after the screen has dealt with the empty answer.
        await("careers answered", () -> stand.last("/app/register/v1/register/hotchoosecareer") != null
                && !((UniBaseAct) career).isProgressShowing());
        AccountRun.type(career, R.id.u_login_et_tags, "平面模特");
        career.findViewById(R.id.u_login_bt_tag).performClick();
        // The typed career must appear on the screen even though the server offered none.
        awaitShown(career, "平面模特");
    }
}
