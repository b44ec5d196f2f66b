/*
 * Implements the download callbacks by only writing a log line through LogUtil for each event. It
 * keeps no state and does not act on the download.
 */
package com.lecloud.download.observer;

import com.sdk.core.util.LogUtil;
import com.lecloud.download.exception.HttpException;
import com.lecloud.download.info.LeDownloadInfo;

public class DownloadDemoObserver implements LeDownloadObserver {

    @Override
    public void onDownloadStart(LeDownloadInfo downloadInfo) {
        LogUtil.log("onDownloadStart");
    }

    @Override
    public void onDownloadProgress(LeDownloadInfo downloadInfo) {
        // Logs the current progress and the total file length as a comma-separated pair.
        LogUtil.log("onDownloadProgress:" + downloadInfo.getProgress() + "," + downloadInfo.getFileLength());
    }

    @Override
    public void onDownloadStop(LeDownloadInfo downloadInfo) {
        LogUtil.log("onDownloadStop");
    }

    @Override
    public void onDownloadSuccess(LeDownloadInfo downloadInfo) {
        LogUtil.log("onDownloadSuccess");
    }

    @Override
    public void onDownloadFailed(LeDownloadInfo downloadInfo,HttpException exception) {
        // Reads the code and message from the exception, so this callback expects a non-null
        // exception.
        LogUtil.log("onDownloadFailed:" + exception.getExceptionCode() + "," + exception.getMessage());
    }

    @Override
    public void onDownloadCancel(LeDownloadInfo downloadInfo) {
        LogUtil.log("onDownloadCancel");
    }

    @Override
    public void onDownloadMsg(String msg) {
        LogUtil.log("onDownloadMsg:" + msg);
    }

    @Override
    public void onRequestDownloadUrlFailed(String vuId,String definition, String message) {
        // Only the message is logged; the video id and definition are not written.
        LogUtil.log("onRequestDownloadUrlFailed:" + message);
    }
}
