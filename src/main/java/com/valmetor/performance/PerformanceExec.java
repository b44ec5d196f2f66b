/*
 * A process-wide singleton that, once init is called on API 16 or later, reads an int packageType
 * field from a BuildConfig class by reflection and picks a monitoring mode from it. In debug mode,
 * and in about one grey run in seven, it registers itself for Activity lifecycle and
 * PerforStatHelper callbacks and starts a set of monitors. It keeps one PerformanceStack per
 * created Activity in creation order, forwards every event to the registered callback lists, and
 * calls cronAction on the action listeners every TIME ms. onActivityDestroyed stores the removed
 * stack, and afterActDestroy later reports it through setUploadData and clears it, so a report is
 * sent only when that order holds.
 */
package com.valmetor.performance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixronex.utils.MGDebug;
import com.ixronex.utils.MGSingleInstance;
import com.valmetor.performance.helper.ActLeakMonitor.ActLeakInfoListener;
import com.valmetor.performance.helper.ImageSizeMonitor.IDNameUtils;
import com.valmetor.performance.helper.ImageSizeMonitor.ImageSizeListener;
import com.valmetor.performance.helper.PerformanceStack;
import com.valmetor.performance.helper.anrmonitor.AnrHelper;
import com.valmetor.performance.helper.cpumonitor.CpuInfoListener;
import com.valmetor.performance.helper.fpsmonitor.FpsListener;
import com.valmetor.performance.helper.indexactmonitor.IndexActListener;
import com.valmetor.performance.helper.iomonitor.IOHelper;
import com.valmetor.performance.helper.memorymonitor.MemoryListener;
import com.valmetor.performance.listener.CrashListener;
import com.valmetor.performance.listener.FPSFrameCallback;
import com.valmetor.performance.listener.PerforActionListener;
import com.valmetor.performance.util.LogUtil;
import com.valmetor.performance.util.ReportHelper;
import com.brivazo.commanager.internal.hack.PerforStatHelper;
import com.brivazo.utils.MGVegetaGlass;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

@SuppressLint("NewApi") public class PerformanceExec implements Application.ActivityLifecycleCallbacks,PerforStatHelper.ActHelper{
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully constructed instance
	 * to other threads.
	 */
	private static volatile PerformanceExec instance;
	/**
	 * Set only by the first init call; once non-null, later init calls do nothing.
	 */
	Context mContext;
	public static final String TAG = "PerformanceExec";
	/**
	 * Created only in initData, so it stays null in online mode, where no lifecycle callbacks are
	 * registered either; its last element is the most recently created live Activity.
	 */
	ArrayList<PerformanceStack> activityList;
	PHandler mHandler ;
	PRunnable runnable;
	private boolean isReport = true;
	List<Application.ActivityLifecycleCallbacks> callbackses = new ArrayList<Application.ActivityLifecycleCallbacks>();
	List<PerforStatHelper.ActHelper> extraBackses = new ArrayList<PerforStatHelper.ActHelper>();
	List<PerforActionListener> actionListeners = new ArrayList<PerforActionListener>();
	List<CrashListener> crashListeners = new ArrayList<CrashListener>();
	/**
	 * The mode values are distinct bits; startObserverLevel assigns curMode only MOD_DEBUG,
	 * MOD_TEST or MOD_ONLINE.
	 */
	public static final int MOD_DEBUG = 1;
	public static final int MOD_TEST = 2;
	public static final int MOD_INNERTEST = 4;
	public static final int MOD_ONLINE = 8;
	public static int curMode = MOD_ONLINE;

