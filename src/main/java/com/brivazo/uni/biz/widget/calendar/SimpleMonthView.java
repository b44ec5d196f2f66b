/*
 * Draws one calendar month on a canvas: a month-and-year title, then day numbers in week rows
 * separated by horizontal lines. Each day can also get a progress circle or ring and a flag icon,
 * taken from a map of day events. setMonthParams must run before drawing; it fixes the month, the
 * blank cells before the 1st, today's cell and the row count that onMeasure and the drawing code
 * read. Sizes and colors come from the TypedArray in the constructor, and several sizes are
 * static, so the most recently built instance sets them for all. Touch-up events are mapped back
 * to a cell and handed to the OnDayClickListener, subject to the previous-day rule in onDayClick.
 */
package com.brivazo.uni.biz.widget.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.canlendar.SimpleMonthAdapter;
import com.brivazo.uni.biz.data.common.DayEvent;
import com.brivazo.uni.biz.util.calendar.CalendarUtils;

import java.util.Calendar;
import java.util.HashMap;

public class SimpleMonthView extends View {

    /**
     * Receives the tapped day; its CalendarDay carries a 1-based month.
     */
    public interface OnDayClickListener {
        public abstract void onDayClick(SimpleMonthView simpleMonthView, SimpleMonthAdapter.CalendarDay calendarDay);
    }

    protected static int DEFAULT_HEIGHT = 45;
    protected static int DAY_SEPARATOR_WIDTH = 1;
    /**
     * These static sizes are assigned in every constructor, so all instances share the values of
     * the latest one built.
     */
    protected static int MINI_DAY_NUMBER_TEXT_SIZE;
    protected static int MONTH_LABEL_TEXT_SIZE;
    protected static int MONTH_HEADER_SIZE;
    protected static int DAY_SELECTED_CIRCLE_SIZE;
    protected static int MONTH_DAY_LABEL_TEXT_SIZE;
    private static final int SELECTED_CIRCLE_ALPHA = 128;
    protected static final int DEFAULT_NUM_ROWS = 6;

    protected int mSelectedDaysBGColor;
    protected int mSelectedDaysColor;
    protected int mPreviousDayColor;
    protected int mDayNumColor;
    protected int mDayTextColor;
    protected int mMonthTextColor;
    protected int mCurrentDayTextColor;

    /**
     * Raw pixel offsets. mTitlePadding is the title's left inset and the end inset of the row
     * lines. mTopBottomPadding is added above and below the grid. mRingWidth is the progress ring
     * stroke. mMagicHeight shifts the lines and circles downward.
     */
    protected int mPadding = 0, mTitlePadding=35,mTopBottomPadding=30, mRingWidth = 6, mMagicHeight = 2;

    protected int mRowHeight = DEFAULT_HEIGHT;
    protected int mMonth;
    protected int mYear;
    protected int mWidth;

    protected Paint mMonthDayRowLinePaint;
    protected Paint mSelectedCirclePaint;
    protected Paint mMonthTitlePaint;

    protected Paint mMonthNumPaint;


    protected Paint mSelectedRingPaint;
    protected Paint mSelectedRingBGPaint;

    protected Paint mJourneyFlagPaint;
    protected Paint mMonthDayLabelPaint;
    protected Boolean mDrawRect;
    private final Calendar mCalendar;

    /**
     * Set by setMonthParams: whether today falls in this month and, if so, its day number;
     * otherwise -1.
     */
    protected boolean mHasToday = false;
    protected boolean mIsPrev = false;
    protected int mToday = -1;
    /**
     * Uses Calendar day-of-week constants, with Sunday = 1. mWeekStart comes from mCalendar's
     * first weekday, and mDayOfWeekStart is the weekday of the 1st.
     */
    protected int mWeekStart = 1;
    /**
     * Days in the month once setMonthParams has run; the constructor seeds it with 7.
     */
    protected int mNumCells;
    protected int mNumDays = 7;
    private int mNumRows = DEFAULT_NUM_ROWS;
    private int mDayOfWeekStart = 0;
    private final StringBuilder mStringBuilder;
    private final Boolean isPrevDayEnabled;

