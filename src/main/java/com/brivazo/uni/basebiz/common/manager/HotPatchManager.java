/*
 * One instance, created up front and reached through getInstance because the constructor is
 * private, holds the flag. The flag starts false and is kept only in memory, not saved.
 */
package com.brivazo.uni.basebiz.common.manager;

/**
 * Remembers whether a new hot patch was downloaded during this run.
 */
public class HotPatchManager {
    private static HotPatchManager instance = new HotPatchManager();
    private boolean isNewHotPathDownloaded;

    private HotPatchManager() {
    }

    public static HotPatchManager getInstance() {
        return instance;
    }

    public void setIsNewHotPathDownloaded(boolean isNewHotPathDownloaded) {
        this.isNewHotPathDownloaded = isNewHotPathDownloaded;
    }

    public boolean isNewHotPathDownloaded() {
        return isNewHotPathDownloaded;
    }
}
