/*
 * Names each upgrade worker thread and lowers it to background priority just before it runs its
 * task.
 */
package com.brivazo.houstonsdk;

/**
 * Upgrader 对应封装Upgrader thread
 */
class UpgraderThread extends Thread {
    public UpgraderThread(Runnable runnable) {
        super(runnable);
        setName("Houston-upgrade-thread");
    }

    @Override
    public void run() {
        // 降低的是本线程的优先级，而不是创建线程的调用方
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        super.run();
    }
}
