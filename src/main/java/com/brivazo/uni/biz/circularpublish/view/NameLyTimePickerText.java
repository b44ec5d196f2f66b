/*
 * Implements a form row whose value is a single day picked in a DatePickerDialog, within a window
 * that is recomputed whenever its bounds change. timeData carries the bounds: startDate, endDate,
 * an upper date pushed in from elsewhere (fromHigherDate), a day limit (maxSize) and the picked
 * day mTime. judgeLength merges these into endDate, writes it back to timeData, and clears mTime
 * if it now falls after the end. setTimerSelector then installs a click listener that opens the
 * picker limited to those bounds. setData, setSavedData, updateStartDate and updateEndDate each
 * rebuild that listener, because the listener captures the bounds as they were when it was
 * installed. A pick is written to mTime and timeData and reported to the adapter as timeData JSON,
 * and submit sends the day's last second as epoch seconds.
 */
package com.brivazo.uni.biz.circularpublish.view;

import android.app.FragmentManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.uni.base.utils.DigitUtil;
import com.brivazo.uni.base.utils.ToolUtil;
import com.brivazo.uni.biz.circularpublish.data.modles.CircularPublishItem;
import com.brivazo.uni.biz.circularpublish.data.modles.ContentItemTimeData;
import com.brivazo.uni.biz.circularpublish.presenter.ICircularAdapter;
import com.brivazo.uni.biz.circularpublish.utils.LocalGsonGetter;
import com.socks.library.KLog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 时间选择器+控件。
 */
public class NameLyTimePickerText extends NameLySelectableText<NameLyTimePickerText> implements ICircularItemView<NameLyTimePickerText>{

    private String      startDate             = null;     // 起始日期
    private String      endDate               = null;     // 结束日期
    private String      itemEndDate           = null;     // 自身的结束日期
    private ContentItemTimeData timeData;
    private String      mTime                 = "";
    /**
     * Parses and formats every bound string; the same instance is used inside the click listener.
     */
    private SimpleDateFormat sdf                 = new SimpleDateFormat(ToolUtil.KEY_ALBUM_TIME_TO_DAY, Locale.CHINA);
    /**
     * Upper bound set through updateEndDate; it is kept apart from itemEndDate so the row's own
     * limit survives when endDate is recomputed.
     */
    private String      fromHigherDate        = null;
    private Date        tomorrow;
    private FragmentManager manager;
    
    /**
     * timeData is still null here, so judgeLength does nothing and the first listener has no
     * bounds: its minimum is tomorrow and it has no maximum.
     */
    public NameLyTimePickerText(Context context, FragmentManager fmgr) {
        super(context);
        
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        tomorrow = calendar.getTime();

        manager = fmgr;
        try {
            judgeLength();
        }catch (ParseException e){
            e.printStackTrace();
        }
        setTimerSelector(mHintText,manager, startDate, endDate);
        KLog.d("devdate", tomorrow.toString());
    }

    /**
     * 将日期转换为该日最后一秒的秒级时间戳，用于提交
     */
    public static String convertToCircularSubmitDate(String time) {
        // Parses in the default time zone; on a ParseException the date stays the current moment,
        // so the result is the current time plus 86399 seconds.
        SimpleDateFormat sdf = new SimpleDateFormat(ToolUtil.KEY_ALBUM_TIME_TO_DAY);
        Date date = new Date();
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Midnight in seconds plus 86399: if midnight parses to S seconds, S + 86399 is the last
        // second of that day.
        long timeStamp = (date.getTime() / 1000) + (86400 - 1);
        return timeStamp + "";
    }

    @Override
    public HashMap<String, String> submit() {
        HashMap<String, String> params = new HashMap<>();
        // An empty pick submits an empty string for the key instead of omitting it.
        params.put(itemData.getItemKey(), TextUtils.isEmpty(mTime) ? "" : convertToCircularSubmitDate(mTime));
        return params;
    }

    @Override
    public void setData(int position, CircularPublishItem itemData) {
        super.setData(position,itemData);
        // Only the first content entry is used; its toString form is parsed as ContentItemTimeData
        // JSON.
        if(itemData.getContent().size()>0){
            String contents = itemData.getContent().get(0).toString();
            if(contents!=null && !contents.equals("")){
                timeData = LocalGsonGetter.getGson().fromJson(contents,ContentItemTimeData.class);
                startDate = timeData.getStartDate();
                endDate = timeData.getEndDate();
                // Keeps the row's own end date, because judgeLength may later overwrite endDate
                // with a tighter bound.
                itemEndDate = endDate;
                try {
                    judgeLength();
                }catch (ParseException e){
                    e.printStackTrace();
                }
                setTimerSelector(mHintText, manager, startDate, endDate);
            }
        }
    }