    private Bitmap mJourneyFlag;
    private OnDayClickListener mOnDayClickListener;
    /**
     * Events keyed by day of month, starting at 1. The map is held by reference and may be null,
     * which every lookup checks.
     */
    private HashMap<Integer, DayEvent> mEventDay;

    /**
     * Captured once at construction and not refreshed afterwards.
     */
    final Time today;
    private String mDayOfWeekTypeface;
    private String mMonthTitleTypeface;

    public SimpleMonthView(Context context, TypedArray typedArray) {
        super(context);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        mNumCells = mNumDays;
        Resources resources = context.getResources();
        mCalendar = Calendar.getInstance();
        today = new Time(Time.getCurrentTimezone());
        today.setToNow();
        mDayOfWeekTypeface = resources.getString(R.string.u_biz_sans_serif);
        mMonthTitleTypeface = resources.getString(R.string.u_biz_sans_serif);
        mCurrentDayTextColor = typedArray.getColor(R.styleable.u_biz_DayPickerView_u_biz_colorCurrentDay,resources.getColor(R.color.u_biz_normal_day));
        mMonthTextColor = typedArray.getColor(R.styleable.u_biz_DayPickerView_u_biz_colorMonthName,resources.getColor(R.color.u_biz_normal_day));
        mDayTextColor = typedArray.getColor(R.styleable.u_biz_DayPickerView_u_biz_colorDayName,resources.getColor(R.color.u_biz_normal_day));
        mDayNumColor = typedArray.getColor(R.styleable.u_biz_DayPickerView_u_biz_colorNormalDay,resources.getColor(R.color.u_biz_normal_day));
        mPreviousDayColor = typedArray.getColor(R.styleable.u_biz_DayPickerView_u_biz_colorPreviousDay,resources.getColor(R.color.u_biz_normal_day));
        mSelectedDaysColor = typedArray.getColor(R.styleable.u_biz_DayPickerView_u_biz_colorSelectedDayText, resources.getColor(R.color.u_biz_selected_day_text));
        mSelectedDaysBGColor = typedArray.getColor(R.styleable.u_biz_DayPickerView_u_biz_colorSelectedDayBackground, resources.getColor(R.color.u_biz_selected_day_background));
        mDrawRect =typedArray.getBoolean(R.styleable.u_biz_DayPickerView_u_biz_drawRoundRect, false);
        mStringBuilder = new StringBuilder(50);

        MINI_DAY_NUMBER_TEXT_SIZE = typedArray.getDimensionPixelSize(R.styleable.u_biz_DayPickerView_u_biz_textSizeDay, resources.getDimensionPixelSize(R.dimen.u_biz_text_size_day));
        MONTH_LABEL_TEXT_SIZE = typedArray.getDimensionPixelSize(R.styleable.u_biz_DayPickerView_u_biz_textSizeMonth,resources.getDimensionPixelSize(R.dimen.u_biz_text_size_month));
        MONTH_DAY_LABEL_TEXT_SIZE = typedArray.getDimensionPixelSize(R.styleable.u_biz_DayPickerView_u_biz_textSizeDayName,resources.getDimensionPixelSize(R.dimen.u_biz_text_size_day_name));
        MONTH_HEADER_SIZE = typedArray.getDimensionPixelOffset(R.styleable.u_biz_DayPickerView_u_biz_headerMonthHeight, resources.getDimensionPixelOffset(R.dimen.u_biz_header_month_height));
        DAY_SELECTED_CIRCLE_SIZE = typedArray.getDimensionPixelSize(R.styleable.u_biz_DayPickerView_u_biz_selectedDayRadius,resources.getDimensionPixelOffset(R.dimen.u_biz_selected_day_radius));
        // Splits the configured calendar height, less the header and both paddings, into six rows.
        // onMeasure adds those parts back, so a six-row month measures close to the configured
        // height. For example, (600 - 60 - 60) / 6 = 80.
        mRowHeight = (typedArray.getDimensionPixelSize(R.styleable.u_biz_DayPickerView_u_biz_calendarHeight, resources.getDimensionPixelOffset(R.dimen.u_biz_calendar_height)) - MONTH_HEADER_SIZE - mTopBottomPadding*2) / 6;
        isPrevDayEnabled = typedArray.getBoolean(R.styleable.u_biz_DayPickerView_u_biz_enablePreviousDay, true);

        initView();
    }

