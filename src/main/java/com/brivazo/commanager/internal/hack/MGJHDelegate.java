/*
 * Places itself between the ActivityThread's mH handler and that handler's own message handling by
 * installing itself as the handler's mCallback. For activity launch and relaunch, receiver and
 * service creation messages, an HInterceptor may rewrite the target class name in the message
 * payload. The message is then passed to mH.handleMessage directly, and true is returned so the
 * handler does not run it a second time. Throwables from the system handling are offered to
 * CrashHacker: a claimed crash is swallowed and, for service creation, the service is then
 * stopped. Message codes are read from the handler's static fields during hack, so hack must run
 * before messages are compared.
 */
package com.brivazo.commanager.internal.hack;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.ixronex.utils.RefInvoker;
import com.brivazo.hotpatch.BreakPreverified;

import java.lang.reflect.InvocationTargetException;

/**
 *
 * This class is used for intercept activity, receiver, service created.
 *
 */
public class MGJHDelegate implements IActivityThreadHack, Handler.Callback {

    /**
     * Copied from mH's same-named static fields by resolveConst; each is 0 until hack has run.
     */
    static int LAUNCH_ACTIVITY;
    static int RECEIVER;
    static int CREATE_SERVICE;
    static int RELAUNCH_ACTIVITY;
    static int RESUME_ACTIVITY;
    static int DESTROY_ACTIVITY;

    /**
     * The real mH handler; its handleMessage is called directly by sendToSystem.
     */
    private Handler           mSystemHandler;
    private HInterceptor      mInterceptor;
    /**
     * Filled lazily by getIActivityManager.
     */
    private Object            mIActivityManager;
    private Object            mActivityThread;

    /**
     * The holder is initialised on the first getInstance call, and class initialisation guarantees
     * a single instance across threads.
     */
    private static class SingletonHolder {
        final static MGJHDelegate delegate = new MGJHDelegate();
        private SingletonHolder() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    private MGJHDelegate() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    static MGJHDelegate getInstance() {
        return SingletonHolder.delegate;
    }

    @Override
    public void hack(Object activityThread) throws RuntimeException {
        if (activityThread == null) {
            throw new RuntimeException("ActivityThread not attached!");
        }
        mActivityThread = activityThread;
        Exception exp = null;
        try {
            // Handler.dispatchMessage calls mCallback first and skips the handler's own
            // handleMessage when it returns true.
            mSystemHandler = (Handler) RefInvoker.getInstance().getField(activityThread, "mH");
            RefInvoker.getInstance().setField(mSystemHandler, "mCallback", this);
            // The callback is already installed if reading a constant fails; the failure is still
            // rethrown below.
            resolveConst(mSystemHandler);      // 此时一定要加载好常量
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            exp = e;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            exp = e;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            exp = e;
        }
        if (exp != null) {
            throw new RuntimeException(exp);
        }
    }


