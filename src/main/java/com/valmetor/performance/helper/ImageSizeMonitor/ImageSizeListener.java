/*
 * Wires the image-size and overdraw checks into the activity lifecycle. getInstance returns one
 * lazily created instance, and init, which needs a context, creates both managers, builds the ID
 * name map on a background thread and registers lifecycle callbacks, so no check runs before init.
 * Each scan walks an activity's view tree when it is stopped or destroyed. The managers report
 * their findings under the key constants declared here.
 */
package com.valmetor.performance.helper.ImageSizeMonitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.valmetor.performance.PerformanceExec;
import com.valmetor.performance.util.LogUtil;

public class ImageSizeListener {
    public static final String CurrentAct = "CurrentAct";
    public static final String WidgetId = "WidgetId";
    public static final String ReasonType = "ReasonType";
    public static final String Description = "Description";
    public static final String Dvalue = "Dvalue";

    enum enumReasonType{
        NONOE,
        UnfitPicSize,
        OverDraw,
        ShouldUseViewStub,
        ShouldUseMerge,
    }
    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls share one
     * object.
     */
    static ImageSizeListener instance=null;
    OverDrawMgr overDrawMgr;
    ImageSizeMgr imageSizeMgr;
    Context context;
    Application.ActivityLifecycleCallbacks callbacks;
    public static final String tag= "PerformanceExec";
    public static final String sysSrcPrefix="102";//系统内置的view优化建议不采集了。
    private ImageSizeListener(){
        //连接
        OverDrawProvider.getInstance();

    }

    public static synchronized ImageSizeListener getInstance() {
        if (instance == null) {
            instance = new ImageSizeListener();
        }
        return instance;
    }

    public void init(Context cxt   ){

        context  =cxt;
        imageSizeMgr=new ImageSizeMgr(cxt);
        overDrawMgr=new OverDrawMgr(cxt);
        Thread sThread = new Thread(new Runnable() {
            @Override
            public void run() {
                long tmp=System.currentTimeMillis();
                //初始化代码
                try {
                    IDNameUtils.buildMap();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.logD(ImageSizeMgr.tag,"IDNameUtils.buildMap()"+(System.currentTimeMillis()-tmp));
            }
        });
        // The name map is built at low priority; until buildMap finishes, getIDName finds no names
        // and falls back to hex IDs.
        sThread.setPriority(2);
        sThread.start();
        callbacks=new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // On stop, only activities whose class name contains this string are scanned.
                if (activity.getClass().getName().contains("com.brivazo.host.MGIndexAct"))//是IMG才进行检测
                {
                    imageSizeMgr.ActDestroy(activity);
                    overDrawMgr.ActDestroy(activity);
                }


            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Destroyed activities are scanned whatever their class; exceptions from either
                // scan are printed rather than passed up into the lifecycle dispatch.
                try {
                    imageSizeMgr.ActDestroy(activity);
                    overDrawMgr.ActDestroy(activity);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        };
        PerformanceExec.getInstance().addCallback(callbacks);
    }

}
