/*
 * Holds one process-wide handle to each of two optional controllers, XWalkController and
 * XCoreAppController, both found by class name. The constructor looks up each controller on its
 * own, so either may be absent while the other still works; a missing one leaves its object field
 * and class field null. Every later method checks both fields of a controller before calling it.
 * Each call prints and swallows any Throwable, so the flags return false and the setters do
 * nothing on failure.
 */
package brivazo.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brivazo.hotpatch.BreakPreverified;

import java.lang.reflect.Method;

/**
 * Reaches the XWalk and XCore controllers through reflection.
 */
public class MGWebViewController {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static MGWebViewController instance = null;
    private Object mXWalkController = null;
    private Object mXCoreController = null;
    private Class mXWalkControllerClz = null;
    private Class mXCoreControllerClz = null;

    /**
     * Each controller comes from its class's static getInstance(Context). Passing null as the
     * invoke target is how a static method is called through reflection.
     */
    private MGWebViewController(Context context) {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }

        try {
            mXWalkControllerClz = Class.forName("com.brivazo.xteam.runtimelibmanager.XWalkController");
            Method method = mXWalkControllerClz.getMethod("getInstance", Context.class);
            mXWalkController = method.invoke(null, context);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        try {
            mXCoreControllerClz = Class.forName("com.brivazo.xcoreapp4mgj.XCoreAppController");
            Method method = mXCoreControllerClz.getMethod("getInstance", Context.class);
            mXCoreController = method.invoke(null, context);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * The context matters only on the first call, which builds the instance; later calls return
     * that instance and ignore their argument.
     */
    public static MGWebViewController getInstance(Context context) {
        if (instance == null) {
            instance = new MGWebViewController(context);
        }
        return instance;
    }

    /**
     * Sends the same URL to XCore first and then to XWalk; a failure in one does not stop the
     * other. Null and empty URLs are ignored.
     */
    public void setUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (mXCoreController != null && mXCoreControllerClz != null) {
                try {
                    Method method = mXCoreControllerClz.getMethod("setUrl", String.class);
                    method.invoke(mXCoreController, url);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            if (mXWalkController != null && mXWalkControllerClz != null) {
                try {
                    Method method = mXWalkControllerClz.getMethod("setUrl", String.class);
                    method.invoke(mXWalkController, url);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    /**
     * Only the XCore controller receives the list, through its setUrlGroup method. Null or empty
     * input, or a missing XCore controller, returns at once.
     */
    public void setUrlWhitelist(String urlWhitelist) {
        if (TextUtils.isEmpty(urlWhitelist)) {
            return;
        }
        if (mXCoreController == null || mXCoreControllerClz == null) {
            return;
        }
        try {
            Method method = mXCoreControllerClz.getMethod("setUrlGroup", String.class);
            method.invoke(mXCoreController, urlWhitelist);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public boolean isEnableXWalk() {
        if (mXWalkController != null && mXWalkControllerClz != null) {
            try {
                Method method = mXWalkControllerClz.getMethod("isEnableXWalkWebView");
                Object invoke = method.invoke(mXWalkController);
                // If the method returns null, unboxing throws NullPointerException, and the catch
                // turns that into false.
                return (Boolean) invoke;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return false;
    }


    /**
     * MGWebView.init checks this flag before XWalk's, so a true result here gives XCore priority.
     */
    public boolean isEnableXCore() {
        if (mXCoreController != null && mXCoreControllerClz != null) {
            try {
                Method method = mXCoreControllerClz.getMethod("enableXCore");
                Object invoke = method.invoke(mXCoreController);
                return (Boolean) invoke;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return false;
    }

}
