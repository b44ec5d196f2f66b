/*
 * Drives the model card screens for user 10001 through a stand rule. The template list leads to
 * the card editor, each slot is filled by answering its picker request with an edited image, and
 * submitting starts an upload screen whose request is then checked. A second test reads a saved
 * card's detail page, and a third writes the draft box directly to see what it gives back.
 * findMooka supplies the editor's card view, and photo supplies the small PNG used for every slot.
 */
package com.brivazo.uni.biz.mine.modelcard;

import static com.brivazo.uni.biz.activity.profile.PeopleRun.await;
import static com.brivazo.uni.biz.activity.profile.PeopleRun.awaitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.EditText;

import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.basebiz.imagepicker.helper.EditorImpl;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.profile.PeopleRun;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The model card: a template is chosen (uni://mookatemplate), each of its slots gets a
 * picked image, and creating the card uploads the images and saves the card on the server; a
 * saved card shows its owner (uni://mookaDetail).
 */
@RunWith(RobolectricTestRunner.class)
public class ModelCardTest {
    /**
     * An instance rule, so each test gets its own stand and reads its requests through it.
     */
    @Rule
    public final PeopleRun.Stand stand = new PeopleRun.Stand("10001");

    @Test
    public void chosenTemplateFilledAndCreatedIsSaved() throws Exception {
        Activity templates = PeopleRun.open("uni://mookatemplate");
        awaitShown(templates, "方块模卡");
        templates.findViewById(R.id.template_next).performClick();
        // The editor's intent is taken from the application's shadow, where the template screen's
        // start was recorded.
        Activity card = new StartDriver().start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        BaseMookaView mooka = findMooka(card);
        File photo = photo(card);
        for (ModelCardCropImageView slot : mooka.getItems()) {
            slot.performClick();
            // Each slot click asks for a result; the recorded request is answered below with the
            // same intent, so the result reaches that slot.
            Intent picker = shadowOf(card).getNextStartedActivityForResult().intent;
            EditedImageData image = new EditedImageData();
            image.imagePathOriginal = photo.getPath();
            EditorImpl editor = new EditorImpl();
            editor.saveEditedData(Collections.singletonList(image));
            // The result carries an EditorImpl holding one edited image whose original path is the
            // test photo, passed as a Parcelable under transfer_edit_flag.
            shadowOf(card).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("transfer_edit_flag", (Parcelable) editor));
        }
        card.findViewById(R.id.u_biz_mooka_toolbar_right_container).performClick();
        Dialog submit = ShadowDialog.getLatestDialog();
        ((EditText) submit.findViewById(R.id.u_biz_mooka_submit_edit)).setText("夏日模卡");
        submit.findViewById(R.id.u_biz_mooka_submit_submit).performClick();
        // Runs the main looper's queued work, so the upload activity's start is recorded before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        Activity upload = new StartDriver().start(shadowOf(card).getNextStartedActivity());
        await("card saved", upload::isFinishing);
        StubServer.Request saved = stand.last("/app/modelcard/v2/modelcard/upload");
        assertEquals("3", saved.param("type"));
        assertEquals("夏日模卡", saved.param("mookaName"));
        // imgList is a JSON array with one entry per slot, so its size must equal the editor's
        // slot count.
        JsonArray images = JsonParser.parseString(saved.param("imgList")).getAsJsonArray();
        assertEquals(mooka.getItems().size(), images.size());
    }

    @Test
    public void savedCardShowsItsOwner() throws Exception {
        Activity card = PeopleRun.open("uni://mookaDetail?userId=10001&mookaId=m-10001-1&type=3");
        awaitShown(card, "小布");
        awaitShown(card, "杭州");
    }

    @Test
    public void draftUserReadsBackOnlyAsTheSavedUserList() throws Exception {
        ModelData.UserInfo user = new com.google.gson.Gson().fromJson(
                "{\"uname\":\"小布\",\"info\":[{\"key\":\"wh\",\"value\":\"170/50\"}],\"contact\":{\"contactType\":1}}",
                ModelData.UserInfo.class);
        // Saved as a LinkedList of one user and read back as a list with its info values intact.
        ModelDraftBox.getInstance().saveObject(new java.util.LinkedList<>(Collections.singletonList(user)));
        List<ModelData.UserInfo> read = (List<ModelData.UserInfo>) ModelDraftBox.getInstance().getUserObject();
        assertEquals("170/50", read.get(0).getInfo().get(0).getValue());

        // Overwrites the draft file under DRAFT_PATH + 0 with a map, so the next read finds an
        // object of another type.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(ModelDraftBox.DRAFT_PATH + 0, "user.obj")))) {
            out.writeObject(new HashMap<>(Collections.singletonMap("uname", "小布")));
        }
        // With a map in the file, getUserObject gives null instead of a list.
        assertNull(ModelDraftBox.getInstance().getUserObject());
    }

    private static BaseMookaView findMooka(Activity card) {
        // The editor's card view is the first child of the model container.
        return (BaseMookaView) ((android.view.ViewGroup) card.findViewById(R.id.u_biz_model_container)).getChildAt(0);
    }

    private static File photo(Activity activity) throws Exception {
        File photo = new File(activity.getCacheDir(), "model.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 60 by 80 PNG gives the slots a real image file to load; the same file is reused
            // for every slot.
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }
}
