/*
 * Counts warnings as a table-style provider whose dashboard shows a running total. start sets the
 * display types, registers the provider and registers WarningHelper's broadcast; stop unregisters
 * that broadcast.
 */
package com.brivazo.appmate.core;

import com.brivazo.appmate.helper.WarningHelper;

public class WarningMessageProvider extends MGJAppMateProvider {
    private static WarningMessageProvider ourInstance = new WarningMessageProvider();

    public static WarningMessageProvider getInstance() {
        return ourInstance;
    }

    private final WarningHelper warningHelper;

    private WarningMessageProvider() {
        super("warn", "warn");
        warningHelper = new WarningHelper();
    }

    public void start() {
        setDetailDisplayType(DetailDisplayType.TABLE);//提醒类型，不用显示图表
        // With INCREASE, setLatestLog adds each logged value to total.
        setDashboardValueType(DashboardValueType.INCREASE);//总共的异常log数
        MGJAppMate.getInstance().registerProvider(this);
        warningHelper.registerBroadcast();
    }

    public void stop() {
        warningHelper.unregisterBroadcast();
    }
}