    /**
     * Rows needed for the leading blank cells plus the days, rounded up. For example, offset 5 and
     * 31 days give 36 cells, which is 5 full weeks plus 1, so 6 rows.
     */
    private int calculateNumRows() {
        int offset = findDayOffset();
        int dividend = (mNumCells + offset) / mNumDays;
        int remainder = (mNumCells + offset) % mNumDays;
        int rows = dividend;
        if (remainder > 0)
            rows = dividend + 1;
        return rows;
    }

    /**
     * The title baseline sits at the vertical middle of the header band. The formatted month-year
     * string is lowercased, then only its first character is uppercased.
     */
    private void drawMonthTitle(Canvas canvas) {
        int x = mTitlePadding;
        int y = mTopBottomPadding + MONTH_HEADER_SIZE / 2;
        String s =getMonthAndYearString().toLowerCase();

        StringBuilder ss = new StringBuilder(s);
        ss.setCharAt(0, Character.toUpperCase(ss.charAt(0)));

        canvas.drawText(ss.toString(), x, y, mMonthTitlePaint);
    }

    /**
     * Number of blank cells before the 1st, counted from the week's first day and wrapping past
     * it. A Wednesday (4) start with Monday (2) as first weekday gives 2; a Sunday (1) start gives
     * 1 + 7 - 2 = 6.
     */
    private int findDayOffset() {
        return (mDayOfWeekStart < mWeekStart ? mDayOfWeekStart + mNumDays
                : mDayOfWeekStart)
                - mWeekStart;
    }

    /**
     * Formats the month held in mCalendar, which setMonthParams sets, as a date range whose start
     * and end are the same instant.
     */
    private String getMonthAndYearString() {
        int flags = 52;
        mStringBuilder.setLength(0);
        long millis = mCalendar.getTimeInMillis();
        return DateUtils.formatDateRange(getContext(), millis, millis, flags);
    }

    /**
     * Forwards the tap only when a listener is set and previous days are enabled or the day is not
     * before today. One is subtracted from the month because CalendarDay is 1-based and Time is
     * 0-based. The check applies only within today's month and year.
     */
    private void onDayClick(SimpleMonthAdapter.CalendarDay calendar) {
        if ((mOnDayClickListener != null) && (isPrevDayEnabled || calendar.getMonth() - 1 != today.month || calendar.getYear() != today.year || calendar.getDay() >= today.monthDay)) {
            mOnDayClickListener.onDayClick(this, calendar);
        }
    }

    /**
     * Both months are 0-based here.
     */
    private boolean sameDay(int indexDay, Time time) {
        return (mYear == time.year) && (mMonth == time.month) && (indexDay == time.monthDay);
    }
    private boolean prevDay(int indexDay, Time time) {
        return (mYear < time.year) || (mYear == time.year && mMonth < time.month) || (mMonth == time.month && indexDay < time.monthDay);
    }