    /**
     * Does nothing when hack has never run (mActivityThread is null), and in that case the
     * interceptor is not stored.
     */
    void setInterceptor(HInterceptor interceptor, Object activityThread) throws RuntimeException {
        if (mActivityThread != null) {
            Exception exception = null;
            try {
                Handler oldHandler = (Handler) RefInvoker.getInstance().getField(mActivityThread, "mH");
                Handler.Callback delegate = (Handler.Callback) RefInvoker.getInstance().getField(oldHandler, "mCallback");
                // The hook is installed again only if something else has replaced mCallback since
                // hack ran.
                if (!(delegate instanceof MGJHDelegate)) {
                    hack(activityThread);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                exception = e;
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                exception = e;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                exception = e;
            }
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            mInterceptor = interceptor;
        }
    }

    private void resolveConst(Handler handler) throws IllegalAccessException, NoSuchFieldException, ClassNotFoundException {
        RefInvoker refInvoker = RefInvoker.getInstance();
        LAUNCH_ACTIVITY = (Integer)refInvoker.getField(handler, "LAUNCH_ACTIVITY");
        RECEIVER = (Integer)refInvoker.getField(handler, "RECEIVER");
        CREATE_SERVICE = (Integer)refInvoker.getField(handler, "CREATE_SERVICE");
        RELAUNCH_ACTIVITY = (Integer)refInvoker.getField(handler, "RELAUNCH_ACTIVITY");
        RESUME_ACTIVITY = (Integer)refInvoker.getField(handler, "RESUME_ACTIVITY");
        DESTROY_ACTIVITY = (Integer)refInvoker.getField(handler, "DESTROY_ACTIVITY");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The statistics calls bracket all handling; afterHandleMsg is skipped if an exception
        // leaves this method.
        PerforStatHelper.getInstance().beforeHandleMsg(msg);
        boolean eatMsg = false;
        try {
            // Messages other than these four kinds are only forwarded.
            if (msg.what == LAUNCH_ACTIVITY ||
                    msg.what == RELAUNCH_ACTIVITY) {
                handleActivity(msg);
            } else if (msg.what == RECEIVER) {
                String receiver = handleReceiver(msg);
                try {
                    // A receiver class that cannot be loaded causes the message to be dropped
                    // rather than passed to the system.
                    Class.forName(receiver);    // pre check
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    eatMsg = true;
                }
            } else if (msg.what == CREATE_SERVICE) {
                handleService(msg);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Runs even after reflection errors, which are only printed, so the message is still
            // forwarded. An IllegalArgumentException from an empty interceptor result is not
            // caught: it leaves this method after forwarding.
            if (!eatMsg) {
                sendToSystem(msg);      // eat msg is a choice^_^
            }
        }
        PerforStatHelper.getInstance().afterHandleMsg(msg);
        // Always true, so mH never handles the same message again through its own dispatch.
        return true;
    }

    /**
     * Crash policy: a launch or relaunch crash with the show flag set is rethrown before any
     * handler sees it. Otherwise handlers are notified; if one claims it and the flag is off, it
     * is swallowed and the default cleanup is posted, and in all other cases it is rethrown.
     */
    private void sendToSystem(Message message) {
        try {
            mSystemHandler.handleMessage(message);
            // Runs only when the system handling returned normally.
            effectAfterSendToSystem(message);
        } catch (Throwable t) {
            if ((message.what == LAUNCH_ACTIVITY || message.what == RELAUNCH_ACTIVITY) && CrashHacker.showException()) {
                throw t;
            }
            boolean handledByOuter = CrashHacker.getInstance().handleCrash(t);
            if (handledByOuter && !CrashHacker.showException()) {
                handleExceptionDefault(message);
                t.printStackTrace();
            } else {
                throw t;
            }
        }
    }

    private void effectAfterSendToSystem(Message message) {
        if (message.what == LAUNCH_ACTIVITY) {
            // Applied again after every successful launch.
            CrashHacker.getInstance().addViewOnClickExceptionHandler();
        }
    }

    /*
     * called after a handled crash of a message,
     * stops the service if the crash came from creating it
     */
    private void handleExceptionDefault(final Message message) {
        // Posted to mH, so it runs after the current message has finished.
        mSystemHandler.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void run() {
                // Only a crash from service creation has cleanup; failures while stopping the
                // service are ignored.
                if (message.what == CREATE_SERVICE) {
                    try {
                        stopService(message.obj);
                    } catch (Exception exp) {
                        // ignore
                    }
                }
            }
        });
    }

    /**
     * stops the service through <code>ActivityThread#handleStopService</code>
     */
    private void stopService(Object data) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, NoSuchFieldException {
        RefInvoker instance = RefInvoker.getInstance();
        // The binder token is read from the message payload and passed to
        // ActivityThread.handleStopService.
        IBinder token = (IBinder) instance.getField(data, "token");
        instance.invokeMethod(
                "handleStopService",
                mActivityThread,
                new Class<?>[]{IBinder.class},
                new Object[]{token}
        );
    }

