/*
 * Samples the battery level once per timer tick and feeds it into the shared MGJAppMate log
 * through a single eagerly created instance. start registers the provider, schedules the inner
 * timer task, logs an immediate 0 reading and registers the helper's broadcast. stop only
 * unregisters that broadcast and does not remove the timer task.
 */
package com.brivazo.appmate.core;

import com.brivazo.appmate.data.MGJAppMateLogItem;
import com.brivazo.appmate.helper.BatteryHelper;

import java.util.Locale;

public class BatteryProvider extends MGJAppMateProvider {



  private static BatteryProvider ourInstance = new BatteryProvider();

  private final BatteryHelper batteryHelper;
  private final BatteryTimerTask timerTask;


  public static BatteryProvider getInstance() {
    return ourInstance;
  }

  private BatteryProvider() {
    super("battery","battery");
    batteryHelper = new BatteryHelper();
    timerTask = new BatteryTimerTask();
  }

  public void start() {
    MGJAppMate.getInstance().registerProvider(this);

    MGJAppMate.getInstance().addTimerTask(timerTask);

    // Logs 0 at once, so a value exists before the first timer tick runs.
    MGJAppMate.getInstance().logWithlogItem(new MGJAppMateLogItem(this.getName(), 0f));

    batteryHelper.registerBroadcast();
  }

  public void stop() {
    batteryHelper.unregisterBroadcast();
  }


  private class BatteryTimerTask extends TimerTaskProtocol {

    public static final int DELAYED = 1;

    public BatteryTimerTask() {
      timeInterval = DELAYED;
    }


    @Override
    void execute() {
      // Reads whatever level the helper holds at tick time; this provider does no averaging.
      int tmp = batteryHelper.getCurrentPower();
      MGJAppMateLogItem logItem = new MGJAppMateLogItem(BatteryProvider.this.getName(),tmp);
      MGJAppMate.getInstance().logWithlogItem(logItem);
    }
  }

  @Override
  public String displayTitleFormatter(Float tmp) {
    // Locale.US keeps the decimal separator a dot, so 42.0 becomes "42.0%" on every device locale.
    return String.format(Locale.US,"%.1f", tmp) + "%";
  }
}
