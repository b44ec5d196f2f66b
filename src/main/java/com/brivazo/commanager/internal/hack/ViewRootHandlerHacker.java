/*
 * Walks the root views registered with WindowManagerGlobal when hack() runs and replaces each root
 * handler's mCallback with a wrapper. The wrapper runs the old callback and the handler, and
 * catches any throwable. That throwable is swallowed when CrashHacker.handleCrash returns true and
 * showException is false; in every other case it is rethrown. Roots created after a call get no
 * wrapper until hack() runs again.
 */
package com.brivazo.commanager.internal.hack;

import android.os.Handler;
import android.os.Message;

import com.ixronex.utils.RefInvoker;

import java.util.List;

/**
 * 拦截各窗口ViewRootImpl的Handler，点击等消息中的异常交给CrashHacker处理
 */
class ViewRootHandlerHacker {

    static void hack() {
        try {
            Object global = RefInvoker.getInstance().invokeStaticMethod("android.view.WindowManagerGlobal",
                    "getInstance", new Class[0], new Object[0]);
            List<?> roots = (List<?>) RefInvoker.getInstance().getField(global, "mRoots");
            if (roots == null) {
                return;
            }
            for (Object root : roots) {
                final Handler handler = (Handler) RefInvoker.getInstance().getField(root, "mHandler");
                if (handler == null) {
                    continue;
                }
                final Handler.Callback origin = (Handler.Callback) RefInvoker.getInstance().getField(handler, "mCallback");
                // Handlers that are already wrapped are skipped, so calling hack() again never
                // wraps a handler twice.
                if (origin instanceof ViewRootCallback) {
                    continue;
                }
                RefInvoker.getInstance().setField(handler, "mCallback", new ViewRootCallback(handler, origin));
            }
        } catch (Throwable e) {
            // A reflection failure ends the whole walk, and any roots not yet reached stay
            // unwrapped.
            e.printStackTrace();
        }
    }

    private static class ViewRootCallback implements Handler.Callback {
        private final Handler mHandler;
        private final Handler.Callback mOrigin;

        ViewRootCallback(Handler handler, Handler.Callback origin) {
            mHandler = handler;
            mOrigin = origin;
        }

        @Override
        public boolean handleMessage(Message msg) {
            try {
                // Mirrors Handler dispatch: the original callback runs first, and the handler's
                // own handleMessage runs only when that callback is absent or returns false.
                if (mOrigin == null || !mOrigin.handleMessage(msg)) {
                    mHandler.handleMessage(msg);
                }
            } catch (Throwable t) {
                if (!CrashHacker.getInstance().handleCrash(t) || CrashHacker.showException()) {
                    throw t;
                }
            }
            // Always reports the message as handled, so Handler.dispatchMessage does not call
            // handleMessage a second time.
            return true;
        }
    }
}
