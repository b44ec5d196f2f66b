/*
 * Exposes leak reports to the MGJAppMate dashboard. An eagerly built singleton registers itself
 * under "leak" with table details and an increasing dashboard value. Each init call logs one item
 * of value 1, named by the leaked class.
 */
package com.valmetor.performance.helper.ActLeakMonitor;

import com.brivazo.appmate.core.MGJAppMate;
import com.brivazo.appmate.core.MGJAppMateProvider;
import com.brivazo.appmate.data.MGJAppMateLogItem;

public class LeakActProvider extends MGJAppMateProvider {

    private static LeakActProvider ourInstance = new LeakActProvider();

    public static LeakActProvider getInstance() {
        return ourInstance;
    }

    private LeakActProvider() {
        super("leak", "leak");
        setDetailDisplayType(DetailDisplayType.TABLE);
        setDashboardValueType(DashboardValueType.INCREASE);
        MGJAppMate.getInstance().registerProvider(this);
    }


    public void init(ActLeakInfo info) {
        MGJAppMateLogItem logItem=new MGJAppMateLogItem("leak",1.00f);
        logItem.setMessage(info.className);
        MGJAppMate
                .getInstance()
                .logWithlogItem(logItem);
    }
}
