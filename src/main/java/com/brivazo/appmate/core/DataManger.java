/*
 * Keeps one list of log items per provider, in first-seen provider order, filled each time a
 * provider reports through onDataChange. Outside recording the lists are trimmed from the front so
 * they stay short. startRecord trims them further, notes start indices and starts a timer that
 * runs RecordTask every 5 seconds. Each run drops old items, works out a start and end index
 * window per provider and hands the previous and new file names to LogHelper. onDataChange and
 * RecordTask lock on this instance, while startRecord and stopRecord do not.
 */
package com.brivazo.appmate.core;

import com.brivazo.appmate.helper.LogHelper;
import com.brivazo.appmate.listener.DataChangedListener;
import com.brivazo.appmate.util.TimeUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class DataManger implements DataChangedListener {

  private static DataManger ourInstance = new DataManger();
  long recordTime;
  long endTime;
  boolean isRecord = false;
  Map<MGJAppMateProvider,List> map = new LinkedHashMap<>();

  Map<MGJAppMateProvider,Integer> startIndexMap;
  Map<MGJAppMateProvider,Integer> endIndexMap;
  private RecordTask timerTask;
  private Timer timer;
  private String fileName;

  public static DataManger getInstance() {
    return ourInstance;
  }

  public DataManger() {
  }


  /**
   * Scans the keys with equals and returns null when the provider has no list yet.
   */
  public List getListDataByProvider(MGJAppMateProvider provider){
    Set<MGJAppMateProvider> providers = map.keySet();
    List list=null;
    for(MGJAppMateProvider mapProvider:providers ){
      if(mapProvider.equals(provider)){
        list = map.get(mapProvider);
        break;
      }
    }
    return list;
  }

  @Override
  public synchronized void onDataChange(MGJAppMateProvider provider) {
    List list = map.get(provider);
    if(list==null){
      list = new ArrayList(2048);
      map.put(provider,list);
    }

      // Outside recording, drops the oldest items in batches of 50 once a list passes 100. With
      // one add per call, 101 items become 51, so lists cycle between about 51 and 101. The inner
      // isRecord check stops a batch early if recording begins.
      while(list.size()>100&&!isRecord){
        for(int i=0;i<50&&!isRecord;i++){
          list.remove(0);
        }
      }


    // Items are only added when the provider has a latest log, so a null latest log leaves the
    // list unchanged.
    if(provider.getLatestLog()!=null){
      list.add(provider.getLatestLog());
    }
  }


  public long getRecordTime() {
    return recordTime;
  }

  public long getEndTime() {
    return endTime;
  }

  public Map getAllProviderData() {
    return map;
  }

  public boolean isRecord() {
    return isRecord;
  }


  public Map<MGJAppMateProvider, Integer> getEndIndexMap() {
    return endIndexMap;
  }

  public Map<MGJAppMateProvider, Integer> getStartIndexMap() {
    return startIndexMap;
  }

  /**
   * Clears each provider's own data and keeps only the last 50 items. The kept count becomes the
   * start index, so items added after this point sit at indices at or above it.
   */
  public void startRecord() {
    isRecord =true;
    recordTime = System.currentTimeMillis();

    Set<MGJAppMateProvider> keys = map.keySet();
    startIndexMap = new LinkedHashMap<>(16);
    for(MGJAppMateProvider provider:keys){
      provider.clearData();
      List list = map.get(provider);
      if(list!=null){
        while(list.size()>50){
          list.remove(0);
        }
        startIndexMap.put(provider,list.size());
      }
    }
    // The first RecordTask run passes this empty string as the previous file name.
    fileName = "";
    timerTask = new RecordTask();
    timer = new Timer();
    // The first run comes 5000 ms after start, then again every 5000 ms.
    timer.schedule(timerTask,5000,5000);
  }

  /**
   * Cancels the timer, then records each list size as its end index and makes a final LogHelper
   * call from the last file name to one named by the start and stop times.
   */
  public void stopRecord(){
    isRecord = false;

    stopTimer();

    endTime = System.currentTimeMillis();

    endIndexMap = new LinkedHashMap<>(16);
    Set<MGJAppMateProvider> keys = map.keySet();
    for(MGJAppMateProvider provider:keys){
      List list = map.get(provider);
      if(list!=null){
        endIndexMap.put(provider,list.size());
      }
    }

    String newFile = TimeUtil.getDetailTimelong(recordTime)+"to"+TimeUtil.getDetailTimelong(endTime);
    LogHelper.outPutLogs(fileName, newFile);

  }


  /**
   * Both references are nulled, so calling this twice, or before startRecord, does nothing.
   */
  private void stopTimer() {
    if(timer!=null){
      timer.cancel();
      timer = null;
    }
    if(timerTask!=null){
      timerTask.cancel();
      timerTask = null;
    }
  }
  private class RecordTask extends TimerTask {

    @Override
    public void run() {
      // Holding the same lock as onDataChange keeps lists from growing while they are trimmed and
      // measured.
      synchronized (DataManger.this) {
      endTime = System.currentTimeMillis();
      Set<MGJAppMateProvider> keys = map.keySet();


      // Each start index is the previous end index less the items dropped now. For example,
      // previous end 120, list size 180: 50 are dropped, so the start is 70 and the new end is
      // 130. A provider with no earlier end index starts at 0.
      startIndexMap = new LinkedHashMap<>(16);
      for(MGJAppMateProvider provider:keys){
        List list = map.get(provider);
        int count = 0;
          if(list!=null&&list.size()>100){
            for(int i=0;i<50;i++){
              list.remove(0);
              count++;
            }
          }
        if(endIndexMap!=null&&endIndexMap.containsKey(provider)){
          startIndexMap.put(provider,endIndexMap.get(provider)-count);
        }else{
          startIndexMap.put(provider,0);
        }
      }


      endIndexMap = new LinkedHashMap<>(16);
      for(MGJAppMateProvider provider:keys){
        List list = map.get(provider);
        if(list!=null){
          endIndexMap.put(provider,list.size());
        }
      }

      // The name spans from recordTime to this run's time. It is stored so that the next run, or
      // stopRecord, passes it as the previous name.
      String newFile = TimeUtil.getDetailTimelong(recordTime)+"to"+TimeUtil.getDetailTimelong(endTime);
       LogHelper.outPutLogs(fileName,newFile);
      fileName = newFile;
      }
    }
  }
}
