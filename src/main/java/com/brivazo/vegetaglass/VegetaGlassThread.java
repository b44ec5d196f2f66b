/*
 * Lazily builds one shared single-thread executor, so the tasks handed to it run one at a time, in
 * the order they are submitted.
 */
package com.brivazo.vegetaglass;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The single worker thread that builds, writes and uploads events in order.
 */
public class VegetaGlassThread {

    private static ExecutorService sService;

    /**
     * Synchronized, so two first calls cannot each create an executor.
     */
    public static synchronized ExecutorService getService() {
        if (sService == null) {
            sService = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "VegetaGlassThread");
                    // A daemon thread keeps no queued task from holding the process alive.
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return sService;
    }
}