    /**
     * Walks days 1 to mNumCells left to right, wrapping to a new row after each seventh column. y
     * is the text baseline of the current row and x is the column center.
     */
    protected void drawMonthNums(Canvas canvas) {
        // Baseline of the first row: header plus top padding, plus half the sum of row height and
        // text size, less one separator width.
        int y = (mRowHeight + MINI_DAY_NUMBER_TEXT_SIZE) / 2 - DAY_SEPARATOR_WIDTH + MONTH_HEADER_SIZE + mTopBottomPadding;
        // Half a column width. The column center is x = paddingDay * (2 * column + 1) + mPadding;
        // with width 700 this gives 50, so column 0 sits at 50 and column 3 at 350.
        int paddingDay = (mWidth - 2 * mPadding) / (2 * mNumDays);
        int dayOffset = findDayOffset();
        int day = 1;

        // Line at the top of the first row. Each row line sits half a row-plus-text height above
        // its row's baseline.
        canvas.drawLine(mTitlePadding, y - (mRowHeight + MINI_DAY_NUMBER_TEXT_SIZE) / 2 + mMagicHeight,mWidth - mTitlePadding,y - (mRowHeight + MINI_DAY_NUMBER_TEXT_SIZE) / 2 + mMagicHeight, mMonthDayRowLinePaint);

        while (day <= mNumCells) {
            int x = paddingDay * (1 + dayOffset * 2) + mPadding;
            // The paints are shared by all days, so their color is set on every iteration, not
            // only for today.
            if(mHasToday && mToday == day) {
                mSelectedRingPaint.setColor(mCurrentDayTextColor);
                mSelectedCirclePaint.setColor(mCurrentDayTextColor);
            }
            else{
                mSelectedRingPaint.setColor(Color.parseColor("#02c3a5"));
                mSelectedCirclePaint.setColor(Color.parseColor("#02c3a5"));
            }
            Paint.FontMetrics fontMetrics = mMonthNumPaint.getFontMetrics();
            // Adds (top + bottom) / 2 of the font to the baseline, giving the glyph box center, so
            // circles and rings center on the number rather than its baseline.
            float textY = y + fontMetrics.bottom - (fontMetrics.bottom - fontMetrics.top) / 2 + mMagicHeight;
            if(mEventDay != null && mEventDay.containsKey(day)) {
                int statusProgress = mEventDay.get(day).getEventProgress();
                // Progress of 100 or more gets a filled circle. Progress from 1 to 99 gets a grey
                // full ring and a colored arc starting at twelve o'clock; for example, 25 sweeps
                // 25 * 360 / 100 = 90 degrees. Progress of 0 or less draws nothing.
                if(statusProgress >= 100){
                    canvas.drawCircle(x, textY, DAY_SELECTED_CIRCLE_SIZE, mSelectedCirclePaint);
                } else if(statusProgress < 100 && statusProgress > 0) {
                    canvas.drawCircle(x, textY, DAY_SELECTED_CIRCLE_SIZE, mSelectedRingBGPaint);
                    RectF oval = new RectF(x - DAY_SELECTED_CIRCLE_SIZE, textY - DAY_SELECTED_CIRCLE_SIZE, x + DAY_SELECTED_CIRCLE_SIZE, textY + DAY_SELECTED_CIRCLE_SIZE);
                    canvas.drawArc(oval, -90, statusProgress * 360 / 100, false, mSelectedRingPaint);
                }
            }

            if(mHasToday && mToday == day) {
                mMonthNumPaint.setColor(mCurrentDayTextColor);
                mMonthNumPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                mMonthNumPaint.setColor(mDayNumColor);
                mMonthNumPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            // Runs after the today styling, so a completed day shows the selected text color even
            // when it is today. Only exactly 100 triggers this, while larger values still get the
            // filled circle above.
            if(mEventDay != null && mEventDay.containsKey(day) && mEventDay.get(day).getEventProgress() == 100){
                mMonthNumPaint.setColor(mSelectedDaysColor);
                mMonthNumPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            canvas.drawText(String.format("%d", day), x, y, this.mMonthNumPaint);
            if(mEventDay != null && mEventDay.containsKey(day) && mEventDay.get(day).isJourney()) {
                // Draws the flag bitmap to the upper right of the number, offset from the baseline
                // by fractions of the text size.
                canvas.drawBitmap(mJourneyFlag, x + MINI_DAY_NUMBER_TEXT_SIZE * 3 / 5, (int)(y - MINI_DAY_NUMBER_TEXT_SIZE * 1.1), mJourneyFlagPaint);
            }

            // After the seventh column, moves the baseline down one row and draws that row's top
            // line.
            dayOffset++;
            if (dayOffset == mNumDays) {
                dayOffset = 0;
                y += mRowHeight;
                canvas.drawLine(mTitlePadding, y - (mRowHeight + MINI_DAY_NUMBER_TEXT_SIZE) / 2 + mMagicHeight,mWidth - mTitlePadding,y - (mRowHeight + MINI_DAY_NUMBER_TEXT_SIZE) / 2 + mMagicHeight, mMonthDayRowLinePaint);
            }
            day++;
        }
        // Draws a closing line one row below the last baseline.
        y += mRowHeight;
        canvas.drawLine(mTitlePadding, y - (mRowHeight + MINI_DAY_NUMBER_TEXT_SIZE) / 2 + mMagicHeight,mWidth - mTitlePadding,y - (mRowHeight + MINI_DAY_NUMBER_TEXT_SIZE) / 2 + mMagicHeight, mMonthDayRowLinePaint);
    }
    /**
     * Reverses the drawing layout: column from x, row from y, then day = column - offset + 1 + row
     * * 7. For example, width 700, offset 2, x 360 and the second row give column 3, so 3 - 2 + 1
     * = 2, plus 7 is day 9. Returns null outside the side padding, above the grid or on a blank
     * cell; otherwise returns a CalendarDay with a 1-based month.
     */
    public SimpleMonthAdapter.CalendarDay getDayFromLocation(float x, float y) {
        SimpleMonthAdapter.CalendarDay time = null;
        int padding = this.mPadding;
        if ((x < padding) || (x > this.mWidth - this.mPadding))
            return time;
        int day = (int) ((x - padding) * this.mNumDays / (this.mWidth - padding - mPadding)) - findDayOffset() + 1;

        float oriTotalHeight = (y - MONTH_HEADER_SIZE - mTopBottomPadding) / this.mRowHeight;
        // Needed before the int cast, because the cast truncates toward zero and would turn a
        // point just above the grid into row 0.
        if(oriTotalHeight <0)
            return time;
        int totalHeight = (int) oriTotalHeight;

        day += totalHeight * this.mNumDays;

        // Cells before the 1st give a day below 1, and cells after the last day exceed the month
        // length; both fall through to null.
        if (this.mMonth <= 11 && this.mMonth >= 0
                && CalendarUtils.getDaysInMonth(this.mMonth, this.mYear) >= day && day >= 1) {
            return new SimpleMonthAdapter.CalendarDay(this.mYear, this.mMonth + 1, day);
        }
        return time;
    }

    /**
     * Builds each Paint once from the sizes and colors the constructor read. The month-number and
     * progress paints get their colors set again on every draw.
     */
    protected void initView() {
        this.mMonthTitlePaint = new Paint();
        this.mMonthTitlePaint.setFakeBoldText(true);
        this.mMonthTitlePaint.setAntiAlias(true);
        this.mMonthTitlePaint.setTextSize(MONTH_LABEL_TEXT_SIZE);
        this.mMonthTitlePaint.setTypeface(Typeface.create(this.mMonthTitleTypeface, Typeface.BOLD));
        this.mMonthTitlePaint.setColor(Color.parseColor("#02c3a5"));
        this.mMonthTitlePaint.setTextAlign(Paint.Align.LEFT);
        this.mMonthTitlePaint.setStyle(Paint.Style.FILL);
        this.mSelectedCirclePaint = new Paint();
        this.mSelectedCirclePaint.setFakeBoldText(true);
        this.mSelectedCirclePaint.setAntiAlias(true);
        this.mSelectedCirclePaint.setColor(this.mSelectedDaysBGColor);
        this.mSelectedCirclePaint.setTextAlign(Paint.Align.CENTER);
        this.mSelectedCirclePaint.setStyle(Paint.Style.FILL);
        this.mSelectedCirclePaint.setAlpha(SELECTED_CIRCLE_ALPHA);

        this.mMonthDayLabelPaint = new Paint();
        mMonthDayLabelPaint.setAntiAlias(true); //抗锯齿
        mMonthDayLabelPaint.setTextSize(MONTH_DAY_LABEL_TEXT_SIZE);
        mMonthDayLabelPaint.setColor(this.mDayTextColor);
        mMonthDayLabelPaint.setTypeface(Typeface.create(
                this.mDayOfWeekTypeface, Typeface.NORMAL));
        mMonthDayLabelPaint.setStyle(Paint.Style.FILL);
        mMonthDayLabelPaint.setTextAlign(Paint.Align.CENTER);
        this.mMonthDayLabelPaint.setFakeBoldText(true); //加粗

        mMonthNumPaint = new Paint();
        mMonthNumPaint.setAntiAlias(true); //抗锯齿
        mMonthNumPaint.setTextSize(MINI_DAY_NUMBER_TEXT_SIZE);
        mMonthNumPaint.setStyle(Paint.Style.FILL);
        mMonthNumPaint.setTextAlign(Paint.Align.CENTER);
        mMonthNumPaint.setFakeBoldText(false);


        this.mMonthDayRowLinePaint = new Paint();
        mMonthDayRowLinePaint.setAntiAlias(true);
        mMonthDayRowLinePaint.setColor(Color.parseColor("#e6e6e6"));
        mMonthDayRowLinePaint.setStrokeWidth(1);


        this.mSelectedRingBGPaint = new Paint();
        mSelectedRingBGPaint.setAntiAlias(true); //抗锯齿
        mSelectedRingBGPaint.setStyle(Paint.Style.STROKE);
        mSelectedRingBGPaint.setStrokeWidth(mRingWidth);
        mSelectedRingBGPaint.setColor(Color.parseColor("#e6e6e6")); //背景圈

        this.mSelectedRingPaint = new Paint();
        mSelectedRingPaint.setAntiAlias(true); //抗锯齿
        mSelectedRingPaint.setStyle(Paint.Style.STROKE);
        mSelectedRingPaint.setStrokeWidth(mRingWidth);
        mSelectedRingPaint.setColor(Color.parseColor("#02c3a5")); //进度圈

        this.mJourneyFlagPaint = new Paint();
        mJourneyFlagPaint.setAntiAlias(true); //抗锯齿

        Context context = getContext();

        // Decoded once per view and reused for every journey day.
        mJourneyFlag = BitmapFactory.decodeResource(context.getResources(), R.drawable.u_biz_icon_journey_flag);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawMonthTitle(canvas);
        drawMonthNums(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered width. The height always comes from the row count set by
        // setMonthParams or reuse, and the height spec is ignored.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                this.mRowHeight * this.mNumRows + MONTH_HEADER_SIZE + mTopBottomPadding*2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Stored for drawing and hit testing; it stays 0 until the first size change.
        this.mWidth = w;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every action so the view keeps receiving the gesture, but only the up
        // event selects a day.
        if (event.getAction() != MotionEvent.ACTION_UP)
            return true;
        SimpleMonthAdapter.CalendarDay day = getDayFromLocation(event.getX(),
                event.getY());
        if (day != null)
            onDayClick(day);
        return true;
    }

    /**
     * Restores the default six rows and requests layout; setMonthParams computes the real count.
     */
    public void reuse() {
        this.mNumRows = DEFAULT_NUM_ROWS;
        requestLayout();
    }

    /**
     * month is 0-based, as Calendar.MONTH expects. Only month, year and day 1 are set on
     * mCalendar, so DAY_OF_WEEK then gives the weekday of the 1st.
     */
    public void setMonthParams(int year, int month, HashMap<Integer, DayEvent> eventDay) {
        mMonth = month;
        mYear = year;
        mHasToday = false;
        mToday = -1;
        mEventDay = eventDay;

        mCalendar.set(Calendar.MONTH, this.mMonth);
        mCalendar.set(Calendar.YEAR, this.mYear);
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mDayOfWeekStart = mCalendar.get(Calendar.DAY_OF_WEEK);

        mWeekStart = mCalendar.getFirstDayOfWeek();

        mNumCells = CalendarUtils.getDaysInMonth(mMonth, mYear);
        // Scans every day for a match with today. mIsPrev ends up holding the result for the
        // month's last day.
        for (int i = 0; i < mNumCells; i++) {
            final int day = i + 1;
            if (sameDay(day, today)) {
                mHasToday = true;
                mToday = day;
            }
            mIsPrev = prevDay(day, today);
        }
        // onMeasure reads this on the next measure pass.
        mNumRows = calculateNumRows();
    }

    public void setOnDayClickListener(OnDayClickListener onDayClickListener) {
        this.mOnDayClickListener = onDayClickListener;
    }

}
