/*
 * Keeps small on/off settings in Android SharedPreferences behind a process-wide singleton. The
 * constructor seeds the default file so the slide tip starts enabled, and shopChatSlipTip reports
 * true once, then flips the flag off. Group mute state lives in a separate file per login id.
 * setGroupMessageNotify stores only muted groups, as false, so needShowGroupNotify defaults to
 * true and getALLGroupWithForbiddenMsgNotify lists the false keys. Each method catches its own
 * exceptions and falls back to a fixed result.
 */
package com.brivazo.im.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class SettingHelper {
	private final static String TAG = "SettingHelper";
	/**
	 * Created by the first getInstance call and kept for the life of the process.
	 */
	private static SettingHelper instance = null;
	
	private Context context;

    private final String PROJECT_SETTING_DEFAULT_SP = "PROJECT_SETTING_DEFAULT_SP";
    private final String PROJECT_SETTING_GROUP_NOTIFY_SP = "PROJECT_SETTING_GROUP_NOTIFY_SP";
	
	// 显示是否显示左滑提示箭头
	private final String CHAT_SLIP_TIP = "CHAT_SLIP_TIP";
	
	
	private SettingHelper(Context c){
		context = c;
		initData();
	}
	
	/**
	 * Synchronized so two threads can't build two instances; the context from the first call is
	 * the one stored, and later arguments are ignored.
	 */
	public static synchronized SettingHelper getInstance(Context c){
		if(instance == null){
			instance = new SettingHelper(c);
		}
		
		return instance;
	}
	
	/**
	 * 初始化SP数据
	 */
	private void initData() {
		try {
			if(context != null){
		        SharedPreferences sp = context.getSharedPreferences(PROJECT_SETTING_DEFAULT_SP, Context.MODE_PRIVATE);
		        if(sp != null){
			        // Writes only when the key is absent, so a flag already turned off survives
			        // the next start.
			        if(!sp.contains(CHAT_SLIP_TIP)){
			        	Editor edit = sp.edit();
			            edit.putBoolean(CHAT_SLIP_TIP, true);
			            edit.commit();
			        }
		        }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true for an absent or true flag, and both branches write false before returning, so
	 * a second call reads false. Any exception returns false.
	 */
	public boolean shopChatSlipTip() {
		boolean isSet = false;
		try {
	        SharedPreferences sp = context.getSharedPreferences(PROJECT_SETTING_DEFAULT_SP, Context.MODE_PRIVATE);
	        if(sp != null){
	        	if(!sp.contains(CHAT_SLIP_TIP)){
	        		Editor edit = sp.edit();
		            edit.putBoolean(CHAT_SLIP_TIP, false);
		            edit.commit();
	    	        isSet = true;
	    		}else{
	    			isSet = sp.getBoolean(CHAT_SLIP_TIP, true);
	    			if(isSet){
	    				Editor edit = sp.edit();
			            edit.putBoolean(CHAT_SLIP_TIP, false);
			            edit.commit();
	    			}
	    		}
	        }
		} catch (Exception e) {
			e.printStackTrace();
			isSet = false;
		}
		return isSet;
	}
	
	public boolean needShowGroupNotify(String loginId, String groupId){
		boolean isSet = true;
		try {
			if(TextUtils.isEmpty(loginId) || TextUtils.isEmpty(groupId)) return isSet;
	        // One file per account: loginId "42" opens PROJECT_SETTING_GROUP_NOTIFY_SP_42, so the
	        // mute lists of different accounts stay apart.
	        SharedPreferences sp = context.getSharedPreferences(PROJECT_SETTING_GROUP_NOTIFY_SP + "_" + loginId, Context.MODE_PRIVATE);
	        if(sp != null && sp.contains(groupId)){
	        	isSet = sp.getBoolean(groupId, true);
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
        return isSet;
    }
	
	public void setGroupMessageNotify(String loginId, String groupId, boolean isOpen){
		try {
			if(TextUtils.isEmpty(loginId) || TextUtils.isEmpty(groupId)) return;
	        SharedPreferences sp = context.getSharedPreferences(PROJECT_SETTING_GROUP_NOTIFY_SP + "_" + loginId, Context.MODE_PRIVATE);
	        if(sp != null){
	        	Editor edit = sp.edit();
	        	// Unmuting deletes the key instead of storing true, so the file holds only muted
	        	// groups and a missing key means notify.
	        	if(isOpen){
	        		edit.remove(groupId);
	        	}else{
	        		edit.putBoolean(groupId, isOpen);
	        	}
		        edit.commit();
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 获取屏蔽群消息人群 群id list
	public ArrayList<String> getALLGroupWithForbiddenMsgNotify(String loginId){
		ArrayList<String> result = null;
		try {
			if(TextUtils.isEmpty(loginId)) return result;
	        SharedPreferences sp = context.getSharedPreferences(PROJECT_SETTING_GROUP_NOTIFY_SP + "_" + loginId, Context.MODE_PRIVATE);
	        if(sp != null){
	        	result = new ArrayList<String>();
	        	// An empty loginId returns null, and so does any exception, including a stored
	        	// value that isn't a Boolean. A readable file with no muted groups gives an empty
	        	// list.
	        	Map<String, Boolean> alldatas = (Map<String, Boolean>) sp.getAll();
	        	Set<String> keys = alldatas.keySet();
	        	for (String string : keys) {
	        		boolean isOpen = alldatas.get(string);
	        		if(!isOpen){
	        			result.add(string);
	        		}
				}
	        }
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
        return result;
    }
}
