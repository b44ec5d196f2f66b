/*
 * Drives each screen plugin of an HDP page through page.call, acts on the Robolectric dialog,
 * toast or view that the call produced, and then reads that call's answer by passing the returned
 * string to page.answer. Each answer appears only after the user action, such as a button click, a
 * cancel, a row click or an editor action. So in every test the dialog is handled before
 * page.answer is read. All tests open the same page from the class's server.
 */
package com.brivazo.uni.hdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivazo.uni.basebiz.UniBaseAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * The page's screen plugins: dialogs and tips, the progress bar, choosing from a list or a date,
 * the comment bar and the share sheet; each answers the page with what the user chose.
 */
@RunWith(RobolectricTestRunner.class)
public class HdpPagePluginsTest extends HdpServerCase {
    /**
     * This is a lower bound in seconds, the same unit the picker's answer is checked in. The
     * time-picker tests pass it, a value 365 days (365 * 86400 s) later and one 10 days later, all
     * as decimal strings.
     */
    private static final long MIN_DATE = 1893456000L;
    @Test
    public void notificationShowsDialogsAndTips() throws Exception {
        HdpPage page = open("/h5/event/summer.html");
        // The returned string names this call for page.answer. The alert is checked by reading the
        // message back from the dialog's android.R.id.message view.
        String alert = page.call("notification", "alert", "报名成功", "提示", "知道了");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("报名成功", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dismissing the alert with its positive button answers "0".
        assertEquals("0", page.answer(alert).message);

        // The button labels go as a JSON array. With three labels, the positive button's answer is
        // checked to be "3".
        String confirm = page.call("notification", "confirm", "确定报名？", "", new org.json.JSONArray("[\"取消\",\"稍后\",\"确定\"]"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("3", page.answer(confirm).message);

        // A tip gets no answer here. The test reads the text of the latest Robolectric toast
        // instead.
        page.call("notification", "tips", "已收藏");
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alertWithoutButtonLabelStillShows() throws Exception {
        HdpPage page = open("/h5/event/summer.html");
        // This is the same alert with the last argument left out. The dialog must still show the
        // message and still be answerable.
        String alert = page.call("notification", "alert", "报名成功", "提示");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("报名成功", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Cancelling instead of pressing a button still answers "0", the same as the button does
        // in the test above.
        dialog.cancel();
        assertEquals("0", page.answer(alert).message);
    }

    @Test
    public void progressShowsAndHides() throws Exception {
        HdpPage page = open("/h5/event/summer.html");
        // The progress state is read from the hosting UniBaseAct, so the page's activity must be
        // one.
        UniBaseAct act = (UniBaseAct) page.activity;
        page.call("progress", "showProgress");
        assertTrue(act.isProgressShowing());
        page.call("progress", "hideProgress");
        assertFalse(act.isProgressShowing());
    }

    @Test
    public void dataSelectorAnswersTheChosenRow() throws Exception {
        HdpPage page = open("/h5/event/summer.html");
        // The first argument is a JSON object whose selectorData array gives the rows the list
        // dialog offers.
        String call = page.call("dataselector", "arrayResult", "{\"selectorData\":[\"上海\",\"杭州\"]}", "选择城市");
        ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicking position 1, the second row, must answer "1": the answer is the zero-based row
        // index.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        assertEquals("1", page.answer(call).message);
    }

    @Test
    public void timePickerAnswersTheDayInSeconds() throws Exception {
        HdpPage page = open("/h5/event/summer.html");
        // Passes MIN_DATE, a value 365 days later and one 10 days later, each in seconds as a
        // decimal string.
        String call = page.call("timepicker", "selectTime", String.valueOf(MIN_DATE),
                String.valueOf(MIN_DATE + 365 * 86400), String.valueOf(MIN_DATE + 10 * 86400));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The chosen date replaces the dialog's current one before the positive button confirms
        // it.
        dialog.updateDate(2030, Calendar.MARCH, 8);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The expected value is local midnight of the chosen day. clear() drops the current time
        // so that only year, month and day are set, and millis / 1000 turns it into seconds.
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(2030, Calendar.MARCH, 8);
        // The answer is parsed as a float, so a reply with a fractional part still matches when
        // its value is equal.
        assertEquals((float) (day.getTimeInMillis() / 1000), Float.parseFloat(page.answer(call).message), 0f);
    }

    @Test
    public void timePickerCancelIsAnswered() throws Exception {
        HdpPage page = open("/h5/event/summer.html");
        String call = page.call("timepicker", "selectTime", String.valueOf(MIN_DATE),
                String.valueOf(MIN_DATE + 365 * 86400), String.valueOf(MIN_DATE + 10 * 86400));
        // The path checked here is the dialog's cancel, not a button. It must still produce an
        // answer, and that answer must not be ok.
        ShadowDialog.getLatestDialog().cancel();
        HdpPage.Answer answer = page.answer(call);
        assertFalse(answer.ok);
        assertTrue(answer.message, answer.message.contains("取消选择"));
    }

    @Test
    public void commentBarSendsTheTypedText() throws Exception {
        // The user is signed in before the page opens, so the comment plugin runs for a signed-in
        // user.
        HdpPage.signIn();
        HdpPage page = open("/h5/event/summer.html");
        UniBaseAct act = (UniBaseAct) page.activity;
        page.call("comment", "showCommentInputView");
        // showCommentInputView makes the activity's foot layout visible. The input the next calls
        // use lives inside that layout.
        assertEquals(View.VISIBLE, act.getFootLy().getVisibility());
        // The argument becomes the input's hint. The call is answered only when text is sent.
        String call = page.call("comment", "inputComment", "说点什么");
        EditText input = (EditText) act.getFootLy().findViewById(com.brivazo.uni.hdp.R.id.u_base_biz_edit_input);
        assertEquals("说点什么", input.getHint().toString());
        input.setText("期待合作");
        // The IME send action is what sends the text. The answer is the typed text as a JSON
        // string, hence the quotes in the expected message.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("\"期待合作\"", page.answer(call).message);
    }

    @Test
    public void shareSheetOpensAndItsCancelIsAnswered() throws Exception {
        HdpPage page = open("/h5/event/summer.html");
        // imgurl points at the class's server, not at an outside host. The link and the texts go
        // in the same JSON object.
        String call = page.call("share", "shareItem", "{\"title\":\"夏日招募\",\"text\":\"一起来\","
                + "\"link\":\"http://share.example/summer\",\"imgurl\":\"" + server.baseUrl() + "/stub/image.png\"}");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Cancelling the sheet answers the call as failed with 取消选择 in its message, just as the
        // time picker's cancel does.
        sheet.cancel();
        HdpPage.Answer answer = page.answer(call);
        assertFalse(answer.ok);
        assertTrue(answer.message, answer.message.contains("取消选择"));
    }
}
