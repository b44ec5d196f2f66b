/*
 * Samples CPU usage once per timer tick through a single eagerly created instance and logs it to
 * MGJAppMate under the name "cpu". start registers the provider, schedules the inner timer task
 * and logs an immediate 0 reading.
 */
package com.brivazo.appmate.core;

import com.brivazo.appmate.data.MGJAppMateLogItem;
import com.brivazo.appmate.helper.CpuInfo;

import java.util.Locale;

public class CpuProvider extends MGJAppMateProvider {

  private static CpuProvider ourInstance = new CpuProvider();
  private CpuInfo cpuInfo;
  private CPUTimerTask timerTask;


  public static CpuProvider getInstance() {
    return ourInstance;
  }

  private CpuProvider() {
    super("cpu","cpu");
    cpuInfo = new CpuInfo();
    timerTask = new CPUTimerTask();
    // Narrows the inherited y bounds to 0..90 here; the other providers in this package leave them
    // unchanged.
    yMax = 90;
    yMin = 0;
  }


  public void start() {
    MGJAppMate.getInstance().registerProvider(this);
    MGJAppMate.getInstance().addTimerTask(timerTask);
    MGJAppMate.getInstance().logWithlogItem(new MGJAppMateLogItem(this.getName(), 0f));
  }

  private class CPUTimerTask extends TimerTaskProtocol {

    public static final int DELAYED = 1;

    public CPUTimerTask() {
      timeInterval = DELAYED;
    }


    @Override
    void execute() {

      String tmp = cpuInfo.getCpuUsageRatio();
      // Float.valueOf throws on a non-numeric or null ratio string, and the exception leaves
      // execute before anything is logged.
      Float cpu = Float.valueOf(tmp);
      MGJAppMateLogItem logItem = new MGJAppMateLogItem(CpuProvider.this.getName(), cpu);
      MGJAppMate.getInstance().logWithlogItem(logItem);
    }
  }



  @Override
  public String displayTitleFormatter(Float tmp) {
    // One decimal with a dot separator, so 37.44 becomes "37.4%".
    return String.format(Locale.US,"%.1f", tmp) + "%";
  }
}
