/*
 * Tracks activities from creation to garbage collection to find ones that stay reachable after
 * destroy. Lifecycle events add an entry for each created activity and mark it destroyed with a
 * timestamp. A main-looper handler forces a GC every timeForCal and counts GC ticks for each
 * destroyed entry. Both paths call dealLeakInfo, which folds collected entries into running
 * averages and reports entries still reachable five periods after destroy as individual leaks.
 * Either way the entry is removed, so it is reported once.
 */
package com.valmetor.performance.helper.ActLeakMonitor;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.valmetor.performance.util.LogUtil;
import com.valmetor.performance.util.ReportHelper;
import com.brivazo.utils.MGVegetaGlass;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActLeakInfoMgr {
    public final static int avg_type = 1;
    public final static int indv_type = 2;
    long avgTimesOverGc = 0;
    long avgTimesOverAct = 0;
    long avgTimesForSecondAfterDestory = 0;
    long totalRecycleAct = 0;
    public final static String TAG = "PerformanceExec";
    /**
     * A copy-on-write list lets dealLeakInfo remove entries while it iterates, because each loop
     * walks a snapshot.
     */
    List<ActLeakInfo> actLeakInfos = new CopyOnWriteArrayList<ActLeakInfo>();
    Context context = null;
    Handler handler = null;
    /**
     * Milliseconds: 60000 is the GC tick period, and five times it gives the 300000 ms leak
     * threshold.
     */
    long timeForCal = 60*1000;
    /**
     * Matches by identity against the weakly held activity, so entries whose activity was
     * collected never match. It returns null when no entry holds this activity, for example one
     * created before init ran.
     */
    ActLeakInfo getInfo(Activity activity){
        for(ActLeakInfo info:actLeakInfos){
            if(info.activityWeakReference.get() == activity){
                return  info;
            }
        }
        return  null;
    }
    ActLeakInfoMgr(Context cxt){
        context = cxt;
        handler = new Handler(context.getMainLooper()){
            public void handleMessage(Message msg){
                super.handleMessage(msg);
                // Requesting a GC first gives destroyed activities a chance to be collected before
                // the counts are updated and dealLeakInfo checks the weak references.
                System.gc();
                //算超过GC之后的
                for(ActLeakInfo info : actLeakInfos){
                    if(info.ifDestoried){
                        info.timesOverGcAfterDestory++;
                    }
                }
                dealLeakInfo();
                // Re-arms itself, so once the constructor sends the first message the tick repeats
                // every 60 s.
                sendEmptyMessageDelayed(1,timeForCal);
            }
        };
        handler.sendEmptyMessageDelayed(1,timeForCal);
    }
    void ActCreate(Activity activity){
        actLeakInfos.add(new ActLeakInfo(activity));
        //处理
        for(ActLeakInfo info : actLeakInfos){
            // The new entry is not destroyed yet, so only entries destroyed earlier count this
            // creation.
            if(info.ifDestoried){
                info.timesOverActAfterDestory++;
            }
        }
        dealLeakInfo();
        Log.i(TAG,this.toString());
    }
    void ActDestroy(Activity activity){
        ActLeakInfo info = getInfo(activity);
        if(info == null){
            Log.i(TAG,"can not find activity:"+activity.getClass().getName());
            return;
        }
        info.timeWhenDestory = System.currentTimeMillis();
        info.ifDestoried = true;
        for(ActLeakInfo tmp:actLeakInfos){
            // The entry just destroyed is left out so that it does not count its own destroy
            // event.
            if(tmp.ifDestoried && tmp.activityWeakReference.get() != activity){
                tmp.timesOverActAfterDestory++;
            }
        }

        dealLeakInfo();

        Log.i(TAG,"\r\n"+this.toString());

    }

    public String toString(){
        StringBuilder stringBuilder = new StringBuilder();
        for(ActLeakInfo info:actLeakInfos){
            stringBuilder.append(info.toString()+"\r\n-------------------\r\n");
        }
        stringBuilder.append("++++++++++++++++++++++++++++\r\n");
        return "\r\n ActLeakInfoMgr{\r\n"+stringBuilder.toString()+
                ", avgTimesOverGc=" + avgTimesOverGc +
                ", avgTimesOverAct=" + avgTimesOverAct +
                ", avgTimesForSecondAfterDestory=" + avgTimesForSecondAfterDestory +
                ", totalRecycleAct=" + totalRecycleAct +
                ", timeForCal=" + timeForCal +
                '}';
    }

    void dealLeakInfo(){
        boolean haveRecycle = false;
        for(ActLeakInfo info:actLeakInfos){
            if(info.ifDestoried){
                if(info.activityWeakReference.get() == null){
                    haveRecycle = true;
                    //算平均次数
                    calActInfo(info);
                    actLeakInfos.remove(info);
                    LogUtil.logD(TAG,info.className+" is recycled");
                }else{
                    //算持续了多久了
                    if(System.currentTimeMillis()-info.timeWhenDestory >= timeForCal*5){
                        //记入Provider
                        LeakActProvider actProvider = LeakActProvider.getInstance();
                        actProvider.init(info);


                        LogUtil.logD("LeakActInfo","Leak Happend , LeakActProvider get instance is : "+info.className);
                        sendActLog(info);
                        actLeakInfos.remove(info);
                    }
                }
            }
        }
        // The aggregate averages are sent only when this pass removed at least one collected
        // entry.
        if(haveRecycle){
            LogUtil.logD(TAG,this.toString());
            sendLog();
        }
    }

    void sendLog(){
        Map<String, Object> map = new HashMap<>();
        map.put("leakType","1");

        map.put("avgTimesOverGc",avgTimesOverGc+"");
        map.put("avgTimesOverAct", avgTimesOverAct+"");
        map.put("avgTimesForSecondAfterDestory",avgTimesForSecondAfterDestory+"");
        map.put("totalRecycleAct",totalRecycleAct+"");
        MGVegetaGlass.instance().event("018000003",map);
    }

    void sendActLog(ActLeakInfo info){
        if(!TextUtils.isEmpty(info.className) && info.className.contains("MGIndexAct")){
            //不上报首页
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("activity",info.className);
        map.put("leakType","2");
        map.put("timesOverActAfterDestory",info.timesOverActAfterDestory+"");
        // Elapsed seconds since destroy, truncated; for example 305400 ms gives "305".
        map.put("timesAfterDestory",(System.currentTimeMillis() - info.timeWhenDestory)/1000 + "");
        map.put("timesOverGcAfterDestory",info.timesOverGcAfterDestory + "");


        MGVegetaGlass.instance().event("018000003",map);





    	// 直接写文件
    	ReportHelper.writeFile("leak", ReportHelper.getActName(info.className) + "," + info.timesOverGcAfterDestory + "\n");

    }
    void calActInfo(ActLeakInfo info){
        Log.i(TAG,"calActInfo for info:"+info.toString());
        // Keeps running means using integer division. The first collected entry seeds the
        // averages. Later ones weight the old mean by the count; for example, count 2,
        // avgTimesOverGc 3 and a new value 6 give (3*2+6)/3 = 4, and the count becomes 3.
        // avgTimesForSecondAfterDestory holds milliseconds.
        if(totalRecycleAct == 0){
            totalRecycleAct++;
            avgTimesOverAct = info.timesOverActAfterDestory;
            avgTimesOverGc = info.timesOverGcAfterDestory;
            avgTimesForSecondAfterDestory = System.currentTimeMillis()-info.timeWhenDestory;
        }else{
            avgTimesOverAct = (avgTimesOverAct * totalRecycleAct + info.timesOverActAfterDestory)/(totalRecycleAct+1);
            avgTimesOverGc = (avgTimesOverGc*totalRecycleAct + info.timesOverGcAfterDestory)/(totalRecycleAct+1);

            long  currTimes = System.currentTimeMillis()-info.timeWhenDestory;
            Log.i(TAG,"currTimes:"+currTimes+" dd"+avgTimesForSecondAfterDestory*totalRecycleAct);
            avgTimesForSecondAfterDestory = (avgTimesForSecondAfterDestory*totalRecycleAct + currTimes)/(totalRecycleAct+1);
            totalRecycleAct++;
        }


    }


}
