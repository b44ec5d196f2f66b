package com.brivazo.uni.biz.activity.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.biz.OrderRun;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.profile.PeopleRun;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The daren's own work schedules and journey plans. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ScheduleJobsTest {
    /**
     * Created once for the class, so the stub's records and state carry over from one test to the
     * next; each test only reads the last matching request for a path.
     */
    @ClassRule
    public static final OrderRun.Server SERVER = new OrderRun.Server();

    /**
     * Shifts the current moment by whole days and keeps the current time of day: called at 15:30,
     * inDays(2) gives 15:30 two days later. Most tests read only its date fields.
     */
    private static Calendar inDays(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    /**
     * A work schedule added for a day (begin and end as the date and time pickers hand them
     * back) reaches the stand-in; its detail shows it and deleting it (after the dialog) removes
     * it there.
     */
    @Test
    public void darenAddsViewsAndDeletesAWorkSchedule() throws Exception {
        // Sign-in comes before any screen opens, so every request carries the daren's session.
        OrderRun.signIn(SERVER.stub, OrderRun.DAREN);
        Calendar day = inDays(2);
        // selectDay is given in seconds, which is why the milliseconds are divided by 1000.
        WorkScheduleAddAct add = (WorkScheduleAddAct) PeopleRun.open("uni://workscheduleadd?selectDay=" + day.getTimeInMillis() / 1000);
        // The row click comes first so that the onDateSet and onTimeSet calls after it fill the
        // begin field rather than the end field.
        add.findViewById(R.id.u_biz_rl_begin_time).performClick();
        add.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        add.onTimeSet(null, 10, 0);
        add.findViewById(R.id.u_biz_rl_end_time).performClick();
        add.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The end is 12:00 on the same day as the 10:00 begin.
        add.onTimeSet(null, 12, 0);
        ((EditText) add.findViewById(R.id.u_biz_et_content)).setText("杂志内页拍摄");
        // Menu item 2 is the save action on every screen these tests drive; saving is
        // asynchronous, so the test waits for the screen to finish before reading the request.
        shadowOf(add).clickMenuItem(2);
        PeopleRun.await("the schedule saved", add::isFinishing);
        StubServer.Request added = PeopleRun.last(SERVER.stub, "/app/schedule/v3/schedule/add");
        // begin and end are sent as seconds, so 10:00 to 12:00 gives 2 × 3600 = 7200.
        assertEquals(7200, Long.parseLong(added.param("end")) - Long.parseLong(added.param("begin")));

        // The detail for id s101 must show the content just added, so the stub is expected to
        // serve the added schedule under that id.
        Activity detail = PeopleRun.open("uni://workscheduledetail?scheduleId=s101&userId=" + OrderRun.DAREN);
        OrderRun.awaitText(detail, "杂志内页拍摄");
        OrderRun.tap(detail, "删除");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PeopleRun.await("the schedule deleted", detail::isFinishing);
        // Deletion uses the v2 path, while adding used v3.
        assertEquals("s101", PeopleRun.last(SERVER.stub, "/app/schedule/v2/schedule/delete").param("id"));
    }

    /**
     * When the day's only work schedule is deleted, the day's list reloads empty instead of
     * keeping the deleted entry.
     */
    @Test
    public void aDeletedWorkScheduleLeavesTheDayList() throws Exception {
        OrderRun.signIn(SERVER.stub, OrderRun.DAREN);
        Calendar day = inDays(1);
        // The time of day is zeroed so that selectDay points at the start of tomorrow, the day
        // whose list holds the stub's schedule s1.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // status=1 together with userId opens the daren's work list for that day; the list
        // activity stays alive underneath the detail screen.
        Activity list = PeopleRun.open("uni://scheduledetail?status=1&selectDay=" + day.getTimeInMillis() / 1000
                + "&userId=" + OrderRun.DAREN);
        OrderRun.awaitText(list, "平面拍摄 星河服饰");

        // The detail is opened while the list is still open, so the list's reload after the
        // deletion can be observed.
        Activity detail = PeopleRun.open("uni://workscheduledetail?scheduleId=s1&userId=" + OrderRun.DAREN);
        OrderRun.awaitText(detail, "平面拍摄 星河服饰");
        OrderRun.tap(detail, "删除");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PeopleRun.await("the schedule deleted", detail::isFinishing);
        // The check polls until the entry's text has left the list; a list that kept the deleted
        // row fails by timing out.
        PeopleRun.await("the day's list emptied", () -> !OrderRun.texts(list).contains("平面拍摄 星河服饰"));
    }

    /** A work schedule whose end is before its begin is refused with a tip. */
    @Test
    public void aWorkScheduleEndingBeforeItBeginsIsRefused() throws Exception {
        OrderRun.signIn(SERVER.stub, OrderRun.DAREN);
        Calendar day = inDays(2);
        WorkScheduleAddAct add = (WorkScheduleAddAct) PeopleRun.open("uni://workscheduleadd?selectDay=" + day.getTimeInMillis() / 1000);
        add.findViewById(R.id.u_biz_rl_begin_time).performClick();
        add.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Begin is 12:00 and end is 10:00, so the end falls two hours before the begin.
        add.onTimeSet(null, 12, 0);
        add.findViewById(R.id.u_biz_rl_end_time).performClick();
        add.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        add.onTimeSet(null, 10, 0);
        ((EditText) add.findViewById(R.id.u_biz_et_content)).setText("杂志内页拍摄");
        shadowOf(add).clickMenuItem(2);
        // The tip is read straight after the click with no wait, so the refusal happens on the
        // main thread during the click.
        assertEquals(add.getString(R.string.u_biz_journey_endtime_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A journey plan (destination, days and sign-up deadline) reaches the stand-in, and its
     * detail page shows it under review.
     */
    @Test
    public void darenAddsAJourneyPlanAndViewsIt() throws Exception {
        OrderRun.signIn(SERVER.stub, OrderRun.DAREN);
        // This screen only asks for dates, so no onTimeSet calls follow.
        JourneyScheduleAddAct add = (JourneyScheduleAddAct) PeopleRun.open("uni://journeyshootingadd");
        ((EditText) add.findViewById(R.id.u_biz_et_target_loc)).setText("大理");
        ((EditText) add.findViewById(R.id.u_biz_et_singleprice)).setText("1800");
        // The deadline (3 days ahead) comes before the begin (5) and the end (7).
        Calendar deadline = inDays(3);
        Calendar begin = inDays(5);
        Calendar end = inDays(7);
        add.findViewById(R.id.u_biz_rl_deadline).performClick();
        add.onDateSet(null, deadline.get(Calendar.YEAR), deadline.get(Calendar.MONTH), deadline.get(Calendar.DAY_OF_MONTH));
        add.findViewById(R.id.u_biz_rl_begin_time).performClick();
        add.onDateSet(null, begin.get(Calendar.YEAR), begin.get(Calendar.MONTH), begin.get(Calendar.DAY_OF_MONTH));
        add.findViewById(R.id.u_biz_rl_end_time).performClick();
        add.onDateSet(null, end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        shadowOf(add).clickMenuItem(2);
        PeopleRun.await("the plan saved", add::isFinishing);
        assertEquals("大理", PeopleRun.last(SERVER.stub, "/app/journeyShooting/v1/journeyShooting/addJourneyShooting").param("destination"));

        // The stub is expected to serve the saved plan as j101, and its detail must show the
        // destination.
        Activity detail = PeopleRun.open("uni://journeyshootingdetail?journeyShootingId=j101");
        OrderRun.awaitText(detail, "大理");
    }

    /** Opening the begin picker and leaving it without a date leaves begin unchosen. */
    @Test
    public void aJourneyPlanWhoseBeginWasNotPickedIsNotSent() throws Exception {
        OrderRun.signIn(SERVER.stub, OrderRun.DAREN);
        JourneyScheduleAddAct add = (JourneyScheduleAddAct) PeopleRun.open("uni://journeyshootingadd");
        ((EditText) add.findViewById(R.id.u_biz_et_target_loc)).setText("大理");
        Calendar deadline = inDays(0);
        Calendar end = inDays(7);
        add.findViewById(R.id.u_biz_rl_deadline).performClick();
        add.onDateSet(null, deadline.get(Calendar.YEAR), deadline.get(Calendar.MONTH), deadline.get(Calendar.DAY_OF_MONTH));
        // The begin row is clicked but no date is set, as if the picker were dismissed; the next
        // click moves the following date to the end field.
        add.findViewById(R.id.u_biz_rl_begin_time).performClick();
        add.findViewById(R.id.u_biz_rl_end_time).performClick();
        add.onDateSet(null, end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        shadowOf(add).clickMenuItem(2);
        // The form is refused with the begin-time tip.
        assertEquals(add.getString(R.string.u_biz_schedule_save_begin_time_tips), ShadowToast.getTextOfLatestToast());
    }
}
