/*
 * Releases drawable references held by a leaked activity's view hierarchy. process takes the
 * marked weak reference and, if the activity can still be reached, walks the views under the
 * content frame, clearing backgrounds, foregrounds and ImageView drawables. Debuggable builds let
 * exceptions from those setters propagate; other builds catch them and report them through
 * MGACRA.sendCatchCrash. processMembers leads to a separate reflective path that nulls reference
 * fields of the activity.
 */
package com.brivazo.leakcatcher.lib.processor;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.leakcatcher.lib.modules.MarkedWeakReference;
import com.brivazo.leakcatcher.lib.utils.ZLog;
import com.brivazo.leakcatcher.lib.watcher.ApplicationWatcher;
import com.brivazo.mgacra.MGACRA;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class RefProcessor {

    public RefProcessor() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /**
     * Must be called on the UI thread, because processUI changes views directly; the key is logged
     * only after the views are released.
     */
    public void process(MarkedWeakReference<Activity> activityWeakReference) {
        processUI(activityWeakReference);
        ZLog.d("judged leak activity :" + activityWeakReference.getKey());
    }
    @UiThread
    private void processUI(MarkedWeakReference<Activity> activityMarkedWeakReference) {
        // A null reference, or one whose activity was already collected, leaves nothing to
        // release, so nothing happens.
        if (null != activityMarkedWeakReference) {
            final Activity activity = activityMarkedWeakReference.get();
            if (null != activity) {
                freeViews(activity);
            }
        }
    }

    private void processMembers(MarkedWeakReference<Activity> activityMarkedWeakReference) {

        if (null != activityMarkedWeakReference) {
            final Activity activity = activityMarkedWeakReference.get();
            if (null != activity) {
                freeMembers(activity);
            }
        }
    }

    /**
     * getDeclaredFields returns only the fields declared by the runtime class, so fields of
     * Activity and of any intermediate superclass are left alone. Each field's accessibility flag
     * is restored after the write.
     */
    private void freeMembers(Object activity) {
        Class clazz = activity.getClass();
        Field[] fields = clazz.getDeclaredFields();
        for (Field f : fields) {
            boolean result = shouldRelease(f);
            ZLog.d("should releas result is :" + result);
            if (shouldRelease(f)) {     //如果不是基础类型，设置为null
                try {
                    boolean accessible = f.isAccessible();
                    f.setAccessible(true);
                    resetField(activity, f);
                    f.setAccessible(accessible);
                    ZLog.d("changed field name:" + f.getName());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    ZLog.d("reflect exception" + e.getMessage());
                }
            }
        }
    }

    /**
     * Nulls only reference fields; primitives, arrays, enums, annotation types and synthetic types
     * are kept. For example, private TextView title becomes null, while private int count and
     * private String[] names stay as they are.
     */
    private void resetField(Object obj, Field f) throws IllegalAccessException {
        if (
                !f.getType().getName().equals("boolean") &&
                !f.getType().isArray() &&
                !f.getType().isEnum() &&
                !f.getType().isPrimitive() &&
                !f.getType().isAnnotation() &&
                !f.getType().isSynthetic()) {
            f.set(obj, null);
        }
    }

    /**
     * Picks instance fields that are not final and are private or protected; public and
     * package-private fields are never picked. For example, private final Handler h is rejected
     * for being final, and protected static View v for being static.
     */
    private boolean shouldRelease(Field f) {
        int modifiers = f.getModifiers();
        return
                (!Modifier.isFinal(modifiers))//非final
                        &&
                        (!Modifier.isStatic(modifiers))//非静态
                        &&
                        (
                                (Modifier.isPrivate(modifiers))
                                        ||//私有
                                        (Modifier.isProtected(modifiers))
                                // 受保护
                        );
    }

    /**
     * Walks only the first child of the android.R.id.content frame, the root that setContentView
     * places there. A content view that is not a ViewGroup, or an empty frame, does nothing.
     */
    private void freeViews(Activity activity) {
        View contentView = activity.findViewById(android.R.id.content);
        if (contentView instanceof ViewGroup) {
            ViewGroup content = (ViewGroup) contentView;
            ViewGroup contentChildViewGroup;
            View contentChildView;
            if (content.getChildCount() != 0) {
                contentChildView = content.getChildAt(0);
                if (contentChildView instanceof ViewGroup) {
                    contentChildViewGroup = (ViewGroup) contentChildView;
                    freeViewTree(contentChildViewGroup);
                } else {
                    freeView(contentChildView);
                }
            }
        }
    }

    /**
     * Depth first: the group itself goes through freeView, then each child is visited in index
     * order. Child groups have their background and foreground cleared here before the recursion,
     * and leaf views go through freeView.
     */
    private void freeViewTree(ViewGroup root) {
        if (root != null) {
            freeView(root);
            if (root.getChildCount() != 0) {
                for (int i = 0; i < root.getChildCount(); i++) {
                    View vv = root.getChildAt(i);
                    if (vv instanceof ViewGroup) {
                        // setBackground exists from API 16 (JELLY_BEAN); lower levels use
                        // setBackgroundDrawable for the same effect.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            if (ApplicationWatcher.getInstance().isDebuggable()) {  //debug包直接不捕获异常，保证我们的测试
                                vv.setBackground(null);
                            } else {
                                try {
                                    vv.setBackground(null);
                                } catch (Exception ignore) {
                                    MGACRA.sendCatchCrash(ignore);
                                }
                            }
                        } else {
                            if (ApplicationWatcher.getInstance().isDebuggable()) {
                                vv.setBackgroundDrawable(null);
                            } else {
                                try {
                                    vv.setBackgroundDrawable(null);
                                } catch (Exception ignore) {
                                    MGACRA.sendCatchCrash(ignore);
                                }
                            }
                        }
                        // View.setForeground is available only from API 23 (M), so lower levels
                        // skip it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ApplicationWatcher.getInstance().isDebuggable()) {
                                vv.setForeground(null);
                            } else {
                                try {
                                    vv.setForeground(null);
                                } catch (Exception ignore) {
                                    MGACRA.sendCatchCrash(ignore);
                                }
                            }
                        }
                        freeViewTree((ViewGroup) vv);
                    } else {
                        freeView(vv);
                    }
                }
            }
        }
    }

    /**
     * Clears the background on every view, the image drawable on an ImageView, and the foreground
     * on API 23 and up. In debuggable builds an exception that goes uncaught carries this
     * library's package in its stack, which FunctionGuarder detects and stores as the disable
     * flag.
     */
    private void freeView(View vv) {
        if (vv != null) {
            ZLog.d("view " + vv.getClass());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (ApplicationWatcher.getInstance().isDebuggable()) {  //debug包直接不捕获异常，保证我们的测试
                    vv.setBackground(null);
                } else {
                    try {
                        vv.setBackground(null);
                    } catch (Exception ignore) {
                        MGACRA.sendCatchCrash(ignore);
                    }
                }
            } else if (ApplicationWatcher.getInstance().isDebuggable()) {
                vv.setBackgroundDrawable(null);
            } else {
                try {
                    vv.setBackgroundDrawable(null);
                } catch (Exception ignore) {
                    MGACRA.sendCatchCrash(ignore);
                }
            }
            if (vv instanceof ImageView) {
                if (ApplicationWatcher.getInstance().isDebuggable()) {
                    ((ImageView) vv).setImageDrawable(null);
                } else {
                    try {
                        ((ImageView) vv).setImageDrawable(null);
                    } catch (Exception ignore) {
                        MGACRA.sendCatchCrash(ignore);
                    }
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ApplicationWatcher.getInstance().isDebuggable()) {
                    vv.setForeground(null);
                } else {
                    try {
                        vv.setForeground(null);
                    } catch (Exception ignore) {
                        MGACRA.sendCatchCrash(ignore);
                    }
                }
            }
        } else {
            ZLog.d("view is null ");
        }
    }
}
