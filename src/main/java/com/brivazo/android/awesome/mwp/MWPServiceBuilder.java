/*
 * Builds dynamic proxies for service interfaces whose methods turn into BaseMWPCommand objects. A
 * singleton builder creates one MWPServiceInfo per interface, which resolves the interface's run
 * and callback queues once. It also creates one MWPInvocationHandler per interface. On each call
 * the handler looks up or builds the method's request settings from its MWPInfo annotation, packs
 * the arguments into a parameter object, and applies the queues. Failures are not thrown to the
 * caller; they come back as an ErrorCommand that reports the error when run.
 */
package com.brivazo.android.awesome.mwp;

import com.brivazo.android.awesome.annotation.CallbackQueue;
import com.brivazo.android.awesome.annotation.RunQueue;
import com.brivazo.android.awesome.command.AwesomeCancelable;
import com.brivazo.android.awesome.command.AwesomeCommand;
import com.brivazo.android.awesome.command.AwesomeResult;
import com.brivazo.android.awesome.mwp.annotation.MWPInfo;
import com.brivazo.android.awesome.mwp.annotation.Param;
import com.brivazo.android.dispatchqueue.Queue;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MWPServiceBuilder {


    /**
     * Holder class, so the instance is created lazily on first getInstance call with JVM
     * class-init locking.
     */
    private static class MWPServiceBuilderInstance {
        private static final MWPServiceBuilder instance = new MWPServiceBuilder();

    }

    public static MWPServiceBuilder getInstance() {
        return MWPServiceBuilderInstance.instance;
    }

    private MWPServiceBuilder() {

    }

    /**
     * Each call returns a new proxy with its own handler and settings cache; a null class yields
     * null.
     */
    public <T> T buildService(Class<T> clazz) {
        T t = null;
        if (clazz == null) {
            return t;
        }

        MWPServiceInfo mwpServiceInfo = new MWPServiceInfo(clazz);
        t = (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, new MWPInvocationHandler(mwpServiceInfo));
        return t;
    }


    private static class MWPInvocationHandler implements InvocationHandler {
        /**
         * Caches the request settings per interface method, so the annotation and generic return
         * type are read only once per method.
         */
        private final Map<Method, BaseMWPCommand.MWPRequestInfo> cache = new ConcurrentHashMap<>();
        private final MWPServiceInfo mwpServiceInfo;


        MWPInvocationHandler(MWPServiceInfo mwpServiceInfo) {
            this.mwpServiceInfo = mwpServiceInfo;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Object command = null;
            // Object methods such as toString and equals are sent to the MWPServiceInfo, so
            // printing the proxy gives "Proxy for" plus the interface.
            if (Object.class.equals(method.getDeclaringClass())) {
                return method.invoke(mwpServiceInfo, args);
            } else {
                //currently only deal with BaseMWPCommand
                Class<?> clazz = method.getReturnType();
                // Only an exact BaseMWPCommand return type is handled; any other method returns
                // null.
                if (clazz != null && clazz.equals(BaseMWPCommand.class)) {
                    try {
                        BaseMWPCommand.MWPRequestInfo mwpRequestInfo = cache.get(method);
                        if (mwpRequestInfo == null) {
                            MWPInfo mwpInfo = method.getAnnotation(MWPInfo.class);
                            if (mwpInfo == null) {
                                // A missing annotation is not cached, so it is checked again on
                                // every call.
                                return new ErrorCommand(new RuntimeException("No MWPInfo"));
                            }
                            mwpRequestInfo = createMwpRequestInfo(method, mwpInfo);
                            cache.put(method, mwpRequestInfo);
                        }

                        Object parameter = createParameter(method, args);

                        BaseMWPCommand _command = new BaseMWPCommand(mwpRequestInfo, parameter);
                        command = _command;
                        if (mwpServiceInfo.getRunQueue() != null) {
                            _command.runOnQueue(mwpServiceInfo.getRunQueue());
                        }
                        if (mwpServiceInfo.getCallbackQueue() != null) {
                            _command.callbackOnQueue(mwpServiceInfo.getCallbackQueue());
                        }
                    } catch (Throwable e) {
                        command = new ErrorCommand(e);
                    }
                }
            }
            return command;
        }

        @Nullable
        private Object createParameter(Method method, Object[] args) {
            Object parameter = null;
            //depends on annotation, get value path
            Annotation[][] annotations = method.getParameterAnnotations();

            List<String> valuePath = null;
            boolean hasParamAnnotation = false;
            if (annotations != null && annotations.length > 0) {
                valuePath = new ArrayList<>(annotations.length);
                for (int i = 0, len = annotations.length; i < len; i++) {
                    // Slots stay null for arguments without a usable @Param, so those arguments
                    // are left out of the map.
                    valuePath.add(null);
                    Annotation[] _annotations = annotations[i];
                    if (_annotations != null && _annotations.length > 0) {
                        for (Annotation annotation : _annotations) {
                            if (annotation instanceof Param) {
                                hasParamAnnotation = true;
                                String _value = ((Param)annotation).value();
                                if (_value == null || _value.length() <= 0) {
                                    _value = null;
                                }
                                valuePath.set(i, _value);
                            }
                        }
                    }
                }
            }

            if (!hasParamAnnotation) {
                //use the simple solution, just parameter 0
                if (args != null && args.length > 0) {
                    parameter = args[0];
                }
            } else {
                //use Map to join
                Map p = new HashMap();
                int len = valuePath.size();
                // Each argument must line up with its annotation slot by index.
                if (args.length != len) {
                    throw new RuntimeException("Error size of Parameter");
                }
                for (int i = 0; i < len; i++) {
                    String k = valuePath.get(i);
                    if (k != null && k.length() > 0) {
                        Object o = args[i];
                        Map target = p;
                        // The path is split on literal dots; for "user.id", "user" is an inner map
                        // and "id" is the leaf key.
                        String[] ks = k.split("\\.");
                        for (int j = 0; j < ks.length; j++) {
                            boolean final_ = j == ks.length -1;
                            String fk = ks[j];
                            if (!final_) {
                                Object obj = target.get(fk);
                                // If an earlier argument put a plain value at an inner key, it is
                                // replaced by a new map; a repeated full path keeps the last
                                // argument.
                                if (obj == null || !(obj instanceof Map)) {
                                    obj = new HashMap();
                                    target.put(fk, obj);
                                }
                                target = ((Map)obj);
                            } else {
                                target.put(fk, o);
                            }
                        }

                    }
                }
                parameter = p;
            }
            return parameter;
        }

        @NotNull
        private BaseMWPCommand.MWPRequestInfo createMwpRequestInfo(Method method, MWPInfo mwpInfo) {
            BaseMWPCommand.MWPRequestInfo mwpRequestInfo = MWPCommand.convertMWPRequestInfo(mwpInfo);

            Type type = method.getGenericReturnType();
            if (type instanceof ParameterizedType) {
                Type[] t = ((ParameterizedType) type).getActualTypeArguments();
                if (t != null && t.length > 0) {
                    type = t[0];
                    mwpRequestInfo.returnType = type;
                }
            }
            return mwpRequestInfo;
        }
    }

    /**
     * Placeholder command returned instead of throwing; it passes the stored error to the result
     * and returns no cancelable.
     */
    private static class ErrorCommand extends BaseMWPCommand {
        private final Throwable throwable;

        ErrorCommand(Throwable throwable) {
            super(null);
            this.throwable = throwable;
        }

        @Override
        protected AwesomeCancelable run(AwesomeResult result) {
            result.onError(throwable);
            return null;
        }
    }

    /**
     * Holds the per-interface queues from the RunQueue and CallbackQueue annotations; either is
     * null when its annotation is absent, and then the command's own queue setting is left
     * unchanged.
     */
    private static class MWPServiceInfo {
        private final Class clazz;
        private final Queue runQueue;
        private final Queue callbackQueue;

        private MWPServiceInfo(Class clazz) {
            this.clazz = clazz;
            Queue _runQueue = null;
            Queue _callbackQueue = null;
            if (clazz != null) {
                RunQueue runQueue = (RunQueue) clazz.getAnnotation(RunQueue.class);
                CallbackQueue callbackQueue = (CallbackQueue) clazz.getAnnotation(CallbackQueue.class);
                if (runQueue != null) {
                    _runQueue = AwesomeCommand.getQueue(runQueue.value());
                }
                if (callbackQueue != null) {
                    _callbackQueue = AwesomeCommand.getQueue(callbackQueue.value());
                }
            }

            this.runQueue = _runQueue;
            this.callbackQueue = _callbackQueue;
        }

        public Queue getCallbackQueue() {
            return callbackQueue;
        }

        public Class getClazz() {
            return clazz;
        }

        public Queue getRunQueue() {
            return runQueue;
        }

        @Override
        public String toString() {
            return String.format("Proxy for %s", clazz);
        }
    }
}
