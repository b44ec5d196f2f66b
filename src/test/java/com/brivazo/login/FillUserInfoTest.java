package com.brivazo.login;

import static com.brivazo.uni.biz.activity.profile.PeopleRun.await;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.brivazo.login.component.act.MGFillUserInfoAct;
import com.brivazo.login.component.app.MGConst;
import com.brivazo.uni.biz.activity.profile.PeopleRun;
import com.brivazo.uni.login.AccountRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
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

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraPhotoIsStillUploadedAfterAnAlbumPickThatCannotBeRead() throws Exception {
        MGFillUserInfoAct act = (MGFillUserInfoAct) PeopleRun.open("uni://perfectpersoninfo");
        // the camera app writes its photo to the file the page named, and the page previews it
        File photo = new File(act.getCacheDir(), "camera.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Field pending = MGFillUserInfoAct.class.getDeclaredField("pendingCapturePath");
        pending.setAccessible(true);
        pending.set(act, photo.getPath());
        act.onActivityResult(MGConst.REQ_FROM_CAMERA, Activity.RESULT_OK, null);
        // then the album hands back an image nothing can resolve
        act.onActivityResult(MGConst.REQ_FROM_ALBUM, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://nowhere.example/images/1")));

        ((EditText) act.findViewById(R.id.nick_edit)).setText("青青子衿");
        act.findViewById(R.id.register_btn).performClick();

        // the photo still shown is the one uploaded
        await("avatar uploaded", () -> stand.last("/api/profile/avatar/upload") != null);
    }
}
