/*
 * Gives the upgrade executor its worker threads, each an UpgraderThread wrapping the runnable
 * passed in.
 */
package com.brivazo.houstonsdk;

import java.util.concurrent.ThreadFactory;

/**
 * 封容thread工厂方法
 */
class UpgraderThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        return new UpgraderThread(runnable);
    }
}
