// Stand-in for the LeCloud SDK's download record (served by no registry).
package com.lecloud.download.info;

public class LeDownloadInfo {
    private long progress;
    private long fileLength;

    public long getProgress() {
        return progress;
    }

    public long getFileLength() {
        return fileLength;
    }
}