    private void handleActivity(Message msg) throws IllegalAccessException, NoSuchFieldException, ClassNotFoundException {
        if  (mInterceptor != null) {
            Object data = msg.obj;
            Intent intent = (Intent)RefInvoker.getInstance().getField(data, "intent");
            ActivityInfo activityInfo = (ActivityInfo)RefInvoker.getInstance().getField(data, "activityInfo");
            if (intent == null && activityInfo == null) {
                return;
            }
            ComponentName componentName;
            // An activity alias is identified by its targetActivity, which takes priority over the
            // intent's component.
            if (activityInfo.targetActivity != null) {
                componentName = new ComponentName(activityInfo.packageName, activityInfo.targetActivity);
            } else {
                if (intent == null) {
                    return;
                }
                componentName = intent.getComponent();
                if (componentName == null) {
                    // An implicit intent is resolved through the initial application's
                    // PackageManager and the result is written back into the intent, so the
                    // interceptor receives a concrete class name.
                    Application application = (Application) RefInvoker.getInstance().getField(mActivityThread, "mInitialApplication");
                    componentName = intent.resolveActivity(application.getPackageManager());
                    intent.setComponent(componentName);
                }
            }
            String newClassName = mInterceptor.activity(componentName.getClassName(), intent);
            // To keep the original target, the interceptor must return the name it was given; an
            // empty result is rejected.
            if (TextUtils.isEmpty(newClassName)) {
                throw new IllegalArgumentException(getClass().getName() + " handleActivity, interceptor return an null class name!");
            }
            // Both the intent component and targetActivity are rewritten. For example, if the
            // interceptor maps a.B to a.C, the component becomes the same package with a.C, and
            // targetActivity becomes a.C.
            intent.setComponent(new ComponentName(componentName.getPackageName(), newClassName));
            activityInfo.targetActivity = newClassName;
        }
    }

    private String handleReceiver(Message msg) throws IllegalAccessException, NoSuchFieldException, ClassNotFoundException {
        Object data = msg.obj;
        Intent intent = (Intent)RefInvoker.getInstance().getField(data, "intent");
        ComponentName componentName = intent.getComponent();
        String newClassName;
        // Without an interceptor the original name is returned unchanged; handleMessage then tries
        // to load it.
        if (mInterceptor == null) {
            newClassName = componentName.getClassName();
        } else {
            newClassName = mInterceptor.receiver(componentName.getClassName(), intent);
            if (TextUtils.isEmpty(newClassName)) {
                throw new IllegalArgumentException(getClass().getName() + " handleReceiver, interceptor return an null class name!");
            }
            intent.setComponent(new ComponentName(componentName.getPackageName(), newClassName));
        }
        return newClassName;
    }

    private void handleService(Message msg) throws IllegalAccessException, NoSuchFieldException, ClassNotFoundException {
        if (mInterceptor != null) {
            Object data = msg.obj;
            ServiceInfo info = (ServiceInfo)RefInvoker.getInstance().getField(data, "info");
            Intent intent = (Intent)RefInvoker.getInstance().getField(data, "intent");
            // Only ServiceInfo.name is changed; the intent is passed to the interceptor but not
            // modified here.
            String newClassName = mInterceptor.service(info.name, intent);
            if (TextUtils.isEmpty(newClassName)) {
                throw new IllegalArgumentException(getClass().getName() + " handleService, interceptor return an null class name!");
            }
            info.name = newClassName;
        }
    }

    @SuppressWarnings("unused")
    private Object getIActivityManager() {
        // Cached after the first success; after a failure it stays null and the lookup is tried
        // again on the next call.
        if (mIActivityManager == null) {
            try {
                mIActivityManager = RefInvoker.getInstance().invokeStaticMethod("android.app.ActivityManagerNative", "getDefault", new Class<?>[]{}, new Object[]{});
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return mIActivityManager;
    }

    interface HCrashInterceptor {
        void onCrash(Message message);
    }

    /**
     * The methods are called on the main thread while a message is being handled, and each must
     * return a non-empty class name.
     */
    public interface HInterceptor {
        /**
         * timing before every activity started
         * @param currentClassName the class will be started
         * @param intent intent
         * @return return new className if you want to replace it
         */
        String activity(String currentClassName, Intent intent);

        /**
         * timing before every receiver started
         * @param currentClassName the class will be started
         * @param intent intent
         * @return return new className if want to replace it
         */
        String receiver(String currentClassName, Intent intent);

        /**
         * timing before every service started
         * @param currentClassName the class will be started
         * @param intent intent
         * @return return new className if you want to replace it
         */
        String service(String currentClassName, Intent intent);
    }

    /**
     * this interface has been deprecated, see CrashEcoHandler instead
     */
    @Deprecated
    public interface HSystemExceptionHandler {
        /**
         * Returning true claims the exception as handled.
         */
        boolean handle(Exception e);
    }
}
