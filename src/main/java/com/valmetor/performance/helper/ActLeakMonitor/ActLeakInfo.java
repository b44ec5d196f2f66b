/*
 * Records one tracked activity: a weak reference, plus its class name and string form captured at
 * creation. It also holds the destroy state and counters that ActLeakInfoMgr updates on GC ticks
 * and activity events.
 */
package com.valmetor.performance.helper.ActLeakMonitor;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActLeakInfo {
    String reference;
    WeakReference<Activity> activityWeakReference;
    boolean ifDestoried = false;
    long timeWhenDestory = 0;
    int timesOverGcAfterDestory = 0;
    int timesOverActAfterDestory = 0;
    public String className = "";
    public ActLeakInfo(Activity activity){
        activityWeakReference = new WeakReference<Activity>(activity);
        className= activity.getClass().getName();
        reference = activity.toString();
    }

    /**
     * The class name is cut from its last dot onward, so the package is dropped but the dot stays;
     * for example "a.b.MainAct" gives ".MainAct".
     */
    public String toString() {
        return "{" + reference+"\r\n" + className.substring(className.lastIndexOf("."),className.length()) + ", ifDestoried=" + ifDestoried + ", timeWhenDestory=" + timeWhenDestory + "\r\n" +
                ", timesOverGcAfterDestory=" + timesOverGcAfterDestory +
                ", timesOverActAfterDestory=" + timesOverActAfterDestory +
                '}';
    }
}
