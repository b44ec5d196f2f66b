// Stand-in for the LeCloud SDK's download listener (served by no registry).
package com.lecloud.download.observer;

import com.lecloud.download.exception.HttpException;
import com.lecloud.download.info.LeDownloadInfo;

public interface LeDownloadObserver {
    void onDownloadStart(LeDownloadInfo downloadInfo);

    void onDownloadProgress(LeDownloadInfo downloadInfo);

    void onDownloadStop(LeDownloadInfo downloadInfo);

    void onDownloadSuccess(LeDownloadInfo downloadInfo);

    void onDownloadFailed(LeDownloadInfo downloadInfo, HttpException exception);

    void onDownloadCancel(LeDownloadInfo downloadInfo);

    void onDownloadMsg(String msg);

    void onRequestDownloadUrlFailed(String vuId, String definition, String message);
}
