/*
 * Starts up the web container for a host app. Subclasses supply the app version code. onCreate
 * compares that code with the one stored under "appInfo" in shared preferences to set a static
 * new-install-or-upgrade flag, then initialises the cache, task and web component managers in that
 * order.
 */
package com.brivazo.webcontainer4android;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brivazo.webcontainer4android.core.WebComponentManagerInterface;
import com.brivazo.hdp.bundle.manager.CacheManager;
import com.brivazo.webcontainer4android.core.manager.TaskManager;
import com.brivazo.webcontainer4android.core.manager.WebComponentManager;

public abstract class WebContainerInitializer {
	private Context context ;
	WebComponentManagerInterface webComponentManagerInterface;
	private static final String APP_INFO = "appInfo";
	private static final String VERSION_CODE = "versionCode";
	
	public WebContainerInitializer(Context context, WebComponentManagerInterface webComponentManagerInterface){
		this.context = context; 
		this.webComponentManagerInterface = webComponentManagerInterface;
	}
	 
	/**
	 * With this constructor the interface field stays null, and null is what gets passed to
	 * WebComponentManager.
	 */
	public WebContainerInitializer(Context context){
		this.context = context; 
	}
	
	public void onCreate(){

		// An empty stored value covers first launch, and any change of code, a downgrade included,
		// also counts. The new code is stored at once, so only the first onCreate after a change
		// sets the flag.
		if(TextUtils.isEmpty(getLastVersion()) || !getLastVersion().equals(getAppVersionCode(context))){
        	isNewApp = true;
        	updateLastVersion();
        }
		CacheManager.initializeInstance(context);
		TaskManager.initializeInstance();
		initializeWebComponentManager();
	}
	
	public void initializeWebComponentManager(){
		 WebComponentManager.initializeInstance(context,webComponentManagerInterface);
	}
 
	
	public abstract String getAppVersionCode(Context context);
		
	/**
	 * Only onCreate sets this flag, and nothing here clears it, so it stays true for the rest of
	 * the process.
	 */
	private static boolean isNewApp = false;
    public static boolean updated = false;
    public static boolean isNewApp(){
    	return isNewApp;
    }
    
    private  String getLastVersion() {
        return context.getSharedPreferences(APP_INFO, Context.MODE_PRIVATE).getString(VERSION_CODE, "");
    }

    private  void updateLastVersion() {
        SharedPreferences sp = context.getSharedPreferences(APP_INFO, Context.MODE_PRIVATE);
        // commit writes synchronously, so the new version is saved before onCreate goes on to
        // initialise the managers.
        sp.edit().putString(VERSION_CODE, getAppVersionCode(context)).commit();
    }

}