    @Override
    public void setSavedData(String jsonString) {
        // Expects the same timeData JSON the picker reports to the adapter, and restores the day
        // and all bounds without running judgeLength.
        timeData = LocalGsonGetter.getGson().fromJson(jsonString,ContentItemTimeData.class);
        mTime = timeData.getmTime();
        startDate = timeData.getStartDate();
        endDate = timeData.getEndDate();
        itemEndDate = endDate;
        fromHigherDate = timeData.getFromHigherDate();
        mHintText.setText(mTime);
        setTimerSelector(mHintText,manager,startDate,endDate);
    }

    @Override
    protected void init() {
        super.init();
        mHintText.setText("");
        mHintText.setHint("");
    }

    @Override
    public void setAdapter(ICircularAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public boolean isReady() {
        boolean readyNess = true;
        if(itemData.isIsNecessary() && mHintText.getText().toString().trim().length() == 0){
            readyNess= false;
        }
        if(!readyNess) {
            PinkToast.makeText(getContext(), itemData.getTitle() + "未填", Toast.LENGTH_SHORT).show();
        }
        return readyNess;
    }

    @Override
    public NameLyTimePickerText getView() {
        return this;
    }

    /**
     * 修改这个runtime的最早年月日
     *
     * @param startDate
     */
    public synchronized void updateStartDate(String startDate) {
        this.startDate = startDate;
        timeData.setStartDate(this.startDate);
        try {
            judgeLength();
        }catch (ParseException e){
            e.printStackTrace();
        }
        setTimerSelector(mHintText,manager, this.startDate, endDate);
    }

    /**
     * 修改这个runtime的最大年月日
     *
     * @param endDate
     */
    public synchronized void updateEndDate(String endDate) {
        // The new end is stored as fromHigherDate, not endDate; judgeLength merges it, and the
        // listener then uses the recomputed endDate.
        this.fromHigherDate = endDate;
        timeData.setFromHigherDate(endDate);
        try {
        judgeLength();
        }
        catch (ParseException e){
            e.printStackTrace();
        }
        setTimerSelector(mHintText, manager, startDate, this.endDate);
    }

    /**
     * Replaces timeData without recomputing bounds or reinstalling the listener.
     */
    public void setContentInfo(ContentItemTimeData timeData) {
        this.timeData = timeData;
    }

    /**
     * 为给定的控件设置时间选择对话框
     */
    private void setTimerSelector(final TextView nameLySelectableText, final FragmentManager fmgr,final String dateStartFrom, final String dateShouldBefore) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        tomorrow = calendar.getTime();

        if (nameLySelectableText != null)
            nameLySelectableText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The defaults are computed at click time, so tomorrow is relative to the day
                    // of the click, not the day of install.
                    Calendar calendarStart = Calendar.getInstance();    //默认起始日期是从今天+1
                    calendarStart.add(Calendar.DATE, 1);
                    Calendar calendarEnd = (Calendar) calendarStart.clone();     //默认终结日期是从今天+1

                    // 设置开始时间的最小日期
                    if (dateStartFrom != null && !dateStartFrom.equals("")) {
                        try {
                            // The minimum is taken from dateStartFrom as given; a parse failure
                            // leaves it at tomorrow.
                            calendarStart.setTime(sdf.parse(dateStartFrom));
                        } catch (ParseException e) {
                            // startDate Parse错误
                            e.printStackTrace();
                        }
                    }
                    // The preselected day defaults to the minimum unless the field already shows a
                    // date that parses.
                    Calendar selectedCalendar = (Calendar) calendarStart.clone();

                    if (nameLySelectableText.getText().length() != 0) {
                        try {
                            Date s_date = sdf.parse(nameLySelectableText.getText().toString());
                            selectedCalendar.setTime(s_date);
                        } catch (ParseException e) {
                            // startDate Parse错误
                            e.printStackTrace();
                        }
                    }

                    DatePickerDialog dpd = DatePickerDialog.newInstance(
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                                    // monthOfYear is zero-based, so month index 0 is written as
                                    // 01; the day is zero-padded to two digits.
                                    mTime = String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
                                    nameLySelectableText.setText(mTime);
                                    // timeData is updated before it is serialized, so the adapter
                                    // receives the new day along with the current bounds.
                                    timeData.setmTime(mTime);
                                    if(iCircularAdapter!=null) {
                                        iCircularAdapter.onDataChanged(position, LocalGsonGetter.getGson().toJson(timeData));
                                    }
                                }
                            },
                            selectedCalendar.get(Calendar.YEAR),
                            selectedCalendar.get(Calendar.MONTH),
                            selectedCalendar.get(Calendar.DAY_OF_MONTH)
                    );

                    // 设置结束时间的最大日期
                    if (!TextUtils.isEmpty(dateShouldBefore)) {
                        try {
                            calendarEnd.setTime(sdf.parse(dateShouldBefore));
                            // The maximum is applied only when the upper bound parses; otherwise
                            // the picker has no maximum.
                            dpd.setMaxDate(calendarEnd);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    dpd.setMinDate(calendarStart);
                    dpd.show(fmgr, "Datepickerdialog");
                }
            });
    }
    

    /**
     * Works out the allowed end date. The start is the later of startDate and tomorrow, and the
     * end comes from maxSize, or else the item's own end date, and the upper date. If the picked
     * date now falls after the end, it is cleared.
     */
    private void judgeLength() throws ParseException{
        // Works in milliseconds; tomorrow is refreshed so the lower clamp follows the current day.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        tomorrow = calendar.getTime();
        // Until timeData exists there is no day limit to read, so nothing is recomputed.
        if (timeData != null) {
            long startTime;
            long endTime;
          
            if (TextUtils.isEmpty(startDate)) {     //没有startDate -> Min值为tomorrow
                startTime = tomorrow.getTime();
            } else {                        /*有startDate的情况*/
                {
                    long settedTime = sdf.parse(startDate).getTime();  //settedTime
                    if (settedTime  > tomorrow.getTime()) {
                        startTime = settedTime;
                    } else {    //最小时间就定为tomorrow
                        startTime = tomorrow.getTime();
                    }
                }
            }
            long endTimeMax;
            // A maxSize of 0 is turned into -1, meaning no day limit; with maxSize 7 and a start
            // T, the limit is T + 7 × 86,400,000 ms = T + 604,800,000.
            if (timeData.getMaxSize() == 0) endTimeMax = -1;
            else
                endTimeMax = startTime + timeData.getMaxSize() * 24L * 3600L * 1000L;
            // Without a day limit, the end is the item's own end date, or the upper date when there
            // is one and it is earlier or the item has none, worked out afresh each time.
            if (endTimeMax < 0) {
                // With no upper date the item's end is used; with both set, the earlier one wins.
                // For example, an item end one day before the upper date keeps the item end.
                endDate = TextUtils.isEmpty(fromHigherDate) || (!TextUtils.isEmpty(itemEndDate)
                        && sdf.parse(itemEndDate).getTime() < sdf.parse(fromHigherDate).getTime())
                        ? itemEndDate : fromHigherDate;
            }
            
            
            // With no end and no day limit, endDate stays empty and the picker gets no maximum.
            if (TextUtils.isEmpty(endDate)) {       //没有endDate
                if (endTimeMax > 0) {   //如果有MaxSize的Max值，以它为结束日期
                    endTime = endTimeMax;
                    endDate = sdf.format(new Date(endTime));
                }
            }else{      /*有endDate*/
                // With a day limit, the result is the earlier of the limit and fromHigherDate,
                // formatted back to a day string.
                if (endTimeMax > 0) {   //如果有MaxSize的Max值：取Max值、higherTime两个值中较小的那个作为Max值。
                    long higherTimerEndTime = 0;
                    if (TextUtils.isEmpty(fromHigherDate)) {
                        endTime = endTimeMax;
                    } else {
                        higherTimerEndTime = sdf.parse(fromHigherDate).getTime();
                        if(higherTimerEndTime<endTimeMax){
                            endTime = higherTimerEndTime;
                        }else{
                            endTime = endTimeMax;
                        }
                    }
                    endDate = sdf.format(new Date(endTime));
                } else {     //以这个设置的Max值最后的依据
                    // The parse-and-format round trip normalizes the end date to the sdf pattern.
                    long settedEndTime = sdf.parse(endDate).getTime();
                    endTime = settedEndTime;
                    endDate = sdf.format(new Date(endTime));
                }
            }
            // Stored in timeData so the JSON sent to the adapter and restored by setSavedData
            // carries the merged end.
            timeData.setEndDate(endDate);
            //修改后发现mTime处于endDate之后，清空mTime.
            if (!TextUtils.isEmpty(mTime)) {
                // Both days are turned into numbers by ToolUtil and DigitUtil before they are
                // compared.
                long mTimeStamp = DigitUtil.getLong(ToolUtil.convertToCircularDate(mTime));
                long endDateStamp = DigitUtil.getLong(ToolUtil.convertToCircularDate(endDate));
                if(mTimeStamp>endDateStamp){
                    mTime="";
                    mHintText.setText(mTime);
                    timeData.setmTime(mTime);
                    // The adapter is told, so its stored JSON no longer holds the cleared day.
                    if(iCircularAdapter!=null) {
                        iCircularAdapter.onDataChanged(position, LocalGsonGetter.getGson().toJson(timeData));
                    }

                }
            }
        }
    }
}
