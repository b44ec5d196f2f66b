/*
 * Drives the web page's account plugins through HdpPage against the server from HdpServerCase.
 * Each test signs in or out, opens the same event page, calls a plugin by service and action, and
 * reads the answer the app sends back for that callback id. Robolectric's record of started
 * activities is used to check the screens the plugins start, and receiveResult feeds results back
 * to them.
 */
package com.brivazo.uni.hdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.brivazo.uni.base.utils.BusUtil;
import com.valnorix.opensdk.OpenSdkResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The page's account plugins: the user (info, login), image upload, posting a work, and binding
 * or unbinding Weibo and Valnorix, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HdpAccountPluginsTest extends HdpServerCase {
    @Test
    public void userLogsInFromThePage() throws Exception {
        HdpPage.signOut();
        HdpPage page = open("/h5/event/summer.html");
        // While signed out, getUserInfo answers with failure.
        assertFalse(page.answer(page.call("user", "getUserInfo")).ok);

        // Login starts the login screen and holds back its answer. The answer carries the user id
        // and comes only after signIn and the bus post of 4098.
        String login = page.call("user", "login");
        assertEquals("uni://login", page.started());
        HdpPage.signIn();
        BusUtil.getBus().post(4098);
        assertEquals("\"10001\"", page.answer(login).message);
        assertTrue(page.answer(page.call("user", "getUserInfo")).message.contains("\"userId\":\"10001\""));
    }

    @Test
    public void imageGoesFromTheAlbumToTheServer() throws Exception {
        HdpPage.signIn();
        HdpPage page = open("/h5/event/summer.html");
        // Args "0", "" and false bring up a choice dialog; item 1 of that dialog starts the album
        // picker for a result.
        String call = page.call("image", "imageUpdate", "0", "", false);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        Intent album = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());

        File picture = new File(page.activity.getCacheDir(), "picked.png");
        // A 60 by 40 PNG is written to the cache dir and returned as the picked file; the answer
        // must report those sizes.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(page.activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        HdpPage.Answer answer = page.answer(call);
        assertTrue(answer.toString(), answer.ok && answer.message.contains("\"w\":60,\"h\":40"));
    }

    @Test
    public void plainImageCallAfterASelfieOffersTheChoiceAgain() throws Exception {
        HdpPage.signIn();
        HdpPage page = open("/h5/event/summer.html");
        // Type "2" with the longer argument list starts the camera for a result instead of showing
        // the dialog, with the facing extra set to 1.
        page.call("image", "imageUpdate", "2", "", "", "", false);
        Intent selfie = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        assertEquals(1, selfie.getIntExtra("android.intent.extras.CAMERA_FACING", 0));

        // Drains every queued for-result start, so the check below sees only starts made by the
        // next call.
        while (shadowOf(page.activity).getNextStartedActivityForResult() != null) { }

        page.call("image", "imageUpdate", "0", "", false);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The plain call shows the choice dialog again and starts no screen directly.
        assertNull(shadowOf(page.activity).getNextStartedActivityForResult());
    }

    @Test
    public void postingAWorkOpensThePublisherWithThePagesText() throws Exception {
        HdpPage.signIn();
        HdpPage page = open("/h5/event/summer.html");
        // The text in the page's JSON ends up in the publisher's twitter_post_content extra.
        page.call("twitter", "postTwitter", "{\"twitterContent\":\"夏日招募\",\"twitterFlag\":\"summer\"}");
        Intent publish = shadowOf(page.activity).getNextStartedActivity();
        assertEquals("uni://publish", String.valueOf(publish.getData()));
        assertEquals("夏日招募", publish.getStringExtra("twitter_post_content"));
    }

    @Test
    public void weiboUnbindsAndValnorixBindsWithTheCodeItsAppGives() throws Exception {
        HdpPage.signIn();
        HdpPage page = open("/h5/event/summer.html");
        assertTrue(page.answer(page.call("sinabind", "unbind")).ok);
        // The first unbind succeeds and a second one fails with a message, so the first must have
        // taken effect.
        HdpPage.Answer again = page.answer(page.call("sinabind", "unbind"));
        assertFalse(again.ok);
        assertTrue(again.message, again.message.contains("还没有绑定微博"));

        // While the Valnorix app is absent, bind fails and shows a toast.
        HdpPage.Answer missing = page.answer(page.call("mlsbind", "bind"));
        assertEquals("未安装客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(missing.ok);
        // The Valnorix app is installed: bind asks it.
        ResolveInfo controller = new ResolveInfo();
        controller.activityInfo = new ActivityInfo();
        controller.activityInfo.packageName = "com.valnorix";
        controller.activityInfo.name = "com.valnorix.AuthActivity";
        // The app is registered both as a resolver for the SDK action and as an installed package.
        shadowOf(page.activity.getPackageManager()).addResolveInfoForIntent(new Intent("com.valnorix.opensdk"), controller);
        PackageInfo app = new PackageInfo();
        app.packageName = "com.valnorix";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = "com.valnorix";
        shadowOf(page.activity.getPackageManager()).installPackage(app);
        String bind = page.call("mlsbind", "bind");
        // What the Valnorix app hands back once the user allowed it.
        OpenSdkResponse granted = new OpenSdkResponse();
        // The response has success set and carries the code under EXTRA_CODE; it is handed to
        // onResponse in the way the app would hand it back.
        granted.event = 119;
        granted.success = true;
        granted.data = new Bundle();
        granted.data.putString("EXTRA_CODE", "code-77");
        ((UniWebActivity) page.activity).onResponse(granted);
        HdpPage.Answer bound = page.answer(bind);
        assertTrue(bound.toString(), bound.ok);
        // The code from the response reaches the server, which keeps it in its state map.
        assertEquals("code-77", server.state.get("web.valnorixCode"));
        assertTrue(page.answer(page.call("mlsbind", "unbind")).ok);
        // As with Weibo, unbinding twice fails the second time.
        assertFalse(page.answer(page.call("mlsbind", "unbind")).ok);
    }
}
