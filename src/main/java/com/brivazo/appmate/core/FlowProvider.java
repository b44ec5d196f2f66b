/*
 * Reports the network traffic total once per timer tick through a single eagerly created instance.
 * start sets the inherited dashboard value type to IMMEDIATELY_INCREASESELF, registers the
 * provider, schedules the task, initialises FlowHelper and logs 0. The formatter shows values as
 * M, or as G above 1024.
 */
package com.brivazo.appmate.core;

import com.brivazo.appmate.data.MGJAppMateLogItem;
import com.brivazo.appmate.helper.FlowHelper;

import java.util.Locale;

public class FlowProvider extends MGJAppMateProvider {
    /**
     * Nothing in this class changes this from 0, so the value logged equals flow.
     */
    long startFlow = 0;
    float flow = 0;
    private static FlowProvider ourInstance = new FlowProvider();
    private FLowimerTask timerTask;

    public static FlowProvider getInstance() {
        return ourInstance;
    }

    private FlowProvider() {
        super("network","network");
        timerTask = new FLowimerTask();
    }


    public void start() {
        setDashboardValueType(DashboardValueType.IMMEDIATELY_INCREASESELF);
        MGJAppMate.getInstance().registerProvider(this);
        MGJAppMate.getInstance().addTimerTask(timerTask);
        FlowHelper.initNetwork();
        MGJAppMate.getInstance().logWithlogItem(new MGJAppMateLogItem(this.getName(), 0f));
    }

    /**
     * Left empty, so DataManger.startRecord's clearData call leaves this provider's state
     * unchanged.
     */
    @Override
    public void clearData() {
    }

    private class FLowimerTask extends TimerTaskProtocol {

        public static final int DELAYED = 1;

        public FLowimerTask() {
            timeInterval = DELAYED;
        }


        @Override
        void execute() {
                // The cast comes before the divisions, so they are float divisions and fractions
                // are kept.
                flow = (float) FlowHelper.getFlow()/1024/1024;
                // Rounds to one decimal: 3.0995 gives round(30.995) = 31, which becomes 3.1.
                flow = Math.round(flow*10) / 10f;
                MGJAppMateLogItem logItem = new MGJAppMateLogItem(FlowProvider.this.getName(), flow-startFlow);
                MGJAppMate.getInstance().logWithlogItem(logItem);
        }
    }

    @Override
    public String displayTitleFormatter(Float tmp) {
        // 2048 shows as "2.0G", while exactly 1024 stays "1024.0M" because the test is strictly
        // greater.
        if(tmp>1024){
            return String.format(Locale.US,"%.1f", tmp/1024) + "G";
        }else{
            return String.format(Locale.US,"%.1f", tmp) + "M";
        }
    }

}
