/*
 * Runs MGJComBaseCommand objects on the main thread. sendMsg wraps a command in a Message for a
 * Handler bound to the main Looper when the class loads, and handleMessage calls exec there.
 * Exceptions from exec are printed and swallowed, so one failing command does not stop later
 * messages.
 */
package com.brivazo.commanager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 异步调用Service时，发消息到主线程执行
 */
class MGJComHandler {

    static MyHandler handler = null;
    static {
        handler = new MyHandler(Looper.getMainLooper());
    }

    public static void sendMsg(MGJComBaseCommand comBaseCommand) {
        Message message = handler.obtainMessage();
        message.obj = comBaseCommand;
        handler.sendMessage(message);
    }

    static class MyHandler extends Handler {

        MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // A message whose obj is null or not a command throws here and lands in the same
                // catch.
                MGJComBaseCommand comBaseCommand = (MGJComBaseCommand)msg.obj;
                comBaseCommand.exec();
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.handleMessage(msg);
        }
    }
}
