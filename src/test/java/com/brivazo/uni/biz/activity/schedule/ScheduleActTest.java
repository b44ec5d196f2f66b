/*
 * Checks the schedule calendar a merchant opens for a daren's user id. Tapping today's cell opens
 * that day's detail, its entry opens a page showing the times, and the month ten days ahead draws
 * the journey flag colour. The helpers find a day only through getDayFromLocation, probing the
 * month view's area in 4-pixel steps. monthOf identifies each shown month view by the month and
 * year of its day 1. The server and sign-in come from OrderRun.
 */
package com.brivazo.uni.biz.activity.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.biz.OrderRun;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.canlendar.SimpleMonthAdapter;
import com.brivazo.uni.biz.widget.calendar.SimpleMonthView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScheduleActTest {
    /**
     * As a class rule, one server serves both tests of the class.
     */
    @ClassRule
    public static final OrderRun.Server SERVER = new OrderRun.Server();

    /**
     * The merchant opens the daren's schedule calendar (the daren shows below it); tapping
     * today in the current month opens that day's detail, listing the daren's work schedule; the
     * schedule opens with its times.
     */
    @Test
    public void tappingADayOfTheCalendarOpensThatDaysSchedules() throws Exception {
        Activity calendar = OrderRun.openAs(SERVER.stub, OrderRun.MERCHANT, "uni://schedule?userId=" + OrderRun.DAREN, "林夏");

        Calendar today = Calendar.getInstance();
        SimpleMonthView month = monthOf((ViewGroup) calendar.findViewById(R.id.u_biz_pickerView), today);
        // Today's cell is found by scanning the month view that shows the current month and year.
        tap(month, today.get(Calendar.DAY_OF_MONTH));
        // The day detail is only recorded, and it must carry the daren's userId.
        Intent day = shadowOf(calendar).getNextStartedActivity();
        assertEquals(OrderRun.DAREN, day.getData().getQueryParameter("userId"));

        Activity detail = new StartDriver().start(day);
        OrderRun.awaitText(detail, "试装");

        // The schedule's own page shows its times as dates.
        OrderRun.tap(detail, "试装");
        Activity work = new StartDriver().start(shadowOf(detail).getNextStartedActivity());
        // The expected date uses dotted year.month.day with two-digit month and day, matching what
        // the work page prints.
        String date = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(today.getTime());
        // The seed's schedule runs from 19:00 to 21:00 on today's date.
        OrderRun.awaitText(work, "开始：" + date + " 19:00\n结束：" + date + " 21:00");
    }

    /**
     * The month of the daren's journey (the seed's starts ten days from today) draws the
     * journey flag on its days.
     */
    @Test
    public void aMonthWithAJourneyDrawsItsFlag() throws Exception {
        Activity calendar = OrderRun.openAs(SERVER.stub, OrderRun.MERCHANT, "uni://schedule?userId=" + OrderRun.DAREN, "林夏");
        Calendar journey = Calendar.getInstance();
        // Ten days ahead can fall in the next month or the next year, which the position below
        // accounts for.
        journey.add(Calendar.DAY_OF_MONTH, 10);
        RecyclerView picker = calendar.findViewById(R.id.u_biz_pickerView);
        // the calendar starts two months back
        picker.scrollToPosition(2 + journey.get(Calendar.MONTH) - Calendar.getInstance().get(Calendar.MONTH) + 12 * (journey.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR)));
        // Idling the main looper lets the RecyclerView lay out the scrolled-to month before it is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();

        SimpleMonthView month = monthOf(picker, journey);
        // The month is drawn into a bitmap the size of the view so its pixels can be read.
        Bitmap drawn = Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888);
        month.draw(new Canvas(drawn));
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        // Only an exact ARGB match counts, and any single pixel in that colour passes.
        assertTrue("journey flag drawn", IntStream.of(pixels).anyMatch(p -> p == 0xFF26A69A));
    }

    /** The month view the calendar shows for the day's month. */
    private static SimpleMonthView monthOf(ViewGroup picker, Calendar day) {
        // Every child of the picker is cast to SimpleMonthView, so the picker must hold only month
        // views.
        for (int i = 0; i < picker.getChildCount(); i++) {
            SimpleMonthView month = (SimpleMonthView) picker.getChildAt(i);
            SimpleMonthAdapter.CalendarDay first = find(month, 1);
            // CalendarDay months run from 1 while Calendar.MONTH runs from 0, hence the + 1.
            if (first != null && first.getMonth() == day.get(Calendar.MONTH) + 1 && first.getYear() == day.get(Calendar.YEAR)) {
                return month;
            }
        }
        throw new AssertionError("no month shown for " + day.getTime());
    }

    /** The day at some point of the month view, or null when the view shows none. */
    private static SimpleMonthAdapter.CalendarDay find(SimpleMonthView month, int dayOfMonth) {
        float[] at = where(month, dayOfMonth);
        // The point comes from where, and the day is read back at it.
        return at == null ? null : month.getDayFromLocation(at[0], at[1]);
    }

    private static float[] where(SimpleMonthView month, int dayOfMonth) {
        // The scan runs row by row from the top left in 4-pixel steps and returns the first point
        // inside the day, not the centre of its cell.
        for (int y = 0; y < month.getHeight(); y += 4) {
            for (int x = 0; x < month.getWidth(); x += 4) {
                SimpleMonthAdapter.CalendarDay d = month.getDayFromLocation(x, y);
                if (d != null && d.getDay() == dayOfMonth) {
                    return new float[]{x, y};
                }
            }
        }
        return null;
    }

    private static void tap(View month, int dayOfMonth) {
        float[] at = where((SimpleMonthView) month, dayOfMonth);
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP is sent at the found point; the first test shows the month view opens
        // the day on it.
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at[0], at[1], 0));
    }
}
