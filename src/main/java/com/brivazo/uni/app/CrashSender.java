/*
 * Crash report sender that turns each report into a crash event sent straight away. It copies the
 * stack trace into the event's extra data, sets the crash endpoint on the shared event tracker,
 * and then hands the event over.
 */
package com.brivazo.uni.app;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.utils.MGVegetaGlass;
import com.brivazo.vegetaglass.Event;

import java.util.HashMap;
import java.util.Map;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

/**
 * 错误消息通信服务
 */
public class CrashSender implements ReportSender {

    public static final String CRASH_URL = "http://crash.example/mobile/crash_log/android?_app=uni&_atype=android&token=YOUR_CRASH_TOKEN";

    public CrashSender() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void send(CrashReportData report) throws ReportSenderException {
        // Null when the report has no stack trace; the null is still stored under the key.
        String stack_track = report.get(ReportField.STACK_TRACE);
        Map<String, Object> extra = new HashMap<>();
        extra.put("stack_track", stack_track);
        Event event = Event.buildCrash(extra, true);

        // 发送紧急信息
        event.immediately();
        // The crash address is set on the shared instance before the event is passed to it.
        MGVegetaGlass.instance().setCrashUrl(CRASH_URL);
        // Only InternalError is caught here; other runtime exceptions from onEvent leave send.
        try {
            MGVegetaGlass.instance().onEvent(event);
        } catch (InternalError e) {
            e.printStackTrace();
        }
    }
}
