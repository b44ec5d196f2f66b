/*
 * Takes over SLF4J's LoggerFactory startup so the Android logger adapter gets a tag and level
 * before LoggerFactory finishes initializing. init reads LoggerFactory's private
 * INITIALIZATION_STATE by reflection and, only if it is still uninitialized, marks it ongoing,
 * then queues a background task that sets the tag, sets the level and finally calls
 * LoggerFactory's private performInitialization. If the field is absent or the state is anything
 * else, nothing is queued. Failures are caught: init and performInitialization print stack traces,
 * and the adapter setters log an error only when SdkConfig reports an app context.
 */
package com.brivazo.mwpsdk.util;

import com.brivazo.android.dispatchqueue.DispatchUtil;
import com.brivazo.android.dispatchqueue.queue.GlobalQueuePriority;
import com.brivazo.mwpsdk.common.SdkConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.slf4j.LoggerFactory;

public class LoggerFactoryCompat {
    /**
     * These are written straight into LoggerFactory's field, so they must match its own state
     * values.
     */
    private static final int UNINITIALIZED = 0;
    private static final int ONGOING_INITIALIZATION = 1;

    private static final String FIELD_INITIALIZATION_STATE = "INITIALIZATION_STATE";

    public static final String TAG = "MWP_SDK";

    /**
     * 反射将LoggerFactory初始化状态设为ONGOING_INITIALIZATION，
     * 然后在后台线程设置日志标签和级别后再执行performInitialization。
     *
     * @param enable 日志开关
     */
    public static void init(final boolean enable) {
        try {
            final Class<?> clazz = LoggerFactory.class;
            Field[] fields = clazz.getDeclaredFields();
            Field field = null;

            for (Field f : fields) {
                if (FIELD_INITIALIZATION_STATE.equals(f.getName())) {
                    field = f;
                    break;
                }
            }

            if (field != null) {
                // Locks on LoggerFactory's class so the check and the state change happen together
                // for threads that also lock it.
                synchronized (clazz) {
                    boolean accessible = field.isAccessible();
                    field.setAccessible(true);
                    // read initialization state
                    final int state = field.getInt(clazz);
                    // For a static field the object argument is ignored. If the factory has
                    // already started or finished initializing, init changes nothing.
                    if (state == UNINITIALIZED) {
                        field.setInt(clazz, ONGOING_INITIALIZATION);
                        field.setAccessible(accessible);

                        // The state stays ongoing until the background task runs
                        // performInitialization; the tag and level are set first so they are in
                        // place when it runs.
                        DispatchUtil.getGlobalQueue(GlobalQueuePriority.BACK_GROUND).async(new Runnable() {
                            @Override
                            public void run() {
                                // 1. set log tag
                                setLoggerTag(TAG);

                                // 2. set log level
                                setLoggerEnable(enable);

                                // 3. performInitialization
                                performInitialization();
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void performInitialization() {
        try {
            Class<?> clazz = LoggerFactory.class;
            Method method = clazz.getDeclaredMethod("performInitialization");
            if (method != null) {
                boolean accessible = method.isAccessible();
                method.setAccessible(true);
                // The method is static, so the receiver argument is ignored.
                method.invoke(clazz);
                method.setAccessible(accessible);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setLoggerTag(String tag) {
        try {
            String clazz = "de.psdev.slf4j.android.logger.AndroidLoggerAdapter";
            String methodName = "setLogTag";
            Class<?>[] parameterTypes = {String.class};
            Object[] args = new Object[]{tag};
            ReflectUtils.invokeStaticMethodThrowException(clazz, methodName, parameterTypes, args);
        } catch (Exception e) {
            if (SdkConfig.instance().isAppContext()) {
                LoggerFactory.getLogger(LoggerFactoryCompat.class).error("AndroidLoggerAdapter setLogTag error");
            }
        }
    }

    private static void setLoggerEnable(boolean enable) {
        try {
            String clazzName = "de.psdev.slf4j.android.logger.LogLevel";
            Class<?> clazz = Class.forName(clazzName);

            Enum<?> level = null;
            // true selects TRACE, so every level is logged; false selects ERROR.
            if (enable) {
                level = Enum.valueOf((Class<Enum>) clazz, "TRACE");
            } else {
                level = Enum.valueOf((Class<Enum>) clazz, "ERROR");
            }

            String methodName = "setLogLevel";
            Class<?>[] parameterTypes = {clazz};
            Object[] args = new Object[]{level};
            ReflectUtils.invokeStaticMethodThrowException("de.psdev.slf4j.android.logger.AndroidLoggerAdapter",
                    methodName,
                    parameterTypes,
                    args);
        } catch (ClassNotFoundException e) {
            // Thrown when the LogLevel class is absent; other failures, such as a missing enum
            // constant, fall to the next catch.
            if (SdkConfig.instance().isAppContext()) {
                LoggerFactory.getLogger(LoggerFactoryCompat.class).error("AndroidLoggerAdapter LogLevel not found.");
            }
        } catch (Exception e) {
            if (SdkConfig.instance().isAppContext()) {
                LoggerFactory.getLogger(LoggerFactoryCompat.class).error("AndroidLoggerAdapter setLogLevel error.");
            }
        }

    }

}
