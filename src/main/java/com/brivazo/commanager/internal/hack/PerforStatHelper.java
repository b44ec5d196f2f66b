/*
 * Singleton that follows activities through the framework messages handled around them. Before a
 * launch message it reads the activity's name and token from msg.obj by reflection, stores the
 * name under that token and tells every registered helper. After a destroy message it removes the
 * name stored under msg.obj and tells the helpers. Helpers are kept in a list without duplicates
 * and are notified from a copy of it.
 */
package com.brivazo.commanager.internal.hack;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 性能统计：MGJHDelegate 处理系统消息前后调用，启动Activity的消息通知注册的ActHelper
 */
public class PerforStatHelper {
    /**
     * Compared with msg.what, and only these two codes lead to any work.
     */
    static final int LAUNCH_ACTIVITY = 100;
    static final int DESTROY_ACTIVITY = 109;

    private static volatile PerforStatHelper sInstance;
    private final List<ActHelper> mActHelpers = new ArrayList<>();
    /**
     * Keyed by the launch record's token and looked up on destroy by msg.obj. The name is found
     * only when the destroy message's obj equals that token; otherwise helpers receive an empty
     * name.
     */
    private final Map<Object, String> mActNames = new HashMap<>();

    public static PerforStatHelper getInstance() {
        if (sInstance == null) {
            synchronized (PerforStatHelper.class) {
                if (sInstance == null) {
                    sInstance = new PerforStatHelper();
                }
            }
        }
        return sInstance;
    }

    public void registerActCb(ActHelper helper) {
        synchronized (mActHelpers) {
            // Null helpers and helpers already registered are ignored.
            if (helper != null && !mActHelpers.contains(helper)) {
                mActHelpers.add(helper);
            }
        }
    }

    void beforeHandleMsg(Message msg) {
        if (msg.what == LAUNCH_ACTIVITY) {
            String name = activityName(msg);
            // If reading the token fails, the name is stored under a null key, which HashMap
            // allows.
            mActNames.put(activityToken(msg), name);
            for (ActHelper helper : helpers()) {
                helper.beforeActCreate(name);
            }
        }
    }

    void afterHandleMsg(Message msg) {
        if (msg.what == DESTROY_ACTIVITY) {
            String recorded = mActNames.remove(msg.obj);
            String name = recorded == null ? "" : recorded;
            for (ActHelper helper : helpers()) {
                helper.afterActDestroy(name);
            }
        }
    }

    private List<ActHelper> helpers() {
        synchronized (mActHelpers) {
            // The copy is taken under the lock, so callbacks run without holding it and can
            // register helpers.
            return new ArrayList<>(mActHelpers);
        }
    }

    private static Object activityToken(Message msg) {
        try {
            // Any reflection failure is swallowed and gives a null token.
            return com.ixronex.utils.RefInvoker.getInstance().getField(msg.obj, "token");
        } catch (Throwable e) {
            return null;
        }
    }

    private static String activityName(Message msg) {
        try {
            android.content.pm.ActivityInfo info = (android.content.pm.ActivityInfo)
                    com.ixronex.utils.RefInvoker.getInstance().getField(msg.obj, "activityInfo");
            // A missing ActivityInfo or a failed read gives an empty name, never null.
            return info == null ? "" : info.name;
        } catch (Throwable e) {
            return "";
        }
    }

    public interface ActHelper {
        void beforeActCreate(String activityName);

        void afterActDestroy(String activityName);
    }
}
