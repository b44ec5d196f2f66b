/*
 * Builds callbacks for message operations. The default callback reports only success, by sending
 * empty message 999 to the handler set with setUiHandler. The unread callback passes its first
 * result argument, a list, to MessageBizHelper.saveMessageData. All other callback events are
 * ignored.
 */
package com.brivazo.im.biz;

import android.os.Handler;

import com.brivazo.im.exception.IMCallbackException;
import com.brivazo.im.sdk.callback.IMBaseCallback;

import java.util.List;

public class MessageCallbackHelper {
	private static MessageCallbackHelper instance = new MessageCallbackHelper();
	
	public static MessageCallbackHelper getInstance() {
		return instance;
	}
	
	private Handler uiHandler;

	public Handler getUiHandler() {
		return uiHandler;
	}

	public void setUiHandler(Handler uiHandler) {
		this.uiHandler = uiHandler;
	}
	
	public IMBaseCallback getDefaultCallback(){
		IMBaseCallback callback = new IMBaseCallback() {
			
			@Override
			public void onStart(Object info) {
			}
			
			@Override
			public void onStep(Object step) {

			}
			
			@Override
			public void onSuccess(Object... obj) {
				// 通知UI发送成功 (999)
				if(uiHandler != null){
					// If no handler has been set, the success notice is dropped.
					uiHandler.sendEmptyMessage(999);
				}
			}
			
			@Override
			public void onFaild(IMCallbackException e, Object info) {

			}
		};
		return callback;
	}
	
	public IMBaseCallback getUnreadMessageCallback(){
		IMBaseCallback callback = null;
		try {
			callback = new IMBaseCallback() {
				
				@Override
				public void onSuccess(Object... obj) {
					if(obj != null && obj.length >= 1){
						// Unchecked cast: obj[0] must be a List or this throws ClassCastException.
						// Any further arguments are ignored.
						MessageBizHelper.getInstance().saveMessageData((List)obj[0]);
					}
				}
				
				@Override
				public void onStep(Object step) {
					
				}
				
				@Override
				public void onStart(Object startObject) {
					
				}
				
				@Override
				public void onFaild(IMCallbackException e, Object error) {
					
				}
			};
		} catch (Exception e) {
			e.printStackTrace();
		}
		return callback;
	}
}
