/*
 * Catches two kinds of system exception that occur while the XWalk web view is in use and tells
 * the exception manager whether it has handled them. The single instance is registered with
 * MGJComInstallMgr and removed from it by the add and remove methods. When a window-adding
 * TransactionTooLargeException arrives, handle records in the ThousandSunny config that XWalk has
 * crashed. After that record exists, window-manager detach errors are also reported as handled.
 */
package com.brivazo.uni.biz.web;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.ixronex.utils.ApplicationContextGetter;
import com.brivazo.commanager.ExceptionHandle.ExceptionTool;
import com.brivazo.commanager.internal.MGJComInstallMgr;
import com.brivazo.commanager.internal.hack.MGJHDelegate;
import com.brivazo.manager.MGStatisticsManager;

import brivazo.impl.thousandSunny.ThousandSunnyConfigParser;

public class TransactionTooLargeHandler implements MGJHDelegate.HSystemExceptionHandler {
    /**
     * Created eagerly; the private constructor means this is the only instance.
     */
    private static TransactionTooLargeHandler INSTANCE = new TransactionTooLargeHandler();

    private TransactionTooLargeHandler() {
    }

    public static TransactionTooLargeHandler getInstance() {
        return INSTANCE;
    }

    public void addHSystemExceptionHandler() {
        MGJComInstallMgr.instance().addExceptionHandler(this);
    }

    public void removeHSystemExceptionHandler() {
        MGJComInstallMgr.instance().removeExceptionHandler(this);
    }

    /**
     * Both marker strings must appear in the text ExceptionTool builds from the exception, and the
     * exception must also be a RuntimeException.
     */
    private boolean isTransactionTooLargeException(Exception e) {
        String exceStack = ExceptionTool.getStringFromException(e);
        return exceStack.contains("Adding window failed") && exceStack.contains("TransactionTooLargeException")
                && (e instanceof RuntimeException);
    }

    private boolean isH5Page(String shortUrl){
        return !TextUtils.isEmpty(shortUrl) && shortUrl.startsWith("http");
    }

    /**
     * isXWalkCrashed is read before setXWalkCrashed runs, so a crash recorded during this call
     * affects only later calls.
     */
    @Override
    public boolean handle(Exception e) {
        boolean result=true;
        Context context=ApplicationContextGetter.instance().get();
        boolean isXWalkUsing = ThousandSunnyConfigParser.getInstance(context)
                .isXWalkUsing();
        boolean isXWalkCrashed = ThousandSunnyConfigParser
                .getInstance(context).isXWalkCrashed();
        boolean enableXWalkCrashHandler = ThousandSunnyConfigParser.getInstance(
                context).getBoolean("enableXWalkCrashHandler");
        // Requires an SDK level above 14, the TransactionTooLarge stack text, XWalk in use and the
        // config flag "enableXWalkCrashHandler". The result is true only when the statistics
        // "current_url" is an http page.
        if ((android.os.Build.VERSION.SDK_INT > 14)
                && isTransactionTooLargeException(e) && isXWalkUsing
                && enableXWalkCrashHandler) {
            String url=MGStatisticsManager.getInstance().get("current_url");
            result=isH5Page(url);
            // mark XWalk as crashed
            ThousandSunnyConfigParser.getInstance(context).setXWalkCrashed();
            Intent intent = new Intent();
            intent.setAction("XWalkCrash");
        } else if (((e instanceof IllegalArgumentException) && e.getMessage() != null && e
                .getMessage().contains("not attached to window manager") && isXWalkCrashed)
                || ((e instanceof IllegalStateException) && e.getMessage() != null && e
                .getMessage().contains("but the ViewAncestor is attached to null") && isXWalkCrashed)) {
            result=true;
        } else {
            result=false;
        }
        return result;
    }
}