	/**
	 * 上一次内存余量
	 */
	long startMemory = 0l;
	public static PerformanceExec getInstance(){
		if(instance==null){
			synchronized (PerformanceExec.class) {
				if(instance==null){
					instance = new PerformanceExec();
				}
			}
		}
		return instance;
	}
	private PerformanceExec() {
		// The no-argument Handler constructor binds to the Looper of the thread that first calls
		// getInstance; initData replaces it with one bound to the thread running the setup.
		mHandler = new PHandler();
	}
	public static final String ACTIVITY = "activity";
	public void init(final Context context,final String source){
		// Below API 16 init returns before mContext is set, so nothing is registered and curMode
		// stays MOD_ONLINE.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){
			return;
		}
		// Only the first context is kept, and the setup is posted to a shared handler, so it runs
		// after init returns rather than inside it.
		if(mContext==null){
			mContext = context;
			MGSingleInstance.ofHandler().post(new Runnable() {

				@Override public void run() {
					startObserverLevel(mContext,source);
				}
			});
		}
	}

	private void initData(){
		if(mContext!=null){
			((Application) mContext.getApplicationContext()).registerActivityLifecycleCallbacks(PerformanceExec.this);
			PerforStatHelper.getInstance().registerActCb(this);
			activityList = new ArrayList<PerformanceStack>();
			mHandler = new PHandler();
			runnable = new PRunnable();
			// Starts the cron loop; PRunnable posts itself again each time, so listeners get
			// cronAction every 5000 ms.
			mHandler.postDelayed(runnable, TIME);
		}
	}
	public void initRClass(Class<?> clazz){
		IDNameUtils.setRClass(clazz);
	}

	/**
	 * 判断包的归属 加载不同监控器
	 */
	private void startObserverLevel(Context context,String source) {
		LogUtil.logD("=============PerformanceExec init=================");
		// k stays -1 when the class or field is missing or unreadable as an int, which leads to
		// the default branch and MOD_ONLINE; the argument to getInt is ignored for a static field.
		int k = -1;

		try {
			Class<?> cl = Class.forName("com.brivazo.BuildConfig");
			Field f = cl.getField("packageType");
			k = f.getInt(cl);
		} catch (Exception e) {
		}

		// For example, packageType 0 selects debug with all monitors, 1 selects grey sampling, and
		// any other value, including the -1 fallback, selects online with no monitoring.
		switch (k) {
			case 0:/** debug */
				LogUtil.logD("=============DEUG MODE && TEST MODE=================");
				curMode = MOD_DEBUG;
				/** 前后台统计 **/
				initData();
				// The IO monitor needs both the debug package type and MGDebug.IS_DEBUG.
				if(MGDebug.IS_DEBUG){
					IOHelper.getInstance().init(context);
				}
				ReportHelper.createNewReports();
				ActLeakInfoListener.getInstance().init(context);
				CpuInfoListener.getInstance().init(context);
				FpsListener.getInstance().init(context);
				MemoryListener.getInstance().init(context);
				ImageSizeListener.getInstance().init(context);
				IndexActListener.getInstance().init(context);

				AnrHelper.getInstance().init(2000);
				break;
			case 1:/** grey */
				LogUtil.logD("=============GREY MODE=================");
				curMode = MOD_TEST;
				// nextInt(7) yields 0 to 6, which % 8 leaves unchanged, so index is 1 with a
				// chance of one in seven; other grey runs set MOD_TEST but register nothing.
				int index = new Random().nextInt(7) % 8;
				if (index == 1) {
					/** 前后台统计 **/
					initData();
					// mContext is the same object as context here, because init stored it before
					// posting this work.
					ActLeakInfoListener.getInstance().init(mContext);
					CpuInfoListener.getInstance().init(mContext);
					FpsListener.getInstance().init(mContext);
					IndexActListener.getInstance().init(mContext);
				}
				break;
			default:
				curMode = MOD_ONLINE;
				break;
		}
	}
	public void addCallback(Application.ActivityLifecycleCallbacks callbacks){
		callbackses.add(callbacks);
	}
	public void addExtraCallback(PerforStatHelper.ActHelper callbacks){
		extraBackses.add(callbacks);
	}
	public void addCrashCallback(CrashListener callbacks){
		crashListeners.add(callbacks);
	}
	public void addActionListener(PerforActionListener callbacks){
		actionListeners.add(callbacks);
	}
	public boolean isReport() {
		return isReport;
	}

	private static final long TIME = 5000L;

	/**
	 * Runs only after initData, so activityList exists; the stack is appended before the extra
	 * callbacks run, so they already see it through getTopStack.
	 */
	@Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

			PerformanceStack performanceStack = new PerformanceStack(activity,new FPSFrameCallback(activity.getLocalClassName()));
			performanceStack.setStartMemory(startMemory);
			activityList.add(performanceStack);
			for (Application.ActivityLifecycleCallbacks cb : callbackses) {
				cb.onActivityCreated(activity, savedInstanceState);
			}
	}
	/**
	 * Returns null when no tracked Activity is alive.
	 */
	public PerformanceStack getTopStack() {
		PerformanceStack ps = null;
		if(activityList.size()>0)
			ps = activityList.get(activityList.size()-1);
		return ps;
	}
	/**
	 * Returns the stack of the given activity, or null when it is not in the list.
	 */
	public PerformanceStack getStack(Activity activity) {
		// Matching uses equals on the Activity, scanning from the newest entry.
		for (int i = activityList.size()-1; i>=0; i--) {
			if(activity.equals(activityList.get(i).getActivity())){
				return activityList.get(i);
			}
		}
		return null;
	}

	private void showStack() {
		for (int i = 0; i < activityList.size(); i++) {
			LogUtil.logD(TAG, activityList.get(i).getActivity()+" " + activityList.get(i).getActivity().hashCode() );
		}
	}

	public void onCrashAction(){
		for (CrashListener cb : crashListeners) {
			cb.crash();
		}
	}
	/**
	 * Does nothing unless onActivityDestroyed stored a removed stack; each action listener can add
	 * entries to the same map before it is sent.
	 */
	private void setUploadData() {
		HashMap<String,Object> map = new HashMap<String, Object>();
		if(getRemoveStack()!=null){
			map.put(ACTIVITY, getRemoveStack().getActivity().getClass().getName());
			for (PerforActionListener cb : actionListeners) {
				cb.setUploadMsg(map);
			}
			ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			if(am!=null){
				am.getMemoryInfo(info);
			}
			// If am is null, info keeps its default lowMemory of false, so the memory fields are
			// left out; they are added only while the system reports low memory.
			if(info.lowMemory){
				map.put("total", info.totalMem+"");
				map.put("avail", info.availMem+"");
			}
			MGVegetaGlass.instance().event("018000001", map);
			LogUtil.logD(TAG, "-------------------------------------------");
			Iterator<?> mapRes = map.entrySet().iterator();
			while (mapRes.hasNext()) {
				// The unchecked cast holds because map is a HashMap<String, Object>.
				Map.Entry<String, Object> entry = (Map.Entry<String, Object>) mapRes.next();
				LogUtil.logD(TAG, "Key = " + entry.getKey() + ", Value = " + entry.getValue());
			}
			LogUtil.logD(TAG, "-------------------------------------------");
		}
	}

	@Override public void onActivityStarted(Activity activity) {
		for (Application.ActivityLifecycleCallbacks cb : callbackses) {
			cb.onActivityStarted(activity);
		}
	}

	@Override public void onActivityResumed(Activity activity) {
		for (Application.ActivityLifecycleCallbacks cb : callbackses) {
			cb.onActivityResumed(activity);
		}
	}

	@Override public void onActivityPaused(Activity activity) {
		for (Application.ActivityLifecycleCallbacks cb : callbackses) {
			cb.onActivityPaused(activity);
		}
	}

	@Override public void onActivityStopped(Activity activity) {
		for (Application.ActivityLifecycleCallbacks cb : callbackses) {
			cb.onActivityStopped(activity);
		}
	}

	@Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		for (Application.ActivityLifecycleCallbacks cb : callbackses) {
			cb.onActivitySaveInstanceState(activity, outState);
		}
	}
	PerformanceStack removeStack;
	public PerformanceStack getRemoveStack() {
		return removeStack;
	}
	@Override public void onActivityDestroyed(Activity activity) {
		LogUtil.logD("---------------------onActivityDestroyed----------------------");
		// Scans from the newest entry down to index 0. The match is kept in removeStack for
		// setUploadData.
		for (int i = activityList.size()-1; i>=0; i--) {
			if(activity.equals(activityList.get(i).getActivity())){
				removeStack = activityList.remove(i);
				LogUtil.logD("---------------------"+removeStack.getActivity().getLocalClassName()+"----------------------");
				break;
			}
		}
		// The entry is already removed, so getStack returns null for this Activity inside these
		// callbacks.
		for (Application.ActivityLifecycleCallbacks cb : callbackses) {
			cb.onActivityDestroyed(activity);
		}
	}

	/**
	 * Each run calls every action listener in registration order and then posts itself again on
	 * mHandler, so the loop runs for as long as that handler's Looper runs.
	 */
	public class PRunnable implements Runnable{

		@Override public void run() {
			for (PerforActionListener cb : actionListeners) {
				cb.cronAction();
			}
			mHandler.postDelayed(this, TIME);
		}

	}
	/**
	 * Only the superclass behavior runs, so posted Runnables execute and messages get no special
	 * handling.
	 */
	public static class PHandler extends Handler{
		@Override public void handleMessage(Message msg) {
			super.handleMessage(msg);


		}
	}
	@Override public void beforeActCreate(String className) {
		for (PerforStatHelper.ActHelper cb : extraBackses) {
			cb.beforeActCreate(className);
		}
	}
	/**
	 * Extra callbacks run first, then the stored stack is reported and cleared, so a later call
	 * without a new removal sends nothing; System.gc only requests a collection.
	 */
	@Override public void afterActDestroy(String className) {
		for (PerforStatHelper.ActHelper cb : extraBackses) {
			cb.afterActDestroy(className);
		}
		setUploadData();
		removeStack = null;
		System.gc();
	}
}
