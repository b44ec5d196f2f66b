/*
 * Collects crash handlers in two lists and decides, for the hook classes in this package, whether
 * a throwable thrown during framework message handling or activity creation counts as handled.
 * Creating the singleton the first time installs the ActivityThread hooks through
 * HackEntrance.initHook, so the first getInstance call must happen on the main thread. Handlers
 * are added and removed under each list's own lock, and notification iterates over copies, so a
 * handler may add or remove handlers while it is being called. The static show-exception flag
 * makes the callers rethrow crashes even when a handler claims them.
 */
package com.brivazo.commanager.internal.hack;

import com.brivazo.commanager.internal.Utils;
import com.brivazo.hotpatch.BreakPreverified;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * This class provide Crash extract ability.
 * It also implement view click exception handle.
 *
 */
public class CrashHacker {

    private List<MGJHDelegate.HSystemExceptionHandler> mExceptionHandlerList;    // exception handler list

    private List<CrashEcoHandler> mEcoHandlerList;

    private static volatile CrashHacker sInstance;

    /**
     * When true, MGJHDelegate and MGJInstrumentation rethrow crashes instead of swallowing them;
     * it starts as false.
     */
    private static boolean sShowException;

    private CrashHacker() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        mExceptionHandlerList = new ArrayList<>();
        mEcoHandlerList = new ArrayList<>();
        // Hooks are installed at most once, and this throws a RuntimeException if the first call
        // comes from a non-main thread.
        HackEntrance.initHook();
    }

    /**
     * instance get method
     */
    public static CrashHacker getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (sInstance == null) {
            synchronized (CrashHacker.class) {
                if (sInstance == null) {
                    sInstance = new CrashHacker();
                }
            }
        }
        return sInstance;
    }

    public static void setShowExceptionValve(boolean show) {
        sShowException = show;
    }

    public static boolean showException() {
        return sShowException;
    }

    /**
     * Add exception handler, every added handler is notified of a crash.
     * This method has been deprecated, see addEcoHandler instead.
     */
    @Deprecated
    public void addExceptionHandler(MGJHDelegate.HSystemExceptionHandler handler) {
        if (handler != null) {
            synchronized (mExceptionHandlerList) {
                // A handler already in the list (by equals) is not added twice, so it is notified
                // once per crash.
                if (!mExceptionHandlerList.contains(handler)) {
                    mExceptionHandlerList.add(handler);
                }
            }
        }
    }

    @Deprecated
    public void removeExceptionHandler(MGJHDelegate.HSystemExceptionHandler handler) {
        if (handler != null) {
            synchronized (mExceptionHandlerList) {
                mExceptionHandlerList.remove(handler);
            }
        }
    }

    public void addEcoHandler(CrashEcoHandler handler) {
        if (handler != null) {
            synchronized (mEcoHandlerList) {
                if (!mEcoHandlerList.contains(handler)) {
                    mEcoHandlerList.add(handler);
                }
            }
        }
    }

    public void removeEcoHandler(CrashEcoHandler handler) {
        if (handler != null) {
            synchronized (mEcoHandlerList) {
                mEcoHandlerList.remove(handler);
            }
        }
    }

    /**
     * The result is true when at least one handler claimed the throwable, and only then is it
     * passed to Utils.reportCrash.
     */
    boolean handleCrash(Throwable throwable) {
        boolean handledByOuter = notifyExceptionHandler(throwable);
        if (handledByOuter) {
            Utils.reportCrash(throwable);
        }
        return handledByOuter;
    }

    /**
     * notify exception handler
     */
    private boolean notifyExceptionHandler(Throwable throwable) {
        boolean success = false;
        // The older handlers accept only Exception, so an Error reaches only the eco handlers.
        if (throwable instanceof Exception) {
            if (mExceptionHandlerList != null) {
                for (MGJHDelegate.HSystemExceptionHandler handler : snapshot(mExceptionHandlerList)) {
                    // The non-short-circuit |= calls every handler even after one has returned
                    // true; for example, handlers returning false, true, false are all called and
                    // the result is true.
                    success |= handler.handle((Exception) throwable);
                }
            }
        }
        // The stack text is built once and shared by all eco handlers.
        String strThrowable = Utils.getStringFromException(throwable);
        if (mEcoHandlerList != null) {
            for (CrashEcoHandler handler : snapshot(mEcoHandlerList)) {
                success |= handler.handle(throwable, strThrowable);
            }
        }
        return success;
    }

    /**
     * The copy is taken under the same lock used by add and remove, so it never sees a
     * half-finished change.
     */
    private static <T> List<T> snapshot(List<T> list) {
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    /**
     * Applies the view root handler hack; called after an activity has been launched.
     */
    void addViewOnClickExceptionHandler() {
        ViewRootHandlerHacker.hack();
    }

}
