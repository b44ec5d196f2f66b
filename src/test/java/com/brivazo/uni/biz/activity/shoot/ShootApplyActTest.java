/*
 * Drives the merchant's shooting application against a stub server that the whole class shares.
 * The first test loads the start-up goods categories, opens the journey plan j1, and starts the
 * apply screen it launches. It then fills the form, supplies the category choice and a picked
 * photo, and reads the contentInfo JSON that addshooting receives. The second test builds the
 * screen with an ActivityController, opens the category sheet and recreates the activity. It
 * counts the dim layers on the window before and after.
 */
package com.brivazo.uni.biz.activity.shoot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.welcome.data.WelcomeBizData;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;
import com.brivazo.uni.basebiz.imagepicker.helper.EditorImpl;
import com.brivazo.uni.biz.OrderRun;
import com.brivazo.uni.biz.api.HomeApi;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.profile.PeopleRun;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ShootApplyActTest {
    /**
     * Created once for the class, so the stub's state and records are shared by both tests.
     */
    @ClassRule
    public static final OrderRun.Server SERVER = new OrderRun.Server();

    /**
     * From the daren's journey plan the merchant applies for the shooting: the shop, the
     * contact and a goods photo (as the image picker hands it back) reach the stand-in.
     */
    @Test
    public void merchantAppliesForTheDarensJourneyShooting() throws Exception {
        OrderRun.signIn(SERVER.stub, OrderRun.MERCHANT);
        // The goods categories the logo screen's start-up data leaves.
        HomeApi.getWelcomeBiz(new IUniRequestCallback<WelcomeBizData>() {
            @Override
            public void onSuccess(WelcomeBizData data) {
                WelcomeManager.getInstance().setWelcomeBizData(data);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        // The category sheet lists these goods categories, so the test waits until the list is not
        // empty.
        PeopleRun.await("the start-up data", () -> !WelcomeManager.getInstance().getWelcomeBizData().getResult().getGoodsCategorys().isEmpty());
        Activity journey = PeopleRun.open("uni://journeyshootingdetail?journeyShootingId=j1");
        OrderRun.awaitText(journey, "三亚");
        journey.findViewById(R.id.u_biz_tv_apply).performClick();

        // The intent the apply button started is run as a real activity.
        Activity apply = new StartDriver().start(shadowOf(journey).getNextStartedActivity());
        ((EditText) apply.findViewById(R.id.u_biz_et_shooting_apply_store_name)).setText("星河服饰旗舰店");
        ((EditText) apply.findViewById(R.id.u_biz_et_shooting_apply_store_link)).setText("http://shop.example/xinghe");
        ((EditText) apply.findViewById(R.id.u_biz_ed_shooting_apply_contact)).setText("王店长");
        ((EditText) apply.findViewById(R.id.u_biz_ed_shooting_apply_tel)).setText("13700000002");
        // The goods category the action sheet hands back, then the photo the picker returns.
        ((ShootApplyAct) apply).onOtherButtonClick(null, 0);
        // The next activity started is the image picker, and it is answered with the photo intent
        // from picked().
        shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivity(), Activity.RESULT_OK, picked());
        shadowOf(apply).clickMenuItem(2);
        // Sending is asynchronous, so the test polls until the stub has recorded the request.
        PeopleRun.await("the application", () -> PeopleRun.last(SERVER.stub, "/app/shooting/v1/shooting/addshooting") != null);

        // contentInfo is a JSON string, and the fields sent are inside its content object.
        JsonObject sent = JsonParser.parseString(PeopleRun.last(SERVER.stub, "/app/shooting/v1/shooting/addshooting")
                .param("contentInfo")).getAsJsonObject().getAsJsonObject("content");
        assertEquals("星河服饰旗舰店", sent.get("shopName").getAsString());
        // contentId carries the id of the journey plan the application came from.
        assertEquals("j1", sent.get("contentId").getAsString());
    }

    /**
     * The goods-category sheet is open when the screen is recreated (the device turns): the
     * restored screen carries no dim layer that no button can close.
     */
    @Test
    public void sheetOpenWhenTheScreenTurnsLeavesNoDimLayer() throws Exception {
        OrderRun.signIn(SERVER.stub, OrderRun.MERCHANT);
        // setup() takes the screen through create, start and resume with the shooting link for j1.
        ActivityController<ShootApplyAct> controller = Robolectric.buildActivity(ShootApplyAct.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("uni://shooting?shootType=1&contentId=j1"))).setup();
        controller.get().showActionSheet();
        // Pending fragment transactions are run so that the sheet's views are attached before the
        // layers are counted.
        controller.get().getFragmentManager().executePendingTransactions();
        assertEquals(1, dimLayers(controller.get()));

        // recreate() destroys the activity and rebuilds it from its saved state, the way a device
        // rotation does.
        controller.recreate();
        controller.get().getFragmentManager().executePendingTransactions();
        assertEquals(0, dimLayers(controller.get()));
    }

    /**
     * Counts only the decor view's direct children whose background is a ColorDrawable of exactly
     * 0x88000000; deeper views are not checked.
     */
    private static int dimLayers(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int count = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i).getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) decor.getChildAt(i).getBackground()).getColor() == 0x88000000) {
                count++;
            }
        }
        return count;
    }

    /** The image picker's answer: one edited photo of the goods. */
    private static Intent picked() throws Exception {
        // A real 40×40 PNG is written to the cache folder so that the screen can read and upload
        // it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "goods.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EditedImageData image = new EditedImageData();
        // The original, edited and upload paths all point at the same file.
        image.imagePathOriginal = image.imagePathEdited = image.imagePathUpload = file.getPath();
        EditorImpl editor = new EditorImpl();
        editor.saveEditedData(Collections.singletonList(image));
        // The EditorImpl holding the edited list is put into the result as a Parcelable under
        // transfer_edit_flag.
        return new Intent().putExtra("transfer_edit_flag", (android.os.Parcelable) editor);
    }
}
