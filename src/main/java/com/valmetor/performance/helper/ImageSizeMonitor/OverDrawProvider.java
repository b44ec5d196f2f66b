/*
 * Eagerly built singleton that registers itself with the shared provider registry when the class
 * loads, then logs each overdraw finding as a table row.
 */
package com.valmetor.performance.helper.ImageSizeMonitor;

import com.brivazo.appmate.core.MGJAppMate;
import com.brivazo.appmate.core.MGJAppMateProvider;
import com.brivazo.appmate.data.MGJAppMateLogItem;

public class OverDrawProvider extends MGJAppMateProvider {

    private static OverDrawProvider ourInstance = new OverDrawProvider();

    public static OverDrawProvider getInstance() {
        return ourInstance;
    }

    private OverDrawProvider() {
        // "overdraw" is passed for both constructor arguments and is also the key of every log
        // item built in addData.
        super("overdraw","overdraw");
        setDetailDisplayType(DetailDisplayType.TABLE);
        setDashboardValueType(DashboardValueType.INCREASE);

        //注册到APPMATE
        MGJAppMate.getInstance().registerProvider(this);
    }

    public void addData(String detail) {

        // Each finding is logged with a value of 1.0, which the dashboard combines using the
        // INCREASE value type set in the constructor.
        MGJAppMateLogItem logItem = new MGJAppMateLogItem("overdraw", 1.0F);
        logItem.setMessage(detail);
        MGJAppMate.getInstance().logWithlogItem(logItem);
    }
}
