/*
 * Runs an ITask on an executor thread and posts its outcome to a RequestListener on the main
 * thread. run records any exception, then onEnd picks one listener call. A cancel takes priority;
 * otherwise a non-null result with no exception goes to onResult, and anything else, including a
 * null result, goes to onError.
 */
package com.brivazo.webcontainer4android.core.asyn;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;

public class Request implements Runnable {
	private static final String TAG = "Request";
	private ITask task;
	private RequestListener requestListener;
	private Exception e;

	private boolean isCancel;
	/**
	 * The Handler is bound to the main looper, so the listener runs on the main thread whichever
	 * thread built the request.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public Request(RequestListener requestListener, ITask task) {
		this.requestListener = requestListener;
		this.task = task;
	}

	@Override
	public void run() {
		Object o = null;
		try {
			o = task.execute();
		} catch (InvocationTargetException e) {
			Log.e(TAG, e.getMessage(), e);
			this.e = e;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			this.e = e;
		}
		
		onEnd(o);
	}
	
	/**
	 * Cancelling does not stop the task; it only switches the delivered call to onCancel if it is
	 * set before the posted runnable runs.
	 */
	public void cancel(){
		this.isCancel = true;
	}

	private void onEnd(final Object result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(isCancel) {
					requestListener.onCancel(task.getId());
				} else if (e == null && result != null) {
					requestListener.onResult(result, task.getId());
				} else {
					requestListener.onError(task.getId(), e);
				}
			}
		});
	}

	public static Request executeAsynRequest(ITask task, RequestListener requestListener, ExecutorService taskPool){
			Request request = new Request(requestListener, task);
			taskPool.execute(request);
			return request;
	}
}
