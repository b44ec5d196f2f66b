/*
 * Checks the daren profile edit screen for user 10001, which setUp opens after loading start-up
 * data. Tests fill in fields and open the real address picker or image picker with StartDriver.
 * Each picker's result is handed back with receiveResult, the form is saved with menu item 2, and
 * the request the Stand recorded is checked. tearDown resets the singleton managers that the logo
 * screen filled.
 */
package com.brivazo.uni.biz.activity.setting;

import static com.brivazo.uni.biz.activity.profile.PeopleRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.brivazo.downloader.base.Athrun;
import com.brivazo.remote.photo.PhotoServiceRemote;
import com.brivazo.downloader.database.DBTaskInfoManager;
import com.brivazo.downloader.database.TaskDataBase;
import com.brivazo.uni.EarlierRun;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.HomeRun;
import com.brivazo.uni.biz.activity.profile.PeopleRun;
import com.brivazo.uni.biz.circularpublish.repositorys.CircularPublishDataManager;
import com.brivazo.uni.biz.manager.AddressManager;
import com.brivazo.uni.biz.manager.FilterManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixronex.utils.MGPreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Editing a daren's profile (uni://hotprofileedit) with the address picker (its table
 * loaded at the logo screen) and the image picker it opens: the edited fields and the picked
 * province, city and district reach the server; a picked avatar is uploaded and becomes the user's
 * avatar. A name starting with a digit is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class HotProfileEditActTest {
    @Rule
    public final PeopleRun.Stand stand = new PeopleRun.Stand("10001");
    /**
     * A fresh screen is opened for each test in setUp.
     */
    private Activity edit;

    @Before
    public void setUp() throws Exception {
        PeopleRun.loadEarlierData(false);
        edit = PeopleRun.open("uni://hotprofileedit");
    }

    @After
    public void tearDown() throws Exception {
        // later tests start without the start-up data the logo screen left in these managers
        CircularPublishDataManager.instance = null;
        // Resets the mInstance field of FilterManager along with the CircularPublishDataManager
        // instance above.
        EarlierRun.forget("mInstance", FilterManager.class);
    }

    @Test
    public void editedFieldsAndPickedCityAreSaved() throws Exception {
        EditText name = edit.findViewById(R.id.u_biz_et_name);
        // The stub's profile for 10001 starts with this name.
        assertEquals("小布", name.getText().toString());
        name.setText("小布布");
        ((EditText) edit.findViewById(R.id.u_biz_et_height)).setText("170");

        // the logo screen loads the address table, updated (on wifi) from the file the start-up data names
        shadowOf((ConnectivityManager) edit.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // (a new run: these keep the first context they get, and each test has a new one)
        EarlierRun.forget("mInstance", AddressManager.class, Athrun.class, DBTaskInfoManager.class, TaskDataBase.class);
        PeopleRun.open("uni://lauchLogo");
        // The load is asynchronous, so the test polls until the stored table version reaches 101,
        // the version the start-up data names.
        await("address table updated", () -> MGPreferenceManager.instance().getInt("key_loc_json_ver") == 101);

        edit.findViewById(R.id.u_biz_tv_city_info).performClick();
        // The city row starts the picker for result; StartDriver then runs that intent as a real
        // activity.
        Intent picking = shadowOf(edit).getNextStartedActivityForResult().intent;
        Activity picker = new StartDriver().start(picking);
        // Province, city and district are clicked in that order; each list appears only after the
        // previous click, which is why awaitText waits for each one.
        for (String place : new String[]{"四川", "成都市", "武侯区"}) {
            HomeRun.awaitText(picker.getWindow().getDecorView(), place).performClick();
        }
        // Picking the district finishes the picker with its result.
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are passed back to the edit screen, as the system
        // would do.
        shadowOf(edit).receiveResult(picking, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("成都市", ((TextView) edit.findViewById(R.id.u_biz_tv_city_info)).getText().toString());

        shadowOf(edit).clickMenuItem(2);
        await("saved", edit::isFinishing);
        // hotParameter is sent as a JSON string, so it is parsed to reach the nested gisInfo city
        // and district.
        JsonObject saved = JsonParser.parseString(stand.last("/app/user/v3/user/saveHotProfile").param("hotParameter")).getAsJsonObject();
        assertEquals("小布布", saved.get("uname").getAsString());
        assertEquals("170", saved.get("height").getAsString());
        assertEquals("成都市", saved.getAsJsonObject("gisInfo").getAsJsonObject("city").get("cityName").getAsString());
        assertEquals("武侯区", saved.getAsJsonObject("gisInfo").getAsJsonObject("district").get("districtName").getAsString());
        assertEquals("资料已保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nameStartingWithDigitIsNotSent() {
        ((EditText) edit.findViewById(R.id.u_biz_et_name)).setText("3号");
        shadowOf(edit).clickMenuItem(2);
        // The refusal is checked right after the click, and the null request on the next line
        // shows nothing was saved.
        assertEquals("名字不能以数字开头", ShadowToast.getTextOfLatestToast());
        assertEquals(null, stand.last("/app/user/v3/user/saveHotProfile"));
    }

    @Test
    public void pickedAvatarIsUploadedAndSaved() throws Exception {
        // a photo in the phone's media store, and the photo service the manifest declares, made
        // when the picker binds it
        ContentValues media = new ContentValues();
        media.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
        media.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        media.put(MediaStore.Images.Media.WIDTH, 200);
        media.put(MediaStore.Images.Media.HEIGHT, 200);
        // A media row is inserted so that the picker lists exactly this photo; png then writes
        // real image bytes behind it.
        Uri photo = edit.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media);
        png(edit.getContentResolver().openOutputStream(photo));
        Application app = edit.getApplication();
        ComponentName photos = new ComponentName(app, PhotoServiceRemote.class);
        // getServiceInfo throws NameNotFoundException unless the manifest declares the service.
        app.getPackageManager().getServiceInfo(photos, 0);
        // Binding the service hands back the binder of a PhotoServiceRemote built at this point.
        shadowOf(app).setComponentNameAndServiceForBindService(photos,
                Robolectric.buildService(PhotoServiceRemote.class).create().get().onBind(null));
        try {
            edit.findViewById(R.id.u_biz_rl_avatar).performClick();
            Intent picking = shadowOf(edit).getNextStartedActivityForResult().intent;
            // The link that opens the picker must ask for cropping.
            assertTrue(picking.getDataString(), picking.getDataString().contains("transformer_image_need_crop=true"));
            Activity picker = new StartDriver().start(new Intent(picking));
            // Photos load asynchronously, so the test waits for the first cell before clicking it.
            await("photo listed", () -> picker.findViewById(R.id.u_base_biz_image_picker_content_cell1) != null);
            picker.findViewById(R.id.u_base_biz_image_picker_content_cell1).performClick();
            picker.findViewById(R.id.u_base_biz_ll_next).performClick();

            // the crop app crops the picked photo into the file the picker names
            Intent crop = shadowOf(picker).getNextStartedActivityForResult().intent;
            // The crop request must point at the picked media file.
            assertTrue(crop.getDataString(), crop.getData().getPath().contains("/Pictures/picked"));
            // The crop result is written to the output path the picker chose; the parent folders
            // may not exist yet, so they are created first.
            File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            cropped.getParentFile().mkdirs();
            png(new FileOutputStream(cropped));
            // Returning RESULT_OK from the crop makes the picker finish with its own result.
            shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, new Intent());
            assertTrue(picker.isFinishing());
            shadowOf(edit).receiveResult(picking, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

            // String.valueOf turns a missing toast into the text "null", so the poll compares
            // instead of throwing.
            await("avatar saved", () -> "头像更新成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            String uploaded = stand.last("/app/user/v1/user/updateAvatar").param("avatar");
            // The stub's upload returns a path under /upload/, which the screen then sends as the
            // avatar.
            assertTrue(uploaded, uploaded.startsWith("/upload/"));
        } finally {
            // the service goes with the test's application
            for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
                connection.onServiceDisconnected(photos);
            }
        }
    }

    /**
     * Writes a 200×200 ARGB PNG at quality 100; try-with-resources closes the given stream even if
     * compress throws.
     */
    private static void png(OutputStream out) throws Exception {
        try (OutputStream closed = out) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, closed);
        }
    }
}
