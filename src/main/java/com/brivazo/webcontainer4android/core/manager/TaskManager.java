/*
 * Keeps one shared manager that starts method-call tasks on a three-thread pool, registers each as
 * a RunningTask under its id, and acts as the listener for their outcome. Success, error and
 * cancel all pass through finish, which removes the task and hands a CallbackResult carrying the
 * original params to its callbacks.
 */
package com.brivazo.webcontainer4android.core.manager;

import com.brivazo.webcontainer4android.core.asyn.AsynMethodTask;
import com.brivazo.webcontainer4android.core.asyn.Callback;
import com.brivazo.webcontainer4android.core.asyn.CallbackResult;
import com.brivazo.webcontainer4android.core.asyn.Request;
import com.brivazo.webcontainer4android.core.asyn.RequestListener;
import com.brivazo.webcontainer4android.core.asyn.RunningTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a method of a receiver on a worker thread (AsynMethodTask) and hands its result, as a
 * CallbackResult, to the task's callbacks on the main thread.
 */
public class TaskManager implements RequestListener {

    private static TaskManager instance = null;

    /**
     * At most three tasks run at once; further ones wait in the pool's queue.
     */
    private final ExecutorService taskPool = Executors.newFixedThreadPool(3);
    /**
     * Tasks still awaiting an outcome, keyed by id; read and changed only while holding this
     * manager's lock.
     */
    private final Map<String, RunningTask> runningTasks = new HashMap<String, RunningTask>();

    private TaskManager() {
    }

    /**
     * Static synchronized locks the class, so concurrent first calls create only one instance.
     */
    public synchronized static TaskManager initializeInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    public static TaskManager getInstance() {
        return initializeInstance();
    }

    /**
     * Calls receiver.methodName(params) on a worker thread; callback gets the result.
     */
    public synchronized String startAsynTask(String taskName, boolean cacheResult, Callback callback,
                                             Object receiver, String methodName, Object... params) {
        AsynMethodTask task = AsynMethodTask.create(receiver, methodName, params);
        List<Callback> callbacks = new ArrayList<Callback>();
        if (callback != null) {
            callbacks.add(callback);
        }
        RunningTask runningTask = new RunningTask(task.getId(), taskName, null, cacheResult,
                params, callbacks);
        // Registered before the request runs and under the lock finish also takes, so an outcome
        // that arrives at once still finds its entry.
        runningTasks.put(task.getId(), runningTask);
        runningTask.request = Request.executeAsynRequest(task, this, taskPool);
        return task.getId();
    }

    @Override
    public void onResult(Object result, String taskId) {
        finish(taskId, CallbackResult.Status.SUCCESS, result);
    }

    @Override
    public void onError(String taskId, Exception error) {
        // The exception is not passed on; callbacks see FAIL with a null result.
        finish(taskId, CallbackResult.Status.FAIL, null);
    }

    @Override
    public void onCancel(String taskId) {
        finish(taskId, CallbackResult.Status.CANCEL, null);
    }

    private void finish(String taskId, CallbackResult.Status status, Object result) {
        RunningTask runningTask;
        synchronized (this) {
            // Removing the entry makes each task's callbacks run at most once; a second outcome
            // for the same id finds nothing and returns.
            runningTask = runningTasks.remove(taskId);
        }
        if (runningTask == null) {
            return;
        }
        CallbackResult callbackResult = new CallbackResult(status, result, runningTask.requestParams);
        // Callbacks run outside the lock; one that throws is logged and the rest still run.
        for (Callback callback : runningTask.callbacks) {
            try {
                callback.execute(callbackResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
