/*
 * Holds a static registry of modules keyed by name. init creates the four default modules:
 * signing, common compat, network and system parameters. The typed provide methods return each
 * module's factory by looking up the module's simple class name.
 */
package com.brivazo.mwpsdk.module;

import com.brivazo.mwpsdk.common.CommonCompat;
import com.brivazo.mwpsdk.common.SystemParamFactory;
import com.brivazo.mwpsdk.module.impl.CommonModule;
import com.brivazo.mwpsdk.module.impl.NetworkModule;
import com.brivazo.mwpsdk.module.impl.SignModule;
import com.brivazo.mwpsdk.module.impl.SystemParamModule;
import com.brivazo.mwpsdk.network.INetWorkFactory;
import com.brivazo.mwpsdk.security.ISign;
import com.brivazo.mwpsdk.util.MWPLoggerFactory;
import com.brivazo.slf4j.android.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class RuntimeModule {

    private static final Logger LOGGER = MWPLoggerFactory.getLogger(RuntimeModule.class);

    /**
     * Registering under an existing name replaces the earlier module, so calling init again swaps
     * in fresh factories.
     */
    private static Map<String, AbstractModule> MODULES = new HashMap();

    @SafeVarargs
    protected static void registerModule(Class<? extends AbstractModule>... modulesCls) {
        try {
            for (Class modulesCl : modulesCls) {
                AbstractModule module = (AbstractModule) modulesCl.newInstance();
                // The key is the module's name(), which defaults to its simple class name, e.g.
                // "SignModule", the same string the provide methods look up.
                MODULES.put(module.name(), module);
            }
        } catch (Exception e) {
            LOGGER.error("registerModule error", e);
        }
    }

    private static void registerDefaultModule() {
        registerModule(SignModule.class);
        registerModule(CommonModule.class);
        registerModule(NetworkModule.class);
        registerModule(SystemParamModule.class);
    }

    public static synchronized void init() {
        registerDefaultModule();
    }

    public static CommonCompat provideAdapterHelper() {
        return provide(CommonModule.class.getSimpleName());
    }

    public static INetWorkFactory provideNetwork() {
        return provide(NetworkModule.class.getSimpleName());
    }

    public static ISign provideSign() {
        return provide(SignModule.class.getSimpleName());
    }

    public static SystemParamFactory provideSystemParam() {
        return provide(SystemParamModule.class.getSimpleName());
    }

    /**
     * Unchecked cast to the caller's type; an unregistered name, or a call before init, gives null
     * from get and a NullPointerException here.
     */
    public static <T> T provide(String moduleName) {
        return (T) MODULES.get(moduleName).getFactory();
    }
}
